/*
 * Data-binding base type for the fragment_recyclerview layout. It exposes that layout's footer
 * binding, progress bar, recycler view, swipe-refresh container and no-result text as final fields
 * filled by a subclass. Both inflate methods end in ViewDataBinding.inflateInternal with that
 * layout. The one without a component uses DataBindingUtil's default component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.developer.appCongoRadio.R;
import com.developer.appCongoRadio.ypylibs.view.CircularProgressBar;
import com.developer.appCongoRadio.ypylibs.view.YPYRecyclerView;

public abstract class FragmentRecyclerviewBinding extends ViewDataBinding {

    public final ItemFooterBinding itemFooter;
    public final CircularProgressBar progressBar;
    public final YPYRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tvNoResult;

    /**
     * _localFieldCount is passed straight to ViewDataBinding. The subclass hands in views it has
     * already looked up.
     */
    protected FragmentRecyclerviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ItemFooterBinding itemFooter, CircularProgressBar progressBar, YPYRecyclerView recyclerView,
            SwipeRefreshLayout swipeRefresh, TextView tvNoResult) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemFooter = itemFooter;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tvNoResult = tvNoResult;
    }

    public static FragmentRecyclerviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated variant that takes an explicit binding component instead of the default one.
     */
    @Deprecated
    public static FragmentRecyclerviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_recyclerview, root, attachToRoot, component);
    }
}
