/*
 * All data is read in the constructor. The asset data.json gives the configuration, stations,
 * single-station ids, genres and themes, and a file in app storage gives the saved favourite ids.
 * Any read or parse failure becomes an IllegalStateException, so no half-read instance exists.
 * Lists are handed out as new copies, favourites are resolved from ids on each request, and
 * setFavorite rewrites the file after each change.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.developer.appCongoRadio.model.ConfigureModel;
import com.developer.appCongoRadio.model.GenreModel;
import com.developer.appCongoRadio.model.RadioModel;
import com.developer.appCongoRadio.model.ThemeModel;
import com.developer.appCongoRadio.model.UIConfigModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's data: configuration, stations, genres and themes from the data file shipped in the
 * assets, and the user's favourite stations kept in a file of their ids.
 */
public class AppDataManager {
    public static final int TYPE_TOP_CHART = 2;
    public static final int TYPE_GENRES = 3;
    public static final int TYPE_THEMES = 4;
    public static final int TYPE_FAVORITES = 5;
    public static final int TYPE_SINGLE = 9;

    private final ConfigureModel configureModel;
    private final UIConfigModel uiConfigModel;
    /**
     * All stations in file order. The single-station and favourite lookups search this list, so it
     * must be filled before them.
     */
    private final List<RadioModel> radios = new ArrayList<>();
    private final List<RadioModel> singleRadios = new ArrayList<>();
    private final List<GenreModel> genres = new ArrayList<>();
    private final List<ThemeModel> themes = new ArrayList<>();
    /**
     * Saved ids, oldest first. An id with no matching station stays here but is skipped when
     * favourites are listed.
     */
    private final List<Long> favoriteIds = new ArrayList<>();
    private final File favoritesFile;

    public AppDataManager(Context context) {
        try {
            JSONObject data = new JSONObject(readText(context.getAssets().open("data.json")));
            configureModel = new ConfigureModel(data.getJSONObject("config"));
            uiConfigModel = new UIConfigModel(data.getJSONObject("ui_config"));
            JSONArray array = data.getJSONArray("radios");
            for (int i = 0; i < array.length(); i++) {
                radios.add(new RadioModel(array.getJSONObject(i)));
            }
            // Resolving these ids needs radios filled above it. An id with no station is dropped
            // silently.
            array = data.getJSONArray("single_radio_ids");
            for (int i = 0; i < array.length(); i++) {
                addIfFound(singleRadios, array.getLong(i));
            }
            array = data.getJSONArray("genres");
            for (int i = 0; i < array.length(); i++) {
                genres.add(new GenreModel(array.getJSONObject(i)));
            }
            array = data.getJSONArray("themes");
            for (int i = 0; i < array.length(); i++) {
                themes.add(new ThemeModel(array.getJSONObject(i)));
            }
            favoritesFile = FileUtils.childFile("favorites", "favorite_ids.json", context.getFilesDir());
            // A missing file means no favourites yet. A file that exists but is not a JSON array
            // of numbers fails the whole constructor.
            if (favoritesFile.exists()) {
                array = new JSONArray(readText(new FileInputStream(favoritesFile)));
                for (int i = 0; i < array.length(); i++) {
                    favoriteIds.add(array.getLong(i));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The app's data can not be read", e);
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once, after all bytes are collected, keeps a multi-byte UTF-8 character
            // that straddles two 8192-byte reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on success and on failure alike.
            StreamUtils.closeQuietly(in);
        }
    }

    public ConfigureModel getConfigureModel() {
        return configureModel;
    }

    public UIConfigModel getUiConfigModel() {
        return uiConfigModel;
    }

    /**
     * A new list of the given type, which the caller may change: the top chart, genres, themes,
     * favourites in the order they were added, or the single station's list. Null for other types.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getListData(int type) {
        // The cast to T is unchecked. The caller must ask for the element type that matches the
        // case, or a ClassCastException appears later, where elements are read.
        switch (type) {
            case TYPE_TOP_CHART:
                return new ArrayList<>((List<T>) radios);
            case TYPE_GENRES:
                return new ArrayList<>((List<T>) genres);
            case TYPE_THEMES:
                return new ArrayList<>((List<T>) themes);
            case TYPE_FAVORITES:
                // Rebuilt on each call by looking up each saved id in radios, so the order follows
                // favoriteIds and ids without a station vanish.
                ArrayList<RadioModel> favorites = new ArrayList<>();
                for (long id : favoriteIds) {
                    addIfFound(favorites, id);
                }
                return (ArrayList<T>) favorites;
            case TYPE_SINGLE:
                return new ArrayList<>((List<T>) singleRadios);
            default:
                return null;
        }
    }

    public RadioModel getSingleRadio() {
        return singleRadios.isEmpty() ? null : singleRadios.get(0);
    }

    public ArrayList<RadioModel> getRadiosOfGenre(long genreId) {
        ArrayList<RadioModel> result = new ArrayList<>();
        for (RadioModel radio : radios) {
            if (radio.getGenreId() == genreId) {
                result.add(radio);
            }
        }
        return result;
    }

    /**
     * The stations whose name or tags contain the keyword, ignoring case.
     */
    public ArrayList<RadioModel> searchRadios(String keyword) {
        ArrayList<RadioModel> result = new ArrayList<>();
        // A null or blank keyword becomes empty, and the empty check below then returns no
        // stations rather than all of them. For example, " Jazz " becomes "jazz" and matches
        // "Smooth JAZZ".
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (RadioModel radio : radios) {
            if (!TextUtils.isEmpty(key) && (radio.getName().toLowerCase(Locale.ROOT).contains(key)
                    || radio.getTags().toLowerCase(Locale.ROOT).contains(key))) {
                result.add(radio);
            }
        }
        return result;
    }

    /**
     * True when both lists hold the same stations in the same order.
     */
    public boolean isSameList(List<RadioModel> first, List<RadioModel> second) {
        // List.equals compares elements with RadioModel.equals, which looks only at ids. Lists of
        // equal ids in equal order therefore match, and a null first list gives false.
        return first != null && first.equals(second);
    }

    public boolean isFavorite(long id) {
        return favoriteIds.contains(id);
    }

    /**
     * Adds or removes a favourite and writes the ids to disk; false when the file can't be written.
     */
    public boolean setFavorite(long id, boolean favorite) {
        // Long.valueOf selects remove(Object); a plain long would call remove(int index) and
        // delete by position. Removing first keeps the ids unique and moves a re-added favourite
        // to the end.
        favoriteIds.remove(Long.valueOf(id));
        if (favorite) {
            favoriteIds.add(id);
        }
        // The whole id list, such as [12,7], is rewritten on each change. The in-memory list has
        // already changed even when the write fails.
        return FileUtils.writeBytes(favoritesFile, new JSONArray(favoriteIds).toString().getBytes(StandardCharsets.UTF_8));
    }

    private void addIfFound(List<RadioModel> list, long id) {
        // Only the first station with a matching id is added, so duplicate ids in the data resolve
        // to the earliest one.
        for (RadioModel radio : radios) {
            if (radio.getId() == id) {
                list.add(radio);
                return;
            }
        }
    }
}
