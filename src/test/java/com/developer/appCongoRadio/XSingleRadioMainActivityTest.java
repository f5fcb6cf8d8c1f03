/*
 * Exercises the single-station radio screen under Robolectric: launch with and without a network,
 * play and pause, buffering, end and error states, music volume, social and menu links, the sleep
 * timer, ad settings, stream metadata, media keys and exit. Each test builds the screen through a
 * fresh ScreenHost, advances time with host.idle, and reads player state from the PlaylistManager
 * singleton. Media player events are driven by hand on the last ShadowMediaPlayer that the create
 * listener registered in setUp. The static helpers are shared so other tests can reuse them with
 * their own activity and host.
 */
package com.developer.appCongoRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdConfigProvider;
import unnamed.PlayerBinding;
import unnamed.PlaylistManager;

@RunWith(RobolectricTestRunner.class)
public class XSingleRadioMainActivityTest {
    /**
     * Created anew for every test and closed in tearDown, so no screen or player outlives a test.
     */
    private ScreenHost host;
    /**
     * Fills in creation order, so the last entry belongs to the player started most recently;
     * events sent to it reach the current stream.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new ScreenHost();
        // The create listener is static on ShadowMediaPlayer, so it is set again for each test to
        // point at this test's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private XSingleRadioMainActivity launch() {
        return host.launch(XSingleRadioMainActivity.class).get();
    }

    /**
     * The drawable resource an image shows, -1 for a loaded image, 0 for none.
     */
    static int imageRes(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static Menu toolbarMenu(android.app.Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
    }

    static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void pressKey(android.app.Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static void premium(Context context) {
        // commit() writes synchronously, so a key press that follows at once already sees the
        // premium flag.
        context.getSharedPreferences("app_store_purchases", Context.MODE_PRIVATE).edit().putBoolean("premium", true).commit();
    }

    @Test
    public void startShowsTheStationAndPlaysOnlyWhenOnline() {
        // The current network is saved before it is cleared so the second launch can put it back.
        ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        // With no active network the launch only warns and creates no player.
        assertEquals(host.app.getString(R.string.info_connect_to_play), ShadowToast.getTextOfLatestToast());
        assertFalse(PlaylistManager.getInstance().hasPlayer());

        shadowOf(manager).setActiveNetworkInfo(network);
        // The second launch, back online, shows the station's own name, tags and default round
        // cover, and only the one social link it has is visible.
        PlayerBinding player = launch().binding.layoutPlayer;
        assertEquals("Ndombolo Hits", player.tvTitle.getText().toString());
        assertEquals("ndombolo, dance", player.tvSubtitle.getText().toString());
        assertEquals(R.drawable.ic_big_circle_img_default, imageRes(player.imgCover));
        assertEquals(View.VISIBLE, player.layoutInstagram.getVisibility());
        assertEquals(View.GONE, player.layoutFacebook.getVisibility());
        assertEquals(View.GONE, player.layoutTwitter.getVisibility());
        assertEquals(View.GONE, player.layoutWebsite.getVisibility());
        assertTrue(PlaylistManager.getInstance().isPlaying());
        assertNotNull("the round cover rotates while playing", player.imgCover.getAnimation());
    }

    @Test
    public void playPauseShowsLoadingBufferingPlayingEndedAndErrors() {
        PlayerBinding player = launch().binding.layoutPlayer;
        // Playback starts on launch, so the equalizer runs and the button shows pause before any
        // click.
        assertTrue(player.equalizer.isAnimating());
        assertEquals(R.drawable.ic_pause_white_36dp, imageRes(player.fbPlay));
        player.fbPlay.performClick();
        // The click takes effect through queued work, so the clock is advanced before state is
        // checked.
        host.idle(100);
        assertFalse(PlaylistManager.getInstance().isPlaying());
        assertFalse(player.equalizer.isAnimating());
        assertNull(player.imgCover.getAnimation());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, imageRes(player.fbPlay));
        player.fbPlay.performClick();
        host.idle(100);
        assertTrue(player.equalizer.isAnimating());

        // Buffering progress arrives as a package-scoped broadcast whose KEY_ACTION names the
        // event; a value of 40 is shown as "Buffering 40%".
        host.app.sendBroadcast(new Intent(host.app.getPackageName() + ".action.ACTION_BROADCAST_PLAYER")
                .setPackage(host.app.getPackageName()).putExtra("KEY_ACTION", ".action.ACTION_BUFFERING").putExtra("value", 40L));
        host.idle(50);
        assertEquals("Buffering 40%", player.tvStatus.getText().toString());

        // Completion on the newest player ends the stream: the title switches to the ended text
        // and the player is released.
        players.get(players.size() - 1).invokeCompletionListener();
        host.idle(100);
        assertEquals(host.app.getString(R.string.info_radio_ended_title), player.tvTitle.getText().toString());
        assertFalse(PlaylistManager.getInstance().hasPlayer());

        // Playing after the end starts a new player: the loading spinner is visible after 50 ms
        // and hidden by 300 ms, once playback runs.
        player.fbPlay.performClick();
        host.idle(50);
        assertEquals(View.VISIBLE, player.progressLoading.getVisibility());
        host.idle(250);
        assertNotEquals(View.VISIBLE, player.progressLoading.getVisibility());
        assertTrue(PlaylistManager.getInstance().isPlaying());

        // An unknown error on the newest player shows the play-error toast and puts the button
        // back to play.
        players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        host.idle(100);
        assertEquals(host.app.getString(R.string.info_play_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, imageRes(player.fbPlay));
    }

    @Test
    public void seekBarAndVolumeKeysSetTheMusicVolumeWithinItsRange() {
        ActivityController<XSingleRadioMainActivity> controller = host.launch(XSingleRadioMainActivity.class);
        XSingleRadioMainActivity activity = controller.get();
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting one below the maximum, two presses of volume up must stop at the maximum rather
        // than go past it, and the seek bar follows the stream volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(max, activity.binding.layoutPlayer.seekBarVolume.getProgress());
        // At zero, volume down stays at zero.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        pressKey(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        activity.binding.layoutPlayer.seekBarVolume.setProgress(3);
        // The stop-tracking callback is invoked by hand, as the end of a drag would, so that the
        // seek bar's value of 3 is applied to the stream.
        shadowOf(activity.binding.layoutPlayer.seekBarVolume).getOnSeekBarChangeListener()
                .onStopTrackingTouch(activity.binding.layoutPlayer.seekBarVolume);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // A volume changed elsewhere (5) is picked up when the screen resumes, not only on create.
        controller.pause().resume();
        assertEquals("reread on resume", 5, activity.binding.layoutPlayer.seekBarVolume.getProgress());
    }

    @Test
    public void socialButtonOpensTheStationsLinkAndShareSendsItsName() {
        XSingleRadioMainActivity activity = launch();
        activity.binding.layoutPlayer.btnInstagram.performClick();
        Intent intent = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.instagram.com/radio.example", intent.getDataString());
        activity.binding.layoutPlayer.btnShare.performClick();
        // Share starts a chooser; the wrapped send intent carries the station's name in its text.
        Intent shared = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Ndombolo Hits"));
    }

    @Test
    public void menuRunsTheSleepTimerLinksAndAdSettings() {
        XSingleRadioMainActivity activity = launch();
        assertFalse(toolbarMenu(activity).findItem(R.id.action_search).isVisible());

        // Entry 1 of the sleep list is five minutes, shown as "05:00" once the countdown starts.
        chooseSleepTimer(activity, 1);
        host.idle(100);
        assertEquals("05:00", activity.binding.layoutPlayer.tvSleepTimer.getText().toString());
        // 300_000 ms is exactly five minutes: when it runs out the player is released and the
        // countdown text is hidden.
        host.idle(300_000);
        assertFalse(PlaylistManager.getInstance().hasPlayer());
        assertEquals(View.INVISIBLE, activity.binding.layoutPlayer.tvSleepTimer.getVisibility());
        activity.binding.layoutPlayer.fbPlay.performClick();
        host.idle(400);
        assertTrue("plays again after the timer", PlaylistManager.getInstance().isPlaying());

        // The support address and panel base are the values this test station is configured with.
        assertMenuLinks(activity, "mailto:support@radio-app.example", "http://radio-admin.example/panel/");
        assertAdSettingsFollowConsent(host, activity);
    }

    /**
     * Picks an entry of the sleep timer's list, which the menu opens: 1 is five minutes.
     */
    static void chooseSleepTimer(android.app.Activity activity, int entry) {
        // The sleep timer item opens a MaterialDialog; the newest dialog is taken as the one it
        // opened.
        shadowOf(activity).clickMenuItem(R.id.action_sleep_mode);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The selection callback is called directly with a throwaway view and empty text; only the
        // entry index is used to choose the duration.
        dialog.onItemSelected(dialog, new View(activity), entry, "", false);
    }

    /**
     * Rate, share, contact, a social link, and the terms and privacy pages under the given panel.
     */
    static void assertMenuLinks(android.app.Activity activity, String mail, String panel) {
        shadowOf(activity).clickMenuItem(R.id.action_rate_me);
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent started by the click just before it.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), nextStarted(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
        shadowOf(activity).clickMenuItem(R.id.action_contact_us);
        assertEquals(mail, nextStarted(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_facebook);
        assertEquals(Intent.ACTION_VIEW, nextStarted(activity).getAction());
        shadowOf(activity).clickMenuItem(R.id.action_term_of_use);
        // Terms and privacy pages are the panel base with a fixed page name appended, e.g. the
        // given panel followed by "term_of_use.php".
        assertEquals(panel + "term_of_use.php", nextStarted(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        assertEquals(panel + "privacy_policy.php", nextStarted(activity).getDataString());
    }

    /**
     * Hidden at first; once the consent stand-in asks this user for consent, the menu offers ad
     * settings, which show the consent form.
     */
    static void assertAdSettingsFollowConsent(ScreenHost host, android.app.Activity activity) {
        assertFalse(toolbarMenu(activity).findItem(R.id.action_setting_ads).isVisible());
        // Stored consent state marks the user as in the EEA with status 1, which makes ad settings
        // available.
        host.app.getSharedPreferences("ad_consent_stand_in", 0).edit().putBoolean("eea", true).putInt("status", 1).commit();
        // The menu is only rebuilt after it is invalidated and the queued rebuild runs, hence the
        // idle before the check.
        activity.invalidateOptionsMenu();
        host.idle(100);
        assertTrue(toolbarMenu(activity).findItem(R.id.action_setting_ads).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_setting_ads);
        host.idle(100);
        // Opening ad settings shows the consent form, after which ads may be requested.
        assertTrue(AdConfigProvider.getConsentInfo(activity).canRequestAds());
    }

    @Test
    public void streamMetadataShowsTitleArtistAndCoverArt() throws Exception {
        // Arguments are artist, song title and cover URL: the title goes to the title line and the
        // artist to the subtitle.
        host.station.setNowPlaying("Orchestre Exemple", "Rumba du soir", "http://img.radio.example/covers/rumba.png");
        PlayerBinding player = launch().binding.layoutPlayer;
        // Waits until both the new title and a loaded image (not one from a resource, so -1)
        // appear, because the cover arrives separately from the text.
        host.waitFor(() -> "Rumba du soir".contentEquals(player.tvTitle.getText()) && imageRes(player.imgCover) == -1);
        assertEquals("Rumba du soir", player.tvTitle.getText().toString());
        assertEquals("Orchestre Exemple", player.tvSubtitle.getText().toString());
        assertEquals(-1, imageRes(player.imgCover));
    }

    @Test
    public void mediaKeysNeedPremiumBackTwiceExitsAndClosingStops() {
        ActivityController<XSingleRadioMainActivity> controller = host.launch(XSingleRadioMainActivity.class);
        XSingleRadioMainActivity activity = controller.get();
        // Without premium the media play/pause key does not pause: playback continues.
        pressKey(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        host.idle(100);
        assertTrue(PlaylistManager.getInstance().isPlaying());

        premium(host.app);
        // With premium the same key pauses, and KEYCODE_MEDIA_PLAY resumes.
        pressKey(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        host.idle(100);
        assertFalse(PlaylistManager.getInstance().isPlaying());
        pressKey(activity, KeyEvent.KEYCODE_MEDIA_PLAY);
        host.idle(100);
        assertTrue(PlaylistManager.getInstance().isPlaying());

        // rotate returns the recreated activity, which the rest of the test must use in place of
        // the old one.
        activity = host.rotate(controller);
        assertTrue("keeps playing through a recreate", PlaylistManager.getInstance().isPlaying());

        // The first back press only warns with a toast; a second one finishes the screen.
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(host.app.getString(R.string.info_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        host.idle(100);
        // Finishing through back also releases the player.
        assertFalse(PlaylistManager.getInstance().hasPlayer());

        ActivityController<XSingleRadioMainActivity> second = host.launch(XSingleRadioMainActivity.class);
        assertTrue(PlaylistManager.getInstance().isPlaying());
        // A fresh launch plays again, and destroying the screen through its normal lifecycle
        // releases the player too.
        second.pause().stop().destroy();
        host.idle(100);
        assertFalse(PlaylistManager.getInstance().hasPlayer());
    }
}
