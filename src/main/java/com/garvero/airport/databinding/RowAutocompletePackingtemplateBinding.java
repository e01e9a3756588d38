/*
 * Wraps the row_autocomplete_packingtemplate layout, whose LinearLayout root holds a single text
 * view, in a typed holder. inflate builds the tree and calls bind. bind looks up
 * autocompleteTemplateName and either returns the holder or throws naming that ID.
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

public final class RowAutocompletePackingtemplateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView autocompleteTemplateName;

    private RowAutocompletePackingtemplateBinding(@NonNull LinearLayout rootView,
            @NonNull TextView autocompleteTemplateName) {
        this.rootView = rootView;
        this.autocompleteTemplateName = autocompleteTemplateName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAutocompletePackingtemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAutocompletePackingtemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout parameters; it is attached below only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.row_autocomplete_packingtemplate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAutocompletePackingtemplateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the only lookup, so it is the only ID the error path can report.
            id = R.id.autocompleteTemplateName;
            TextView autocompleteTemplateName = rootView.findViewById(id);
            if (autocompleteTemplateName == null) {
                break missingId;
            }

            // The root is stored separately from the text view; getRoot returns this LinearLayout.
            return new RowAutocompletePackingtemplateBinding((LinearLayout) rootView,
                    autocompleteTemplateName);
        }
        // The integer ID is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
