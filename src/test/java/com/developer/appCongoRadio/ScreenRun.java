package com.developer.appCongoRadio;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one screen in the host and prints what it shows (README: "Run a screen"); not part of
 * the test run. -Dscreen=XSingleRadioMainActivity or XMultiRadioMainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRun {

    @Test
    public void show() throws Exception {
        Class<? extends Activity> screen = Class.forName(getClass().getPackage().getName() + "."
                + System.getProperty("screen", "XSingleRadioMainActivity")).asSubclass(Activity.class);
        try (ScreenHost host = new ScreenHost()) {
            host.station.setNowPlaying("Orchestre Exemple", "Rumba du soir", "http://img.radio.example/covers/rumba.png");
            Activity activity = host.launch(screen).get();
            host.waitFor(() -> false);
            System.out.println(ScreenHost.describe(activity));
        }
    }
}
