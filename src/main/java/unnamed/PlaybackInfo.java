/*
 * Drives one stream at a time. play() releases any previous stream, prepares a new MediaPlayer
 * asynchronously, and starts a daemon thread that opens a second connection to the same url to
 * read ICY metadata. The volatile metadataReader field marks the current reader. release() clears
 * it and disconnects, which ends the loop and makes updates posted by an old thread drop
 * themselves. Each metadata change is parsed and delivered through the main-thread Handler, which
 * also caches it in streamInfo.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays one radio stream with the platform MediaPlayer and reads the stream's ICY metadata (the
 * "StreamTitle" and "StreamUrl" that internet radios send between audio blocks) on a thread of its
 * own, reporting both to its listener on the main thread.
 */
public class PlaybackInfo {
    /**
     * Captures a key and its single-quoted value up to the first "';". For example, StreamTitle='A
     * - B'; gives StreamTitle and A - B.
     */
    private static final Pattern ICY_FIELD = Pattern.compile("(\\w+)='(.*?)';");

    /**
     * What the station says it is playing: "StreamTitle" is "artist - title", "StreamUrl" the
     * track's cover art.
     */
    public static class StreamInfo {
        public final String title;
        public final String artist;
        public final String artwork;

        public StreamInfo(String title, String artist, String artwork) {
            this.title = title;
            this.artist = artist;
            this.artwork = artwork;
        }

        /**
         * Splits at the first " - ", so "Band - Song - Live" gives artist "Band" and title "Song -
         * Live". A title with no separator has a null artist, and an empty title yields only the
         * artwork.
         */
        static StreamInfo parse(String metadata) {
            String streamTitle = null;
            String streamUrl = null;
            Matcher matcher = ICY_FIELD.matcher(metadata);
            while (matcher.find()) {
                if ("StreamTitle".equals(matcher.group(1))) {
                    streamTitle = matcher.group(2).trim();
                } else if ("StreamUrl".equals(matcher.group(1))) {
                    streamUrl = matcher.group(2).trim();
                }
            }
            if (TextUtils.isEmpty(streamTitle)) {
                return new StreamInfo(null, null, streamUrl);
            }
            int dash = streamTitle.indexOf(" - ");
            return dash < 0 ? new StreamInfo(streamTitle, null, streamUrl)
                    : new StreamInfo(streamTitle.substring(dash + 3), streamTitle.substring(0, dash), streamUrl);
        }
    }

    public interface Listener {
        void onPrepared();

        void onBuffering(int percent);

        void onCompletion();

        void onError();

        void onStreamInfo(StreamInfo info);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private MediaPlayer mediaPlayer;
    /**
     * True from play() until the player prepares or reports an error. While it is set, isPlaying
     * reports false and togglePause does nothing.
     */
    private boolean loading;
    private StreamInfo streamInfo;
    private volatile Thread metadataReader;
    private volatile HttpURLConnection metadataConnection;

    public PlaybackInfo(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts preparing the stream; playback begins once it is prepared.
     */
    public void play(String url) throws IOException {
        release();
        loading = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            loading = false;
            mp.start();
            listener.onPrepared();
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> listener.onBuffering(percent));
        mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion());
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            loading = false;
            listener.onError();
            return true;
        });
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
        // The MediaPlayer exposes no ICY data, so a second connection reads it. As a daemon
        // thread, it does not keep the process alive.
        metadataReader = new Thread(() -> readMetadata(url), "icy-metadata");
        metadataReader.setDaemon(true);
        metadataReader.start();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && !loading && mediaPlayer.isPlaying();
    }

    public boolean isLoading() {
        return loading;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    /**
     * Pauses a playing stream or resumes a paused one; false while it is still loading.
     */
    public boolean togglePause() {
        if (mediaPlayer == null || loading) {
            return false;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        return true;
    }

    public void release() {
        // Clearing the marker first means both the loop check and any update already posted see
        // this reader as stale. Disconnecting then breaks a blocked read with an IOException.
        metadataReader = null;
        HttpURLConnection connection = metadataConnection;
        if (connection != null) {
            connection.disconnect();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        loading = false;
    }

    /**
     * Runs until release() replaces this thread as the reader and disconnects its connection.
     */
    private void readMetadata(String url) {
        Thread self = Thread.currentThread();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Asks the server to interleave metadata. The icy-metaint reply header gives the
            // number of audio bytes between blocks; without it, or at 0, there is nothing to read.
            connection.setRequestProperty("Icy-MetaData", "1");
            connection.setConnectTimeout(10_000);
            // Published before the header read opens the connection, so release() can disconnect a
            // reader still waiting on the server.
            metadataConnection = connection;
            int metaInterval = connection.getHeaderFieldInt("icy-metaint", 0);
            if (metaInterval <= 0) {
                return;
            }
            DataInputStream in = new DataInputStream(connection.getInputStream());
            String last = null;
            while (metadataReader == self) {
                skipFully(in, metaInterval);
                // One length byte counting 16-byte units precedes each block: 2 means a 32-byte
                // block, 0 an empty one.
                byte[] block = new byte[in.readUnsignedByte() * 16];
                in.readFully(block);
                // Blocks are padded with zero bytes, which trim drops, so the comparison with last
                // sees only the text.
                String metadata = new String(block, StandardCharsets.UTF_8).trim();
                // An empty block means the metadata has not changed since the last one.
                if (block.length > 0 && !metadata.equals(last)) {
                    last = metadata;
                    StreamInfo info = StreamInfo.parse(metadata);
                    mainHandler.post(() -> {
                        // Checked again on the main thread, because release() or a new play() may
                        // have run after the post.
                        if (metadataReader == self) {
                            streamInfo = info;
                            listener.onStreamInfo(info);
                        }
                    });
                }
            }
        } catch (IOException e) {
            // The stream ended or was released; the player reports its own errors.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            // skip may return 0 before the end of the stream, so one byte is read to tell a stall
            // from the end. At the end, read gives -1 and the IOException ends the reader.
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new IOException("end of stream");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
