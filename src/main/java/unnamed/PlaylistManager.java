/*
 * Singleton holding the station list, a cursor into it (index and current) and the attached player
 * and listener. setPlaylist resets the cursor to the first item, next and previous move it with
 * wrap-around, and select jumps to a station by id. The player is set from outside and only
 * queried here for playing, loading and stream info. detach drops the player and listener, while
 * clear empties the list and drops the singleton so the next getInstance starts over.
 */
package unnamed;

import com.developer.appCongoRadio.model.RadioModel;

import java.util.ArrayList;

public class PlaylistManager {
    private static PlaylistManager instance;

    private RadioModel current;
    /**
     * -1 means there is no current item. Otherwise the value lies in 0..size-1 of the list it was
     * set against.
     */
    private int index = -1;

    public ArrayList<RadioModel> getPlaylist() {
        return playlist;
    }

    private ArrayList<RadioModel> playlist;
    private boolean shuffle;
    private PlaybackInfo player;
    private PlaybackInfo.Listener listener;


    private PlaylistManager() {
    }

    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    public boolean hasPlaylist() {
        try {
            return playlist != null && playlist.size() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean isPlaying() {
        try {
            return this.player != null && this.player.isPlaying();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * With 3 items, index 2 wraps to 0, and index -1 moves to 0. When the list is null or empty,
     * this returns null and leaves the cursor unchanged.
     */
    public RadioModel next() {
        int size = playlist != null ? playlist.size() : 0;
        if (size > 0) {
            index++;
            if (index >= size) {
                index = 0;
            }
            current = playlist.get(index);
            return current;
        }
        return null;
    }

    public void clear() {
        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }

        index = -1;
        current = null;
        // Also drops the singleton, so getInstance next builds a new, empty manager with no player
        // attached.
        instance = null;
    }

    public void detach() {
        this.player = null;
        this.listener = null;
    }

    /**
     * With 3 items, index 0 or -1 wraps to 2.
     */
    public RadioModel previous() {
        int size = playlist != null ? playlist.size() : 0;
        if (size > 0) {
            index--;
            if (index < 0) {
                index = size - 1;
            }
            current = playlist.get(index);
            return current;
        }
        return null;
    }

    public boolean isLoading() {
        return player != null && player.isLoading();
    }

    /**
     * What the station says it is playing now, or null before its first metadata.
     */
    public PlaybackInfo.StreamInfo getPlaybackInfo() {
        return player != null ? player.getStreamInfo() : null;
    }

    public boolean hasPlayer() {
        return this.player != null;
    }

    public boolean select(RadioModel selected) {
        // The first station with a matching id wins, and indexOf then finds its position. With no
        // list or no match, this returns false and leaves the cursor unchanged.
        if (playlist != null && playlist.size() > 0) {
            for (RadioModel radio : playlist) {
                if (radio.getId() == selected.getId()) {
                    current = radio;
                    index = playlist.indexOf(current);
                    return true;
                }
            }
        }
        return false;
    }

    public void setPlayer(PlaybackInfo player) {
        this.player = player;
    }

    public PlaybackInfo.Listener getListener() {
        return listener;
    }

    public void setListener(PlaybackInfo.Listener listener) {
        this.listener = listener;
    }

    public void setPlaylist(ArrayList<RadioModel> playlist) {
        if (this.playlist != null && this.playlist != playlist) {
            // Clears the old list in place, so other holders of that same list see it emptied.
            // The list that is already set is kept as it is.
            this.playlist.clear();
            this.playlist = null;
        }
        // The cursor is reset even when the same list is set again, so its first item becomes
        // current.
        this.index = -1;
        this.current = null;

        this.playlist = playlist;
        int size = playlist != null ? playlist.size() : 0;
        if (size > 0) {
            index = 0;
            current = playlist.get(index);
        }
    }

    public RadioModel getCurrent() {
        return current;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }
}
