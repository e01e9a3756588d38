/*
 * Finds the five text views of a car row once and keeps them in final fields, so the code that
 * fills the row needs no repeated lookups. Both inflate overloads build the layout and hand its
 * root to bind. bind searches each id in turn and throws at the first one that is absent, so only
 * a complete set reaches the private constructor. getRoot gives back the row's LinearLayout as the
 * item view.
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
 * Holds the views of row_list_mytrips_car by id, a rental car row of the trip list.
 */
public final class RowListMytripsCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mytripsListCarCity;

  @NonNull
  public final TextView mytripsListCarDropoffDate;

  @NonNull
  public final TextView mytripsListCarPickupDate;

  @NonNull
  public final TextView mytripsListCarStartDate;

  @NonNull
  public final TextView mytripsListCarTitle;

  /**
   * Private, so every instance comes through bind with all five views already checked.
   */
  private RowListMytripsCarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mytripsListCarCity,
      @NonNull TextView mytripsListCarDropoffDate,
      @NonNull TextView mytripsListCarPickupDate,
      @NonNull TextView mytripsListCarStartDate,
      @NonNull TextView mytripsListCarTitle) {
    this.rootView = rootView;
    this.mytripsListCarCity = mytripsListCarCity;
    this.mytripsListCarDropoffDate = mytripsListCarDropoffDate;
    this.mytripsListCarPickupDate = mytripsListCarPickupDate;
    this.mytripsListCarStartDate = mytripsListCarStartDate;
    this.mytripsListCarTitle = mytripsListCarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListMytripsCarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout attributes on the root are not resolved against any container,
    // and the caller must add the row itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListMytripsCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_list_mytrips_car, parent, false);
    // The inflater is never asked to attach, so the view is added here instead; a true flag with a
    // null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListMytripsCarBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so after a break it still names the missing view.
    int id;
    missingId: {
      id = R.id.mytrips_list_car_city;
      TextView mytripsListCarCity = rootView.findViewById(id);
      if (mytripsListCarCity == null) {
        break missingId;
      }

      id = R.id.mytrips_list_car_dropoff_date;
      TextView mytripsListCarDropoffDate = rootView.findViewById(id);
      if (mytripsListCarDropoffDate == null) {
        break missingId;
      }

      id = R.id.mytrips_list_car_pickup_date;
      TextView mytripsListCarPickupDate = rootView.findViewById(id);
      if (mytripsListCarPickupDate == null) {
        break missingId;
      }

      id = R.id.mytrips_list_car_start_date;
      TextView mytripsListCarStartDate = rootView.findViewById(id);
      if (mytripsListCarStartDate == null) {
        break missingId;
      }

      id = R.id.mytrips_list_car_title;
      TextView mytripsListCarTitle = rootView.findViewById(id);
      if (mytripsListCarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout, even
      // when every id is found.
      return new RowListMytripsCarBinding((LinearLayout) rootView, mytripsListCarCity, mytripsListCarDropoffDate, mytripsListCarPickupDate, mytripsListCarStartDate, mytripsListCarTitle);
    }
    // Example: with the pickup date view absent, id is still R.id.mytrips_list_car_pickup_date,
    // and getResourceName turns it into the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
