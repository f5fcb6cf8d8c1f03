/*
 * Wraps the single-station screen's layout in a view binding whose root is the outer
 * RelativeLayout. inflate builds the tree, then pulls the cover view and the included player out
 * of it by id. It binds the player through PlayerBinding.bind, so the player's fields point into
 * this same tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.developer.appCongoRadio.R;

/**
 * View binding for the single-station screen: its background, the faded cover behind the player,
 * and the player.
 */
public final class SingleRadioBinding implements ViewBinding {
    public final RelativeLayout imgBackground;
    public final ImageView imgCoverBackground;
    public final PlayerBinding layoutPlayer;

    private SingleRadioBinding(RelativeLayout imgBackground, ImageView imgCoverBackground, PlayerBinding layoutPlayer) {
        this.imgBackground = imgBackground;
        this.imgCoverBackground = imgCoverBackground;
        this.layoutPlayer = layoutPlayer;
    }

    @Override
    public RelativeLayout getRoot() {
        return imgBackground;
    }

    public static SingleRadioBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_single_radio, null, false);
        // The layout is inflated with no parent, so the caller must attach the root itself, for
        // example with setContentView; the cast requires the layout's top element to be a
        // RelativeLayout.
        return new SingleRadioBinding((RelativeLayout) root,
                ViewBindings.findChildViewById(root, R.id.img_cover_background),
                PlayerBinding.bind(ViewBindings.findChildViewById(root, R.id.layout_player)));
    }
}
