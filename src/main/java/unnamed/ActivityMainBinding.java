/*
 * Binds the main layout once, at inflation. The root RelativeLayout also serves as the background
 * view, and each other field is looked up by id among its descendants. The nested player layout is
 * handed to its own binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.developer.appCongoRadio.R;
import com.developer.appCongoRadio.ypylibs.view.YPYViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the multi-station screen: its background, app bar with tabs, tab pages, the
 * container of the lists opened over them, and the player sheet.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final RelativeLayout imgBg;
    public final AppBarLayout appBar;
    public final TabLayout tabLayout;
    public final YPYViewPager viewPager;
    public final FrameLayout container;
    public final MiniPlayerBinding playerLayout;

    private ActivityMainBinding(View root) {
        imgBg = (RelativeLayout) root;
        // findChildViewById gives null when the layout lacks the id, so these fields become null
        // if an id leaves the layout.
        appBar = ViewBindings.findChildViewById(root, R.id.app_bar);
        tabLayout = ViewBindings.findChildViewById(root, R.id.tab_layout);
        viewPager = ViewBindings.findChildViewById(root, R.id.view_pager);
        container = ViewBindings.findChildViewById(root, R.id.container);
        playerLayout = MiniPlayerBinding.bind(ViewBindings.findChildViewById(root, R.id.player_layout));
    }

    @Override
    public RelativeLayout getRoot() {
        return imgBg;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so placing getRoot() in a window is left to
        // the caller.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
