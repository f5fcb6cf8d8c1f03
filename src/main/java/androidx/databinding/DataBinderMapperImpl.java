package androidx.databinding;

import android.view.View;

import com.developer.appCongoRadio.R;

import unnamed.BindingComponent;
import unnamed.FragmentRecyclerviewBindingImpl;
import unnamed.ItemFooterBindingImpl;
import unnamed.PlayerBindingImpl;

/**
 * The app's layout-to-binding mapping (what the data binding compiler generates in a Gradle
 * build): the binding class of each data binding layout.
 */
public class DataBinderMapperImpl {

    public ViewDataBinding getDataBinder(Object component, View view, int layoutId) {
        BindingComponent bindingComponent = (BindingComponent) component;
        if (layoutId == R.layout.fragment_recyclerview) {
            return new FragmentRecyclerviewBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_footer) {
            return new ItemFooterBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.player) {
            return new PlayerBindingImpl(bindingComponent, view);
        }
        return null;
    }
}
