package com.developer.appCongoRadio.ypylibs.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the app's screens inside an activity: tab pages and the detail lists stacked over them.
 */
public abstract class YPYFragment extends Fragment {
    private boolean firstTab;

    /**
     * The first tab loads its data as soon as its view exists; the other tabs wait to be chosen.
     */
    public void setFirstTab(boolean firstTab) {
        this.firstTab = firstTab;
    }

    public boolean isFirstTab() {
        return firstTab;
    }

    public abstract void startLoadData();

    /**
     * True when this screen consumed the back press.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public String getScreenName() {
        Bundle args = getArguments();
        return args != null ? args.getString("name_screen") : null;
    }

    /**
     * Removes this screen and shows again the parent that was hidden under it, found by the
     * "id_fragment" or "name_fragment" argument.
     */
    public void removeFromActivity(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().remove(this);
        Bundle args = getArguments();
        if (args != null) {
            Fragment parent = args.getInt("id_fragment") != 0 ? manager.findFragmentById(args.getInt("id_fragment")) : null;
            String parentTag = args.getString("name_fragment");
            if (parent == null && !TextUtils.isEmpty(parentTag)) {
                parent = manager.findFragmentByTag(parentTag);
            }
            if (parent != null) {
                transaction.show(parent);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
