/*
 * Gives typed access to the three text views of the row_autocomplete_airport layout. Either
 * inflate overload builds the tree and passes its root to bind. bind searches for the city, IATA
 * and title views in that order. It returns a holder only if all three exist, and otherwise throws
 * with the name of the first absent ID. The root is kept separately and returned by getRoot.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class RowAutocompleteAirportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtAutocompleteAirportCity;

    @NonNull
    public final TextView txtAutocompleteAirportIata;

    @NonNull
    public final TextView txtAutocompleteAirportTitle;

    /**
     * The constructor is private, so each instance has passed the null checks in bind.
     */
    private RowAutocompleteAirportBinding(@NonNull LinearLayout rootView,
            @NonNull TextView txtAutocompleteAirportCity,
            @NonNull TextView txtAutocompleteAirportIata,
            @NonNull TextView txtAutocompleteAirportTitle) {
        this.rootView = rootView;
        this.txtAutocompleteAirportCity = txtAutocompleteAirportCity;
        this.txtAutocompleteAirportIata = txtAutocompleteAirportIata;
        this.txtAutocompleteAirportTitle = txtAutocompleteAirportTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAutocompleteAirportBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent there is nothing to generate layout parameters from, so the root's
        // XML layout parameters are dropped until the row is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAutocompleteAirportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself; attaching happens only through the addView
        // below, when requested.
        View root = inflater.inflate(R.layout.row_autocomplete_airport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAutocompleteAirportBinding bind(@NonNull View rootView) {
        int id;
        // The exception can be reached only by breaking out of this block with the last assigned
        // id; a full pass returns from inside the block.
        missingId: {
            id = R.id.txt_autocomplete_airport_city;
            TextView txtAutocompleteAirportCity = rootView.findViewById(id);
            if (txtAutocompleteAirportCity == null) {
                break missingId;
            }
            id = R.id.txt_autocomplete_airport_iata;
            TextView txtAutocompleteAirportIata = rootView.findViewById(id);
            if (txtAutocompleteAirportIata == null) {
                break missingId;
            }
            id = R.id.txt_autocomplete_airport_title;
            TextView txtAutocompleteAirportTitle = rootView.findViewById(id);
            if (txtAutocompleteAirportTitle == null) {
                break missingId;
            }

            return new RowAutocompleteAirportBinding((LinearLayout) rootView,
                    txtAutocompleteAirportCity, txtAutocompleteAirportIata,
                    txtAutocompleteAirportTitle);
        }
        // getResourceName throws Resources.NotFoundException instead if the id is unknown to the
        // root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
