/*
 * Gives typed access to the views of the player layout (R.layout.player) through Android data
 * binding. Callers get an instance by inflating that layout or by binding a view tree that is
 * already inflated, as SingleRadioBinding does with its included player. Both paths go through
 * ViewDataBinding with the same layout id, and the concrete subclass hands each view it finds to
 * the protected constructor. The fields are then fixed for the life of the binding, so code reads
 * views from them rather than looking them up by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.balysv.materialripple.MaterialRippleLayout;
import com.developer.appCongoRadio.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

/**
 * Data-binding base for the player layout: the cover, the track info, the social actions, the
 * volume bar and the play control. The generated Impl subclass supplies the views.
 */
public abstract class PlayerBinding extends ViewDataBinding {

    /**
     * The five action icons pair by name with the five MaterialRippleLayout fields below
     * (btnFacebook with layoutFacebook, and so on); the binding exposes the icon and the ripple
     * layout as separate fields.
     */
    public final ImageView btnFacebook;
    public final ImageView btnInstagram;
    public final ImageView btnShare;
    public final ImageView btnTwitter;
    public final ImageView btnWebsite;
    public final EqualizerView equalizer;
    public final FloatingActionButton fbPlay;
    public final ImageView imgCover;
    public final ImageView imgVolumeUp;
    public final ImageView imgVolumeDown;
    public final LinearLayout layoutAction;
    public final LinearLayout layoutContent;
    public final RelativeLayout layoutControl;
    public final RelativeLayout layoutRoot;
    public final MaterialRippleLayout layoutFacebook;
    public final RelativeLayout layoutImg;
    public final LinearLayout layoutInfo;
    public final MaterialRippleLayout layoutInstagram;
    public final MaterialRippleLayout layoutShare;
    public final MaterialRippleLayout layoutTwitter;
    public final RelativeLayout layoutVolume;
    public final MaterialRippleLayout layoutWebsite;
    public final AVLoadingIndicatorView progressLoading;
    /**
     * The volume bar is an IndicatorSeekBar, not a platform SeekBar, so its listener and progress
     * calls are that library's API.
     */
    public final IndicatorSeekBar seekBarVolume;
    public final TextView tvSubtitle;
    public final TextView tvTitle;
    public final TextView tvStatus;
    public final TextView tvSleepTimer;

    /**
     * Only the concrete binding calls this, passing views it has already located. The argument
     * order must match the field order: eight parameters are ImageViews, four are RelativeLayouts,
     * three are LinearLayouts and five are MaterialRippleLayouts, so a swapped pair would still
     * compile but wire the wrong view.
     */
    protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btnFacebook,
            ImageView btnInstagram,
            ImageView btnShare,
            ImageView btnTwitter,
            ImageView btnWebsite,
            EqualizerView equalizer,
            FloatingActionButton fbPlay,
            ImageView imgCover,
            ImageView imgVolumeUp,
            ImageView imgVolumeDown,
            LinearLayout layoutAction,
            LinearLayout layoutContent,
            RelativeLayout layoutControl,
            RelativeLayout layoutRoot,
            MaterialRippleLayout layoutFacebook,
            RelativeLayout layoutImg,
            LinearLayout layoutInfo,
            MaterialRippleLayout layoutInstagram,
            MaterialRippleLayout layoutShare,
            MaterialRippleLayout layoutTwitter,
            RelativeLayout layoutVolume,
            MaterialRippleLayout layoutWebsite,
            AVLoadingIndicatorView progressLoading,
            IndicatorSeekBar seekBarVolume,
            TextView tvSubtitle,
            TextView tvTitle,
            TextView tvStatus,
            TextView tvSleepTimer) {
        // The binding component, the root view and the count of locally observed fields go to
        // ViewDataBinding, which owns the root and the rebinding work; this class keeps only the
        // view references.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFacebook = btnFacebook;
        this.btnInstagram = btnInstagram;
        this.btnShare = btnShare;
        this.btnTwitter = btnTwitter;
        this.btnWebsite = btnWebsite;
        this.equalizer = equalizer;
        this.fbPlay = fbPlay;
        this.imgCover = imgCover;
        this.imgVolumeUp = imgVolumeUp;
        this.imgVolumeDown = imgVolumeDown;
        this.layoutAction = layoutAction;
        this.layoutContent = layoutContent;
        this.layoutControl = layoutControl;
        this.layoutRoot = layoutRoot;
        this.layoutFacebook = layoutFacebook;
        this.layoutImg = layoutImg;
        this.layoutInfo = layoutInfo;
        this.layoutInstagram = layoutInstagram;
        this.layoutShare = layoutShare;
        this.layoutTwitter = layoutTwitter;
        this.layoutVolume = layoutVolume;
        this.layoutWebsite = layoutWebsite;
        this.progressLoading = progressLoading;
        this.seekBarVolume = seekBarVolume;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.tvStatus = tvStatus;
        this.tvSleepTimer = tvSleepTimer;
    }

    /**
     * Uses the default binding component that DataBindingUtil has registered.
     */
    public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, so both inflate paths end in the same
        // inflateInternal call. With attachToRoot false the returned root is not yet added to
        // root, which then only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        // inflateInternal inflates R.layout.player and returns the binding made for it; the return
        // type here requires that layout's binding class to extend this one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.player, root, attachToRoot, component);
    }

    public static PlayerBinding bind(View view) {
        // For a tree that is already inflated, such as a player included in another layout;
        // SingleRadioBinding.inflate takes this path.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlayerBinding bind(View view, Object component) {
        // The inherited bind returns a ViewDataBinding for R.layout.player; the cast holds because
        // that layout id maps to a subclass of this type.
        return (PlayerBinding) bind(component, view, R.layout.player);
    }
}
