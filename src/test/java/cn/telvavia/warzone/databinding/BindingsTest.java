package cn.telvavia.warzone.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import cn.telvavia.warzone.HomeActivity;
import cn.telvavia.warzone.R;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final LayoutInflater inflater = Robolectric.buildActivity(HomeActivity.class).setup().get().getLayoutInflater();

    /** Every binding class of the folder is in the build and inflates its layout with all of its views. */
    @Test
    public void everyBindingInflatesWithAllViews() throws Exception {
        String[] names = new File("target/classes/cn/telvavia/warzone/databinding").list();
        int count = 0;
        for (String name : names) {
            if (name.contains("$") || name.endsWith("Impl.class")) {
                continue;
            }
            Class<?> cls = Class.forName("cn.telvavia.warzone.databinding." + name.replace(".class", ""));
            Object binding = cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(cls.getSimpleName(), ((ViewBinding) binding).getRoot());
            for (Field field : cls.getFields()) {
                if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(cls.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
            count++;
        }
        String[] sources = new File("src/main/java/cn/telvavia/warzone/databinding").list((dir, n) -> !n.endsWith("Impl.java"));
        assertEquals(sources.length, count);
    }

    @Test
    public void dataBindingLayoutsInflateToTheirImplementations() {
        assertEquals(LayoutToastBindingImpl.class, LayoutToastBinding.inflate(inflater).getClass());
        ViewDataBinding icon = DataBindingUtil.inflate(inflater, R.layout.item_home_other_icon, null, false);
        assertEquals(ItemHomeOtherIconBindingImpl.class, icon.getClass());
        assertEquals(icon, DataBindingUtil.bind(icon.getRoot()));
        assertNotNull(((ItemHomeOtherIconBinding) icon).ivItemIcon);
    }
}
