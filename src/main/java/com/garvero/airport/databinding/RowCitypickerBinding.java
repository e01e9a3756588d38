/*
 * Holds typed references to the row_citypicker layout: the LinearLayout root, a flag image, and
 * city, country and timezone text views. inflate builds the tree and forwards its root to bind.
 * bind takes the root as citypickerRowRoot with no lookup, then searches the four children by ID
 * in order. It throws a NullPointerException naming the first one that is absent.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class RowCitypickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This refers to the same object as rootView; both are set from the view passed to bind.
     */
    @NonNull
    public final LinearLayout citypickerRowRoot;

    @NonNull
    public final ImageView imgFlag;

    @NonNull
    public final TextView txtCity;

    @NonNull
    public final TextView txtCountry;

    @NonNull
    public final TextView txtTimezone;

    /**
     * The constructor is private, so every instance comes from bind with all four looked-up views
     * non-null.
     */
    private RowCitypickerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout citypickerRowRoot, @NonNull ImageView imgFlag,
            @NonNull TextView txtCity, @NonNull TextView txtCountry,
            @NonNull TextView txtTimezone) {
        this.rootView = rootView;
        this.citypickerRowRoot = citypickerRowRoot;
        this.imgFlag = imgFlag;
        this.txtCity = txtCity;
        this.txtCountry = txtCountry;
        this.txtTimezone = txtTimezone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowCitypickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowCitypickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching keeps the root's layout parameters;
        // attaching happens through addView below.
        View root = inflater.inflate(R.layout.row_citypicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowCitypickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root view itself serves as citypickerRowRoot.
            LinearLayout citypickerRowRoot = (LinearLayout) rootView;
            // Because the root needs no lookup, img_flag is the first ID that can be reported.
            id = R.id.img_flag;
            ImageView imgFlag = rootView.findViewById(id);
            if (imgFlag == null) {
                break missingId;
            }
            id = R.id.txt_city;
            TextView txtCity = rootView.findViewById(id);
            if (txtCity == null) {
                break missingId;
            }
            id = R.id.txt_country;
            TextView txtCountry = rootView.findViewById(id);
            if (txtCountry == null) {
                break missingId;
            }
            id = R.id.txt_timezone;
            TextView txtTimezone = rootView.findViewById(id);
            if (txtTimezone == null) {
                break missingId;
            }

            // rootView is cast a second time here, giving the same object as citypickerRowRoot.
            return new RowCitypickerBinding((LinearLayout) rootView, citypickerRowRoot, imgFlag,
                    txtCity, txtCountry, txtTimezone);
        }
        // The id still holds the value from the failed lookup, because each assignment precedes
        // its search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
