/*
 * Checks AppDataManager against the app's bundled data under Robolectric: listing by type number,
 * search, genre filtering, favourites stored across a new instance, list comparison and artwork
 * URLs. JUnit builds a new test instance, and so a new manager, for each test. The favourites test
 * opens a second manager on the same context to read back what the first one stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.developer.appCongoRadio.model.GenreModel;
import com.developer.appCongoRadio.model.RadioModel;
import com.developer.appCongoRadio.model.ThemeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDataManager data = new AppDataManager(context);

    /**
     * Turns a list into station ids so that assertions check membership and order without relying
     * on RadioModel equality.
     */
    private static List<Long> ids(List<RadioModel> radios) {
        List<Long> ids = new ArrayList<>();
        for (RadioModel radio : radios) {
            ids.add(radio.getId());
        }
        return ids;
    }

    @Test
    public void listsTheDataFileByType() {
        ArrayList<RadioModel> topChart = data.getListData(2);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), ids(topChart));
        // Clearing the returned list and fetching again still gives 4 stations, so the caller can
        // change the list without touching the manager's data.
        topChart.clear();
        assertEquals(4, data.getListData(2).size());
        ArrayList<GenreModel> genres = data.getListData(3);
        assertEquals("Rumba", genres.get(0).getName());
        ArrayList<ThemeModel> themes = data.getListData(4);
        assertEquals(3, themes.size());
        // Type 5 is the favourites list, as the restart test shows; it starts empty.
        assertTrue(data.getListData(5).isEmpty());
        ArrayList<RadioModel> single = data.getListData(9);
        // Type 9 gives a list whose first entry is the same object that getSingleRadio returns.
        assertSame(single.get(0), data.getSingleRadio());
        // Type 6 has no list, so the result is null rather than empty.
        assertNull(data.getListData(6));
        assertFalse(data.getConfigureModel().isOnlineApp());
        assertEquals(5, data.getUiConfigModel().getUiGenre());
    }

    @Test
    public void searchesNamesAndTagsIgnoringCaseAndListsAGenre() {
        // Surrounding spaces and letter case are ignored, so "  HITS " finds station 3. An empty
        // query finds nothing rather than every station.
        assertEquals(Arrays.asList(3L), ids(data.searchRadios("  HITS ")));
        assertEquals(Arrays.asList(2L), ids(data.searchRadios("Talk")));
        assertTrue(data.searchRadios("").isEmpty());
        // Genre 1 gives stations 1, 3 and 4 in data order; an unknown genre gives an empty list,
        // not null.
        assertEquals(Arrays.asList(1L, 3L, 4L), ids(data.getRadiosOfGenre(1)));
        assertTrue(data.getRadiosOfGenre(99).isEmpty());
    }

    @Test
    public void favouritesAreKeptInOrderAcrossRestarts() {
        // Add 3, add 1, remove 3, add 2: the stored favourites should be [1, 2], in the order they
        // were added, and each call reports true.
        assertTrue(data.setFavorite(3, true));
        assertTrue(data.setFavorite(1, true));
        assertTrue(data.setFavorite(3, false));
        assertTrue(data.setFavorite(2, true));

        AppDataManager restarted = new AppDataManager(context);
        assertEquals(Arrays.asList(1L, 2L), ids(restarted.getListData(5)));
        assertTrue(restarted.isFavorite(2));
        assertFalse(restarted.isFavorite(3));
    }

    @Test
    public void sameListMeansSameStationsInTheSameOrder() {
        ArrayList<RadioModel> list = data.getListData(2);
        ArrayList<RadioModel> copy = new AppDataManager(context).getListData(2);
        assertTrue(data.isSameList(list, copy));
        // Moving the first station to the end keeps the same stations in a different order, which
        // no longer counts as the same list; a null list is never the same.
        copy.add(copy.remove(0));
        assertFalse(data.isSameList(list, copy));
        assertFalse(data.isSameList(null, list));
    }

    @Test
    public void artWorkKeepsAbsoluteUrlsAndJoinsRelativeOnes() {
        ArrayList<RadioModel> radios = data.getListData(2);
        // A relative artwork path is joined to the base URL, an absolute URL is kept as it is, and
        // station 3, which has no artwork, gives null.
        assertEquals("http://panel.radio.example/uploads/radios/rumba_fm.png", radios.get(0).getArtWork("http://panel.radio.example/"));
        assertEquals("https://img.radio.example/fleuve.png", radios.get(1).getArtWork("http://panel.radio.example/"));
        assertNull(radios.get(2).getArtWork("http://panel.radio.example/"));
    }
}
