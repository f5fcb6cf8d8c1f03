/*
 * View binding for the mini player layout. bind looks up ten required child views by id under a
 * RelativeLayout root and wraps them in a holder whose fields never change. The lookups run in a
 * fixed order and stop at the first missing view. That view's id is turned into its resource name
 * for the thrown NullPointerException. The holder keeps no other state, and getRoot returns the
 * same view that was passed to bind.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.developer.appCongoRadio.R;
import com.developer.appCongoRadio.ypylibs.view.CircularProgressBar;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot.
 */
public final class MiniPlayerBinding implements ViewBinding {

    private final RelativeLayout root;
    public final ImageView btnSmallNext;
    public final ImageView btnSmallPlay;
    public final ImageView btnSmallPrev;
    public final FrameLayout dragDropContainer;
    public final ImageView imgFakeTouch;
    public final ImageView imgSong;
    public final RelativeLayout layoutSmallControl;
    public final CircularProgressBar statusProgressBar;
    public final TextView tvInfo;
    public final TextView tvRadioName;

    /**
     * Private: instances come only from bind, which passes every view only after checking it is
     * non-null.
     */
    private MiniPlayerBinding(RelativeLayout rootView, ImageView btnSmallNext, ImageView btnSmallPlay,
                              ImageView btnSmallPrev, FrameLayout dragDropContainer,
                              ImageView imgFakeTouch, ImageView imgSong, RelativeLayout layoutSmallControl,
                              CircularProgressBar statusProgressBar, TextView tvInfo, TextView tvRadioName) {
        this.root = rootView;
        this.btnSmallNext = btnSmallNext;
        this.btnSmallPlay = btnSmallPlay;
        this.btnSmallPrev = btnSmallPrev;
        this.dragDropContainer = dragDropContainer;
        this.imgFakeTouch = imgFakeTouch;
        this.imgSong = imgSong;
        this.layoutSmallControl = layoutSmallControl;
        this.statusProgressBar = statusProgressBar;
        this.tvInfo = tvInfo;
        this.tvRadioName = tvRadioName;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * The passed view is cast to RelativeLayout for the root, and that cast happens only after all
     * ten lookups succeed.
     */
    public static MiniPlayerBinding bind(View view) {
        // id always holds the ID currently being looked up, so the exception at the end can name
        // the view that was missing.
        int id = R.id.btn_small_next;

        // ViewBindings.findChildViewById looks among the view's children for the id and returns
        // null when none has it.
        ImageView btnSmallNext = ViewBindings.findChildViewById(view, R.id.btn_small_next);
        if (btnSmallNext != null) {
            id = R.id.btn_small_play;
            ImageView btnSmallPlay = ViewBindings.findChildViewById(view, R.id.btn_small_play);
            if (btnSmallPlay != null) {
                id = R.id.btn_small_prev;
                ImageView btnSmallPrev = ViewBindings.findChildViewById(view, R.id.btn_small_prev);
                if (btnSmallPrev != null) {
                    id = R.id.drag_drop_container;
                    FrameLayout dragDropContainer = ViewBindings.findChildViewById(view, R.id.drag_drop_container);
                    if (dragDropContainer != null) {
                        id = R.id.img_fake_touch;
                        ImageView imgFakeTouch = ViewBindings.findChildViewById(view, R.id.img_fake_touch);
                        if (imgFakeTouch != null) {
                            id = R.id.img_song;
                            ImageView imgSong = ViewBindings.findChildViewById(view, R.id.img_song);
                            if (imgSong != null) {
                                id = R.id.layout_small_control;
                                RelativeLayout layoutSmallControl = ViewBindings.findChildViewById(view, R.id.layout_small_control);
                                if (layoutSmallControl != null) {
                                    id = R.id.status_progressBar;
                                    CircularProgressBar statusProgressBar = ViewBindings.findChildViewById(view, R.id.status_progressBar);
                                    if (statusProgressBar != null) {
                                        id = R.id.tv_info;
                                        TextView tvInfo = ViewBindings.findChildViewById(view, R.id.tv_info);
                                        if (tvInfo != null) {
                                            id = R.id.tv_radio_name;
                                            TextView tvRadioName = ViewBindings.findChildViewById(view, R.id.tv_radio_name);
                                            if (tvRadioName != null) {

                                                // Reached only when all ten lookups returned
                                                // non-null views.
                                                return new MiniPlayerBinding((RelativeLayout) view, btnSmallNext, btnSmallPlay,
                                                        btnSmallPrev, dragDropContainer, imgFakeTouch, imgSong, layoutSmallControl,
                                                        statusProgressBar, tvInfo, tvRadioName);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name. For example, if only
        // tv_radio_name is absent, id still holds R.id.tv_radio_name here, so the message names
        // that view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
