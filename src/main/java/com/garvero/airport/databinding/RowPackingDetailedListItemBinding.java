/*
 * Binds the row_packing_detailed_list_item layout, a LinearLayout root with a CheckBox and an
 * ImageView, so callers reach both without their own lookups. Both inflate overloads route to
 * bind, which checks the checkbox first and the menu icon second. It throws a NullPointerException
 * naming the first missing id and creates the holder only when both views are found.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class RowPackingDetailedListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox rowPackDetailedItemCheckbox;

  @NonNull
  public final ImageView rowPackDetailedItemMenu;

  private RowPackingDetailedListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox rowPackDetailedItemCheckbox, @NonNull ImageView rowPackDetailedItemMenu) {
    this.rootView = rootView;
    this.rowPackDetailedItemCheckbox = rowPackDetailedItemCheckbox;
    this.rowPackDetailedItemMenu = rowPackDetailedItemMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPackingDetailedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPackingDetailedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the return value is the row root; attaching is done separately below
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_packing_detailed_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPackingDetailedListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order matters for the message: if both views are missing, only the checkbox id is reported.
    missingId: {
      id = R.id.row_pack_detailed_item_checkbox;
      CheckBox rowPackDetailedItemCheckbox = rootView.findViewById(id);
      if (rowPackDetailedItemCheckbox == null) {
        break missingId;
      }

      id = R.id.row_pack_detailed_item_menu;
      ImageView rowPackDetailedItemMenu = rootView.findViewById(id);
      if (rowPackDetailedItemMenu == null) {
        break missingId;
      }

      // The root is cast last, so a wrong root type shows up as ClassCastException, not as a
      // missing view.
      return new RowPackingDetailedListItemBinding((LinearLayout) rootView,
          rowPackDetailedItemCheckbox, rowPackDetailedItemMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
