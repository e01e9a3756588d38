/*
 * Binds the row_destination layout, whose root is a CardView, to a holder with city, country, rank
 * and tags text views and a city image. Either inflate overload builds the tree and passes its
 * root to bind. bind looks up the children by ID in a fixed order. It takes the root itself as
 * destListRoot and returns the holder only when every lookup succeeds. Otherwise it throws naming
 * the first absent ID.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class RowDestinationBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView destListCity;

    @NonNull
    public final ImageView destListCityImage;

    @NonNull
    public final TextView destListCountry;

    @NonNull
    public final TextView destListRankText;

    /**
     * The same object as rootView; bind sets both from the view it receives.
     */
    @NonNull
    public final CardView destListRoot;

    @NonNull
    public final TextView destListTags;

    private RowDestinationBinding(@NonNull CardView rootView, @NonNull TextView destListCity,
            @NonNull ImageView destListCityImage, @NonNull TextView destListCountry,
            @NonNull TextView destListRankText, @NonNull CardView destListRoot,
            @NonNull TextView destListTags) {
        this.rootView = rootView;
        this.destListCity = destListCity;
        this.destListCityImage = destListCityImage;
        this.destListCountry = destListCountry;
        this.destListRankText = destListRankText;
        this.destListRoot = destListRoot;
        this.destListTags = destListTags;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowDestinationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the CardView's XML layout parameters are dropped until it is added to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowDestinationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView below, so the inflater returns the card rather than the
        // parent.
        View root = inflater.inflate(R.layout.row_destination, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowDestinationBinding bind(@NonNull View rootView) {
        int id;
        // Each assignment to id comes before its search, so on a break the id names the view that
        // returned null.
        missingId: {
            id = R.id.dest_list_city;
            TextView destListCity = rootView.findViewById(id);
            if (destListCity == null) {
                break missingId;
            }
            id = R.id.dest_list_city_image;
            ImageView destListCityImage = rootView.findViewById(id);
            if (destListCityImage == null) {
                break missingId;
            }
            id = R.id.dest_list_country;
            TextView destListCountry = rootView.findViewById(id);
            if (destListCountry == null) {
                break missingId;
            }
            id = R.id.dest_list_rank_text;
            TextView destListRankText = rootView.findViewById(id);
            if (destListRankText == null) {
                break missingId;
            }

            // This step has no lookup and no break, so id keeps dest_list_rank_text here without
            // being reported. A root that is not a CardView fails with ClassCastException at this
            // cast.
            CardView destListRoot = (CardView) rootView;

            // Resolved after the root cast, so this is the last ID that can be reported.
            id = R.id.dest_list_tags;
            TextView destListTags = rootView.findViewById(id);
            if (destListTags == null) {
                break missingId;
            }

            return new RowDestinationBinding((CardView) rootView, destListCity, destListCityImage,
                    destListCountry, destListRankText, destListRoot, destListTags);
        }
        // The integer ID becomes its resource name, such as the entry name dest_list_tags, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
