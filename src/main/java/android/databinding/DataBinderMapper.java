package android.databinding;

import android.view.View;

import java.lang.reflect.Field;

import welrania.player.music.BR;
import welrania.player.music.R;

/**
 * The mapper that DataBindingUtil of com.android.databinding:library 1.3.1 creates; the data binding
 * compiler would write it into the app. It hands each layout to the app's DataBinderMapperImpl.
 */
public class DataBinderMapper {
    /**
     * The app's minSdkVersion. ViewDataBinding reads it to keep the binding in a view tag by id.
     */
    public static final int TARGET_MIN_SDK = 21;

    private static final DataBinderMapper appMapper = new welrania.player.music.DataBinderMapperImpl();

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return appMapper.getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return appMapper.getDataBinder(bindingComponent, views, layoutId);
    }

    /**
     * A root tag "layout/<name>_0" or "layout-land/<name>_0" names the layout; 0 when it names none.
     */
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout") || tag.lastIndexOf('_') <= tag.indexOf('/')) {
            return 0;
        }
        try {
            return R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public String convertBrIdToString(int id) {
        for (Field field : BR.class.getFields()) {
            try {
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
