/*
 * Draws the full player for the current station of PlaylistManager and routes its taps to the host
 * activity. The play button sends a toggle action to the player service. The heart, share and link
 * buttons work on the current station. Volume goes through AudioManager's music stream, and the
 * seek bar's range and position mirror it. The public update methods are called from outside.
 * updateInfo, updateImage, updateFavorite and updateBackground return when the view is gone. The
 * other update methods use binding directly and need the view to exist.
 */
package com.developer.appCongoRadio.fragment;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.developer.appCongoRadio.R;
import com.developer.appCongoRadio.XMultiRadioMainActivity;
import com.developer.appCongoRadio.model.RadioModel;
import com.developer.appCongoRadio.ypylibs.imageloader.GlideImageLoader;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

import unnamed.PlaybackInfo;
import unnamed.PlayerBinding;
import unnamed.PlaylistManager;
import unnamed.SeekChangeListener;

/**
 * The full player that the mini player expands into: the current station and its live info, its
 * cover, play state, buffering, sleep time, volume, favourite, links and share.
 */
public class FragmentDragDrop extends Fragment implements View.OnClickListener {
    private PlayerBinding binding;
    private ImageView btnFavorite;
    private AudioManager audioManager;

    private XMultiRadioMainActivity activity() {
        return (XMultiRadioMainActivity) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PlayerBinding.inflate(inflater, container, false);
        audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        // The heart is looked up by id inside the root rather than through a binding field, and
        // made visible here.
        btnFavorite = binding.getRoot().findViewById(R.id.btn_favorite);
        btnFavorite.setVisibility(View.VISIBLE);
        // All buttons share this listener; onClick tells them apart by comparing the view itself.
        for (View view : new View[]{binding.fbPlay, btnFavorite, binding.btnFacebook, binding.btnTwitter,
                binding.btnInstagram, binding.btnWebsite, binding.btnShare}) {
            view.setOnClickListener(this);
        }
        binding.seekBarVolume.setOnSeekChangeListener(new SeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTracking(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTracking(IndicatorSeekBar seekBar) {
                // The volume changes only when the drag ends. Flags 0 means the system volume
                // panel is not shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
            }
        });
        // The bar's max is the stream's max, so its progress is the volume index itself.
        binding.seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        binding.equalizer.setAnimationDuration(2000);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        updateBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * The current station, with the stream's title and artist unless a new station was just asked
     * for, and its links and favourite state.
     */
    public void updateInfo(boolean isRequest) {
        RadioModel radio = PlaylistManager.getInstance().getCurrent();
        if (binding == null || radio == null) {
            return;
        }
        // When a new station was just requested, the stream info is ignored so the previous
        // station's title and artist are not shown.
        PlaybackInfo.StreamInfo info = isRequest ? null : PlaylistManager.getInstance().getPlaybackInfo();
        // Falls back to the station name when there is no live title, and to its tags when there
        // is no artist.
        binding.tvTitle.setText(info != null && !TextUtils.isEmpty(info.title) ? info.title : radio.getName());
        binding.tvSubtitle.setText(info != null && !TextUtils.isEmpty(info.artist) ? info.artist : radio.getTags());
        // Each link row is hidden when its URL is empty, so onClick only receives taps for links
        // that exist.
        binding.layoutFacebook.setVisibility(TextUtils.isEmpty(radio.getUrlFacebook()) ? View.GONE : View.VISIBLE);
        binding.layoutTwitter.setVisibility(TextUtils.isEmpty(radio.getUrlTwitter()) ? View.GONE : View.VISIBLE);
        binding.layoutInstagram.setVisibility(TextUtils.isEmpty(radio.getUrlInstagram()) ? View.GONE : View.VISIBLE);
        binding.layoutWebsite.setVisibility(TextUtils.isEmpty(radio.getUrlWebsite()) ? View.GONE : View.VISIBLE);
        updateFavorite(radio.getId(), activity().appData.isFavorite(radio.getId()));
    }

    public void updateImage(String url) {
        if (binding == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty URL, including one the service never sent, shows the default cover.
            binding.imgCover.setImageResource(R.drawable.ic_big_rect_img_default);
        } else {
            GlideImageLoader.displayImage(requireContext(), binding.imgCover, url, R.drawable.ic_big_rect_img_default);
        }
    }

    public void updateFavorite(long id, boolean isFavorite) {
        RadioModel radio = PlaylistManager.getInstance().getCurrent();
        // The update is ignored if the current station changed meanwhile, by comparing ids.
        if (binding != null && radio != null && radio.getId() == id) {
            btnFavorite.setImageResource(isFavorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        }
    }

    /**
     * Syncs title, play state and volume when the sheet opens, since the volume may have changed
     * outside the app.
     */
    public void onExpanded() {
        updateInfo(false);
        updatePlayState(PlaylistManager.getInstance().isPlaying());
        binding.seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public void volumeUp() {
        // Steps one volume index; setVolume clamps the result.
        setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1);
    }

    public void volumeDown() {
        setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1);
    }

    private void setVolume(int volume) {
        // Clamps to the range 0 to max. For example, with a max of 15, volumeUp at 15 asks for 16
        // and stays at 15, and volumeDown at 0 stays at 0.
        int clamped = Math.max(0, Math.min(volume, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, clamped, 0);
        binding.seekBarVolume.setProgress(clamped);
    }

    public void showLoading(boolean loading) {
        if (loading) {
            // Info and status are hidden while loading; only the spinner is hidden afterwards, and
            // onLoadingFinished or updatePlayState shows the info again.
            binding.layoutInfo.setVisibility(View.INVISIBLE);
            binding.tvStatus.setVisibility(View.INVISIBLE);
            binding.progressLoading.show();
            binding.equalizer.stopBars();
        } else {
            binding.progressLoading.hide();
        }
    }

    public void onLoadingFinished() {
        binding.layoutInfo.setVisibility(View.VISIBLE);
        binding.tvStatus.setVisibility(View.INVISIBLE);
    }

    public void onPlaybackEnded() {
        binding.tvTitle.setText(R.string.info_radio_ended_title);
        binding.tvSubtitle.setText("");
        updatePlayState(false);
    }

    public void updateBuffering(long percent) {
        binding.layoutInfo.setVisibility(View.INVISIBLE);
        binding.tvStatus.setVisibility(View.VISIBLE);
        // A percent of 0 or less leaves the earlier status text in place. For example, 45 is
        // formatted as "45%".
        if (percent > 0) {
            binding.tvStatus.setText(getString(R.string.format_buffering, percent + "%"));
        }
    }

    public void updateSleepTime(long millis) {
        // The timer is hidden at 0 or below, and the value is clamped to 0 before formatting. For
        // example, 90000 ms shows "01:30".
        binding.tvSleepTimer.setVisibility(millis > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.tvSleepTimer.setText(activity().formatDuration(Math.max(millis, 0)));
    }

    public void updatePlayState(boolean playing) {
        binding.layoutInfo.setVisibility(View.VISIBLE);
        binding.tvStatus.setVisibility(View.INVISIBLE);
        binding.fbPlay.setImageResource(playing ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);
        if (playing) {
            binding.equalizer.animateBars();
        } else {
            binding.equalizer.stopBars();
        }
    }

    /**
     * Shows the chosen theme behind the player, as on the rest of the screen.
     */
    public void updateBackground() {
        if (binding != null) {
            // The content layer is made transparent so the theme image set on the root shows
            // through.
            binding.layoutContent.setBackgroundColor(Color.TRANSPARENT);
            activity().setBackgroundImage(binding.layoutRoot);
        }
    }

    @Override
    public void onClick(View v) {
        RadioModel radio = PlaylistManager.getInstance().getCurrent();
        // Play works without a current station, because the service itself falls back to the
        // playlist's current station; the other buttons need one.
        if (v == binding.fbPlay) {
            activity().sendPlayerAction(".action.ACTION_TOGGLE_PLAYBACK");
        } else if (radio == null) {
            return;
        } else if (v == btnFavorite) {
            // The new state is the opposite of what appData holds now.
            activity().notifyFavoriteChanged(5, radio.getId(), !activity().appData.isFavorite(radio.getId()));
        } else if (v == binding.btnShare) {
            activity().shareModel(radio);
        } else {
            // Any other clicked view is a link button; one matching none of the first three opens
            // the website URL.
            activity().openLink(radio.getName(), v == binding.btnFacebook ? radio.getUrlFacebook()
                    : v == binding.btnTwitter ? radio.getUrlTwitter()
                    : v == binding.btnInstagram ? radio.getUrlInstagram() : radio.getUrlWebsite());
        }
    }
}
