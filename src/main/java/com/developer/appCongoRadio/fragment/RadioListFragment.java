/*
 * Rows from item_radio show the station's name, tags, image and favourite heart. Tapping a row
 * plays the station through the host, passing along this list. The heart asks the host to flip the
 * station's favourite state.
 */
package com.developer.appCongoRadio.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.appCongoRadio.R;
import com.developer.appCongoRadio.model.RadioModel;
import com.developer.appCongoRadio.ypylibs.imageloader.GlideImageLoader;

/**
 * A list of stations: a tap plays the station within this list, the heart adds or removes it from
 * the favourites.
 */
public abstract class RadioListFragment extends BaseListFragment<RadioModel> {

    @Override
    protected int itemLayout() {
        return R.layout.item_radio;
    }

    @Override
    protected void bindItem(View view, RadioModel radio) {
        ((TextView) view.findViewById(R.id.tv_radio_name)).setText(radio.getName());
        ((TextView) view.findViewById(R.id.tv_radio_tags)).setText(radio.getTags());
        GlideImageLoader.displayImage(view.getContext(), view.findViewById(R.id.img_radio),
                radio.getArtWork(activity().urlEndPoint), R.drawable.ic_rect_img_default);
        // The favourite state is read at bind time, so the heart's click sends its negation. The
        // row is redrawn only when the list is rebound or notified.
        boolean favorite = activity().appData.isFavorite(radio.getId());
        ImageView favoriteButton = view.findViewById(R.id.btn_favorite);
        favoriteButton.setImageResource(favorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        // The list's "type" argument is passed along so the host knows which list the change came
        // from.
        favoriteButton.setOnClickListener(v -> activity().notifyFavoriteChanged(
                requireArguments().getInt("type"), radio.getId(), !favorite));
        // The whole current items list is passed with the station, so playback can move through
        // this same list.
        view.setOnClickListener(v -> activity().playRadioIfConnected(radio, items));
    }
}
