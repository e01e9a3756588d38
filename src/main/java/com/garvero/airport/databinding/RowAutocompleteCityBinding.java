/*
 * Binds the row_autocomplete_city layout to a holder with its logo image and its title and
 * subtitle text views. inflate produces the LinearLayout tree, adds it to a parent only on
 * request, and passes it to bind. bind resolves each view by ID in a fixed order and returns the
 * holder only when every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first ID with no matching view.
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

public final class RowAutocompleteCityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView autocompleteCityLogo;

    @NonNull
    public final TextView txtAutocompleteCitySubtitle;

    @NonNull
    public final TextView txtAutocompleteCityTitle;

    private RowAutocompleteCityBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView autocompleteCityLogo,
            @NonNull TextView txtAutocompleteCitySubtitle,
            @NonNull TextView txtAutocompleteCityTitle) {
        this.rootView = rootView;
        this.autocompleteCityLogo = autocompleteCityLogo;
        this.txtAutocompleteCitySubtitle = txtAutocompleteCitySubtitle;
        this.txtAutocompleteCityTitle = txtAutocompleteCityTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAutocompleteCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true with a null parent fails at addView with a
     * NullPointerException.
     */
    @NonNull
    public static RowAutocompleteCityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_autocomplete_city, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAutocompleteCityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findViewById matches the view it is called on if its ID equals the one searched, and
            // otherwise searches its descendants.
            id = R.id.autocomplete_city_logo;
            ImageView autocompleteCityLogo = rootView.findViewById(id);
            // A null result means the layout has no view with this ID under the root; the break
            // carries the current id to the error path.
            if (autocompleteCityLogo == null) {
                break missingId;
            }
            id = R.id.txt_autocomplete_city_subtitle;
            TextView txtAutocompleteCitySubtitle = rootView.findViewById(id);
            if (txtAutocompleteCitySubtitle == null) {
                break missingId;
            }
            id = R.id.txt_autocomplete_city_title;
            TextView txtAutocompleteCityTitle = rootView.findViewById(id);
            if (txtAutocompleteCityTitle == null) {
                break missingId;
            }

            // Reached only after all three lookups returned non-null views.
            return new RowAutocompleteCityBinding((LinearLayout) rootView, autocompleteCityLogo,
                    txtAutocompleteCitySubtitle, txtAutocompleteCityTitle);
        }
        // The message lists the resource name, not the integer, so the absent entry can be found
        // in the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
