package com.developer.appCongoRadio;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.developer.appCongoRadio.model.RadioModel;

import unnamed.PlaybackInfo;
import unnamed.PlaylistManager;
import unnamed.TermsPrefs;

/**
 * Plays the current radio of PlaylistManager. It takes the actions the screens send
 * (package name + ".action.ACTION_PLAY", ...) and tells them what happens with the broadcast
 * package name + ".action.ACTION_BROADCAST_PLAYER", whose "KEY_ACTION" names the event and whose
 * "value" carries the buffer percent, the sleep time left in ms or the cover art url. It also runs
 * the sleep timer, which stops playback when it reaches zero.
 */
public class RadioPlayerService extends Service implements PlaybackInfo.Listener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sleepTick = this::onSleepTick;
    private PlaybackInfo player;
    private long sleepEndTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null && intent.getAction() != null
                ? intent.getAction().substring(getPackageName().length()) : "";
        PlaylistManager playlist = PlaylistManager.getInstance();
        switch (action) {
            case ".action.ACTION_PLAY":
                play(playlist.getCurrent());
                break;
            case ".action.ACTION_TOGGLE_PLAYBACK":
                if (player == null) {
                    play(playlist.getCurrent());
                } else if (player.togglePause()) {
                    broadcast(player.isPlaying() ? ".action.ACTION_PLAY" : ".action.ACTION_PAUSE", -1);
                }
                break;
            case ".action.ACTION_NEXT":
                play(playlist.next());
                break;
            case ".action.ACTION_PREVIOUS":
                play(playlist.previous());
                break;
            case ".action.ACTION_STOP":
                stopPlayback(".action.ACTION_STOP");
                stopSelf();
                break;
            case ".action.ACTION_CONNECTION_LOST":
                stopPlayback(".action.ACTION_CONNECTION_LOST");
                break;
            case ".action.ACTION_UPDATE_SLEEP_MODE":
                int minutes = TermsPrefs.getSleepMinutes(this);
                handler.removeCallbacks(sleepTick);
                sleepEndTime = SystemClock.elapsedRealtime() + minutes * 60_000L;
                onSleepTick();
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    private void play(RadioModel radio) {
        if (radio == null) {
            return;
        }
        if (player == null) {
            player = new PlaybackInfo(this);
        }
        PlaylistManager.getInstance().setPlayer(player);
        PlaylistManager.getInstance().setListener(this);
        radio.setMetaData(null);
        broadcast(".action.ACTION_RESET_INFO", -1);
        broadcast(".action.ACTION_LOADING", -1);
        try {
            player.play(radio.getStreamUrl());
        } catch (Exception e) {
            onError();
        }
    }

    private void stopPlayback(String event) {
        if (player != null) {
            player.release();
            player = null;
        }
        PlaylistManager.getInstance().detach();
        handler.removeCallbacks(sleepTick);
        broadcast(event, -1);
    }

    /**
     * Broadcasts the time left each second while the timer runs; at zero it stops playback. A
     * timer of 0 minutes only reports 0, which hides the countdown.
     */
    private void onSleepTick() {
        long left = sleepEndTime - SystemClock.elapsedRealtime();
        if (left > 0) {
            broadcast(".action.ACTION_UPDATE_SLEEP_MODE", left);
            handler.postDelayed(sleepTick, Math.min(1000, left));
            return;
        }
        broadcast(".action.ACTION_UPDATE_SLEEP_MODE", 0);
        if (TermsPrefs.getSleepMinutes(this) > 0) {
            TermsPrefs.setSleepMinutes(this, 0);
            stopPlayback(".action.ACTION_STOP");
            stopSelf();
        }
    }

    @Override
    public void onPrepared() {
        broadcast(".action.ACTION_DIMINISH_LOADING", -1);
        broadcast(".action.ACTION_PLAY", -1);
    }

    @Override
    public void onBuffering(int percent) {
        broadcast(".action.ACTION_BUFFERING", percent);
    }

    @Override
    public void onCompletion() {
        broadcast(".action.ACTION_COMPLETE", -1);
    }

    @Override
    public void onError() {
        stopPlayback(".action.ACTION_ERROR");
    }

    /**
     * The station's "artist - title" becomes the radio's metadata, then the screens are told.
     */
    @Override
    public void onStreamInfo(PlaybackInfo.StreamInfo info) {
        RadioModel radio = PlaylistManager.getInstance().getCurrent();
        if (radio != null) {
            radio.setMetaData(TextUtils.isEmpty(info.artist) ? info.title : info.artist + " - " + info.title);
        }
        broadcast(".action.ACTION_UPDATE_INFO", -1);
        if (!TextUtils.isEmpty(info.artwork)) {
            sendBroadcast(newBroadcast(".action.ACTION_UPDATE_COVER_ART").putExtra("value", info.artwork));
        }
    }

    private Intent newBroadcast(String event) {
        return new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER")
                .setPackage(getPackageName()).putExtra("KEY_ACTION", event);
    }

    private void broadcast(String event, long value) {
        sendBroadcast(newBroadcast(event).putExtra("value", value));
    }

    @Override
    public void onDestroy() {
        // After STOP or the sleep timer, playback has already been stopped and announced.
        if (player != null) {
            stopPlayback(".action.ACTION_STOP");
        }
        handler.removeCallbacks(sleepTick);
        super.onDestroy();
    }
}
