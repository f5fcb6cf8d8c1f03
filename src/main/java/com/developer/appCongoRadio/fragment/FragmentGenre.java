/*
 * Lists genres in item_genre rows, each showing the genre's name and its image. The image address
 * is joined from the host activity's urlEndPoint. Tapping a row hands that genre to the host's
 * openGenre.
 */
package com.developer.appCongoRadio.fragment;

import android.view.View;
import android.widget.TextView;

import com.developer.appCongoRadio.R;
import com.developer.appCongoRadio.model.GenreModel;
import com.developer.appCongoRadio.ypylibs.imageloader.GlideImageLoader;

/**
 * The genres tab; a tap opens the genre's stations.
 */
public class FragmentGenre extends BaseListFragment<GenreModel> {

    @Override
    protected int itemLayout() {
        return R.layout.item_genre;
    }

    @Override
    protected void bindItem(View view, GenreModel genre) {
        ((TextView) view.findViewById(R.id.tv_genre_name)).setText(genre.getName());
        GlideImageLoader.displayImage(view.getContext(), view.findViewById(R.id.img_genre),
                genre.getArtWork(activity().urlEndPoint), R.drawable.ic_rect_img_default);
        // The genre object is captured per bind, so a recycled row opens whichever genre it was
        // last bound to.
        view.setOnClickListener(v -> activity().openGenre(genre));
    }
}
