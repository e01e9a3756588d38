/*
 * Binds a packing-trip row: a progress bar plus three text views, found once by id and kept in
 * final fields. Both inflate overloads lead to bind, which checks the ids in a fixed order
 * starting with the progress bar. It throws at the first one absent and only then builds the
 * object through the private constructor. getRoot returns the row's LinearLayout.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.row_list_packing_trips, one trip row of the packing-list home screen.
 */
public final class RowListPackingTripsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar packListRowProgressBar;

  @NonNull
  public final TextView packListRowProgressText;

  @NonNull
  public final TextView packListRowTripDates;

  @NonNull
  public final TextView packListRowTripName;

  private RowListPackingTripsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar
      packListRowProgressBar, @NonNull TextView packListRowProgressText, @NonNull TextView
      packListRowTripDates, @NonNull TextView packListRowTripName) {
    this.rootView = rootView;
    this.packListRowProgressBar = packListRowProgressBar;
    this.packListRowProgressText = packListRowProgressText;
    this.packListRowTripDates = packListRowTripDates;
    this.packListRowTripName = packListRowTripName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListPackingTripsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row unattached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListPackingTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false because the inflater would otherwise return the parent, not the
    // row. The row is added manually instead, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_list_packing_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListPackingTripsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pack_list_row_progress_bar;
      // findViewById is generic, so the same call yields a ProgressBar here and TextViews below; a
      // view with this id but another type fails with ClassCastException at this assignment.
      ProgressBar packListRowProgressBar = rootView.findViewById(id);
      if (packListRowProgressBar == null) {
        break missingId;
      }

      id = R.id.pack_list_row_progress_text;
      TextView packListRowProgressText = rootView.findViewById(id);
      if (packListRowProgressText == null) {
        break missingId;
      }

      id = R.id.pack_list_row_trip_dates;
      TextView packListRowTripDates = rootView.findViewById(id);
      if (packListRowTripDates == null) {
        break missingId;
      }

      id = R.id.pack_list_row_trip_name;
      TextView packListRowTripName = rootView.findViewById(id);
      if (packListRowTripName == null) {
        break missingId;
      }

      // The root is cast too, so a layout whose top view is not a LinearLayout fails even with all
      // four views present.
      return new RowListPackingTripsBinding((LinearLayout) rootView, packListRowProgressBar,
          packListRowProgressText, packListRowTripDates, packListRowTripName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
