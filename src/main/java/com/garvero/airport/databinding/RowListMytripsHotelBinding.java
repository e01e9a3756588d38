/*
 * Gathers the five text views of a hotel row into public final fields, checked once, for the
 * adapter that fills the row. Inflation and binding share one path: each inflate overload ends in
 * bind. bind looks the ids up in a fixed order and throws at the first one missing, so a
 * half-bound object is never built. getRoot returns the row's LinearLayout.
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

/**
 * Holds the views of row_list_mytrips_hotel by id, a hotel row of the trip list.
 */
public final class RowListMytripsHotelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mytripsListHotelCheckinDate;

  @NonNull
  public final TextView mytripsListHotelCheckoutDate;

  @NonNull
  public final TextView mytripsListHotelCity;

  @NonNull
  public final TextView mytripsListHotelStartDate;

  @NonNull
  public final TextView mytripsListHotelTitle;

  /**
   * Reached only from bind, after each view was found.
   */
  private RowListMytripsHotelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mytripsListHotelCheckinDate,
      @NonNull TextView mytripsListHotelCheckoutDate,
      @NonNull TextView mytripsListHotelCity,
      @NonNull TextView mytripsListHotelStartDate,
      @NonNull TextView mytripsListHotelTitle) {
    this.rootView = rootView;
    this.mytripsListHotelCheckinDate = mytripsListHotelCheckinDate;
    this.mytripsListHotelCheckoutDate = mytripsListHotelCheckoutDate;
    this.mytripsListHotelCity = mytripsListHotelCity;
    this.mytripsListHotelStartDate = mytripsListHotelStartDate;
    this.mytripsListHotelTitle = mytripsListHotelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListMytripsHotelBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form that neither uses nor joins a parent, so the root's layout_* attributes
    // have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListMytripsHotelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching is done by hand just below so that
    // bind always gets the row's own root rather than the parent. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_list_mytrips_hotel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListMytripsHotelBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on a break it still names the view that failed.
    int id;
    missingId: {
      id = R.id.mytrips_list_hotel_checkin_date;
      TextView mytripsListHotelCheckinDate = rootView.findViewById(id);
      if (mytripsListHotelCheckinDate == null) {
        // The first absent view ends the search; views later in the order are not looked up.
        break missingId;
      }

      id = R.id.mytrips_list_hotel_checkout_date;
      TextView mytripsListHotelCheckoutDate = rootView.findViewById(id);
      if (mytripsListHotelCheckoutDate == null) {
        break missingId;
      }

      id = R.id.mytrips_list_hotel_city;
      TextView mytripsListHotelCity = rootView.findViewById(id);
      if (mytripsListHotelCity == null) {
        break missingId;
      }

      id = R.id.mytrips_list_hotel_start_date;
      TextView mytripsListHotelStartDate = rootView.findViewById(id);
      if (mytripsListHotelStartDate == null) {
        break missingId;
      }

      id = R.id.mytrips_list_hotel_title;
      TextView mytripsListHotelTitle = rootView.findViewById(id);
      if (mytripsListHotelTitle == null) {
        break missingId;
      }

      return new RowListMytripsHotelBinding((LinearLayout) rootView, mytripsListHotelCheckinDate, mytripsListHotelCheckoutDate, mytripsListHotelCity, mytripsListHotelStartDate, mytripsListHotelTitle);
    }
    // For instance, a layout lacking mytrips_list_hotel_city leaves id at that value, and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
