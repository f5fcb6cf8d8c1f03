package com.developer.appCongoRadio.fragment;

import com.developer.appCongoRadio.model.RadioModel;

import java.util.List;

import unnamed.AppDataManager;

/**
 * A list opened over the tabs: the stations of genre "cat_id" (type 7) or those found for
 * "search_data" (type 8).
 */
public class FragmentDetailList extends RadioListFragment {

    @Override
    protected List<RadioModel> loadItems(AppDataManager data) {
        return requireArguments().getInt("type") == 7
                ? data.getRadiosOfGenre(requireArguments().getLong("cat_id"))
                : data.searchRadios(requireArguments().getString("search_data"));
    }

    public void startSearch(String keyword) {
        requireArguments().putString("search_data", keyword);
        loadData();
    }
}
