/*
 * Favourites tab whose refreshFavorites simply reruns loadData.
 */
package com.developer.appCongoRadio.fragment;

/**
 * The favourites tab.
 */
public class FragmentFavorite extends RadioListFragment {

    public void refreshFavorites() {
        loadData();
    }
}
