/*
 * Stand-in for the data binding runtime (androidx.databinding:databinding-runtime is not served on
 * Maven Central): the part of ViewDataBinding that the app's generated bindings call. It maps a
 * layout's views into binding slots by their ids and binds included layouts by the id of their
 * <include>, which the app's layouts name after the included layout.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;
    private ViewDataBinding containingBinding;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Runs the pending bindings now; an included binding defers to the binding that contains it.
     */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected void requestRebind() {
        executePendingBindings();
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other.hasPendingBindings()) {
            other.executeBindings();
        }
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.containingBinding = this;
        }
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        return DataBindingUtil.bind(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(bindingComponent, view, layoutId);
    }

    /**
     * Slot 0 is the root. Included layouts take the slots that {@code includes} gives them and
     * are bound with their own binding; every other view whose id is in {@code viewsWithIds} takes
     * its slot. The views of an included layout belong to its own binding and are not mapped here.
     */
    protected static Object[] mapBindings(Object bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        Set<View> includedRoots = Collections.newSetFromMap(new IdentityHashMap<>());
        if (includes != null) {
            for (int index = 0; index < includes.layouts.length; index++) {
                String[] names = includes.layouts[index];
                for (int i = 0; names != null && i < names.length; i++) {
                    int id = root.getResources().getIdentifier(names[i], "id", root.getContext().getPackageName());
                    View view = id != 0 ? root.findViewById(id) : null;
                    if (view != null) {
                        includedRoots.add(view);
                        bindings[includes.indexes[index][i]] = bind(bindingComponent, view, includes.layoutIds[index][i]);
                    }
                }
            }
        }
        mapViews(root, bindings, includedRoots, viewsWithIds);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, Set<View> includedRoots,
            SparseIntArray viewsWithIds) {
        if (includedRoots.contains(view)) {
            return;
        }
        int slot = viewsWithIds != null && view.getId() != View.NO_ID ? viewsWithIds.get(view.getId(), -1) : -1;
        if (slot > 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, includedRoots, viewsWithIds);
            }
        }
    }

    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
