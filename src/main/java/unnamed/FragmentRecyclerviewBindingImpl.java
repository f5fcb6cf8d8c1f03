/*
 * Concrete binding for fragment_recyclerview. The static tables tell mapBindings where each view
 * of the layout goes in a six-slot array, and the constructor passes those slots to the base
 * class. The footer is an included layout and is registered as a contained binding, so its
 * bindings run and are checked together with this one. Two dirty bits are used: invalidateAll sets
 * value 2, and a footer change ORs in value 1.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.developer.appCongoRadio.R;

public class FragmentRecyclerviewBindingImpl extends FragmentRecyclerviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;
    static {
        // Slot 0 is the root RelativeLayout, slot 1 the included footer, and slots 2 to 5 the
        // views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include sits on the root (index 0) with tag item_footer, and its binding is stored
        // in slot 1.
        sIncludes.setIncludes(
            0, new String[]{"item_footer"},
            new int[]{1},
            new int[]{R.layout.item_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swiperefresh, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.tv_no_result, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
    }
    public FragmentRecyclerviewBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a six-element array from the include and id
        // tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentRecyclerviewBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ItemFooterBinding) bindings[1]
            , (com.developer.appCongoRadio.ypylibs.view.CircularProgressBar) bindings[5]
            , (com.developer.appCongoRadio.ypylibs.view.YPYRecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.setContainedBinding(this.itemFooter);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the footer runs, so a change that arrives
            // meanwhile leaves a new flag set for the next pass.
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(itemFooter);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included footer also counts as pending here.
        if (itemFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The footer is invalidated too, so both bindings rebind on the next pass.
            this.mDirtyFlags = 2;
        }
        itemFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included footer; a change there marks this binding dirty.
        if (localFieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
}
