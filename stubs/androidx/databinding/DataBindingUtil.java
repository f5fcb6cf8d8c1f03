/*
 * Stand-in for the data binding runtime's DataBindingUtil (not served on Maven Central): the default
 * component and the hand-off to the app's layout-to-binding mapping, DataBinderMapperImpl.
 */
package androidx.databinding;

import android.view.View;

public final class DataBindingUtil {
    private static final DataBinderMapperImpl MAPPER = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /**
     * The component that bindings get when none is passed; the app registers none.
     */
    public static Object getDefaultComponent() {
        return null;
    }

    static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        ViewDataBinding binding = MAPPER.getDataBinder(bindingComponent, root, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("No binding for layout " + root.getResources().getResourceName(layoutId));
        }
        return binding;
    }
}
