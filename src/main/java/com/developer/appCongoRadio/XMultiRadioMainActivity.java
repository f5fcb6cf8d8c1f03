/*
 * Runs the main screen: a tabbed pager of radio lists, a detail container for search and genre
 * results that takes the tabs' place, and a bottom-sheet player whose collapsed bar shows the
 * current station. Playback commands leave through sendPlayerAction, and player events come back
 * as broadcasts scoped to this package, where each one becomes icon, text, artwork and sheet
 * changes. The PlaylistManager singleton is the shared state read for the current station, the
 * playlist and the play and loading flags. setupContent builds the tabs and registers the
 * receiver, but the bottom sheet is built only on first window focus, so sheet-dependent methods
 * expect that to have run.
 */
package com.developer.appCongoRadio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.behavior.model.FixAppBarLayoutBehavior;
import com.behavior.model.YPYBottomSheetBehavior;
import com.developer.appCongoRadio.fragment.FragmentDetailList;
import com.developer.appCongoRadio.fragment.FragmentDragDrop;
import com.developer.appCongoRadio.fragment.FragmentFavorite;
import com.developer.appCongoRadio.fragment.FragmentGenre;
import com.developer.appCongoRadio.fragment.FragmentTheme;
import com.developer.appCongoRadio.fragment.FragmentTopChart;
import com.developer.appCongoRadio.model.ConfigureModel;
import com.developer.appCongoRadio.model.GenreModel;
import com.developer.appCongoRadio.model.RadioModel;
import com.developer.appCongoRadio.model.UIConfigModel;
import com.developer.appCongoRadio.ypylibs.fragment.YPYFragment;
import com.developer.appCongoRadio.ypylibs.imageloader.GlideImageLoader;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import unnamed.ActivityMainBinding;
import unnamed.AdCallback;
import unnamed.AdConfigProvider;
import unnamed.AdManager;
import unnamed.AppDataManager;
import unnamed.IntentUtils;
import unnamed.MainPagerAdapter;
import unnamed.NetworkUtils;
import unnamed.PlaybackInfo;
import unnamed.PlaylistManager;
import unnamed.SearchCallback;
import unnamed.TermsPrefs;

/**
 * Activity that owns the tab pager, the search and genre detail stack and the mini player, and
 * translates between player broadcasts and views. Its binding type comes from createBinding.
 */
public class XMultiRadioMainActivity extends XRadioFragmentActivity<ActivityMainBinding>
        implements View.OnClickListener {

    /**
     * Fragment tag for the genre detail list. openGenre adds under it, so the list can be found
     * again in the fragment manager.
     */
    private static final String KEY_TAG_FRAGMENT_DETAIL_GENRE = "TAG_FRAGMENT_DETAIL_GENRE";
    /**
     * Fragment tag that performSearch looks up, so a second search reuses the existing result list
     * instead of stacking a new one.
     */
    private static final String KEY_TAG_FRAGMENT_DETAIL_SEARCH = "TAG_FRAGMENT_DETAIL_SEARCH";
    private FragmentTopChart topChartFragment;
    private FragmentFavorite favoriteFragment;
    /**
     * Assigned only in setupBottomSheet, which runs from restorePlaybackState on first window
     * focus. Every method that reads it assumes that has already happened.
     */
    private YPYBottomSheetBehavior<RelativeLayout> bottomSheet;
    private FragmentDragDrop dragDropFragment;

    /**
     * Non-null exactly while registered. registerPlayerReceiver checks it to avoid a second
     * registration, and onDestroy clears it after unregistering.
     */
    private PlaybackReceiver playerReceiver;
    /**
     * Base address passed to RadioModel.getArtWork to build cover URLs. It stays null when no
     * ConfigureModel is loaded.
     */
    public String urlEndPoint;
    public String apiKey;
    /**
     * Collapsed sheet height. It also serves as the bottom padding that keeps the pager and
     * container clear of the mini player.
     */
    private int peekHeight;
    private ConfigureModel configureModel;
    private UIConfigModel uiConfigModel;
    /**
     * Guards restorePlaybackState so it runs on the first focus gain only, not on every later
     * focus change.
     */
    private boolean initialized;
    /**
     * Set when a lost connection is reported for a user passing isPremiumUser. Playback entry
     * points and onConnectionRestored read it.
     */
    public boolean connectionLost;
    /**
     * Pages in tab order: top chart, then genres if enabled, favorites, then themes if enabled.
     * Tab positions index straight into this list.
     */
    private final ArrayList<Fragment> tabFragments = new ArrayList<>();
    /**
     * Starts at 0 and is replaced by the saved pager position in setupContent. setupTabs then
     * selects that page and marks its fragment as the first tab.
     */
    private int viewPagerIndex = 0;

    /**
     * Receives player events on the package-scoped action and splits them into cover-art updates
     * and state events.
     */
    private class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent can arrive without an action or extras, so each level is checked, and a
            // failure is printed rather than allowed to reach the system.
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    if (action != null && !TextUtils.isEmpty(action)) {
                        // The action is the package name plus a fixed suffix, matching the filter
                        // in registerPlayerReceiver.
                        if (action.equals(getPackageName() + ".action.ACTION_BROADCAST_PLAYER")) {
                            // The event kind travels in the KEY_ACTION extra. An empty kind is
                            // ignored.
                            String eventType = intent.getStringExtra("KEY_ACTION");
                            if (!TextUtils.isEmpty(eventType)) {
                                // Cover-art events carry a String under "value". Every other event
                                // reads "value" as a long.
                                if (eventType.equalsIgnoreCase(".action.ACTION_UPDATE_COVER_ART")) {
                                    String coverArt = intent.getStringExtra("value");
                                    updateCoverArt(coverArt);
                                } else {
                                    // -1 is the fallback when no long is present.
                                    // handlePlayerAction passes this number to buffering and
                                    // sleep-time updates unchanged.
                                    long idRadio = intent.getLongExtra("value", -1L);
                                    handlePlayerAction(eventType, idRadio);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the mini player from a station and makes it visible. isRequest is forwarded to the
     * drag-drop fragment's updateInfo. A null station leaves every view as it was.
     */
    private void updatePlayerInfo(RadioModel radioModel, boolean isRequest) {
        if (radioModel != null) {
            try {
                // Shown first so the bar is visible even if a later step throws inside the try.
                setMiniPlayerVisible(true);
                // The name goes through Html.fromHtml, so markup or entities in it are rendered
                // rather than shown literally.
                binding.playerLayout.tvRadioName.setText(Html.fromHtml(radioModel.getName()));
                // The info line falls back from stream metadata to tags to the "unknown" string.
                // For example, no metadata but tags "jazz, live" shows "jazz, live".
                String title = radioModel.getMetaData();
                if (TextUtils.isEmpty(title)) {
                    title = radioModel.getTags();
                    if (TextUtils.isEmpty(title)) {
                        title = getString(R.string.title_unknown);
                    }
                }
                binding.playerLayout.tvInfo.setText(title);
                // Selected state lets TextView marquee scrolling run when the layout enables it.
                binding.playerLayout.tvInfo.setSelected(true);

                // Artwork depends on urlEndPoint. An empty result shows the default image instead
                // of calling the loader.
                String cover = radioModel.getArtWork(urlEndPoint);
                if (!TextUtils.isEmpty(cover)) {
                    GlideImageLoader.displayImage(this, binding.playerLayout.imgSong, cover, R.drawable.ic_rect_img_default);
                } else {
                    binding.playerLayout.imgSong.setImageResource(R.drawable.ic_rect_img_default);
                }

                if (dragDropFragment != null) {
                    dragDropFragment.updateInfo(isRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-reads the current station from PlaylistManager, so the bar reflects the shared playlist
     * rather than a station passed in.
     */
    private void refreshCurrentInfo(boolean isRequest) {
        RadioModel radio = PlaylistManager.getInstance().getCurrent();
        updatePlayerInfo(radio, isRequest);
    }

    /**
     * Expands the sheet once. Calling it while already expanded does nothing, so onExpanded is not
     * sent twice.
     */
    private void expandPlayerSheet() {
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            if (dragDropFragment != null) {
                dragDropFragment.onExpanded();
            }
            // A non-hideable sheet cannot be swiped past its collapsed state while expanded.
            setSheetHideable(false);
        }
    }

    /**
     * Runs a search from the toolbar. An empty keyword is ignored. If a search list is already on
     * screen it gets the new keyword; otherwise any open detail fragment is popped and a fresh
     * search list is added.
     */
    private void performSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Clears the search view state before showing results, the same step a tab change
            // takes.
            clearSearch();
            FragmentDetailList currentFragment = (FragmentDetailList) getSupportFragmentManager().findFragmentByTag(KEY_TAG_FRAGMENT_DETAIL_SEARCH);
            if (currentFragment != null) {
                currentFragment.startSearch(keyword);
            } else {
                // More-loading in the result list is allowed only for an online app. A missing
                // config means false.
                boolean allowMore = configureModel != null && configureModel.isOnlineApp();
                // Removes an open detail fragment, such as a genre list, so the search list is not
                // stacked on top of it.
                popFragment();
                setActionBarTitleRes(R.string.title_search);
                setSearchMode(true);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 8);
                bundle.putBoolean("allow_more", allowMore);
                bundle.putString("search_data", keyword);
                bundle.putBoolean("read_cache", false);
                bundle.putBoolean("allow_refresh", false);
                bundle.putString("name_screen", getString(R.string.title_search));
                // The 0 argument and the bundle keys are read by addFragmentById and
                // FragmentDetailList. Type 8 selects the search list mode there.
                addFragmentById(KEY_TAG_FRAGMENT_DETAIL_SEARCH, R.id.container, FragmentDetailList.class.getName(), 0, bundle);
            }
        }
    }

    /**
     * Refreshes the favorites tab and the expanded player for one station. The top-chart tab is
     * updated separately in notifyFavoriteChanged.
     */
    private void refreshFavoriteViews(long radioId, boolean isFavorite) {
        if (favoriteFragment != null) {
            favoriteFragment.refreshFavorites();
        }
        if (dragDropFragment != null) {
            dragDropFragment.updateFavorite(radioId, isFavorite);
        }
    }

    /**
     * Shows the chosen station at once, then replaces the shared playlist only when the incoming
     * list differs, and starts playback. A null or empty list updates the views but starts
     * nothing.
     */
    private void playRadioList(RadioModel radioModel, ArrayList<RadioModel> listRadioModels) {
        updatePlayerInfo(radioModel, true);
        // A null station gives null artwork, which updateImage receives as-is.
        String art = radioModel != null ? radioModel.getArtWork(urlEndPoint) : null;
        if (dragDropFragment != null) {
            dragDropFragment.updateImage(art);
        }
        if (listRadioModels != null && listRadioModels.size() > 0) {
            ArrayList<RadioModel> currentRadios = PlaylistManager.getInstance().getPlaylist();
            // isSameList avoids resetting the playlist when the user picks another station from
            // the list already loaded.
            if (currentRadios == null || !appData.isSameList(currentRadios, listRadioModels)) {
                // ArrayList.clone is a shallow copy, so later changes to the caller's list do not
                // change the playlist, though both share the RadioModel objects.
                PlaylistManager.getInstance().setPlaylist((ArrayList<RadioModel>) listRadioModels.clone());
            }
            // Playback starts only inside the non-empty branch.
            startPlayback(radioModel);
        }
    }

    /**
     * Loads the app and UI config and resets the toolbar to the home title. It must run before
     * setupTabs, which reads both models.
     */
    private void loadUiConfig() {
        this.configureModel = appData.getConfigureModel();
        this.uiConfigModel = appData.getUiConfigModel();
        resetActionBarElevation();
        setupToolbarDefault(0);
        setActionBarTitleRes(R.string.title_home_screen);

        // Both values stay null without a ConfigureModel, and then artwork URLs come from
        // getArtWork with a null base.
        urlEndPoint = configureModel != null ? configureModel.getUrlEndPoint() : null;
        apiKey = configureModel != null ? configureModel.getApiKey() : null;
    }

    /**
     * Builds the bottom sheet, then shows the mini player only when isPremiumUser holds, syncing
     * loading, play icon, station text and the last cover from PlaylistManager.
     */
    private void restorePlaybackState() {
        // Must come first. Every call below goes through bottomSheet.
        setupBottomSheet();
        // hasContent decides both bar visibility and whether any player state is restored.
        boolean hasContent = isPremiumUser();
        setMiniPlayerVisible(hasContent);
        if (hasContent) {
            boolean isPlaying = PlaylistManager.getInstance().isPlaying();
            boolean isLoading = PlaylistManager.getInstance().isLoading();
            setLoadingState(isLoading);
            setPlayingIcon(isPlaying);
            // Restores station text with isRequest true, the same flag used when a station is
            // picked.
            refreshCurrentInfo(true);

            // The last known artwork from the stream info. When it is absent, updateCoverArt falls
            // back to the current station's artwork.
            PlaybackInfo.StreamInfo playbackInfo = PlaylistManager.getInstance().getPlaybackInfo();
            String lastCover = playbackInfo != null ? playbackInfo.artwork : null;
            updateCoverArt(lastCover);
        }
    }

    /**
     * With isFullBg equal to 1, the container, pager and loading view become transparent so the
     * full background image shows, and the tab strip gets an overlay color. Any other value leaves
     * the colors alone.
     */
    private void applyFullBackground() {
        try {
            // No UI config counts as 0, so nothing changes.
            int isFullBg = uiConfigModel != null ? uiConfigModel.getIsFullBg() : 0;
            if (isFullBg == 1) {
                binding.container.setBackgroundColor(Color.TRANSPARENT);
                binding.viewPager.setBackgroundColor(Color.TRANSPARENT);
                binding.tabLayout.setBackgroundColor(getResources().getColor(R.color.tab_overlay_color));
                if (loadingContainer != null) {
                    loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the player sheet: peek height, tap-to-expand on the mini bar, the slide crossfade and
     * per-state app bar and hideable rules. It ends with the bar hidden.
     */
    private void setupBottomSheet() {
        // Consumes every touch on this view so touches do not pass through to views beneath it.
        findViewById(R.id.img_fake_touch).setOnTouchListener((v, event) -> true);
        // The same height is reused as the bottom padding in setMiniPlayerVisible.
        peekHeight = getResources().getDimensionPixelOffset(R.dimen.size_img_big);
        binding.playerLayout.layoutSmallControl.setOnClickListener(this::onMiniPlayerClick);
        // The cast holds only if the player layout declares YPYBottomSheetBehavior. Otherwise it
        // throws ClassCastException here.
        bottomSheet = (YPYBottomSheetBehavior<RelativeLayout>) BottomSheetBehavior.from(binding.playerLayout.getRoot());
        bottomSheet.setPeekHeight(peekHeight);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Keeps the app bar, cover visibility and hideable flag in step with the sheet state.
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // Set once the app bar has been collapsed during an upward drag, and reset when the
            // sheet collapses, so the bar collapses only once per drag.
            boolean hidingStarted;
            float lastOffset;

            @Override
            public void onSlide(View bottomSheetView, final float slideOffset) {
                try {
                    // Counts as an upward drag only when the previous offset was already above 0
                    // and the new one is larger. For example, 0.2 then 0.35 collapses the app bar.
                    if (lastOffset > 0.0f && slideOffset > lastOffset) {
                        if (!hidingStarted) {
                            setAppBarExpanded(false);
                            hidingStarted = true;
                        }
                    }
                    lastOffset = slideOffset;
                    binding.playerLayout.layoutSmallControl.setVisibility(View.VISIBLE);
                    binding.playerLayout.dragDropContainer.setVisibility(View.VISIBLE);
                    // Crossfades the two layers by offset. At 0.25 the mini controls are at 0.75
                    // alpha and the full player at 0.25.
                    binding.playerLayout.layoutSmallControl.setAlpha(1.f - slideOffset);
                    binding.playerLayout.dragDropContainer.setAlpha(slideOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStateChanged(View bottomSheetView, final int newState) {
                try {
                    // Expanded shows only the full player and keeps the sheet from being hidden.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        setAppBarExpanded(false);
                        setCoverVisible(true);
                        setSheetHideable(false);
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        hidingStarted = false;
                        setAppBarExpanded(true);
                        setSheetHideable(true);
                        setCoverVisible(false);
                        // When isPremiumUser is false the bar is hidden again once the sheet
                        // collapses.
                        if (!isPremiumUser()) {
                            setMiniPlayerVisible(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Hidden at the end. restorePlaybackState decides right after whether to show it.
        setMiniPlayerVisible(false);
    }

    /**
     * Builds two to four tabs and their fragments in matching order, connects the pager and tab
     * strip in both directions, and selects viewPagerIndex.
     */
    private void setupTabs() {
        binding.tabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal_color),
                getResources().getColor(R.color.tab_text_focus_color));
        binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        binding.tabLayout.setTabRippleColor(null);
        ViewCompat.setElevation(binding.tabLayout, 0.f);
        binding.viewPager.setPagingEnabled(true);
        // With no UI config, genre and theme counts default to 5 and 3, so both optional tabs
        // appear. A value of 0 or less drops the tab.
        final int uiGenre = uiConfigModel != null ? uiConfigModel.getUiGenre() : 5;
        final int uiTheme = uiConfigModel != null ? uiConfigModel.getUiThemes() : 3;
        boolean allowMore = configureModel != null && configureModel.isOnlineApp();

        // Tabs are added in the same order as tabFragments below, because tab positions are used
        // as list indexes.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.title_tab_top_chart));
        if (uiGenre > 0) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.title_tab_discover));
        }
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.title_tab_favorite));
        if (uiTheme > 0) {
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.title_tab_themes));
        }

        // Top chart reads cache first, and may load more and refresh only for an online app.
        Bundle bundle = new Bundle();
        bundle.putInt("type", AppDataManager.TYPE_TOP_CHART);
        bundle.putBoolean("is_tab", true);
        bundle.putBoolean("read_cache", true);
        bundle.putBoolean("allow_more", allowMore);
        bundle.putBoolean("allow_refresh", allowMore);
        bundle.putBoolean("cache_when_no_data", true);
        // Created through the fragment factory so the manager can rebuild the same class later.
        // The arguments are set before the fragment is attached.
        topChartFragment = (FragmentTopChart) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentTopChart.class.getName());
        topChartFragment.setArguments(bundle);
        tabFragments.add(topChartFragment);
        // The genre page exists only when its tab was added, which keeps tab and page positions
        // aligned.
        if (uiGenre > 0) {
            bundle = new Bundle();
            bundle.putInt("type", AppDataManager.TYPE_GENRES);
            bundle.putBoolean("is_tab", true);
            bundle.putBoolean("read_cache", true);
            bundle.putBoolean("allow_refresh", allowMore);
            bundle.putBoolean("cache_when_no_data", true);
            FragmentGenre fragmentGenre = (FragmentGenre) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentGenre.class.getName());
            fragmentGenre.setArguments(bundle);
            tabFragments.add(fragmentGenre);
        }

        // Favorites come from offline data, with refresh and the empty-state view turned off.
        bundle = new Bundle();
        bundle.putInt("type", AppDataManager.TYPE_FAVORITES);
        bundle.putBoolean("is_tab", true);
        bundle.putBoolean("offline_data", true);
        bundle.putBoolean("allow_refresh", false);
        bundle.putBoolean("allow_show_no_data", false);
        favoriteFragment = (FragmentFavorite) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentFavorite.class.getName());
        favoriteFragment.setArguments(bundle);
        tabFragments.add(favoriteFragment);

        // Themes always allow loading more, unlike the other tabs.
        if (uiTheme > 0) {
            bundle = new Bundle();
            bundle.putInt("type", AppDataManager.TYPE_THEMES);
            bundle.putBoolean("is_tab", true);
            bundle.putBoolean("allow_more", true);
            bundle.putBoolean("read_cache", true);
            bundle.putBoolean("cache_when_no_data", true);
            FragmentTheme fragmentTheme = (FragmentTheme) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentTheme.class.getName());
            fragmentTheme.setArguments(bundle);
            tabFragments.add(fragmentTheme);
        }

        ((YPYFragment) tabFragments.get(viewPagerIndex)).setFirstTab(true);

        // The adapter receives the prepared list. Its order is the page order.
        MainPagerAdapter mainAdapter = new MainPagerAdapter(getSupportFragmentManager(), tabFragments, binding.viewPager);
        binding.viewPager.setAdapter(mainAdapter);
        // The limit equals the page count, so every tab page stays alive and tabFragments keeps
        // matching the live pages.
        binding.viewPager.setOffscreenPageLimit(tabFragments.size());

        // Moves the tab indicator when the user swipes the pager. The override only calls super.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // A tab tap clears search, expands the app bar, shows the matching page and asks that page
        // to load its data.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                clearSearch();
                int itemPosition = tab.getPosition();
                setAppBarExpanded(true);
                binding.viewPager.setCurrentItem(itemPosition);
                YPYFragment fragment = (YPYFragment) tabFragments.get(itemPosition);
                // startLoadData runs on each selection, so every page is asked to load once it is
                // shown.
                fragment.startLoadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Applied last, after both listeners exist, so the restored page and its tab match.
        binding.viewPager.setCurrentItem(viewPagerIndex);
    }

    /**
     * Shows either the full player or the mini bar. INVISIBLE keeps the full player's space in the
     * layout while hidden.
     */
    private void setCoverVisible(boolean visible) {
        binding.playerLayout.layoutSmallControl.setVisibility(visible ? View.GONE : View.VISIBLE);
        binding.playerLayout.dragDropContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Offers back to each tab page in order. The first one that handles it stops the search, and
     * the base class decides otherwise.
     */
    @Override
    public boolean hasBackHandlingFragment() {
        try {
            // The loop catches exceptions, so a page that throws falls through to the base class
            // decision.
            if (tabFragments != null && tabFragments.size() > 0) {
                for (Fragment fragment : tabFragments) {
                    if (fragment instanceof YPYFragment) {
                        if (((YPYFragment) fragment).handleBackPressed()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no tab page handled back or a page threw.
        return super.hasBackHandlingFragment();
    }

    /**
     * Expands or collapses the collapsing app bar, used on tab changes, search and sheet state
     * changes.
     */
    public void setAppBarExpanded(boolean isExpanded) {
        binding.appBar.setExpanded(isExpanded);
    }

    /**
     * Switches between the detail container and the tab strip with pager. Search mode shows the up
     * button, and leaving it restores the home title.
     */
    public void setSearchMode(boolean isSearchMode) {
        binding.container.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
        binding.tabLayout.setVisibility(isSearchMode ? View.GONE : View.VISIBLE);
        binding.viewPager.setVisibility(isSearchMode ? View.GONE : View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isSearchMode);
            getSupportActionBar().setHomeButtonEnabled(isSearchMode);
            // The home icon and logo stay off in both modes, so only the up arrow appears.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            if (isSearchMode) {
                setAppBarExpanded(true);
                // homeIcon comes from the base activity.
                getSupportActionBar().setHomeAsUpIndicator(homeIcon);
            } else {
                setActionBarTitleRes(R.string.title_home_screen);
            }
        }
    }

    /**
     * While loading, the three controls keep their layout space but are hidden, and the progress
     * bar takes their place.
     */
    public void setLoadingState(boolean isLoading) {
        binding.playerLayout.btnSmallPlay.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        binding.playerLayout.btnSmallNext.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        binding.playerLayout.btnSmallPrev.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        binding.playerLayout.statusProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts playback requests for the ad gate. It is not saved, so it starts at 0 with each new
     * activity.
     */
    private int adCounter;

    // Every fourth request goes through the interstitial ad before the callback runs.
    public void runWhenAdReady(final AdCallback callback) {
        // Calls 1, 2 and 3 run the callback at once, and call 4 goes through showInterstitial.
        // Without adBanner the callback always runs directly. A null callback on a non-ad call
        // does nothing.
        adCounter++;
        if (adBanner != null && adCounter % 4 == 0) {
            adBanner.showInterstitial(callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Called from the ad callback. It forwards the captured station and list to playRadioList
     * unchanged.
     */
    private void playRadioDeferred(final RadioModel radioModel, final ArrayList<RadioModel> radioModels) {
        playRadioList(radioModel, radioModels);
    }

    /**
     * Selects a station in PlaylistManager and sends play only when select reports true. On any
     * exception the play icon is kept and a stop is sent.
     */
    public void startPlayback(RadioModel selectedRadio) {
        try {
            // The icon reads play until a PLAY broadcast arrives and setPlayingIcon switches it.
            binding.playerLayout.btnSmallPlay.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            if (PlaylistManager.getInstance().select(selectedRadio)) {
                sendPlayerAction(".action.ACTION_PLAY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure resets the icon and stops the player so the UI and service do not
            // disagree.
            binding.playerLayout.btnSmallPlay.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            sendPlayerAction(".action.ACTION_STOP");
        }
    }

    /**
     * Starts a station from a list. Offline it shows a toast instead, and online it skips the
     * station already current and otherwise routes through the ad gate.
     */
    public void playRadioIfConnected(final RadioModel selectedRadio, final ArrayList<RadioModel> radioModels) {
        if (!NetworkUtils.isOnline(this)) {
            // When connectionLost is already set, playback has been handled by onConnectionLost,
            // so only the toast is shown.
            if (connectionLost) {
                showToastRes(R.string.info_connect_to_play);
            } else {
                // Otherwise an existing player is stopped, so it does not keep going while
                // offline.
                if (PlaylistManager.getInstance().hasPlayer()) {
                    sendPlayerAction(".action.ACTION_STOP");
                }
                showToastRes(R.string.info_connect_to_play);
            }
        } else {
            RadioModel playingRadio = PlaylistManager.getInstance().getCurrent();
            // Picking the station that is already current does nothing, which avoids restarting
            // its stream.
            if (playingRadio != null && playingRadio.equals(selectedRadio)) {
                return;
            }
            // Playback happens in the callback, so on every fourth request it waits for the
            // interstitial.
            runWhenAdReady(() -> playRadioDeferred(selectedRadio, radioModels));
        }
    }

    /**
     * Passes a favorite change to the base class and the top chart at once, then refreshes the
     * favorites tab and full player on the UI thread.
     */
    @Override
    public void notifyFavoriteChanged(final int typeFavorite, final long idRadio, final boolean isAdded) {
        super.notifyFavoriteChanged(typeFavorite, idRadio, isAdded);
        if (topChartFragment != null) {
            topChartFragment.notifyFavorite(idRadio, isAdded);
        }
        // runOnUiThread runs immediately on the UI thread and posts otherwise, so the view updates
        // work from any calling thread.
        runOnUiThread(() -> refreshFavoriteViews(idRadio, isAdded));
    }

    /**
     * On app close, marks the app as not opened and resets the sleep timer. It then stops the
     * player if isPremiumUser holds, or else just clears the playlist.
     */
    @Override
    public void onAppClosing() {
        TermsPrefs.setAppOpened(this, false);
        resetSleepTimer();
        // Stopping goes through the service action. Without premium only the local playlist is
        // dropped.
        if (isPremiumUser()) {
            sendPlayerAction(".action.ACTION_STOP");
        } else {
            PlaylistManager.getInstance().clear();
        }
        super.onAppClosing();
    }

    /**
     * Main setup. It restores the pager index, loads config, builds tabs, registers the player
     * receiver and, when fragments from the base class remain, returns to the detail view with
     * that screen's title.
     */
    @Override
    public void setupContent() {
        super.setupContent();
        TermsPrefs.setAppOpened(this, true);
        // savedState holds the index written by onSaveInstanceState, which defaults to 0.
        if (savedState != null) {
            viewPagerIndex = savedState.getInt("view_pager_index", 0);
        }
        resetSleepTimer();
        // Must precede setupTabs, which reads configureModel and uiConfigModel.
        loadUiConfig();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams();
        FixAppBarLayoutBehavior behavior = new FixAppBarLayoutBehavior();
        params.setBehavior(behavior);
        setDoubleBackToExit(true);

        // Looked up before any broadcast can arrive, since most event handlers forward to it. It
        // may be null, and callers check it.
        dragDropFragment = (FragmentDragDrop) getSupportFragmentManager().findFragmentById(R.id.fragment_drag_drop);

        // Consumes all touches on this view so they do not reach views below it.
        findViewById(R.id.img_touch).setOnTouchListener((v, event) -> true);

        binding.playerLayout.btnSmallPrev.setOnClickListener(this);
        binding.playerLayout.btnSmallNext.setOnClickListener(this);
        binding.playerLayout.btnSmallPlay.setOnClickListener(this);

        // Tabs first, then background styling, which recolors the tab strip.
        setupTabs();
        requestReview();
        applyFullBackground();
        registerPlayerReceiver();

        // Remaining fragments mean a detail screen was open, so search mode is restored and the
        // title comes from the topmost fragment's screen name when it has one.
        if (fragments != null && fragments.size() > 0) {
            setSearchMode(true);
            YPYFragment ypyFragment = (YPYFragment) fragments.get(fragments.size() - 1);
            String nameScreen = ypyFragment.getScreenName();
            if (!TextUtils.isEmpty(nameScreen)) {
                setActionBarTitle(nameScreen);
            }
        }
    }

    /**
     * Syncs the pause or play icon on the mini bar and the full player together.
     */
    public void setPlayingIcon(boolean isPlaying) {
        int resId = isPlaying ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp;
        binding.playerLayout.btnSmallPlay.setImageResource(resId);
        if (dragDropFragment != null) {
            dragDropFragment.updatePlayState(isPlaying);
        }
    }

    /**
     * With isPremiumUser true, a lost connection is marked and the service is told.
     */
    @Override
    public void onConnectionLost() {
        // The base handler runs first. Only with isPremiumUser does the flag get set and the
        // lost-connection action go to the player.
        super.onConnectionLost();
        if (isPremiumUser()) {
            connectionLost = true;
            sendPlayerAction(".action.ACTION_CONNECTION_LOST");
        }
    }

    /**
     * Resumes only when connectionLost was set, clearing it and sending the toggle action, so a
     * connection drop that did not set the flag does not start playback.
     */
    @Override
    public void onConnectionRestored() {
        super.onConnectionRestored();
        if (isPremiumUser()) {
            // Without isPremiumUser the flag is never set by onConnectionLost, so nothing resumes.
            if (connectionLost) {
                connectionLost = false;
                sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
            }
        }
    }

    /**
     * After the base RTL handling, aligns the station text to the end and sets the previous and
     * next icons again.
     */
    @Override
    public void onRtlApplied() {
        super.onRtlApplied();
        binding.playerLayout.tvRadioName.setGravity(Gravity.END);
        binding.playerLayout.tvInfo.setGravity(Gravity.END);
        binding.playerLayout.btnSmallPrev.setImageResource(R.drawable.ic_skip_previous_white_36dp);
        binding.playerLayout.btnSmallNext.setImageResource(R.drawable.ic_skip_next_white_36dp);
    }

    /**
     * Applies the background image and the mini bar gradient from stored colors, then lets the
     * full player refresh its background.
     */
    @Override
    public void setupViews() {
        setBackgroundImage(binding.imgBg);
        // parseColorSafe turns each stored color string into an int for the gradient.
        int startColor = parseColorSafe(TermsPrefs.getGradientStartColor(this));
        int endColor = parseColorSafe(TermsPrefs.getGradientEndColor(this));

        // The gradient is skipped only when both colors are 0, keeping the layout's own
        // background.
        if (startColor != 0 || endColor != 0) {
            GradientDrawable drawable = createDefaultGradient(startColor, 0, endColor);
            binding.playerLayout.layoutSmallControl.setBackground(drawable);
        }

        if (dragDropFragment != null) {
            dragDropFragment.updateBackground();
        }
    }

    /**
     * Collapses the expanded sheet and returns true so back is consumed. In any other state it
     * does nothing and returns false.
     */
    public boolean collapseSheetIfExpanded() {
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // Hiding stays off here. The collapsed callback enables it again.
            setSheetHideable(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back order: collapse the player, then the base class, then pop a detail fragment and return
     * to tabs. False lets the system handle back.
     */
    @Override
    public boolean handleBackNavigation() {
        if (collapseSheetIfExpanded()) {
            return true;
        }
        if (super.handleBackNavigation()) {
            return true;
        }
        // A popped fragment means search or genre was open, so the tab view comes back.
        if (popFragment()) {
            setSearchMode(false);
            return true;
        }
        return false;
    }

    /**
     * Opens a genre's station list in the detail container, titled with the genre name. A null
     * genre is ignored.
     */
    public void openGenre(GenreModel model) {
        if (model != null) {
            // Refresh is allowed only for an online app, with false when config is missing.
            boolean allowRefresh = configureModel != null && configureModel.isOnlineApp();
            setActionBarTitle(model.getName());
            setSearchMode(true);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 7);
            bundle.putBoolean("allow_more", true);
            bundle.putBoolean("read_cache", false);
            bundle.putBoolean("allow_refresh", true);
            bundle.putString("name_screen", model.getName());
            // A Bundle keeps one value per key, so this second put decides allow_refresh.
            bundle.putBoolean("allow_refresh", allowRefresh);
            bundle.putLong("cat_id", model.getId());
            // With no existing detail fragment the list is added as the first, otherwise it is
            // added under the tag of the first one.
            String tagParent = getFirstFragmentTag();
            if (TextUtils.isEmpty(tagParent)) {
                addFragmentById(KEY_TAG_FRAGMENT_DETAIL_GENRE, R.id.container, FragmentDetailList.class.getName(), 0, bundle);
            } else {
                addFragmentNamed(KEY_TAG_FRAGMENT_DETAIL_GENRE, R.id.container, FragmentDetailList.class.getName(), tagParent, bundle);
            }
        }
    }

    /**
     * Tapping the collapsed bar opens the full player.
     */
    private void onMiniPlayerClick(View v) {
        expandPlayerSheet();
    }

    /**
     * Handles the mini bar's previous, next and play buttons by sending the matching player
     * action.
     */
    @Override
    public void onClick(View v) {
        // When connectionLost is set and the device is still offline, the press only shows a
        // toast. Once online the press goes through even if the flag is still set.
        if (connectionLost) {
            if (!NetworkUtils.isOnline(this)) {
                showToastRes(R.string.info_connect_to_play);
                return;
            }
        }
        if (v.getId() == R.id.btn_small_next) {
            sendPlayerAction(".action.ACTION_NEXT");
        } else if (v.getId() == R.id.btn_small_prev) {
            sendPlayerAction(".action.ACTION_PREVIOUS");
        } else if (v.getId() == R.id.btn_small_play) {
            sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
        }
    }

    /**
     * Inflates the main menu, sets which items show, and connects the search view. False means the
     * menu is not shown if any step throws.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_main, menu);

            menu.findItem(R.id.action_facebook).setVisible(!TextUtils.isEmpty("URL_FACEBOOK"));
            menu.findItem(R.id.action_insta).setVisible(!TextUtils.isEmpty("URL_INSTAGRAM"));
            menu.findItem(R.id.action_website).setVisible(!TextUtils.isEmpty("URL_WEBSITE"));
            menu.findItem(R.id.action_twitter).setVisible(!TextUtils.isEmpty("URL_TWITTER"));

            // The ad settings item appears only when the ad config provider enables it.
            boolean isAdsEnable = AdConfigProvider.getInstance(this).isAdSettingsEnabled();
            menu.findItem(R.id.action_setting_ads).setVisible(isAdsEnable);

            // Only submit acts. Change, expand and close do nothing.
            setupSearchView(menu, R.id.action_search, new SearchCallback() {
                @Override
                public void onQuerySubmit(String keyword) {
                    if (!TextUtils.isEmpty(keyword)) {
                        // The query is written back into the view without resubmitting, and then
                        // the search runs once.
                        searchView.setQuery(keyword, false);
                        performSearch(keyword);
                    }
                }

                @Override
                public void onQueryChange(String keyword) {
                }

                @Override
                public void onSearchExpanded() {
                }

                @Override
                public void onClose() {
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stops the player only when isPremiumUser holds and the activity is really finishing, not
     * being rebuilt for a configuration change such as rotation.
     */
    @Override
    protected void onDestroy() {
        if (isPremiumUser() && !isChangingConfigurations()) {
            sendPlayerAction(".action.ACTION_STOP");
        }
        // Unregistered before super and cleared, so registerPlayerReceiver can register again
        // later.
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Volume keys go to the full player only while the sheet is expanded, and otherwise the system
     * handles them. Media keys need a connection and isPremiumUser.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the system volume does not also change.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                if (dragDropFragment != null)
                    dragDropFragment.volumeUp();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                if (dragDropFragment != null)
                    dragDropFragment.volumeDown();
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            if (NetworkUtils.isOnline(this) && isPremiumUser()) {
                sendPlayerAction(".action.ACTION_NEXT");
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            if (NetworkUtils.isOnline(this) && isPremiumUser()) {
                sendPlayerAction(".action.ACTION_PREVIOUS");
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            // The service only has a toggle, so pause is sent only while playing. Otherwise it
            // would start playback.
            if (NetworkUtils.isOnline(this) && isPremiumUser() && PlaylistManager.getInstance().isPlaying()) {
                sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            // Likewise, play is sent only when a player exists and is not playing, so the toggle
            // cannot pause.
            if (NetworkUtils.isOnline(this) && isPremiumUser() && PlaylistManager.getInstance().hasPlayer() && !PlaylistManager.getInstance().isPlaying()) {
                sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (NetworkUtils.isOnline(this) && isPremiumUser()) {
                sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
                return true;
            }
        }
        // Keys not consumed above, including media keys while offline, fall to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the menu actions: sleep timer, rate, share, contact, external links, legal pages and
     * ad settings. Each handled item still falls through to super, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_sleep_mode) {
            showSleepTimerDialog();
        } else if (itemId == R.id.action_rate_me) {
            // The store link is built from the package name through format.
            String packageName = getPackageName();
            String appLink = String.format("https://play.google.com/store/apps/details?id=%1$s", packageName);
            IntentUtils.openUrl(this, appLink);
            TermsPrefs.setRated(this, true);
        } else if (itemId == R.id.action_share) {
            String packageName = getPackageName();
            String appLink = String.format("https://play.google.com/store/apps/details?id=%1$s", packageName);
            String shareContent = String.format(getString(R.string.info_share_app), getString(R.string.app_name), appLink);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.title_menu_share)));
        } else if (itemId == R.id.action_contact_us) {
            IntentUtils.sendEmail(this, "support@mail.example", "", "");
        } else if (itemId == R.id.action_facebook) {
            openLink(getString(R.string.title_facebook), "URL_FACEBOOK");
        } else if (itemId == R.id.action_twitter) {
            openLink(getString(R.string.title_twitter), "URL_TWITTER");
        } else if (itemId == R.id.action_website) {
            openLink(getString(R.string.title_website), "URL_WEBSITE");
        } else if (itemId == R.id.action_insta) {
            openLink(getString(R.string.title_instagram), "URL_INSTAGRAM");
        } else if (itemId == R.id.action_term_of_use) {
            openLink(getString(R.string.title_term_of_use), "http://panel.example/admin_panel/term_of_use.php");
        } else if (itemId == R.id.action_privacy_policy) {
            openLink(getString(R.string.title_privacy_policy), "http://panel.example/admin_panel/privacy_policy.php");
        } else if (itemId == R.id.action_setting_ads) {
            AdManager.getInstance().showIfReady(this, null);
        }
        // Also reached for the home button and unhandled items, which the base class receives.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the current pager page so setupContent can reselect it after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A negative index is not stored, and the restore then uses its default of 0.
        if (binding.viewPager.getCurrentItem() >= 0) {
            outState.putInt("view_pager_index", binding.viewPager.getCurrentItem());
        }
    }

    /**
     * Window focus can change many times, for example around dialogs, but playback state is
     * restored only on the first gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // Set before the call, so an exception in restorePlaybackState does not cause a retry
            // on the next focus.
            if (!initialized) {
                initialized = true;
                restorePlaybackState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one player event to UI changes. The first checks are separate ifs and the rest form one
     * else-if chain, so each event kind matches at most one branch.
     */
    public void handlePlayerAction(String eventType, long idRadio) {

        // Loading hides the controls, refreshes the text and shows the current station's artwork
        // in the full player.
        if (eventType.equalsIgnoreCase(".action.ACTION_LOADING")) {
            setLoadingState(true);
            refreshCurrentInfo(true);
            if (dragDropFragment != null) {
                dragDropFragment.showLoading(true);
                dragDropFragment.updateInfo(false);

                RadioModel model = PlaylistManager.getInstance().getCurrent();
                dragDropFragment.updateImage(model != null ? model.getArtWork(urlEndPoint) : null);
            }
        }
        if (eventType.equalsIgnoreCase(".action.ACTION_DIMINISH_LOADING")) {
            setLoadingState(false);
            if (dragDropFragment != null) {
                dragDropFragment.showLoading(false);
                dragDropFragment.onLoadingFinished();
            }
        }
        if (eventType.equalsIgnoreCase(".action.ACTION_RESET_INFO")) {
            if (dragDropFragment != null) {
                dragDropFragment.updateInfo(false);
                dragDropFragment.updateImage(null);
            }
        }
        // Completion marks the stream as ended in both players and clears the full player's image.
        if (eventType.equalsIgnoreCase(".action.ACTION_COMPLETE")) {
            setPlayingIcon(false);
            binding.playerLayout.tvInfo.setText(R.string.info_radio_ended_title);
            if (dragDropFragment != null) {
                dragDropFragment.onPlaybackEnded();
                dragDropFragment.updateImage(null);
            }
        }
        // Handled like completion, and it starts the else-if chain below.
        if (eventType.equalsIgnoreCase(".action.ACTION_CONNECTION_LOST")) {
            setPlayingIcon(false);
            binding.playerLayout.tvInfo.setText(R.string.info_radio_ended_title);
            if (dragDropFragment != null) {
                dragDropFragment.onPlaybackEnded();
                dragDropFragment.updateImage(null);
            }
        } else if (eventType.equalsIgnoreCase(".action.ACTION_BUFFERING")) {
            // Buffering shows the mini bar spinner while turning off the full player's loading
            // view, and passes the long value to updateBuffering.
            setLoadingState(true);
            if (dragDropFragment != null) {
                dragDropFragment.showLoading(false);
                dragDropFragment.updateBuffering(idRadio);
            }
        } else if (eventType.equalsIgnoreCase(".action.ACTION_PAUSE")) {
            setPlayingIcon(false);
        } else if (eventType.equalsIgnoreCase(".action.ACTION_PLAY")) {
            setPlayingIcon(true);
        } else if (eventType.equalsIgnoreCase(".action.ACTION_STOP") || eventType.equalsIgnoreCase(".action.ACTION_ERROR")) {
            // Stop and error reset play state and sleep time, hide the bar and collapse the full
            // player.
            setPlayingIcon(false);
            setMiniPlayerVisible(false);
            if (dragDropFragment != null) {
                dragDropFragment.updateSleepTime(0);
                dragDropFragment.updatePlayState(false);
            }
            // Called after setMiniPlayerVisible, which returns early while the sheet is expanded,
            // so the bar stays until the sheet collapses.
            collapseSheetIfExpanded();

            // Only errors show a toast: a playback error when online, or a connect message when
            // offline.
            if (eventType.equalsIgnoreCase(".action.ACTION_ERROR")) {
                showToastRes(NetworkUtils.isOnline(this) ? R.string.info_play_error : R.string.info_connect_to_play);
            }
        } else if (eventType.equalsIgnoreCase(".action.ACTION_UPDATE_INFO")) {
            // False is passed as isRequest, unlike the true used when a station is picked.
            refreshCurrentInfo(false);
        } else if (eventType.equalsIgnoreCase(".action.ACTION_UPDATE_SLEEP_MODE")) {
            // For this event the long value is a sleep time, not a station id.
            if (dragDropFragment != null) {
                dragDropFragment.updateSleepTime(idRadio);
            }
        }
    }

    /**
     * Shows or hides the whole player layout and sets matching bottom padding. A hide request
     * while the sheet is expanded is ignored so the open player is not removed.
     */
    private void setMiniPlayerVisible(boolean isVisible) {
        // Reads bottomSheet, so this needs setupBottomSheet to have run.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && !isVisible) {
            return;
        }
        binding.playerLayout.getRoot().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Padding equals peekHeight while visible, so the last list rows are not hidden under the
        // bar.
        binding.viewPager.setPadding(0, 0, 0, isVisible ? peekHeight : 0);
        binding.container.setPadding(0, 0, 0, isVisible ? peekHeight : 0);
        // Hiding also resets the sheet to collapsed, so it comes back collapsed when shown again.
        if (!isVisible) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Controls whether the sheet can be swiped away. The state callback and expand and collapse
     * paths keep it off while expanded.
     */
    public void setSheetHideable(boolean isHideAble) {
        bottomSheet.setHideable(isHideAble);
    }

    /**
     * Shows cover art on the mini bar and the full player. An empty value falls back to the
     * current station's artwork, and an empty result shows the default image.
     */
    public void updateCoverArt(String coverArt) {
        try {
            // The fallback reads the current station from PlaylistManager. Exceptions are caught
            // below.
            if (TextUtils.isEmpty(coverArt)) {
                coverArt = PlaylistManager.getInstance().getCurrent().getArtWork(urlEndPoint);
            }
            if (!TextUtils.isEmpty(coverArt)) {
                GlideImageLoader.displayImage(this, binding.playerLayout.imgSong, coverArt, R.drawable.ic_rect_img_default);
            } else {
                binding.playerLayout.imgSong.setImageResource(R.drawable.ic_rect_img_default);
            }
            // The full player gets the same value, which may be null or empty.
            if (dragDropFragment != null) {
                dragDropFragment.updateImage(coverArt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the player broadcast receiver once. A second call while registered returns early.
     */
    public void registerPlayerReceiver() {
        if (playerReceiver != null) {
            return;
        }
        playerReceiver = new PlaybackReceiver();
        IntentFilter filter = new IntentFilter();
        // Same action string as the one PlaybackReceiver compares against.
        filter.addAction(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        // androidx.core 1.5 has no ContextCompat.registerReceiver with flags: the platform call it wraps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playerReceiver, filter);
        }
    }

    /**
     * Inflates the main layout's binding with this activity's inflater. Its type matches the base
     * class's generic parameter.
     */
    @Override
    protected ActivityMainBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }
}
