/*
 * Gives a trip-list flight row typed access to the airline logo and number, plus the departure and
 * arrival city, iata and time fields and the departure date, all under a LinearLayout root.
 * inflate builds the row and passes the root to bind. bind finds the nine children in alphabetical
 * id order and throws NullPointerException naming the first one missing. The result keeps final
 * references to the views of one tree, so a new tree needs a new bind call.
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

/**
 * Holds the views of row_list_mytrips by id, a flight row of the trip list.
 */
public final class RowListMytripsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView myflightsListRowAirlineLogo;

  @NonNull
  public final TextView myflightsListRowAirlineNum;

  @NonNull
  public final TextView myflightsListRowArrCity;

  /**
   * Departure and arrival each have city, iata and time fields; only departure also has a date
   * field.
   */
  @NonNull
  public final TextView myflightsListRowArrIata;

  @NonNull
  public final TextView myflightsListRowArrTime;

  @NonNull
  public final TextView myflightsListRowDepCity;

  @NonNull
  public final TextView myflightsListRowDepDate;

  @NonNull
  public final TextView myflightsListRowDepIata;

  @NonNull
  public final TextView myflightsListRowDepTime;

  /**
   * Nine views follow the root in alphabetical id order. Eight of them are TextViews, so a
   * reordered argument list compiles and shows data in the wrong view.
   */
  private RowListMytripsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView myflightsListRowAirlineLogo,
      @NonNull TextView myflightsListRowAirlineNum,
      @NonNull TextView myflightsListRowArrCity,
      @NonNull TextView myflightsListRowArrIata,
      @NonNull TextView myflightsListRowArrTime,
      @NonNull TextView myflightsListRowDepCity,
      @NonNull TextView myflightsListRowDepDate,
      @NonNull TextView myflightsListRowDepIata,
      @NonNull TextView myflightsListRowDepTime) {
    this.rootView = rootView;
    this.myflightsListRowAirlineLogo = myflightsListRowAirlineLogo;
    this.myflightsListRowAirlineNum = myflightsListRowAirlineNum;
    this.myflightsListRowArrCity = myflightsListRowArrCity;
    this.myflightsListRowArrIata = myflightsListRowArrIata;
    this.myflightsListRowArrTime = myflightsListRowArrTime;
    this.myflightsListRowDepCity = myflightsListRowDepCity;
    this.myflightsListRowDepDate = myflightsListRowDepDate;
    this.myflightsListRowDepIata = myflightsListRowDepIata;
    this.myflightsListRowDepTime = myflightsListRowDepTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListMytripsBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListMytripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not the parent, because attachToRoot is false. Attaching with
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.row_list_mytrips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListMytripsBinding bind(@NonNull View rootView) {
    // After any break, id holds the identifier whose lookup returned null.
    int id;
    missingId: {
      // The logo is the only ImageView here; a view with this id but of another type throws
      // ClassCastException before the null check.
      id = R.id.myflights_list_row_airline_logo;
      ImageView myflightsListRowAirlineLogo = rootView.findViewById(id);
      if (myflightsListRowAirlineLogo == null) {
        break missingId;
      }

      id = R.id.myflights_list_row_airline_num;
      TextView myflightsListRowAirlineNum = rootView.findViewById(id);
      if (myflightsListRowAirlineNum == null) {
        break missingId;
      }

      id = R.id.myflights_list_row_arr_city;
      TextView myflightsListRowArrCity = rootView.findViewById(id);
      if (myflightsListRowArrCity == null) {
        break missingId;
      }

      id = R.id.myflights_list_row_arr_iata;
      TextView myflightsListRowArrIata = rootView.findViewById(id);
      if (myflightsListRowArrIata == null) {
        break missingId;
      }

      id = R.id.myflights_list_row_arr_time;
      TextView myflightsListRowArrTime = rootView.findViewById(id);
      if (myflightsListRowArrTime == null) {
        break missingId;
      }

      // Departure views are checked after all arrival views, in alphabetical order, so a missing
      // arr_time is reported before a missing dep_city.
      id = R.id.myflights_list_row_dep_city;
      TextView myflightsListRowDepCity = rootView.findViewById(id);
      if (myflightsListRowDepCity == null) {
        break missingId;
      }

      id = R.id.myflights_list_row_dep_date;
      TextView myflightsListRowDepDate = rootView.findViewById(id);
      if (myflightsListRowDepDate == null) {
        break missingId;
      }

      id = R.id.myflights_list_row_dep_iata;
      TextView myflightsListRowDepIata = rootView.findViewById(id);
      if (myflightsListRowDepIata == null) {
        break missingId;
      }

      id = R.id.myflights_list_row_dep_time;
      TextView myflightsListRowDepTime = rootView.findViewById(id);
      if (myflightsListRowDepTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups pass; a different root type
      // throws ClassCastException here.
      return new RowListMytripsBinding((LinearLayout) rootView, myflightsListRowAirlineLogo, myflightsListRowAirlineNum, myflightsListRowArrCity, myflightsListRowArrIata, myflightsListRowArrTime, myflightsListRowDepCity, myflightsListRowDepDate, myflightsListRowDepIata, myflightsListRowDepTime);
    }
    // Example: without myflights_list_row_dep_date, six lookups pass, id stops at
    // R.id.myflights_list_row_dep_date, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
