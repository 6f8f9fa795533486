package com.galtator.core.hwservice;

/**
 * The foreground service that runs the guest's zygote number index (HWService1 … HWService5).
 */
public class HWServiceFactory {
    public static Class<?> getServiceClass(int index) {
        try {
            return Class.forName(HWServiceFactory.class.getPackage().getName() + ".HWService" + index);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no HWService" + index, e);
        }
    }
}
