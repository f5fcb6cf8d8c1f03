/*
 * Drives RadioPlayerService under Robolectric by sending it action intents. It checks what the
 * service reports through the player broadcast and through the PlaylistManager singleton that both
 * share. ShadowMediaPlayer simulates playback with scripted prepare times and errors, and time
 * moves only when the main looper is idled. Each test therefore interleaves send and idle calls
 * and reads the growing broadcast history by index. setUp fills the playlist before the service is
 * created, and tearDown clears it because the singleton outlives each test.
 */
package com.developer.appCongoRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.developer.appCongoRadio.model.RadioModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import station.RadioStation;
import unnamed.AppDataManager;
import unnamed.PlaylistManager;
import unnamed.TermsPrefs;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ArrayList<RadioModel> radios;
    private ServiceController<RadioPlayerService> service;

    /**
     * Streams prepare in 200 ms and play for an hour; the "fleuve" station fails a second in.
     */
    static void provideStreams() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // MediaInfo takes the duration and the preparation delay: an hour of audio that is
            // prepared 200 ms after prepareAsync, which is why tests idle 300 ms before expecting
            // PLAY.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3_600_000, 200);
            if (source.equals(DataSource.toDataSource("http://stream.radio.example/fleuve"))) {
                // Only that station's stream gets an error scheduled 1000 ms into playback.
                info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        });
    }

    @Before
    public void setUp() {
        provideStreams();
        // The tests treat this as a four-station list, indexed 0 to 3.
        radios = new AppDataManager(app).getListData(2);
        PlaylistManager.getInstance().setPlaylist(radios);
        // The service is only created here; each test starts it through send.
        service = Robolectric.buildService(RadioPlayerService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        PlaylistManager.getInstance().clear();
    }

    private void send(String action) {
        // startCommand runs onStartCommand on the calling thread, so any broadcast the command
        // sends can be read as soon as send returns.
        service.withIntent(new Intent(app, RadioPlayerService.class).setAction(app.getPackageName() + action)).startCommand(0, 1);
    }

    private void idle(long ms) {
        // Advances the paused main looper's clock, running every message and delayed callback due
        // in that span, such as the media player's prepared callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<Intent> broadcasts() {
        List<Intent> result = new ArrayList<>();
        // getBroadcastIntents keeps every broadcast sent since the test began, so lists only grow
        // during a test and assertions index into the whole history.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".action.ACTION_BROADCAST_PLAYER").equals(intent.getAction())) {
                result.add(intent);
            }
        }
        return result;
    }

    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Intent intent : broadcasts()) {
            // KEY_ACTION holds values such as ".action.ACTION_PLAY"; removing the shared prefix
            // leaves "PLAY".
            events.add(intent.getStringExtra("KEY_ACTION").replace(".action.ACTION_", ""));
        }
        return events;
    }

    @Test
    public void playBroadcastsLoadingThenPlayOncePreparedAndToggleStopWork() {
        send(".action.ACTION_PLAY");
        // Right after the command, before any idling, only the reset and loading events exist,
        // because preparation is still 200 ms away.
        assertEquals(List.of("RESET_INFO", "LOADING"), events());
        assertTrue(PlaylistManager.getInstance().isLoading());
        idle(300);
        assertEquals(List.of("RESET_INFO", "LOADING", "DIMINISH_LOADING", "PLAY"), events());
        assertTrue(PlaylistManager.getInstance().isPlaying());

        send(".action.ACTION_TOGGLE_PLAYBACK");
        assertFalse(PlaylistManager.getInstance().isPlaying());
        send(".action.ACTION_TOGGLE_PLAYBACK");
        assertTrue(PlaylistManager.getInstance().isPlaying());
        // Events 0 to 3 are the start sequence, so the pause and the resume from the two toggles
        // sit at indexes 4 and 5.
        assertEquals(List.of("PAUSE", "PLAY"), events().subList(4, 6));

        send(".action.ACTION_STOP");
        assertEquals("STOP", events().get(6));
        assertFalse(PlaylistManager.getInstance().hasPlayer());
        // With no player, a toggle starts the current radio again.
        send(".action.ACTION_TOGGLE_PLAYBACK");
        // STOP took index 6, and the restart that a toggle makes with no player shows its LOADING
        // at index 8.
        assertEquals("LOADING", events().get(8));
    }

    @Test
    public void nextAndPreviousWrapAroundThePlaylist() {
        send(".action.ACTION_PREVIOUS");
        // Previous from the first station wraps to the last: 0 minus one becomes 3 in a four-item
        // list.
        assertSame(radios.get(3), PlaylistManager.getInstance().getCurrent());
        send(".action.ACTION_NEXT");
        // Next from the last wraps back to 0, and the following idle shows that this navigation
        // also starts playback.
        assertSame(radios.get(0), PlaylistManager.getInstance().getCurrent());
        idle(300);
        assertTrue(PlaylistManager.getInstance().isPlaying());
    }

    @Test
    public void mediaErrorBroadcastsErrorAndDropsThePlayer() {
        // Index 1 is the station whose stream has the scripted error.
        PlaylistManager.getInstance().select(radios.get(1));
        send(".action.ACTION_PLAY");
        // The 200 ms prepare and the error 1000 ms into playback both fall within 2000 ms.
        idle(2_000);
        assertEquals("ERROR", events().get(events().size() - 1));
        assertFalse(PlaylistManager.getInstance().hasPlayer());
    }

    @Test
    public void stationMetadataArrivesAsInfoAndCoverArt() throws Exception {
        // RadioStation is AutoCloseable and is closed when the block ends, after the metadata has
        // been collected.
        try (RadioStation station = new RadioStation(0)) {
            station.setNowPlaying("Papa Wemba", "Show Me the Way", "https://img.radio.example/cover.png");
            // These JVM proxy properties send the service's HTTP requests to the local station's
            // port; the finally block clears them so later tests connect directly.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(station.getPort()));
            send(".action.ACTION_PLAY");
            // Metadata arrives on the station's own threads, so each round sleeps in real time and
            // also idles the looper: at most 100 rounds of 50 ms, about five seconds, until cover
            // art has been broadcast.
            for (int i = 0; i < 100 && !events().contains("UPDATE_COVER_ART"); i++) {
                Thread.sleep(50);
                idle(50);
            }
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        List<String> events = events();
        assertEquals("UPDATE_COVER_ART", events.get(events.size() - 1));
        assertEquals("UPDATE_INFO", events.get(events.size() - 2));
        // broadcasts() and events() hold the same intents in the same order, so the last event's
        // index picks the cover-art broadcast, whose value extra is the image address.
        assertEquals("https://img.radio.example/cover.png", broadcasts().get(events.size() - 1).getStringExtra("value"));
        assertEquals("Show Me the Way", PlaylistManager.getInstance().getPlaybackInfo().title);
        assertEquals("Papa Wemba", PlaylistManager.getInstance().getPlaybackInfo().artist);
        // The service also writes the combined artist and title back onto the shared RadioModel,
        // joined as artist, " - ", title.
        assertEquals("Papa Wemba - Show Me the Way", radios.get(0).getMetaData());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlaybackAtZero() {
        send(".action.ACTION_PLAY");
        // The minutes are saved before the action is sent, so the countdown starts from the stored
        // value.
        TermsPrefs.setSleepMinutes(app, 1);
        send(".action.ACTION_UPDATE_SLEEP_MODE");
        List<Intent> sent = broadcasts();
        // One minute is broadcast as 60000 ms remaining.
        assertEquals(60_000, sent.get(sent.size() - 1).getLongExtra("value", -1));
        idle(30_000);
        sent = broadcasts();
        // After 30 s of looper time the latest broadcast reports 30000 ms, so the countdown
        // follows the looper clock.
        assertEquals(30_000, sent.get(sent.size() - 1).getLongExtra("value", -1));
        idle(30_000);
        List<String> events = events();
        // At 60 s the last countdown broadcast, with value 0, is followed directly by STOP.
        assertEquals(List.of("UPDATE_SLEEP_MODE", "STOP"), events.subList(events.size() - 2, events.size()));
        assertEquals(0, broadcasts().get(events.size() - 2).getLongExtra("value", -1));
        assertFalse(PlaylistManager.getInstance().hasPlayer());
        // Once the timer has fired, the stored minutes are back to 0.
        assertEquals(0, TermsPrefs.getSleepMinutes(app));
    }

    @Test
    public void playlistSelectsByIdAndWrapsAndReplacesItsList() {
        PlaylistManager playlist = PlaylistManager.getInstance();
        assertSame(radios.get(0), playlist.getCurrent());
        // A fresh list yields a different object for the same station, so select must match it by
        // id: the current entry is the original object, not the copy.
        RadioModel copyOfThird = new AppDataManager(app).<RadioModel>getListData(2).get(2);
        assertTrue(playlist.select(copyOfThird));
        assertSame(radios.get(2), playlist.getCurrent());
        assertSame(radios.get(3), playlist.next());
        assertSame(radios.get(0), playlist.next());
        // Previous from index 0 wraps to 3.
        assertSame(radios.get(3), playlist.previous());

        ArrayList<RadioModel> old = playlist.getPlaylist();
        ArrayList<RadioModel> genre = new AppDataManager(app).getRadiosOfGenre(2);
        playlist.setPlaylist(genre);
        // setPlaylist empties the previous list object in place, so a caller still holding it sees
        // it empty.
        assertTrue(old.isEmpty());
        assertSame(genre.get(0), playlist.getCurrent());
        // The copied station is not in the genre list, so select reports false and leaves the
        // current entry alone.
        assertFalse(playlist.select(copyOfThird));
        playlist.clear();
        assertNull(PlaylistManager.getInstance().getCurrent());
    }
}
