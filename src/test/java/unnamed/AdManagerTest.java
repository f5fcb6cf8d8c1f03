/*
 * Tests how AdManager completes a start-up action in relation to ad consent: at once when nothing
 * is configured, once the consent answer arrives, after a timeout when no answer comes, and
 * through the settings form once consent is asked for. Each test counts how often the action runs,
 * with AdManager's shared state reset before and after each test and the main looper's clock
 * advanced by idle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity activity;
    /**
     * Posts to the main looper, so its work only runs when idle advances the clock.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicInteger completions = new AtomicInteger();
    /**
     * Each completion of a load or form adds one, so the count shows how many times the action
     * ran.
     */
    private final AdCallback action = completions::incrementAndGet;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdManager is a singleton whose state would otherwise carry over from a previous test.
        AdManager.getInstance().reset();
    }

    @After
    public void tearDown() {
        AdManager.getInstance().reset();
        // responseDelayMs is static; putting it back to 100 stops a long delay set by one test
        // from slowing the others.
        AdConsentInfo.responseDelayMs = 100;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void completesAtOnceWithoutConfiguration() {
        AdManager.getInstance().load(activity, handler, action);
        // With no configuration the action runs during load itself, and waiting 20 s adds no
        // second run.
        assertEquals(1, completions.get());
        idle(20_000);
        assertEquals(1, completions.get());
    }

    @Test
    public void completesOnceWhenTheConsentUpdateIsAnswered() {
        // Outside the EEA no form is shown: the answer completes the action.
        AdManager.getInstance().configure("unit", "");
        AdManager.getInstance().load(activity, handler, action);
        // Once configured, load returns before the action runs; it runs only after the consent
        // answer, within the 20 s that follow.
        assertEquals(0, completions.get());
        idle(20_000);
        assertEquals(1, completions.get());

        // In the EEA (the debug geography of a test device) the form is shown first; once the
        // user has consented, the next start completes at once and the late answer is ignored.
        activity.getSharedPreferences("ad_consent_stand_in", 0).edit().clear().commit();
        AdManager.getInstance().reset();
        AdManager.getInstance().configure("unit", "test-device");
        AdManager.getInstance().load(activity, handler, action);
        idle(20_000);
        assertEquals(2, completions.get());
        AdManager.getInstance().load(activity, handler, action);
        assertEquals(3, completions.get());
        idle(20_000);
        assertEquals(3, completions.get());

        // Consent asked for again: the next start waits for the form, not for the timeout.
        activity.getSharedPreferences("ad_consent_stand_in", 0).edit().clear().commit();
        AdManager.getInstance().load(activity, handler, action);
        idle(1_000);
        // The form completes within 1 s, well short of the timeout.
        assertEquals(4, completions.get());
    }

    @Test
    public void completesOnceOnTimeoutWhenNoAnswerComes() {
        // A 60 s answer delay makes the timeout the first thing to fire.
        AdConsentInfo.responseDelayMs = 60_000;
        AdManager.getInstance().configure("unit", "test-device");
        AdManager.getInstance().load(activity, handler, action);
        idle(9_900);
        assertEquals(0, completions.get());
        // The action runs between 9.9 s and 10.1 s after load, so the timeout falls in that
        // window.
        idle(200);
        assertEquals(1, completions.get());
        // The answer that comes after the timeout completes nothing more.
        idle(60_000);
        assertEquals(1, completions.get());
    }

    @Test
    public void settingsFormIsOfferedOnceConsentIsAskedFor() {
        AdManager.getInstance().showIfReady(activity, action);
        // Before any configuration, ad settings are not enabled.
        assertFalse(AdConfigProvider.getInstance(activity).isAdSettingsEnabled());

        AdManager.getInstance().configure("unit", "test-device");
        AdManager.getInstance().load(activity, handler, action);
        idle(1_000);
        // After a configured load on the test device, consent is asked for and ad settings become
        // enabled.
        assertTrue(AdConfigProvider.getInstance(activity).isAdSettingsEnabled());
        AdManager.getInstance().showIfReady(activity, action);
        idle(1_000);
        // Across the configured load and the second showIfReady, the action has run twice in
        // total.
        assertEquals(2, completions.get());
    }
}
