/*
 * Runs the home screen of a one-station radio player. It sets up the player layout and, on a fresh
 * launch, starts playing the first entry of the single-station list, then mirrors the player's
 * state from broadcasts it receives. Taps, menu items and hardware keys go out through
 * sendPlayerAction as action strings. The player answers with broadcasts holding a KEY_ACTION
 * extra, which PlayerReceiver routes to loadCover or handleAction to update text, cover,
 * equalizer, spinner and sleep timer. The shared field uiPlayerMode picks a circular or
 * rectangular cover and whether it spins, and urlEndPoint from loadConfig is used to build every
 * artwork URL.
 */
package com.developer.appCongoRadio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.developer.appCongoRadio.model.ConfigureModel;
import com.developer.appCongoRadio.model.RadioModel;
import com.developer.appCongoRadio.model.UIConfigModel;
import com.developer.appCongoRadio.ypylibs.imageloader.GlideImageLoader;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

import unnamed.AdConfigProvider;
import unnamed.AdManager;
import unnamed.AppDataManager;
import unnamed.IntentUtils;
import unnamed.NetworkUtils;
import unnamed.PlaybackInfo;
import unnamed.PlaylistManager;
import unnamed.SeekChangeListener;
import unnamed.SingleRadioBinding;
import unnamed.TermsPrefs;

public class XSingleRadioMainActivity extends XRadioFragmentActivity<SingleRadioBinding>
        implements View.OnClickListener {

    /**
     * Read from the UI config in applyFullBackground; only the value 1 changes anything, and it
     * makes the player content and loading container transparent.
     */
    private int fullBgFlag;
    /**
     * Stays 6 until setupContent reads the UI config, which also falls back to 6 when there is
     * none. Modes 2, 3, 5 and 6 get a circular cover, and modes 3 and 6 also spin the cover while
     * playing.
     */
    private int uiPlayerMode = 6;
    /**
     * Created in setupContent before the first loadCover call; passed to Glide so circular modes
     * crop the artwork to a circle.
     */
    private CircleCrop circleTransform;
    /**
     * The spin animation now on the cover, or null when none runs; stopCoverRotation clears it, so
     * at most one spin is attached at a time.
     */
    private RotateAnimation coverRotation;

    /**
     * Set by loadConfig and passed to RadioModel.getArtWork to build cover URLs; null when there
     * is no configure model.
     */
    public String urlEndPoint;
    public String apiKey;
    /**
     * Non-null only while registered, which lets registerPlayerReceiver skip a second registration
     * and onDestroy skip unregistering twice.
     */
    private PlayerReceiver playerReceiver;
    private AudioManager audioManager;

    @Override
    protected SingleRadioBinding createBinding() {
        return SingleRadioBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews() {
        setBackgroundImage(binding.imgBackground);
    }

    /**
     * With a live player this only flips play/pause; with none it goes through startPlayback,
     * which first builds the playlist and checks the network.
     */
    private void togglePlayback() {
        if (PlaylistManager.getInstance().hasPlayer()) {
            sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
        } else {
            startPlayback();
        }
    }

    /**
     * Clears the view's animation, cancels it and drops the reference, so the next
     * startCoverRotation builds a fresh one; with nothing running it does nothing.
     */
    private void stopCoverRotation() {
        if (coverRotation != null) {
            binding.layoutPlayer.imgCover.clearAnimation();
            coverRotation.cancel();
            coverRotation = null;
        }
    }

    /**
     * Uses the same mode set as loadCover, so the placeholder's shape always matches the shape
     * real artwork would have.
     */
    private void showPlaceholderCover() {
        if (uiPlayerMode == 2 ||
                uiPlayerMode == 3 ||
                uiPlayerMode == 5 ||
                uiPlayerMode == 6) {
            binding.layoutPlayer.imgCover.setImageResource(R.drawable.ic_big_circle_img_default);
        } else {
            binding.layoutPlayer.imgCover.setImageResource(R.drawable.ic_big_rect_img_default);
        }
        binding.imgCoverBackground.setImageResource(R.drawable.background_transparent);
    }

    /**
     * Besides the toolbar setup, it caches the endpoint and key from the configure model; both
     * become null when no config is loaded.
     */
    private void loadConfig() {
        ConfigureModel configData = appData.getConfigureModel();
        resetActionBarElevation();
        setupToolbarDefault(0);
        setActionBarTitleRes(R.string.title_home_screen);

        urlEndPoint = configData != null ? configData.getUrlEndPoint() : null;
        apiKey = configData != null ? configData.getApiKey() : null;
    }

    /**
     * A missing UI config counts as 0, which leaves the backgrounds as they are; loadingContainer
     * is checked because it may not exist in this layout.
     */
    private void applyFullBackground() {
        try {
            UIConfigModel uiConfigModel = appData.getUiConfigModel();
            fullBgFlag = uiConfigModel != null ? uiConfigModel.getIsFullBg() : 0;
            if (fullBgFlag == 1) {
                binding.layoutPlayer.layoutContent.setBackgroundColor(Color.TRANSPARENT);
                if (loadingContainer != null) {
                    loadingContainer.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All six buttons report to onClick, which dispatches on the view id.
     */
    private void setSocialClickListeners() {
        // Attach play, share and social button handlers
        binding.layoutPlayer.fbPlay.setOnClickListener(this);
        binding.layoutPlayer.btnFacebook.setOnClickListener(this);
        binding.layoutPlayer.btnInstagram.setOnClickListener(this);
        binding.layoutPlayer.btnWebsite.setOnClickListener(this);
        binding.layoutPlayer.btnTwitter.setOnClickListener(this);
        binding.layoutPlayer.btnShare.setOnClickListener(this);
    }

    /**
     * Only modes 3 and 6 spin. Any running spin is stopped first so two animations never stack.
     * Each run turns 2160 degrees, six full turns, over 180000 ms, about one turn every 30
     * seconds. With 1000 repeats it plays 1001 runs, about 50 hours in total.
     */
    private void startCoverRotation() {
        try {
            if (uiPlayerMode == 3 || uiPlayerMode == 6) {
                stopCoverRotation();
                coverRotation = new RotateAnimation(0f, 2160, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f) {
                    // Pins the start time to the first frame that is actually drawn, so the spin
                    // begins at 0 degrees from that frame.
                    private boolean started;

                    @Override
                    public boolean getTransformation(long currentTime,
                                                     Transformation outTransformation) {
                        if (!started) {
                            started = true;
                            setStartTime(currentTime);
                        }
                        return super.getTransformation(currentTime, outTransformation);
                    }
                };
                coverRotation.setDuration(180000);
                coverRotation.setRepeatCount(1000);
                binding.layoutPlayer.imgCover.startAnimation(coverRotation);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null station leaves every view untouched. Otherwise each social row is shown only when its
     * URL is non-empty, so a station with no Twitter URL hides the Twitter row.
     */
    private void updateRadioInfo() {
        try {
            RadioModel radioModel = appData.getSingleRadio();
            if (radioModel != null) {
                updateTrackInfo();
                loadCover(radioModel.getArtWork(urlEndPoint));
                String urlFb = radioModel.getUrlFacebook();
                binding.layoutPlayer.layoutFacebook.setVisibility(TextUtils.isEmpty(urlFb) ? View.GONE : View.VISIBLE);
                String urlTwitter = radioModel.getUrlTwitter();
                binding.layoutPlayer.layoutTwitter.setVisibility(TextUtils.isEmpty(urlTwitter) ? View.GONE : View.VISIBLE);
                String urlWebsite = radioModel.getUrlWebsite();
                binding.layoutPlayer.layoutWebsite.setVisibility(TextUtils.isEmpty(urlWebsite) ? View.GONE : View.VISIBLE);
                String urlInsta = radioModel.getUrlInstagram();
                binding.layoutPlayer.layoutInstagram.setVisibility(TextUtils.isEmpty(urlInsta) ? View.GONE : View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The value comes from the broadcast's long extra; a positive value is shown formatted, while
     * 0 or the missing-value default -1 hides the label and resets it to 00:00.
     */
    private void updateSleepTimer(long value) {
        binding.layoutPlayer.tvSleepTimer.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.layoutPlayer.tvSleepTimer.setText(value > 0 ? formatDuration(value) : "00:00");
    }

    /**
     * Premium users get an explicit stop sent to the player; for others only the shared playlist
     * is cleared. The app-opened flag is reset before the base class finishes closing.
     */
    @Override
    public void onAppClosing() {
        TermsPrefs.setAppOpened(this, false);
        resetSleepTimer();
        if (isPremiumUser()) {
            sendPlayerAction(".action.ACTION_STOP");
        } else {
            PlaylistManager.getInstance().clear();
        }
        super.onAppClosing();
    }

    /**
     * Order matters here. loadConfig sets urlEndPoint, and circleTransform and uiPlayerMode are
     * assigned, before updateRadioInfo loads a cover, and audioManager is fetched before
     * syncVolumeBar reads it. A null savedState means a fresh start, which starts playback. A
     * restored state only lets premium users resync the button, equalizer and cover from
     * PlaylistManager, without starting anything.
     */
    @Override
    public void setupContent() {
        super.setupContent();
        TermsPrefs.setAppOpened(this, true);
        setDoubleBackToExit(true);
        resetSleepTimer();
        loadConfig();
        requestReview();
        applyFullBackground();
        circleTransform = new CircleCrop();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        syncVolumeBar();
        setSocialClickListeners();
        UIConfigModel uiConfigModel = appData.getUiConfigModel();
        uiPlayerMode = uiConfigModel != null ? uiConfigModel.getUiPlayer() : 6;
        updateRadioInfo();
        binding.layoutPlayer.equalizer.setAnimationDuration(2000);
        binding.layoutPlayer.equalizer.stopBars();
        // The stream volume is written only when the user releases the bar, so a drag sets it
        // once, and flag 0 shows no system volume UI.
        binding.layoutPlayer.seekBarVolume.setOnSeekChangeListener(new SeekChangeListener() {

            @Override
            public void onStartTracking(IndicatorSeekBar indicatorSeekBar) {
            }

            @Override
            public void onStopTracking(IndicatorSeekBar indicatorSeekBar) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, indicatorSeekBar.getProgress(), 0);
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
            }

        });
        // Registered before playback may be started just below, so the player's replies to that
        // start can reach this activity.
        registerPlayerReceiver();

        if (savedState != null) {
            if (isPremiumUser()) {
                setPlayingState(PlaylistManager.getInstance().isPlaying());
                PlaybackInfo.StreamInfo streamInfo = PlaylistManager.getInstance().getPlaybackInfo();
                loadCover(streamInfo != null ? streamInfo.artwork : null);
            }
        } else {
            togglePlayback();
        }
    }

    /**
     * Mirroring the bar and its two icons horizontally makes the volume control read right to
     * left.
     */
    @Override
    public void onRtlApplied() {
        super.onRtlApplied();
        binding.layoutPlayer.seekBarVolume.setScaleX(-1);
        binding.layoutPlayer.imgVolumeDown.setScaleX(-1);
        binding.layoutPlayer.imgVolumeUp.setScaleX(-1);
    }

    /**
     * The stream volume may have changed while the screen was away, so the bar is reread from
     * AudioManager.
     */
    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        syncVolumeBar();
    }

    /**
     * Steps the music stream down by one and clamps at 0, so at 0 it stays at 0; bar and stream
     * are set to the same value.
     */
    public void decreaseVolume() {
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            currentVolume--;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
            binding.layoutPlayer.seekBarVolume.setProgress(currentVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Steps up by one and clamps at the stream maximum; with a maximum of 15 and the volume at 15,
     * 16 is clamped back to 15.
     */
    public void increaseVolume() {
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume++;
            if (currentVolume >= maxVolume) {
                currentVolume = maxVolume;
            }
            binding.layoutPlayer.seekBarVolume.setProgress(currentVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Three separate if-groups handle the loading flag, the info or buffering updates, and the
     * playback state. Every action string is distinct and compared case-insensitively, so each
     * action matches in at most one group. The value is the buffering percent or the sleep time,
     * and -1 when the broadcast carried none.
     */
    public void handleAction(String action, long value) {
        if (action.equalsIgnoreCase(".action.ACTION_LOADING")) {
            setLoading(true);
        }

        if (action.equalsIgnoreCase(".action.ACTION_DIMINISH_LOADING")) {
            setLoading(false);
        }

        // Passing null makes loadCover fall back to the current playlist item's artwork, or to the
        // placeholder.
        if (action.equalsIgnoreCase(".action.ACTION_RESET_INFO")) {
            updateTrackInfo();
            loadCover(null);
        } else if (action.equalsIgnoreCase(".action.ACTION_BUFFERING")) {
            // Hides the spinner before showing the percent so the two do not overlap.
            setLoading(false);
            showBuffering(value);
        }

        // The end of the stream shows the ended title and also sends a stop to the player from
        // showStreamEnded.
        if (action.equalsIgnoreCase(".action.ACTION_COMPLETE")) {
            showStreamEnded();
            loadCover(null);
        } else if (action.equalsIgnoreCase(".action.ACTION_PAUSE")) {
            setPlayingState(false);
        } else if (action.equalsIgnoreCase(".action.ACTION_PLAY")) {
            setPlayingState(true);
        } else if (action.equalsIgnoreCase(".action.ACTION_STOP") || action.equalsIgnoreCase(".action.ACTION_ERROR")) {
            setPlayingState(false);
            binding.layoutPlayer.tvSleepTimer.setVisibility(View.INVISIBLE);

            if (action.equalsIgnoreCase(".action.ACTION_ERROR")) {
                boolean hasInternet = NetworkUtils.isOnline(this);
                showToastRes(hasInternet ? R.string.info_play_error : R.string.info_connect_to_play);
            }
        } else if (action.equalsIgnoreCase(".action.ACTION_UPDATE_INFO")) {
            updateTrackInfo();
        } else if (action.equalsIgnoreCase(".action.ACTION_UPDATE_SLEEP_MODE")) {
            updateSleepTimer(value);
        }
    }

    /**
     * An empty URL falls back to the current playlist item's artwork and then to the placeholder.
     * In the circular modes Glide gets circleTransform and the circle placeholder; the other modes
     * get the rectangle placeholder.
     */
    public void loadCover(String coverUrl) {
        RadioModel radioModel;
        if (TextUtils.isEmpty(coverUrl)) {
            radioModel = PlaylistManager.getInstance().getCurrent();
            coverUrl = radioModel != null ? radioModel.getArtWork(urlEndPoint) : null;
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            if (uiPlayerMode == 2
                    || uiPlayerMode == 3
                    || uiPlayerMode == 5
                    || uiPlayerMode == 6) {
                GlideImageLoader.displayImage(this, binding.layoutPlayer.imgCover, coverUrl, circleTransform, R.drawable.ic_big_circle_img_default);
            } else {
                GlideImageLoader.displayImage(this, binding.layoutPlayer.imgCover, coverUrl, R.drawable.ic_big_rect_img_default);
            }
        } else {
            showPlaceholderCover();
        }
    }

    /**
     * The filter action is the package name followed by the broadcast suffix, the same string
     * PlayerReceiver checks. On Android 13 and later the receiver is registered as not exported,
     * so other apps cannot deliver to it.
     */
    public void registerPlayerReceiver() {
        if (playerReceiver != null) {
            return;
        }
        playerReceiver = new PlayerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playerReceiver, intentFilter);
        }
    }

    /**
     * The info row is hidden in both cases. While loading, the status text is hidden and the
     * spinner shown; otherwise the status text returns and the spinner is hidden only if it was
     * visible.
     */
    public void setLoading(boolean enabled) {
        binding.layoutPlayer.layoutInfo.setVisibility(View.INVISIBLE);
        binding.layoutPlayer.tvStatus.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        if (enabled) {
            binding.layoutPlayer.progressLoading.setVisibility(View.VISIBLE);
            binding.layoutPlayer.progressLoading.show();
            if (binding.layoutPlayer.equalizer.isAnimating()) {
                binding.layoutPlayer.equalizer.stopBars();
            }
        } else if (binding.layoutPlayer.progressLoading.getVisibility() == View.VISIBLE) {
            binding.layoutPlayer.progressLoading.hide();
            binding.layoutPlayer.progressLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A play action is sent only when PlaylistManager accepts the selection; any exception sends a
     * stop so the player does not stay half-started.
     */
    public void playModel(RadioModel model) {
        try {
            if (PlaylistManager.getInstance().select(model)) {
                sendPlayerAction(".action.ACTION_PLAY");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            sendPlayerAction(".action.ACTION_STOP");
        }
    }

    /**
     * When offline, any existing player is stopped and a toast asks the user to connect. When
     * online with a player already present, nothing happens. Otherwise the single-station list is
     * copied into the playlist and its first entry played; an empty or null list does nothing.
     */
    public void startPlayback() {
        if (!NetworkUtils.isOnline(this)) {
            if (PlaylistManager.getInstance().hasPlayer()) {
                sendPlayerAction(".action.ACTION_STOP");
            }
            showToastRes(R.string.info_connect_to_play);
            return;
        }

        if (PlaylistManager.getInstance().hasPlayer()) {
            return;
        }

        ArrayList<RadioModel> playlist = appData.getListData(AppDataManager.TYPE_SINGLE);
        if (playlist != null && playlist.size() > 0) {
            // ArrayList.clone is shallow, so the playlist gets its own list object that holds the
            // same RadioModel objects as the app data.
            PlaylistManager.getInstance().setPlaylist((ArrayList<RadioModel>) playlist.clone());
            playModel(playlist.get(0));
            updateTrackInfo();
        }
    }

    /**
     * Stream metadata wins over station data. An empty stream title falls back to the station
     * name, and an empty artist falls back to the station tags. With no station both lines show
     * the unknown title.
     */
    public void updateTrackInfo() {
        try {
            RadioModel radioModel = appData.getSingleRadio();

            binding.layoutPlayer.tvTitle.setSelected(true);
            if (radioModel != null) {
                PlaybackInfo.StreamInfo streamInfo = PlaylistManager.getInstance().getPlaybackInfo();
                String title = streamInfo != null && !TextUtils.isEmpty(streamInfo.title) ? streamInfo.title : radioModel.getName();
                String subtitle = streamInfo != null && !TextUtils.isEmpty(streamInfo.artist) ? streamInfo.artist : radioModel.getTags();
                binding.layoutPlayer.tvTitle.setText(title);
                binding.layoutPlayer.tvSubtitle.setText(subtitle);
            } else {
                binding.layoutPlayer.tvTitle.setText(R.string.title_unknown);
                binding.layoutPlayer.tvSubtitle.setText(R.string.title_unknown);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the ended title, clears the subtitle and asks the player to stop.
     */
    public void showStreamEnded() {
        binding.layoutPlayer.tvTitle.setText(R.string.info_radio_ended_title);
        binding.layoutPlayer.tvSubtitle.setText("");
        sendPlayerAction(".action.ACTION_STOP");
    }

    /**
     * The value is a percent. For 45 the format string gets "45%". A value of 0 or less keeps the
     * previous status text. The cover stops spinning whatever the mode.
     */
    public void showBuffering(long duration) {
        binding.layoutPlayer.tvStatus.setVisibility(View.VISIBLE);
        binding.layoutPlayer.layoutInfo.setVisibility(View.INVISIBLE);
        stopCoverRotation();
        if (duration > 0) {
            String text = String.format(getString(R.string.format_buffering), duration + "%");
            binding.layoutPlayer.tvStatus.setText(text);
        }

        if (binding.layoutPlayer.equalizer.isAnimating()) {
            binding.layoutPlayer.equalizer.stopBars();
        }
    }

    /**
     * Shows the info row and hides the status text, then switches the button icon and the
     * equalizer. The cover spins or stops only in modes 3 and 6.
     */
    public void setPlayingState(boolean isPlay) {
        binding.layoutPlayer.layoutInfo.setVisibility(View.VISIBLE);
        binding.layoutPlayer.tvStatus.setVisibility(View.INVISIBLE);

        int icon = isPlay ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp;
        binding.layoutPlayer.fbPlay.setImageResource(icon);

        if (isPlay) {
            binding.layoutPlayer.equalizer.animateBars();
        } else {
            binding.layoutPlayer.equalizer.stopBars();
        }

        if (uiPlayerMode == 3 || uiPlayerMode == 6) {
            if (isPlay) {
                startCoverRotation();
            } else {
                stopCoverRotation();
            }
        }
    }

    /**
     * The maximum is set before the progress, so the current volume is applied within the stream's
     * range.
     */
    public void syncVolumeBar() {
        try {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            binding.layoutPlayer.seekBarVolume.setMax(maxVolume);
            binding.layoutPlayer.seekBarVolume.setProgress(currentVolume);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Volume keys are always consumed so the system does not handle them. Media keys act only when
     * online and premium. Pause acts only while playing, and play only when a player exists and is
     * not playing. Play/pause always toggles. Anything not consumed goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            increaseVolume();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            decreaseVolume();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (NetworkUtils.isOnline(this) && isPremiumUser()) {
                if (PlaylistManager.getInstance().isPlaying()) {
                    sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (NetworkUtils.isOnline(this) && isPremiumUser()) {
                if (PlaylistManager.getInstance().hasPlayer()) {
                    if (!PlaylistManager.getInstance().isPlaying()) {
                        sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
                        return true;
                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (NetworkUtils.isOnline(this) && isPremiumUser()) {
                sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The service is stopped on destroy only when isPremiumUser is true and the activity is
        // not being recreated for a configuration change. The receiver is always unregistered, so broadcasts can no longer reach a destroyed activity.
        if (isPremiumUser() && !isChangingConfigurations()) {
            sendPlayerAction(".action.ACTION_STOP");
        }
        stopCoverRotation();
        if (playerReceiver != null) {
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The current playlist item wins over the app's single station. A social link opens only when
     * its URL is non-empty, and share receives the model even when it is null.
     */
    @Override
    public void onClick(View v) {
        RadioModel radioModel = PlaylistManager.getInstance().getCurrent();
        radioModel = radioModel != null ? radioModel : appData.getSingleRadio();
        String name = radioModel != null ? radioModel.getName() : null;

        int viewId = v.getId();
        String urlSocial;
        if (viewId == R.id.fb_play) {
            togglePlayback();
        } else if (viewId == R.id.btn_facebook) {
            urlSocial = radioModel != null ? radioModel.getUrlFacebook() : null;
            if (!TextUtils.isEmpty(urlSocial)) {
                openLink(name, urlSocial);
            }
        } else if (viewId == R.id.btn_instagram) {
            urlSocial = radioModel != null ? radioModel.getUrlInstagram() : null;
            if (!TextUtils.isEmpty(urlSocial)) {
                openLink(name, urlSocial);
            }
        } else if (viewId == R.id.btn_twitter) {
            urlSocial = radioModel != null ? radioModel.getUrlTwitter() : null;
            if (!TextUtils.isEmpty(urlSocial)) {
                openLink(name, urlSocial);
            }
        } else if (viewId == R.id.btn_website) {
            urlSocial = radioModel != null ? radioModel.getUrlWebsite() : null;
            if (!TextUtils.isEmpty(urlSocial)) {
                openLink(name, urlSocial);
            }
        } else if (viewId == R.id.btn_share) {
            shareModel(radioModel);
        }
    }

    /**
     * Search is always hidden and the ad-settings item follows the ad config. Any exception
     * returns false, so no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_facebook).setVisible(!TextUtils.isEmpty("URL_FACEBOOK"));
            menu.findItem(R.id.action_insta).setVisible(!TextUtils.isEmpty("URL_INSTAGRAM"));
            menu.findItem(R.id.action_website).setVisible(!TextUtils.isEmpty("URL_WEBSITE"));
            menu.findItem(R.id.action_twitter).setVisible(!TextUtils.isEmpty("URL_TWITTER"));
            boolean shouldShow = AdConfigProvider.getInstance(this).isAdSettingsEnabled();
            MenuItem settingAds = menu.findItem(R.id.action_setting_ads);
            settingAds.setVisible(shouldShow);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Rate-me opens the store page built from this package name and records that the user rated.
     * Share sends the app name and that same page through a chooser, and the ad-settings item asks
     * AdManager to show if ready. The base class result is always returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String link;
        String shareText;
        Intent intentSend;
        if (id == R.id.action_sleep_mode) {
            showSleepTimerDialog();
        } else if (id == R.id.action_rate_me) {
            link = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
            IntentUtils.openUrl(this, link);
            TermsPrefs.setRated(this, true);

        } else if (id == R.id.action_share) {
            link = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
            shareText = String.format(getString(R.string.info_share_app), getString(R.string.app_name), link);

            intentSend = new Intent(Intent.ACTION_SEND);
            intentSend.setType("text/*");
            intentSend.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(intentSend, getString(R.string.title_menu_share)));

        } else if (id == R.id.action_contact_us) {
            IntentUtils.sendEmail(this, "support@radio-app.example",
                    "", "");

        } else if (id == R.id.action_facebook) {
            openLink(getString(R.string.title_facebook), "URL_FACEBOOK");
        } else if (id == R.id.action_twitter) {
            openLink(getString(R.string.title_twitter), "URL_TWITTER");
        } else if (id == R.id.action_website) {
            openLink(getString(R.string.title_website), "URL_WEBSITE");
        } else if (id == R.id.action_insta) {
            openLink(getString(R.string.title_instagram), "URL_INSTAGRAM");
        } else if (id == R.id.action_term_of_use) {
            openLink(getString(R.string.title_term_of_use),
                    "http://radio-admin.example/panel/term_of_use.php");
        } else if (id == R.id.action_privacy_policy) {
            openLink(getString(R.string.title_privacy_policy),
                    "http://radio-admin.example/panel/privacy_policy.php");
        } else if (id == R.id.action_setting_ads) {
            AdManager.getInstance().showIfReady(this, null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the package-prefixed action again and reads KEY_ACTION. The cover-art action carries
     * a string value that goes to loadCover. Every other action carries a long value, -1 when
     * absent, that goes to handleAction. Exceptions are printed and swallowed so a bad broadcast
     * cannot crash the screen.
     */
    private class PlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals(getPackageName() + ".action.ACTION_BROADCAST_PLAYER")) {
                        String keyAction = intent.getStringExtra("KEY_ACTION");
                        if (!TextUtils.isEmpty(keyAction)) {
                            if (keyAction.equalsIgnoreCase(".action.ACTION_UPDATE_COVER_ART")) {
                                String coverArt = intent.getStringExtra("value");
                                loadCover(coverArt);
                            } else {
                                long value = intent.getLongExtra("value", -1L);
                                handleAction(keyAction, value);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
