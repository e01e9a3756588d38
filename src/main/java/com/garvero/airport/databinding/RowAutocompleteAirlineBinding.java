/*
 * Wraps the row_autocomplete_airline layout, a LinearLayout root holding an image view and a text
 * view, in a holder with typed references to both. inflate creates the tree and delegates to bind.
 * bind finds img_logo, then txt_airline_name, and throws a NullPointerException naming whichever
 * one is absent first.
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

public final class RowAutocompleteAirlineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final TextView txtAirlineName;

    private RowAutocompleteAirlineBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imgLogo, @NonNull TextView txtAirlineName) {
        this.rootView = rootView;
        this.imgLogo = imgLogo;
        this.txtAirlineName = txtAirlineName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAutocompleteAirlineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAutocompleteAirlineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching keeps the root's layout parameters and
        // returns the row itself. The addView below does the attaching and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.row_autocomplete_airline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAutocompleteAirlineBinding bind(@NonNull View rootView) {
        int id;
        // The ID assigned before each search is the one reported if that search returns null and
        // control breaks out here.
        missingId: {
            id = R.id.img_logo;
            ImageView imgLogo = rootView.findViewById(id);
            if (imgLogo == null) {
                break missingId;
            }
            id = R.id.txt_airline_name;
            TextView txtAirlineName = rootView.findViewById(id);
            if (txtAirlineName == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException instead of the missing-view error.
            return new RowAutocompleteAirlineBinding((LinearLayout) rootView, imgLogo,
                    txtAirlineName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
