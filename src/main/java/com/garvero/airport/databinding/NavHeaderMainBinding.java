/*
 * Holds typed references to the views of the nav_header_main layout, so callers do not have to
 * look each view up again. Either inflate overload builds the view tree from the layout resource
 * and optionally adds it to a parent. Both then hand the root to bind, which can also be called
 * directly on a tree that is already inflated. bind looks up each required child by ID. It either
 * builds the holder or throws, naming the first view it could not find. Every reference is final
 * and set once, so a binding keeps pointing at the tree it was bound to.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class NavHeaderMainBinding implements ViewBinding {
    /**
     * This is the top-level view of the bound tree. bind casts the view it receives to
     * LinearLayout, so a layout with a different root type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout frameAllAirport;

    @NonNull
    public final LinearLayout frameCustomAirport;

    @NonNull
    public final ImageView imageView10;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView txtAllDrawerTitle;

    @NonNull
    public final TextView txtDrawerAirportCity;

    @NonNull
    public final TextView txtDrawerAirportTitle;

    @NonNull
    public final TextView txtDrawerIata;

    /**
     * The constructor is private, so instances come only from bind, which has already checked each
     * argument for null.
     */
    private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameAllAirport,
            @NonNull LinearLayout frameCustomAirport, @NonNull ImageView imageView10,
            @NonNull TextView textView5, @NonNull TextView txtAllDrawerTitle,
            @NonNull TextView txtDrawerAirportCity, @NonNull TextView txtDrawerAirportTitle,
            @NonNull TextView txtDrawerIata) {
        this.rootView = rootView;
        this.frameAllAirport = frameAllAirport;
        this.frameCustomAirport = frameCustomAirport;
        this.imageView10 = imageView10;
        this.textView5 = textView5;
        this.txtAllDrawerTitle = txtAllDrawerTitle;
        this.txtDrawerAirportCity = txtDrawerAirportCity;
        this.txtDrawerAirportTitle = txtDrawerAirportTitle;
        this.txtDrawerIata = txtDrawerIata;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout parameters are dropped and the view is not
     * attached anywhere.
     */
    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * view.
     */
    @NonNull
    public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout parameters are generated for that container.
        // Attaching is left false here and done explicitly below, so the inflater returns the
        // inflated root rather than the parent.
        View root = inflater.inflate(R.layout.nav_header_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavHeaderMainBinding bind(@NonNull View rootView) {
        // The ID of the lookup in progress. It is assigned before each search, so it still names
        // the failed view when control breaks out of the block.
        int id;
        // Any null lookup breaks out of this labeled block, skips the constructor and falls
        // through to the exception. The checks run in field order: if frame_all_airport and
        // textView5 are both absent, only frame_all_airport is reported.
        missingId: {
            id = R.id.frame_all_airport;
            FrameLayout frameAllAirport = rootView.findViewById(id);
            if (frameAllAirport == null) {
                break missingId;
            }
            id = R.id.frame_custom_airport;
            LinearLayout frameCustomAirport = rootView.findViewById(id);
            if (frameCustomAirport == null) {
                break missingId;
            }
            id = R.id.imageView10;
            ImageView imageView10 = rootView.findViewById(id);
            if (imageView10 == null) {
                break missingId;
            }
            id = R.id.textView5;
            TextView textView5 = rootView.findViewById(id);
            if (textView5 == null) {
                break missingId;
            }
            id = R.id.txt_all_drawer_title;
            TextView txtAllDrawerTitle = rootView.findViewById(id);
            if (txtAllDrawerTitle == null) {
                break missingId;
            }
            id = R.id.txt_drawer_airport_city;
            TextView txtDrawerAirportCity = rootView.findViewById(id);
            if (txtDrawerAirportCity == null) {
                break missingId;
            }
            id = R.id.txt_drawer_airport_title;
            TextView txtDrawerAirportTitle = rootView.findViewById(id);
            if (txtDrawerAirportTitle == null) {
                break missingId;
            }
            id = R.id.txt_drawer_iata;
            TextView txtDrawerIata = rootView.findViewById(id);
            if (txtDrawerIata == null) {
                break missingId;
            }

            return new NavHeaderMainBinding((LinearLayout) rootView, frameAllAirport,
                    frameCustomAirport, imageView10, textView5, txtAllDrawerTitle,
                    txtDrawerAirportCity, txtDrawerAirportTitle, txtDrawerIata);
        }
        // Converts the numeric ID back to its resource name in package:type/entry form, so the
        // message identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
