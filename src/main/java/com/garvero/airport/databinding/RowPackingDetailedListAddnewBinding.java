/*
 * Holds the LinearLayout root of the row_packing_detailed_list_addnew layout and its single
 * EditText, built by bind after either inflate overload. bind looks up the text field by id and
 * throws with that id's resource name if it is absent; otherwise it casts the root and builds the
 * holder.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class RowPackingDetailedListAddnewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText rowPackDetailedAddnewText;

  private RowPackingDetailedListAddnewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText rowPackDetailedAddnewText) {
    this.rootView = rootView;
    this.rowPackDetailedAddnewText = rowPackDetailedAddnewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPackingDetailedListAddnewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPackingDetailedListAddnewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new row root, not parent, because attaching is done by the check below; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_packing_detailed_list_addnew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPackingDetailedListAddnewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.row_pack_detailed_addnew_text;
      EditText rowPackDetailedAddnewText = rootView.findViewById(id);
      if (rowPackDetailedAddnewText == null) {
        break missingId;
      }

      // The lookup has already succeeded here, so a root that is not a LinearLayout fails with
      // ClassCastException instead.
      return new RowPackingDetailedListAddnewBinding((LinearLayout) rootView,
          rowPackDetailedAddnewText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
