/*
 * Exercises the multi-station main screen end to end through ScreenHost. The screen is launched
 * from its launcher entry, the player service runs from the intents it starts, and time passes
 * only through host.idle. Each test acts through the UI (tab selection, row taps, key presses,
 * player broadcasts) and checks the mini player binding, the bottom-sheet player fragment and the
 * shared PlaylistManager. Shared helpers come from the single-station test, and every
 * ShadowMediaPlayer that is created is collected so a test can fire callbacks on the latest one.
 */
package com.developer.appCongoRadio;

import static com.developer.appCongoRadio.XSingleRadioMainActivityTest.assertAdSettingsFollowConsent;
import static com.developer.appCongoRadio.XSingleRadioMainActivityTest.assertMenuLinks;
import static com.developer.appCongoRadio.XSingleRadioMainActivityTest.chooseSleepTimer;
import static com.developer.appCongoRadio.XSingleRadioMainActivityTest.imageRes;
import static com.developer.appCongoRadio.XSingleRadioMainActivityTest.premium;
import static com.developer.appCongoRadio.XSingleRadioMainActivityTest.pressKey;
import static com.developer.appCongoRadio.XSingleRadioMainActivityTest.toolbarMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.appCongoRadio.fragment.FragmentDetailList;
import com.developer.appCongoRadio.fragment.FragmentFavorite;
import com.developer.appCongoRadio.fragment.FragmentGenre;
import com.developer.appCongoRadio.fragment.FragmentTheme;
import com.developer.appCongoRadio.fragment.FragmentTopChart;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.MiniPlayerBinding;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class XMultiRadioMainActivityTest {
    private ScreenHost host;
    /**
     * The create listener in setUp fills this in creation order, so the last entry is the player
     * for the most recent play.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<XMultiRadioMainActivity> controller;
    private XMultiRadioMainActivity activity;
    private MiniPlayerBinding mini;

    @Before
    public void setUp() throws Exception {
        host = new ScreenHost();
        // The listener is registered before launch so that every player created after the screen
        // starts is captured too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launch();
    }

    @After
    public void tearDown() throws Exception {
        // close destroys the service, clears the playlist and ad state, clears the proxy
        // properties and closes the station, so each test starts from the same state.
        host.close();
    }

    private void launch() {
        controller = host.launch(XMultiRadioMainActivity.class);
        activity = controller.get();
        // A relaunch replaces the activity, so the binding is read again from the new instance.
        mini = activity.binding.playerLayout;
    }

    private <F extends Fragment> F fragment(Class<F> type) {
        // Returns the first attached fragment of that type, or null when none is added; tests use
        // null to check that a screen was removed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.recycler_view);
    }

    private View item(Fragment fragment, int position) {
        // A row has a view holder only once it is laid out, so the list scrolls to it and the
        // looper idles before the lookup; without this, findViewHolderForAdapterPosition returns
        // null for rows that are off screen.
        list(fragment).scrollToPosition(position);
        host.idle(50);
        return list(fragment).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View player() {
        // The expanded player is the fragment held in fragment_drag_drop, and its ids are looked
        // up from that fragment's root view.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drag_drop).requireView();
    }

    private void selectTab(int position) {
        activity.binding.tabLayout.getTabAt(position).select();
        // 200 ms lets the pager settle and the selected tab's fragment create its view.
        host.idle(200);
    }

    private void play(int position) {
        item(fragment(FragmentTopChart.class), position).performClick();
        // 400 ms covers the scripted 200 ms preparation, so the station is playing when this
        // returns.
        host.idle(400);
    }

    private void broadcast(String event, long value) {
        // Sends the same broadcast the service uses, which lets a test drive the screen without a
        // real player event; setPackage limits delivery to this app.
        host.app.sendBroadcast(new Intent(host.app.getPackageName() + ".action.ACTION_BROADCAST_PLAYER")
                .setPackage(host.app.getPackageName()).putExtra("KEY_ACTION", event).putExtra("value", value));
        host.idle(50);
    }

    private void setOnline(boolean online, NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network means offline; the CONNECTIVITY_ACTION broadcast then makes the screen
        // read the state again.
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.idle(400);
    }

    private int sheetState() {
        // The mini player's root is the view that carries the bottom-sheet behaviour, so its state
        // is the sheet's state.
        return BottomSheetBehavior.from(mini.getRoot()).getState();
    }

    @Test
    public void startShowsTitleTabsAndTheFirstListAndRestoresTheTab() {
        assertEquals("Radio", activity.getSupportActionBar().getTitle());
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        // Called directly with explicit colours to check that the toolbar background and its first
        // child's text colour follow them.
        activity.setupToolbar(Color.BLUE, Color.YELLOW, false);
        assertEquals(Color.BLUE, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(Color.YELLOW, ((TextView) toolbar.getChildAt(0)).getCurrentTextColor());
        assertEquals(4, activity.binding.tabLayout.getTabCount());
        assertEquals("Discover", activity.binding.tabLayout.getTabAt(1).getText());
        assertEquals("Themes", activity.binding.tabLayout.getTabAt(3).getText());
        // At start the top chart shows all four stations, while the Discover list stays empty
        // until its tab is shown.
        assertEquals(4, list(fragment(FragmentTopChart.class)).getAdapter().getItemCount());
        assertEquals(0, list(fragment(FragmentGenre.class)).getAdapter().getItemCount());
        assertEquals(View.GONE, mini.getRoot().getVisibility());
        assertEquals(R.id.tv_radio_name, mini.tvRadioName.getId());
        assertEquals(R.id.status_progressBar, mini.statusProgressBar.getId());

        selectTab(3);
        premium(host.app);
        play(1);
        // Rotation recreates the activity, so the test gives the window focus again and reads the
        // new instance; the restored tab and pager must both be at 3.
        host.rotate(controller);
        assertTrue("keeps playing through a recreate", PlaylistManager.getInstance().isPlaying());
        controller.windowFocusChanged(true);
        host.idle(400);
        activity = controller.get();
        assertEquals(3, activity.binding.tabLayout.getSelectedTabPosition());
        assertEquals(3, activity.binding.viewPager.getCurrentItem());
        assertEquals(3, list(fragment(FragmentTheme.class)).getAdapter().getItemCount());
    }

    @Test
    public void topChartTapPlaysWithAnInterstitialEveryFourthTimeAndNeedsANetwork() {
        // Rows 0 to 3 of the top chart are played in turn, and the row's name and tags show in the
        // mini player.
        play(0);
        assertEquals(View.VISIBLE, mini.getRoot().getVisibility());
        assertEquals("Kinshasa Rumba FM", mini.tvRadioName.getText().toString());
        assertEquals("rumba, soukous", mini.tvInfo.getText().toString());
        assertTrue(PlaylistManager.getInstance().isPlaying());
        play(1);
        play(2);
        play(3);
        // On the fourth tap the interstitial is showing and the current station is still row 2's,
        // so the tapped station waits for the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Ndombolo Hits", PlaylistManager.getInstance().getCurrent().getName());
        ShadowDialog.getLatestDialog().dismiss();
        host.idle(400);
        // Dismissing the dialog lets the tap through, and row 3's station becomes current.
        assertEquals("Radio Lingala Jazz", PlaylistManager.getInstance().getCurrent().getName());

        ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network, the tap is answered with the connect-to-play toast.
        item(fragment(FragmentTopChart.class), 0).performClick();
        assertEquals(host.app.getString(R.string.info_connect_to_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discoverOpensAGenresStationsAndBackReturnsToTheTabs() {
        selectTab(1);
        // Once Discover is shown it lists two genres; tapping the first opens a detail list titled
        // with the genre and hides the tabs.
        assertEquals(2, list(fragment(FragmentGenre.class)).getAdapter().getItemCount());
        item(fragment(FragmentGenre.class), 0).performClick();
        host.idle(200);
        assertEquals("Rumba", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.binding.tabLayout.getVisibility());
        // Row 1 of the genre list is not the same station as row 1 of the top chart, so the detail
        // list has its own contents and order.
        assertEquals("Ndombolo Hits", text(item(fragment(FragmentDetailList.class), 1), R.id.tv_radio_name));
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        host.idle(200);
        assertEquals(View.VISIBLE, activity.binding.tabLayout.getVisibility());
        assertNull(fragment(FragmentDetailList.class));
        assertEquals("Radio", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void searchShowsResultsReusesItsScreenAndBackLeavesIt() {
        // setQuery with submit set to true takes the submit path, and "HITS" finding "Ndombolo
        // Hits" shows the match ignores case.
        activity.searchView.setQuery("HITS", true);
        host.idle(200);
        FragmentDetailList results = fragment(FragmentDetailList.class);
        assertEquals("Search", activity.getSupportActionBar().getTitle());
        assertEquals(1, list(results).getAdapter().getItemCount());
        assertEquals("Ndombolo Hits", text(item(results, 0), R.id.tv_radio_name));
        activity.searchView.setQuery("talk", true);
        host.idle(200);
        // A second search reuses the same fragment instead of stacking another, so a single back
        // press leaves search entirely.
        assertSame(results, fragment(FragmentDetailList.class));
        // "talk" does not appear in the station's name, so search matches on more than names.
        assertEquals("Fleuve Congo Info", text(item(results, 0), R.id.tv_radio_name));
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        host.idle(200);
        assertNull(fragment(FragmentDetailList.class));
        assertEquals(View.VISIBLE, activity.binding.viewPager.getVisibility());
    }

    @Test
    public void miniPlayerControlsThePlayerShowsLoadingAndEndAndExpands() {
        play(0);
        // The mini play button pauses playback, and its icon switches to play.
        mini.btnSmallPlay.performClick();
        host.idle(100);
        assertFalse(PlaylistManager.getInstance().isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, imageRes(mini.btnSmallPlay));
        // Next shows the next station's name at once, while the spinner replaces the play button
        // until the 200 ms preparation ends.
        mini.btnSmallNext.performClick();
        host.idle(50);
        assertEquals("Fleuve Congo Info", mini.tvRadioName.getText().toString());
        assertEquals(View.VISIBLE, mini.statusProgressBar.getVisibility());
        assertEquals(View.INVISIBLE, mini.btnSmallPlay.getVisibility());
        // 50 plus 250 ms passes the 200 ms preparation, so the spinner is gone.
        host.idle(250);
        assertEquals(View.GONE, mini.statusProgressBar.getVisibility());
        mini.btnSmallPrev.performClick();
        host.idle(300);
        // Previous goes from row 1 back to row 0 and plays it, so the icon is pause again.
        assertEquals("Kinshasa Rumba FM", PlaylistManager.getInstance().getCurrent().getName());
        assertEquals(R.drawable.ic_pause_white_36dp, imageRes(mini.btnSmallPlay));
        // Fires the completion callback on the most recently created player, as when a stream
        // ends; the info line then shows the radio-ended text.
        players.get(players.size() - 1).invokeCompletionListener();
        host.idle(100);
        assertEquals(host.app.getString(R.string.info_radio_ended_title), mini.tvInfo.getText().toString());

        // Tapping the mini control expands the bottom sheet, and 500 ms lets it settle.
        mini.layoutSmallControl.performClick();
        host.idle(500);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState());
    }

    @Test
    public void expandedPlayerShowsStateTakesVolumeKeysAndBackCollapsesIt() {
        play(0);
        mini.layoutSmallControl.performClick();
        host.idle(500);
        assertEquals("Kinshasa Rumba FM", text(player(), R.id.tv_drag_song));
        assertEquals(R.drawable.ic_pause_white_36dp, imageRes(player().findViewById(R.id.fb_play)));
        // A buffering value of 40 is shown as a percentage.
        broadcast(".action.ACTION_BUFFERING", 40);
        assertEquals("Buffering 40%", text(player(), R.id.tv_percent));
        broadcast(".action.ACTION_UPDATE_SLEEP_MODE", 65_000);
        // The value is in milliseconds and shown as minutes and seconds: 65000 ms is 1 min 5 s, so
        // "01:05".
        assertEquals("01:05", text(player(), R.id.tv_sleep_timer));

        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // While the sheet is expanded, volume-up raises STREAM_MUSIC by one step, from 3 to 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back first collapses the sheet instead of leaving; once it is collapsed, volume-up no
        // longer changes the music volume here.
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        host.idle(500);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState());
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void favouritesFollowTheListAndThePlayerAndSurviveARestart() {
        play(1);
        // The heart on row 1 marks the station as a favourite, and the row, the expanded player's
        // heart and the Favourites tab all reflect it.
        item(fragment(FragmentTopChart.class), 1).findViewById(R.id.btn_favorite).performClick();
        host.idle(200);
        assertEquals(R.drawable.ic_favorite_on, imageRes(item(fragment(FragmentTopChart.class), 1).findViewById(R.id.btn_favorite)));
        assertEquals(R.drawable.ic_favorite_on, imageRes(player().findViewById(R.id.btn_favorite)));
        assertEquals("Fleuve Congo Info", text(item(fragment(FragmentFavorite.class), 0), R.id.tv_radio_name));
        // Unfavouriting from the expanded player also empties the Favourites list.
        player().findViewById(R.id.btn_favorite).performClick();
        host.idle(200);
        assertEquals(0, list(fragment(FragmentFavorite.class)).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_favorite_off, imageRes(player().findViewById(R.id.btn_favorite)));

        // Row 2 is favourited just before the activity is destroyed and still appears after a
        // fresh launch, so favourites are stored rather than held only in memory.
        item(fragment(FragmentTopChart.class), 2).findViewById(R.id.btn_favorite).performClick();
        controller.pause().stop().destroy();
        launch();
        selectTab(2);
        assertEquals("Ndombolo Hits", text(item(fragment(FragmentFavorite.class), 0), R.id.tv_radio_name));
    }

    @Test
    public void themeTapChangesEveryBackgroundAndIsKept() {
        selectTab(3);
        // Row 1 of the theme list is a gradient theme, and its two colours go to the screen
        // background, the mini player and the expanded player.
        item(fragment(FragmentTheme.class), 1).performClick();
        host.idle(100);
        int[] sunset = {Color.parseColor("#FF512F"), Color.parseColor("#3A1C71")};
        assertArrayEquals(sunset, ((GradientDrawable) activity.binding.imgBg.getBackground()).getColors());
        assertArrayEquals(sunset, ((GradientDrawable) mini.layoutSmallControl.getBackground()).getColors());
        assertArrayEquals(sunset, ((GradientDrawable) player().getBackground()).getColors());
        // After a destroy and a relaunch the background is still that gradient, read back from the
        // stored setting.
        controller.pause().stop().destroy();
        launch();
        assertArrayEquals(sunset, ((GradientDrawable) activity.binding.imgBg.getBackground()).getColors());
    }

    @Test
    public void menuRunsTheSleepTimerLinksAndAdSettings() {
        play(0);
        assertTrue(toolbarMenu(activity).findItem(R.id.action_search).isVisible());
        // Choice 1 of the sleep timer is five minutes, as the "05:00" label shows.
        chooseSleepTimer(activity, 1);
        host.idle(100);
        assertEquals("05:00", text(player(), R.id.tv_sleep_timer));
        // 300000 ms is exactly five minutes of looper time, after which playback has stopped.
        host.idle(300_000);
        assertFalse(PlaylistManager.getInstance().isPlaying());
        // A new tap after the timer has fired plays again, so the timer does not block later
        // playback.
        play(1);
        assertTrue("plays again after the timer", PlaylistManager.getInstance().isPlaying());
        assertMenuLinks(activity, "mailto:support@mail.example", "http://panel.example/admin_panel/");
        assertAdSettingsFollowConsent(host, activity);
    }

    @Test
    public void streamInfoAndCoverArtReachTheMiniAndExpandedPlayer() throws Exception {
        host.station.setNowPlaying("Orchestre Exemple", "Rumba du soir", "http://img.radio.example/covers/rumba.png");
        play(2);
        ImageView cover = player().findViewById(R.id.img_play_song);
        // Waits in real time, since metadata comes from the station's threads, until the title
        // reaches the expanded player and both covers meet the same image check the asserts below
        // repeat.
        host.waitFor(() -> "Rumba du soir".contentEquals(((TextView) player().findViewById(R.id.tv_drag_song)).getText())
                && imageRes(cover) == -1 && imageRes(mini.imgSong) == -1);
        // The mini info line joins artist and title as "artist - title".
        assertEquals("Orchestre Exemple - Rumba du soir", mini.tvInfo.getText().toString());
        assertEquals("Orchestre Exemple", text(player(), R.id.tv_drag_singer));
        assertEquals(-1, imageRes(cover));
        assertEquals(-1, imageRes(mini.imgSong));
    }

    @Test
    public void connectionLossMediaKeysBackTwiceAndClosing() {
        NetworkInfo network = ((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        play(0);
        // Before premium, the media-next key leaves row 0's station current.
        pressKey(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        host.idle(300);
        assertEquals("Kinshasa Rumba FM", PlaylistManager.getInstance().getCurrent().getName());

        premium(host.app);
        // After premium, the same key moves on to row 1's station.
        pressKey(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        host.idle(300);
        assertEquals("Fleuve Congo Info", PlaylistManager.getInstance().getCurrent().getName());
        // Going offline releases the player and shows the ended text, and the mini play button is
        // refused with the connect toast.
        setOnline(false, network);
        assertFalse(PlaylistManager.getInstance().hasPlayer());
        assertEquals(host.app.getString(R.string.info_radio_ended_title), mini.tvInfo.getText().toString());
        mini.btnSmallPlay.performClick();
        assertEquals(host.app.getString(R.string.info_connect_to_play), ShadowToast.getTextOfLatestToast());
        // Coming back online resumes playback without a tap.
        setOnline(true, network);
        assertTrue(PlaylistManager.getInstance().isPlaying());

        // The first back press only shows the press-again toast; the second finishes the activity,
        // and the player is released soon after.
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(host.app.getString(R.string.info_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        host.idle(100);
        assertFalse(PlaylistManager.getInstance().hasPlayer());
    }
}
