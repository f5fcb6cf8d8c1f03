/*
 * Concrete data binding for the player screen. Its static id table tells mapBindings which slot of
 * a 28-element array each of 27 views goes into, with the root in slot 0. The constructor passes
 * those slots to PlayerBinding in the order that constructor takes them. The layout has no
 * variables, includes or observed fields. So binding work is one dirty flag that invalidateAll
 * sets and executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.developer.appCongoRadio.R;

public class PlayerBindingImpl extends PlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    static {
        // No included layouts, so mapBindings gets a null include table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are positions in the bindings array. Changing one here means changing the
        // matching index in the constructor below too, or a view is cast to the wrong type.
        sViewsWithIds.put(R.id.layout_img, 1);
        sViewsWithIds.put(R.id.tv_sleep_timer, 2);
        sViewsWithIds.put(R.id.img_play_song, 3);
        sViewsWithIds.put(R.id.equalizer, 4);
        sViewsWithIds.put(R.id.layout_info_play, 5);
        sViewsWithIds.put(R.id.tv_drag_song, 6);
        sViewsWithIds.put(R.id.tv_drag_singer, 7);
        sViewsWithIds.put(R.id.layout_action, 8);
        sViewsWithIds.put(R.id.layout_facebook, 9);
        sViewsWithIds.put(R.id.btn_facebook, 10);
        sViewsWithIds.put(R.id.layout_twitter, 11);
        sViewsWithIds.put(R.id.btn_twitter, 12);
        sViewsWithIds.put(R.id.layout_instagram, 13);
        sViewsWithIds.put(R.id.btn_instagram, 14);
        sViewsWithIds.put(R.id.layout_share, 15);
        sViewsWithIds.put(R.id.btn_share, 16);
        sViewsWithIds.put(R.id.layout_website, 17);
        sViewsWithIds.put(R.id.btn_website, 18);
        sViewsWithIds.put(R.id.layout_volume, 19);
        sViewsWithIds.put(R.id.seekBar1, 20);
        sViewsWithIds.put(R.id.img_volume_off, 21);
        sViewsWithIds.put(R.id.img_volume_max, 22);
        sViewsWithIds.put(R.id.layout_control, 23);
        sViewsWithIds.put(R.id.layout_content, 24);
        sViewsWithIds.put(R.id.fb_play, 25);
        sViewsWithIds.put(R.id.tv_percent, 26);
        sViewsWithIds.put(R.id.play_progressBar1, 27);
    }
    public PlayerBindingImpl(@Nullable BindingComponent bindingComponent, @NonNull View root) {
        // 28 is the root plus the 27 views in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private PlayerBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow PlayerBinding's constructor order, not slot order. For example, the
        // first is slot 10 (btn_facebook) and the seventh is slot 25 (fb_play), cast to
        // FloatingActionButton.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[18]
            , (eu.gsottbauer.equalizerview.EqualizerView) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[25]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.balysv.materialripple.MaterialRippleLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (com.balysv.materialripple.MaterialRippleLayout) bindings[13]
            , (com.balysv.materialripple.MaterialRippleLayout) bindings[15]
            , (com.balysv.materialripple.MaterialRippleLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[19]
            , (com.balysv.materialripple.MaterialRippleLayout) bindings[17]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[27]
            , (com.warkiz.widget.IndicatorSeekBar) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[2]
            );
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Starts dirty, so the first binding pass runs and clears the flag.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that hasPendingBindings reads it under.
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 1 is the only flag bit this binding uses.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (count 0 above), so no change is ever handled.
        return false;
    }
}
