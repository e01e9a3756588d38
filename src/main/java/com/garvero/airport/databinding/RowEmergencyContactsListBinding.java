/*
 * Gives typed access to the row_emergency_contacts_list layout: a FrameLayout root, a call image,
 * number and title text views, and an inner LinearLayout row item. inflate builds the tree and
 * forwards its root to bind. bind finds the four children by ID in order and either builds the
 * holder or throws naming the first one that is absent.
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

public final class RowEmergencyContactsListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ecListCall;

    @NonNull
    public final TextView ecListNumber;

    /**
     * Unlike the root, this LinearLayout is found by ID inside the FrameLayout, so it must exist
     * in the layout.
     */
    @NonNull
    public final LinearLayout ecListRowItem;

    @NonNull
    public final TextView ecListTitle;

    private RowEmergencyContactsListBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ecListCall, @NonNull TextView ecListNumber,
            @NonNull LinearLayout ecListRowItem, @NonNull TextView ecListTitle) {
        this.rootView = rootView;
        this.ecListCall = ecListCall;
        this.ecListNumber = ecListNumber;
        this.ecListRowItem = ecListRowItem;
        this.ecListTitle = ecListTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowEmergencyContactsListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller adds the returned root where
        // needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowEmergencyContactsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only; attaching requires attachToParent and a
        // non-null parent below.
        View root = inflater.inflate(R.layout.row_emergency_contacts_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowEmergencyContactsListBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order: call, number, row item, title. If ec_list_number and
        // ec_list_title are both absent, only ec_list_number is reported.
        missingId: {
            id = R.id.ec_list_call;
            ImageView ecListCall = rootView.findViewById(id);
            if (ecListCall == null) {
                break missingId;
            }
            id = R.id.ec_list_number;
            TextView ecListNumber = rootView.findViewById(id);
            if (ecListNumber == null) {
                break missingId;
            }
            id = R.id.ec_list_row_item;
            LinearLayout ecListRowItem = rootView.findViewById(id);
            if (ecListRowItem == null) {
                break missingId;
            }
            id = R.id.ec_list_title;
            TextView ecListTitle = rootView.findViewById(id);
            if (ecListTitle == null) {
                break missingId;
            }

            // Casting to FrameLayout throws ClassCastException if the layout root has another
            // type.
            return new RowEmergencyContactsListBinding((FrameLayout) rootView, ecListCall,
                    ecListNumber, ecListRowItem, ecListTitle);
        }
        // getResourceName turns the last assigned id into a readable name for the error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
