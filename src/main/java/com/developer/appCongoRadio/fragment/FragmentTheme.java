/*
 * Lists themes, each row's text painted over its gradient. Tapping a row saves that theme in
 * TermsPrefs and then reruns the host's setupViews, so the screen picks it up.
 */
package com.developer.appCongoRadio.fragment;

import android.view.View;
import android.widget.TextView;

import com.developer.appCongoRadio.R;
import com.developer.appCongoRadio.model.ThemeModel;

import unnamed.NetworkUtils;
import unnamed.TermsPrefs;

/**
 * The themes tab, each theme shown in its gradient; a tap makes it the screen's background.
 */
public class FragmentTheme extends BaseListFragment<ThemeModel> {

    @Override
    protected int itemLayout() {
        return R.layout.item_theme;
    }

    @Override
    protected void bindItem(View view, ThemeModel theme) {
        ((TextView) view).setText(theme.getName());
        // Both colours go through parseColorSafe, and NetworkUtils.getOrientation maps the theme's
        // orientation value to the gradient direction.
        view.setBackground(activity().createGradient(activity().parseColorSafe(theme.getGradientStart()), 0,
                activity().parseColorSafe(theme.getGradientEnd()), NetworkUtils.getOrientation(theme.getGradientOrientation())));
        view.setOnClickListener(v -> {
            // The theme must be saved before setupViews runs, so that the rebuilt views read the
            // new choice.
            TermsPrefs.setTheme(v.getContext(), theme);
            activity().setupViews();
        });
    }
}
