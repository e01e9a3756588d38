/*
 * Provides typed access to the flag image and the name text of the row_autocomplete_currency
 * layout. The inflate overloads build the LinearLayout tree and forward it to bind. bind finds
 * autocomplete_cur_flag, then autocomplete_cur_name, and either builds the holder or throws naming
 * the first one that is absent.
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

public final class RowAutocompleteCurrencyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView autocompleteCurFlag;

    @NonNull
    public final TextView autocompleteCurName;

    private RowAutocompleteCurrencyBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView autocompleteCurFlag, @NonNull TextView autocompleteCurName) {
        this.rootView = rootView;
        this.autocompleteCurFlag = autocompleteCurFlag;
        this.autocompleteCurName = autocompleteCurName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAutocompleteCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller decides where the row
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAutocompleteCurrencyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here so that the returned root is the row, not the parent;
        // attachment is done separately below.
        View root = inflater.inflate(R.layout.row_autocomplete_currency, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAutocompleteCurrencyBinding bind(@NonNull View rootView) {
        int id;
        // With two lookups, the reported name is autocomplete_cur_flag if the flag is absent, even
        // when the name view is absent too.
        missingId: {
            id = R.id.autocomplete_cur_flag;
            ImageView autocompleteCurFlag = rootView.findViewById(id);
            if (autocompleteCurFlag == null) {
                break missingId;
            }
            id = R.id.autocomplete_cur_name;
            TextView autocompleteCurName = rootView.findViewById(id);
            if (autocompleteCurName == null) {
                break missingId;
            }

            // Casting to LinearLayout throws ClassCastException if the layout root has another
            // type.
            return new RowAutocompleteCurrencyBinding((LinearLayout) rootView, autocompleteCurFlag,
                    autocompleteCurName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
