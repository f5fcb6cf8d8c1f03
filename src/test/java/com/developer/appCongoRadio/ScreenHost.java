package com.developer.appCongoRadio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import eu.gsottbauer.equalizerview.EqualizerView;
import station.RadioStation;
import unnamed.AdManager;
import unnamed.PlaylistManager;

/**
 * Runs the app's screens under Robolectric as Android would: launched from the manifest's launcher
 * entries, with the player service receiving what they start, and the example stream hosts
 * pointed at the radio station stand-in through the JVM's HTTP proxy settings.
 */
public final class ScreenHost implements AutoCloseable {
    public final Application app = RuntimeEnvironment.getApplication();
    public final RadioStation station;
    private ServiceController<RadioPlayerService> service;

    public ScreenHost() throws IOException {
        // Frames (and the screens' animations) advance only as the clock is idled forward.
        ShadowChoreographer.setPaused(true);
        RadioPlayerServiceTest.provideStreams();
        station = new RadioStation(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(station.getPort()));
    }

    /**
     * Starts the activity the way the launcher does, from its launcher entry in the manifest.
     */
    public <T extends Activity> ActivityController<T> launch(Class<T> type) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(type.getName())) {
                ActivityController<T> controller = Robolectric.buildActivity(type, main.setClassName(app, type.getName()));
                controller.setup();
                idle(100);
                controller.windowFocusChanged(true);
                idle(400);
                return controller;
            }
        }
        throw new AssertionError(type.getName() + " has no launcher entry");
    }

    /**
     * Turns the device to landscape, which recreates the activity from the state it saved. The
     * recreate needs frames, so the Choreographer runs for it.
     */
    public <T extends Activity> T rotate(ActivityController<T> controller) {
        Configuration rotated = new Configuration(controller.get().getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ShadowChoreographer.setPaused(false);
        controller.configurationChange(rotated).visible();
        ShadowChoreographer.setPaused(true);
        idle(100);
        return controller.get();
    }

    /**
     * Runs the main looper for that long, handing the services that were started to the player
     * service as Android would.
     */
    public void idle(long millis) {
        for (long done = 0; done < millis; done += 50) {
            Intent intent;
            retireStoppedService();
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (service == null) {
                    service = Robolectric.buildService(RadioPlayerService.class, intent).create();
                }
                service.get().onStartCommand(intent, 0, 1);
                retireStoppedService();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A service that stopped itself, from a start or later (the sleep timer), is destroyed, and the
     * next start creates a new one, as on Android.
     */
    private void retireStoppedService() {
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
    }

    /**
     * Waits in real time (the station streams on threads of its own) until the condition holds.
     */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    /**
     * What the screen shows: its visible views with an id or a text, their texts, images and
     * states, the menu's visible items and the last toast.
     */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out);
        Menu menu = ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                out.append("  menu: ").append(menu.getItem(i).getTitle()).append('\n');
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : null;
        String state = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            state = "\"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            int resId = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
            state = drawable == null ? "no image" : resId > 0 ? "image " + view.getResources().getResourceEntryName(resId) : "image loaded";
        } else if (view instanceof ProgressBar) {
            state = ((ProgressBar) view).isIndeterminate() ? "spinning" : ((ProgressBar) view).getProgress() + "/" + ((ProgressBar) view).getMax();
        } else if (view instanceof EqualizerView) {
            state = ((EqualizerView) view).isAnimating() ? "animating" : "still";
        }
        if (id != null && state != null || state != null && view instanceof TextView) {
            out.append("  ").append(view.getClass().getSimpleName()).append(id != null ? " " + id : "").append(": ").append(state)
                    .append(view.getAnimation() != null ? " (animated)" : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Override
    public void close() throws IOException {
        if (service != null) {
            service.destroy();
        }
        PlaylistManager.getInstance().clear();
        AdManager.getInstance().reset();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        station.close();
    }
}
