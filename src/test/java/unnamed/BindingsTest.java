/*
 * Inflates the app's generated bindings for the recycler view, player and mini player layouts
 * under Robolectric. Each test checks that every binding field points at the view with the
 * expected id. It also checks that the included footer gets its own binding, and that a bind with
 * a missing view fails with an error that names that view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.developer.appCongoRadio.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Wraps the application in AppTheme so that the layouts inflate with the app's theme.
     */
    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void recyclerviewBindingMapsItsViewsAndTheIncludedFooter() {
        FragmentRecyclerviewBinding binding = FragmentRecyclerviewBinding.inflate(inflater, null, false);
        assertTrue(binding.getRoot() instanceof RelativeLayout);
        assertEquals(R.id.recycler_view, binding.recyclerView.getId());
        assertEquals(R.id.swiperefresh, binding.swipeRefresh.getId());
        assertEquals(R.id.tv_no_result, binding.tvNoResult.getId());
        assertEquals(R.id.progress_bar, binding.progressBar.getId());
        // The footer's binding root is the view with id item_footer in the outer layout, and its
        // layout field is that same view.
        assertSame(binding.getRoot().findViewById(R.id.item_footer), binding.itemFooter.getRoot());
        assertSame(binding.itemFooter.getRoot(), binding.itemFooter.layout);
        assertEquals(R.id.progressBar_loading_more, binding.itemFooter.progressBar.getId());
        assertEquals(R.id.tv_message, binding.itemFooter.message.getId());
        // No binding should be left pending right after inflation, in either the outer binding or
        // the footer.
        assertTrue(!binding.hasPendingBindings() && !binding.itemFooter.hasPendingBindings());
    }

    @Test
    public void playerBindingMapsEverySlotToItsView() throws Exception {
        PlayerBinding binding = PlayerBinding.inflate(inflater, null, false);
        // Every public field must be set; the field name is the failure message, so a failed run
        // names the empty slot.
        for (Field field : PlayerBinding.class.getFields()) {
            assertNotNull(field.getName(), field.get(binding));
        }
        assertSame(binding.getRoot(), binding.layoutRoot);
        // Field names differ from the layout ids, for example imgCover is img_play_song, so each
        // mapping is pinned by hand.
        assertEquals(R.id.img_play_song, binding.imgCover.getId());
        assertEquals(R.id.img_volume_max, binding.imgVolumeUp.getId());
        assertEquals(R.id.img_volume_off, binding.imgVolumeDown.getId());
        assertEquals(R.id.tv_drag_song, binding.tvTitle.getId());
        assertEquals(R.id.tv_drag_singer, binding.tvSubtitle.getId());
        assertEquals(R.id.tv_percent, binding.tvStatus.getId());
        assertEquals(R.id.layout_info_play, binding.layoutInfo.getId());
        assertEquals(R.id.seekBar1, binding.seekBarVolume.getId());
        // Binding an already inflated view gives the same mapping as inflate.
        assertEquals(R.id.tv_drag_song, PlayerBinding.bind(inflater.inflate(R.layout.player, null)).tvTitle.getId());
    }

    /**
     * The mini player's own views are checked where it is bound, in the multi-station screen.
     */
    @Test
    public void miniPlayerBindingNamesTheMissingView() {
        // An empty RelativeLayout has none of the mini player's views; the error message should
        // end with the resource name of btn_small_next.
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> MiniPlayerBinding.bind(new RelativeLayout(context)));
        assertTrue(missing.getMessage().endsWith("id/btn_small_next"));
    }
}
