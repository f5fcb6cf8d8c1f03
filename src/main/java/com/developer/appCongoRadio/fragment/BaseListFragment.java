/*
 * Fills a RecyclerView from the items list, which loadData refills through loadItems and the host
 * activity's appData. Every row is inflated from itemLayout and filled by bindItem. The items list
 * outlives the view, but binding is cleared in onDestroyView. For that reason, loadData and
 * startLoadData do nothing while there is no view. A tab chosen before its view existed is
 * remembered in loadRequested and loaded in onViewCreated.
 */
package com.developer.appCongoRadio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.appCongoRadio.XMultiRadioMainActivity;
import com.developer.appCongoRadio.ypylibs.fragment.YPYFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDataManager;
import unnamed.FragmentRecyclerviewBinding;

/**
 * A list screen of the app's data on fragment_recyclerview. A tab loads its list when it is the
 * first tab or is chosen; a list opened over the tabs loads at once. Arguments: "type" (the list),
 * "is_tab", "allow_refresh" (pull to reload) and "allow_show_no_data" (the empty message, shown by
 * default).
 */
public abstract class BaseListFragment<T> extends YPYFragment {
    protected FragmentRecyclerviewBinding binding;
    /**
     * This list belongs to the fragment, not to the view, so it survives view recreation. Keeping
     * it is what lets startLoadData skip a reload when a list is already filled.
     */
    protected final ArrayList<T> items = new ArrayList<>();
    /**
     * Set by startLoadData, so a tab that was chosen while it had no view still loads once
     * onViewCreated runs.
     */
    private boolean loadRequested;

    protected abstract int itemLayout();

    /**
     * The list of the "type" argument.
     */
    protected List<T> loadItems(AppDataManager data) {
        // requireArguments throws when the fragment has no arguments, so every list needs a
        // "type".
        return data.getListData(requireArguments().getInt("type"));
    }

    protected abstract void bindItem(View view, T item);

    protected XMultiRadioMainActivity activity() {
        // The cast fails unless the host is XMultiRadioMainActivity.
        return (XMultiRadioMainActivity) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecyclerviewBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around
                // the inflated row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout(), parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem(holder.itemView, items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // getBoolean defaults to false, so pull to reload is off unless "allow_refresh" is set.
        binding.swipeRefresh.setEnabled(requireArguments().getBoolean("allow_refresh"));
        binding.swipeRefresh.setOnRefreshListener(() -> {
            loadData();
            // loadData works synchronously, so the spinner can be turned off straight after it.
            binding.swipeRefresh.setRefreshing(false);
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A tab that is neither first nor chosen waits for startLoadData; a list that is not a tab
        // always loads here.
        if (isFirstTab() || loadRequested || !requireArguments().getBoolean("is_tab")) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null binding marks "no view"; the load methods check it before touching views.
        binding = null;
    }

    @Override
    public void startLoadData() {
        loadRequested = true;
        // Only an empty list is loaded, so going back to a filled tab keeps its rows.
        if (binding != null && items.isEmpty()) {
            loadData();
        }
    }

    protected void loadData() {
        if (binding == null) {
            return;
        }
        items.clear();
        items.addAll(loadItems(activity().appData));
        binding.recyclerView.getAdapter().notifyDataSetChanged();
        // Here the default is true, unlike "allow_refresh", so the empty message shows unless it
        // is turned off.
        boolean showEmpty = items.isEmpty() && requireArguments().getBoolean("allow_show_no_data", true);
        binding.tvNoResult.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }
}
