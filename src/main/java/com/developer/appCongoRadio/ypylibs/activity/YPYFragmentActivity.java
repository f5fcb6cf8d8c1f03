/*
 * Activity that bundles toolbar styling, a search view, a tracked fragment stack, back-key
 * handling, dialogs, a themed background and connectivity callbacks for the screens built on it.
 * onCreate prepares the progress dialog, icon colours, home arrow and image transformation that
 * later helpers read, so those helpers expect onCreate to have run. Fragments added through
 * addFragmentWithTag are kept in the fragments list in insertion order; that list drives back
 * handling, popFragment and the saving and restoring of tags across recreation, and it stays null
 * until initFragments is called. The back key goes first to an open SearchView, then to tracked
 * YPYFragments, then to an exit dialog or a two-press exit. An optional AdBanner from
 * createDelegate serves banners and interstitials; without one, those calls finish at once.
 */
package com.developer.appCongoRadio.ypylibs.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.developer.appCongoRadio.R;
import com.developer.appCongoRadio.ypylibs.fragment.YPYFragment;
import com.developer.appCongoRadio.ypylibs.view.DividerItemDecoration;

import java.util.ArrayList;

import unnamed.AdBanner;
import unnamed.AdCallback;
import unnamed.BackgroundTarget;
import unnamed.ConnectivityUtils;
import unnamed.DisplayUtils;
import unnamed.ImageTransformation;
import unnamed.NetworkUtils;
import unnamed.SearchCallback;
import unnamed.TermsPrefs;

public class YPYFragmentActivity
        extends AppCompatActivity {

    /**
     * Temporary drawable states that refreshDrawableState switches to and back from.
     */
    public static final int[] STATE_CHECKED_SET = new int[]{android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Chooses how back exits when nothing else handles it: true needs two presses within two
     * seconds, false shows a confirmation dialog.
     */
    private boolean doubleBackToExit;
    public AdBanner adBanner;
    public SearchView searchView;
    /**
     * Tracked fragments in the order they were added; null until initFragments, and every list
     * helper does nothing while it is null.
     */
    public ArrayList<Fragment> fragments;
    public int actionBarIconColor;
    public Drawable homeIcon;
    public int iconColor;
    /**
     * The container last passed to showLoadingContainer, kept so hideLoadingContainer can hide it
     * later.
     */
    public ViewGroup loadingContainer;
    private Dialog progressDialog;
    private ImageTransformation transformation;
    private ConnectivityReceiver connectivityReceiver;
    private ConnectivityListener connectivityListener;
    /**
     * backPressCount and lastBackPressTime hold the state of the two-press exit between key
     * events.
     */
    private int backPressCount;
    private long lastBackPressTime;
    /**
     * Stays 0 when DisplayUtils does not return exactly two values in onCreate.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Hook run just before finish on both exit paths, the confirmation dialog and the two-press
     * exit.
     */
    public void onAppClosing() {
    }

    public void setDoubleBackToExit(boolean enabled) {
        doubleBackToExit = enabled;
    }

    public void initDelegate() {
        // With the default createDelegate this leaves adBanner null, so banner calls hide their
        // container and interstitial calls complete their callback at once.
        adBanner = createDelegate();
    }

    public AdBanner createDelegate() {
        return null;
    }

    public void initFragments() {
        fragments = new ArrayList<>();
    }

    /**
     * Returning true tells the SearchView that the close was handled, so its own
     * clear-and-collapse behaviour is skipped.
     */
    private static boolean onSearchClosed(SearchCallback searchCallback) {
        if (searchCallback != null) {
            searchCallback.onClose();
        }

        return true;
    }

    private void expandSearch(SearchCallback searchCallback, View view) {
        searchView.onActionViewExpanded();
        if (searchCallback != null) {
            searchCallback.onSearchExpanded();
        }

    }

    /**
     * Rebuilds the tracked list in the saved order by looking up each tag in the fragment manager.
     * It does nothing unless initFragments has already created the list, so call that first.
     */
    public void restoreFragmentTags(Bundle bundle) {
        if (bundle != null && fragments != null) {
            ArrayList<String> tags = bundle.getStringArrayList("key_fragment_tags");
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    fragments.add(getSupportFragmentManager().findFragmentByTag(tag));
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the tag of each tracked fragment, in list order, under the key that
        // restoreFragmentTags reads back.
        if (fragments != null && fragments.size() > 0) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : fragments) {
                tags.add(fragment.getTag());
            }

            bundle.putStringArrayList("key_fragment_tags", tags);
        }

    }

    @Override
    public void onBackPressed() {
        // An expanded search is collapsed first, so one back press closes the search and a second
        // one navigates.
        if (searchView != null && !searchView.isIconified()) {
            clearSearch();
        } else {
            super.onBackPressed();
        }

    }

    public void applyRtlLayout() {
        try {
            // Any exception while changing the layout direction is printed and ignored, and
            // onRtlApplied is then not called.
            if (NetworkUtils.isRtl()) {
                View decorView = this.getWindow().getDecorView();
                // onRtlApplied runs only after the direction has been set.
                decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                this.onRtlApplied();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onRtlApplied() {
    }

    public void registerConnectivityListener(ConnectivityListener listener) {
        // Only one receiver is registered at a time. A second call returns here and its listener
        // is ignored until onDestroy clears the receiver.
        if (this.connectivityReceiver != null) {
            return;
        }

        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
        connectivityListener = listener;

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // progressDialog and the icon colours are set up here, because showProgressDialog,
        // setupToolbar and setupSearchView read them.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setSoftInputMode replaces the whole mode, so after this line SOFT_INPUT_ADJUST_NOTHING
        // is what remains, not SOFT_INPUT_STATE_ALWAYS_HIDDEN.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        createProgressDialog();
        actionBarIconColor = getResources().getColor(R.color.icon_action_bar_color);
        iconColor = getResources().getColor(R.color.icon_color);
        // In RTL the forward arrow acts as the back arrow, so the home icon points the way the
        // layout reads.
        int iconRes = NetworkUtils.isRtl() ? R.drawable.ic_arrow_next_white_24dp : R.drawable.ic_arrow_back_white_24dp;
        homeIcon = ContextCompat.getDrawable(this, iconRes);
        if (homeIcon != null) {
            homeIcon.setColorFilter(actionBarIconColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Shared by every background load in setBackgroundImage.
        transformation = new ImageTransformation(10);
        int[] screenSize = DisplayUtils.getScreenSize(this);
        if (screenSize != null && screenSize.length == 2) {
            screenWidth = screenSize[0];
            screenHeight = screenSize[1];
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adBanner != null) {
            adBanner.destroy();
        }

        if (connectivityReceiver != null) {
            // The receiver is set back to null so registerConnectivityListener can register again
            // if it is called later.
            unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiver = null;
        }

    }

    private void closeApp() {
        onAppClosing();
        this.finish();
    }

    /**
     * Example: a first press at 0 ms finds the count at 0, so it stores the time, shows the toast
     * and sets the count to 1. A press at 1500 ms is within 2000 ms and closes the app. A press at
     * 3000 ms instead resets the count, stores the new time, shows the toast again and sets the
     * count back to 1.
     */
    private void exitOnDoubleBack() {
        if (backPressCount >= 1) {
            if (System.currentTimeMillis() - lastBackPressTime <= 2000L) {
                this.onAppClosing();
                this.finish();
                return;
            }

            backPressCount = 0;
        }

        lastBackPressTime = System.currentTimeMillis();
        this.showToastRes(R.string.info_press_again_to_exit);
        ++backPressCount;
    }

    public void showLoadingMessage() {
        this.showLoadingMessageRes(R.string.info_loading);
    }

    public void showLoadingMessageRes(int messageRes) {
        this.showProgressDialog(this.getString(messageRes));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The order is: collapse an open search, then let tracked fragments handle it, then exit.
        // Back is always consumed here, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchView != null && !searchView.isIconified()) {
                clearSearch();
                return true;
            } else if (handleBackNavigation()) {
                return true;
            } else {
                if (!doubleBackToExit) {
                    this.showExitConfirmation();
                } else {
                    exitOnDoubleBack();
                }

                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes only to the tracked fragments; when none handles it, false
        // is returned and the activity stays open.
        return item.getItemId() == android.R.id.home ? handleBackNavigation() : super.onOptionsItemSelected(item);
    }

    public boolean handleBackNavigation() {
        return this.hasBackHandlingFragment();
    }

    /**
     * Asks the fragments from oldest to newest and stops at the first YPYFragment whose
     * handleBackPressed returns true; fragments of other types are skipped.
     */
    public boolean hasBackHandlingFragment() {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof YPYFragment && ((YPYFragment) fragment).handleBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setActionBarTitleRes(int titleRes) {
        this.setActionBarTitle(this.getResources().getString(titleRes));
    }

    public void resetActionBarElevation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0F);
        }

    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }

    }

    public void setActionBarColor(int color) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Replaces any earlier background drawable on the action bar with a flat colour.
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }

    }

    /**
     * Runs only when ConnectivityUtils.hasMarshmallow() is true; on other versions, and when an
     * exception occurs, nothing changes.
     */
    public void setFullscreen(boolean lightStatusBar) {
        try {
            if (ConnectivityUtils.hasMarshmallow()) {
                View decorView = this.getWindow().getDecorView();
                if (lightStatusBar) {
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark status icons. Passing 0 clears
                    // every system UI flag, not just this one.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null fragments are not added, and nothing is added before initFragments has run.
     */
    public void addFragment(Fragment fragment) {
        if (fragment != null && fragments != null) {
            fragments.add(fragment);
        }

    }

    /**
     * Each call adds its dividers without removing earlier ones, so calling it again on the same
     * RecyclerView stacks the decorations.
     */
    public void setupGridRecycler(RecyclerView recyclerView, int spanCount, Drawable verticalDivider, Drawable horizontalDivider) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        if (verticalDivider != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, verticalDivider));
        }

        if (horizontalDivider != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL, horizontalDivider));
        }

    }

    public void setupLinearRecycler(RecyclerView recyclerView, Drawable divider) {
        if (divider != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, divider));
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setupStaggeredRecycler(RecyclerView recyclerView, Drawable verticalDivider, Drawable horizontalDivider) {
        recyclerView.setHasFixedSize(true);
        // The layout has two columns and scrolls vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // Drop any decorations added earlier before adding the new ones
        try {
            int decorationCount = recyclerView.getItemDecorationCount();
            if (decorationCount > 0) {
                // Removing from the last index down keeps the remaining indices valid while items
                // are taken out.
                for (int i = decorationCount - 1; i >= 0; --i) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (verticalDivider != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, verticalDivider));
        }

        if (horizontalDivider != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL, horizontalDivider));
        }

    }

    /**
     * A saved image URI takes priority. Otherwise a gradient is built from the saved colours if at
     * least one is set, and if neither is set the layout background stays as it is. Errors are
     * printed and leave the background unchanged.
     */
    public void setBackgroundImage(RelativeLayout layout) {
        if (layout != null) {
            try {
                BackgroundTarget target = new BackgroundTarget(this, layout) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        super.setResource(bitmap);
                    }
                };
                String backgroundUri = TermsPrefs.getBackgroundUri(this);
                if (!TextUtils.isEmpty(backgroundUri)) {
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.default_bg_app).transform(transformation).priority(Priority.HIGH);
                    // The bitmap is requested at 720 by 1280, centre-cropped and passed through
                    // the shared transformation; default_bg_app is shown while it loads.
                    Glide.with(this).asBitmap().apply(options).load(Uri.parse(backgroundUri)).override(720, 1280).into(target);
                } else {
                    String startColor = TermsPrefs.getGradientStartColor(this);
                    int orientationValue = TermsPrefs.getGradientOrientation(this);
                    String endColor = TermsPrefs.getGradientEndColor(this);
                    if (!TextUtils.isEmpty(startColor) || !TextUtils.isEmpty(endColor)) {
                        GradientDrawable.Orientation orientation = NetworkUtils.getOrientation(orientationValue);
                        // A colour missing from the preferences parses to 0, which is transparent,
                        // so a single saved colour fades to transparent.
                        layout.setBackground(this.createGradient(parseColorSafe(startColor), 0, parseColorSafe(endColor), orientation));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public GradientDrawable createGradient(int startColor, int centerColor, int endColor, GradientDrawable.Orientation orientation) {
        // A centerColor of 0 gives a two-stop gradient, so fully transparent black can't be used
        // as the middle stop.
        return centerColor == 0 ? new GradientDrawable(orientation, new int[]{startColor, endColor}) : new GradientDrawable(orientation, new int[]{startColor, centerColor, endColor});
    }

    public GradientDrawable createDefaultGradient(int startColor, int centerColor, int endColor) {
        return this.createGradient(startColor, centerColor, endColor, GradientDrawable.Orientation.TL_BR);
    }

    /**
     * Example: "#FF0000" passes the checks and parses to opaque red, while "#FFF" is too short and
     * "#GGGGGG" makes parseColor throw; both of those return 0.
     */
    public int parseColorSafe(String color) {
        try {
            if (!TextUtils.isEmpty(color) && color.startsWith("#") && color.length() >= 7) {
                return Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setupToolbarDefault(int color) {
        // -1 keeps both the current bar colour and the default title colour.
        setupToolbar(color, -1, false);
    }

    public void setupToolbarWithHome(int color, boolean showHome) {
        setupToolbar(color, -1, showHome);
    }

    public void setupSearchView(Menu menu, int itemId, final SearchCallback searchCallback) {
        // The menu item with itemId must exist and have a SearchView as its action view, or this
        // line throws.
        searchView = (SearchView) menu.findItem(itemId).getActionView();
        applyIconTint(searchView.findViewById(R.id.search_button), actionBarIconColor, R.drawable.ic_search_white_24dp, false);
        applyIconTint(searchView.findViewById(R.id.search_close_btn), actionBarIconColor, R.drawable.ic_close_white_24dp, false);
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(actionBarIconColor);
        searchText.setHintTextColor(actionBarIconColor);

        try {
            ImageView goButton = searchView.findViewById(R.id.search_go_btn);
            if (goButton != null) {
                goButton.setColorFilter(actionBarIconColor, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both listeners return true, so the SearchView's default handling of the query is
        // skipped. A submit collapses the search before the callback receives the query.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                YPYFragmentActivity.this.clearSearch();
                if (searchCallback != null) {
                    searchCallback.onQuerySubmit(query);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (searchCallback != null) {
                    searchCallback.onQueryChange(query);
                }

                return true;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandSearch(searchCallback, view);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return onSearchClosed(searchCallback);
            }
        });
        searchView.setQueryHint(this.getString(R.string.title_search));
        searchView.setSubmitButtonEnabled(true);
    }

    public void clearSearch() {
        // Does nothing when the search is already collapsed. The query is cleared without being
        // submitted, so onQueryTextSubmit does not fire.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
            NetworkUtils.hideKeyboard(this, searchView);
        }

    }

    /**
     * Without an adBanner the callback completes at once, so a flow waiting on the interstitial
     * still continues.
     */
    public void dispatchCallback(boolean show, AdCallback callback) {
        if (adBanner != null) {
            adBanner.showInterstitial(show, callback);
        } else if (callback != null) {
            callback.onComplete();
        }

    }

    public void showHomeButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            if (homeIcon != null) {
                getSupportActionBar().setHomeAsUpIndicator(homeIcon);
            }
        }

    }

    /**
     * clearTint true shows the drawable untinted. Buttons take it as their background and
     * ImageViews as their image; views of any other type are left unchanged.
     */
    public void applyIconTint(View view, int color, int drawableRes, boolean clearTint) {
        Drawable drawable = ContextCompat.getDrawable(this, drawableRes);
        if (drawable == null) {
            return;
        }

        if (clearTint) {
            drawable.clearColorFilter();
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        if (view instanceof Button) {
            view.setBackground(drawable);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }

    }

    /**
     * Returns null for resource 0, for a drawable that can't be loaded and for any exception. On
     * API 21 a VectorDrawable has its state switched and restored before it is returned.
     */
    public Drawable getDrawableCompat(int drawableRes) {
        if (drawableRes != 0) {
            try {
                Drawable drawable = ContextCompat.getDrawable(this, drawableRes);
                if (drawable != null) {
                    if (Build.VERSION.SDK_INT == 21 && "android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
                        refreshDrawableState(drawable);
                    }

                    return drawable;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // Switches to a different state and back to force the drawable to refresh
    private void refreshDrawableState(Drawable drawable) {
        try {
            int[] state = drawable.getState();
            // An empty state switches to checked and any other state switches to empty, so the
            // temporary state always differs from the saved one.
            if (state.length == 0) {
                drawable.setState(STATE_CHECKED_SET);
            } else {
                drawable.setState(EMPTY_STATE_SET);
            }

            drawable.setState(state);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTransparentStatusBar(boolean transparent) {
        // Passing false changes nothing and does not undo an earlier call.
        if (ConnectivityUtils.hasLollipop() && transparent) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
            // setStatusBarColor to apply. Color 0 is fully transparent.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().setStatusBarColor(0);
        }

    }

    /**
     * A positiveRes or negativeRes of 0 leaves that button's text unset. The caller adds the
     * content and callbacks and then builds the dialog.
     */
    public MaterialDialog.Builder createDialogBuilder(int titleRes, int positiveRes, int negativeRes) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.title(titleRes);
        builder.titleColor(getResources().getColor(R.color.dialog_color_text));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.positiveColor(getResources().getColor(R.color.dialog_color_accent));
        if (positiveRes != 0) {
            builder.positiveText(positiveRes);
        }

        if (negativeRes != 0) {
            builder.negativeText(negativeRes);
        }

        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));
        builder.cancelable(true);
        return builder;
    }

    public MaterialDialog createConfirmDialog(int iconRes, int titleRes, int positiveRes, int negativeRes, String message, final AdCallback positiveCallback, final AdCallback negativeCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(titleRes);
        // -1 means no icon; the title, message and both button texts are always set.
        if (iconRes != -1) {
            builder.iconRes(iconRes);
        }

        builder.content(message);
        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
        builder.titleColor(getResources().getColor(R.color.dialog_color_text));
        builder.contentColor(getResources().getColor(R.color.dialog_color_text));
        builder.positiveColor(getResources().getColor(R.color.colorAccent));
        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));
        builder.negativeText(negativeRes);
        builder.positiveText(positiveRes);
        builder.cancelable(true);
        // Each button runs only its own callback, and a null callback makes that button do nothing
        // more.
        builder.onPositive((dialog, action) -> onPositiveClick(positiveCallback, dialog, action));
        builder.onNegative((dialog, action) -> onNegativeClick(negativeCallback, dialog, action));

        return builder.build();
    }

    private static void onPositiveClick(AdCallback callback, MaterialDialog dialog, DialogAction action) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    private static void onNegativeClick(AdCallback callback, MaterialDialog dialog, DialogAction action) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * A non-empty tag that already exists in the fragment manager stops the call, so the same
     * screen is not added twice; an empty tag skips this check. When args is non-null, the parent
     * id and tag are written into it so the new fragment can find what it hid.
     */
    public void addFragmentWithTag(String tag, int containerId, String className, int parentId, String parentTag, Bundle args) {
        if (!TextUtils.isEmpty(tag) && getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (args != null) {
            if (parentId != 0) {
                args.putInt("id_fragment", parentId);
            }

            if (!TextUtils.isEmpty(parentTag)) {
                args.putString("name_fragment", parentTag);
            }
        }

        // The fragment is built by class name, so className must name a Fragment class that the
        // fragment factory can instantiate.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(this.getClassLoader(), className);
        fragment.setArguments(args);
        // The fragment enters the tracked list before the transaction commits, so it is already
        // the newest entry for back handling and popFragment.
        addFragment(fragment);
        transaction.add(containerId, fragment, tag);
        // The parent is hidden, not removed, so it keeps its state and can be shown again when
        // this fragment goes away.
        if (parentId != 0) {
            Fragment parentById = getSupportFragmentManager().findFragmentById(parentId);
            if (parentById != null) {
                transaction.hide(parentById);
            }
        }

        if (!TextUtils.isEmpty(parentTag)) {
            Fragment parentByTag = getSupportFragmentManager().findFragmentByTag(parentTag);
            if (parentByTag != null) {
                transaction.hide(parentByTag);
            }
        }

        // Allowing state loss lets the add happen even after onSaveInstanceState, where a plain
        // commit would throw, at the risk of the change not being saved.
        transaction.commitAllowingStateLoss();
    }

    public void addFragmentById(String tag, int containerId, String className, int parentId, Bundle args) {
        this.addFragmentWithTag(tag, containerId, className, parentId, null, args);
    }

    public void addFragmentNamed(String tag, int containerId, String className, String parentTag, Bundle args) {
        this.addFragmentWithTag(tag, containerId, className, 0, parentTag, args);
    }

    /**
     * Always drops the newest tracked entry. Only a YPYFragment is removed from the activity and
     * gives true; an entry of any other type is taken off the list and gives false.
     */
    public boolean popFragment() {
        if (fragments != null && fragments.size() > 0) {
            int size = fragments.size();
            Fragment fragment = fragments.remove(size - 1);
            if (fragment instanceof YPYFragment) {
                ((YPYFragment) fragment).removeFromActivity(this);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when the list is null or empty, or when its oldest entry is not a YPYFragment.
     */
    public String getFirstFragmentTag() {
        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof YPYFragment) {
                return fragment.getTag();
            }
        }

        return null;
    }

    /**
     * Needs a Toolbar with id my_toolbar in the current layout; without one the call does nothing.
     */
    public void setupToolbar(int color, int titleColorOverride, boolean showHome) {
        Toolbar toolbar = findViewById(R.id.my_toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // -1 means "leave unchanged"; any other colour, opaque ones included, is applied.
            if (color != -1) {
                setActionBarColor(color);
            }

            int iconRes = R.drawable.ic_more_vert_white_24dp;
            Drawable overflowIcon = ContextCompat.getDrawable(getApplicationContext(), iconRes);

            // -1 falls back to actionBarIconColor.
            int titleColor = (titleColorOverride != -1) ? titleColorOverride : actionBarIconColor;
            toolbar.setTitleTextColor(titleColor);

            if (overflowIcon != null) {
                overflowIcon.setColorFilter(titleColor, PorterDuff.Mode.SRC_ATOP);
            }

            toolbar.setOverflowIcon(overflowIcon);

            if (homeIcon != null) {
                homeIcon.setColorFilter(titleColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (showHome) {
                showHomeButton();
            }
        }
    }

    /**
     * Reuses the one dialog made in onCreate and only changes its message, so repeated calls never
     * stack dialogs.
     */
    public void showProgressDialog(String message) {
        if (progressDialog != null) {
            TextView messageView = progressDialog.findViewById(R.id.tv_message);
            messageView.setText(message);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void createProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.item_progress_bar);
        // The dialog can't be cancelled by touch or by back, so it stays up until
        // dismissProgressDialog is called.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
    }

    // Consumes the back key so the progress dialog stays open
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int messageRes) {
        showToast(getString(messageRes));
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * With an adBanner the banner is loaded into the container; without one, the container is
     * hidden at once.
     */
    public void showLoadingContainer(ViewGroup container, boolean animate) {
        loadingContainer = container;
        if (adBanner != null) {
            adBanner.loadBanner(container, animate);
        } else {
            hideLoadingContainer();
        }
    }

    public void showLoadingContainerById(int containerId, boolean animate) {
        showLoadingContainer(findViewById(containerId), animate);
    }

    public void hideLoadingContainer() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showExitConfirmation() {
        // Yes runs closeApp, which calls onAppClosing and then finishes; No has no callback, so it
        // only closes the dialog.
        createConfirmDialog(R.mipmap.ic_launcher, R.string.title_confirm,
                R.string.title_yes, R.string.title_no,
                getString(R.string.info_close_app),
                () -> closeApp(), null).show();
    }


    /**
     * Gives the inner receiver the current listener; a null listener means broadcasts are ignored.
     */
    static ConnectivityListener getConnectivityListener(YPYFragmentActivity activity) {
        return activity.connectivityListener;
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getConnectivityListener(YPYFragmentActivity.this) != null) {
                getConnectivityListener(YPYFragmentActivity.this).onConnectivityChanged(NetworkUtils.isOnline(YPYFragmentActivity.this));
            }

        }
    }
}
