/*
 * Binds the row_packing_detailed_list_category layout, a LinearLayout root that holds a CardView,
 * a title TextView and two ImageViews. Both inflate overloads create the row detached, add it to a
 * parent only on request, and pass it to bind. bind finds the four children in a fixed order and
 * stops at the first one missing, reporting that id by resource name in a NullPointerException.
 * Only when all four exist does it cast the root and call the private constructor.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class RowPackingDetailedListCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rowPackDetailedCatCollapse;

  @NonNull
  public final ImageView rowPackDetailedCatMenu;

  /**
   * Distinct from rootView: rootView is the outer LinearLayout, while this CardView is located by
   * id inside it.
   */
  @NonNull
  public final CardView rowPackDetailedCatRoot;

  @NonNull
  public final TextView rowPackDetailedCatTitle;

  private RowPackingDetailedListCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rowPackDetailedCatCollapse, @NonNull ImageView rowPackDetailedCatMenu,
      @NonNull CardView rowPackDetailedCatRoot, @NonNull TextView rowPackDetailedCatTitle) {
    this.rootView = rootView;
    this.rowPackDetailedCatCollapse = rowPackDetailedCatCollapse;
    this.rowPackDetailedCatMenu = rowPackDetailedCatMenu;
    this.rowPackDetailedCatRoot = rowPackDetailedCatRoot;
    this.rowPackDetailedCatTitle = rowPackDetailedCatTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPackingDetailedListCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPackingDetailedListCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the row is attached below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.row_packing_detailed_list_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPackingDetailedListCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup; if only the menu icon is absent, the collapse icon is
    // found, the break leaves id at row_pack_detailed_cat_menu, and the card and title are never
    // searched.
    missingId: {
      id = R.id.row_pack_detailed_cat_collapse;
      ImageView rowPackDetailedCatCollapse = rootView.findViewById(id);
      if (rowPackDetailedCatCollapse == null) {
        break missingId;
      }

      id = R.id.row_pack_detailed_cat_menu;
      ImageView rowPackDetailedCatMenu = rootView.findViewById(id);
      if (rowPackDetailedCatMenu == null) {
        break missingId;
      }

      id = R.id.row_pack_detailed_cat_root;
      CardView rowPackDetailedCatRoot = rootView.findViewById(id);
      if (rowPackDetailedCatRoot == null) {
        break missingId;
      }

      id = R.id.row_pack_detailed_cat_title;
      TextView rowPackDetailedCatTitle = rootView.findViewById(id);
      if (rowPackDetailedCatTitle == null) {
        break missingId;
      }

      return new RowPackingDetailedListCategoryBinding((LinearLayout) rootView,
          rowPackDetailedCatCollapse, rowPackDetailedCatMenu, rowPackDetailedCatRoot,
          rowPackDetailedCatTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
