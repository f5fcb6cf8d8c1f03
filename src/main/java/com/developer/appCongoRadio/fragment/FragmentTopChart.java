package com.developer.appCongoRadio.fragment;

/**
 * The top chart tab.
 */
public class FragmentTopChart extends RadioListFragment {

    /**
     * Redraws the station whose favourite state changed.
     */
    public void notifyFavorite(long id, boolean added) {
        for (int i = 0; binding != null && i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                binding.recyclerView.getAdapter().notifyItemChanged(i);
            }
        }
    }
}
