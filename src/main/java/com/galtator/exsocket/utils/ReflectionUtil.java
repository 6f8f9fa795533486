package com.galtator.exsocket.utils;

import java.lang.reflect.Field;

public class ReflectionUtil {
    /**
     * Reads a declared field, hidden or private, of the given class from the object.
     */
    public static Object getField(Class<?> clazz, Object target, String name) throws ReflectiveOperationException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
