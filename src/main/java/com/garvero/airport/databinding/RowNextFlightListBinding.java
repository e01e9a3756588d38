/*
 * Wraps the row_next_flight_list layout, a CardView root with six TextViews and one ImageView, in
 * a holder with typed final fields. Both inflate overloads create the row and pass it to bind.
 * bind looks up the seven children by id in a fixed order and stops at the first one that is
 * missing, throwing a NullPointerException that carries that id's resource name. The holder is
 * built only once every child has been found.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class RowNextFlightListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView nextFlightListAirline;

  @NonNull
  public final TextView nextFlightListArrDate;

  @NonNull
  public final TextView nextFlightListArrTime;

  @NonNull
  public final TextView nextFlightListDepDate;

  @NonNull
  public final TextView nextFlightListDepTime;

  @NonNull
  public final TextView nextFlightListFlightnumber;

  @NonNull
  public final ImageView nextFlightListIcon;

  /**
   * Private, so instances come only from bind, which has already found every argument inside the
   * same row.
   */
  private RowNextFlightListBinding(@NonNull CardView rootView,
      @NonNull TextView nextFlightListAirline, @NonNull TextView nextFlightListArrDate,
      @NonNull TextView nextFlightListArrTime, @NonNull TextView nextFlightListDepDate,
      @NonNull TextView nextFlightListDepTime, @NonNull TextView nextFlightListFlightnumber,
      @NonNull ImageView nextFlightListIcon) {
    this.rootView = rootView;
    this.nextFlightListAirline = nextFlightListAirline;
    this.nextFlightListArrDate = nextFlightListArrDate;
    this.nextFlightListArrTime = nextFlightListArrTime;
    this.nextFlightListDepDate = nextFlightListDepDate;
    this.nextFlightListDepTime = nextFlightListDepTime;
    this.nextFlightListFlightnumber = nextFlightListFlightnumber;
    this.nextFlightListIcon = nextFlightListIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNextFlightListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNextFlightListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters for the root; passing false makes the call
    // return the row itself rather than parent, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.row_next_flight_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNextFlightListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves it naming the view that was missing; if only
    // the arrival time view is absent, id ends as next_flight_list_arr_time and the three later
    // lookups never run.
    missingId: {
      id = R.id.next_flight_list_airline;
      TextView nextFlightListAirline = rootView.findViewById(id);
      if (nextFlightListAirline == null) {
        break missingId;
      }

      id = R.id.next_flight_list_arr_date;
      TextView nextFlightListArrDate = rootView.findViewById(id);
      if (nextFlightListArrDate == null) {
        break missingId;
      }

      id = R.id.next_flight_list_arr_time;
      TextView nextFlightListArrTime = rootView.findViewById(id);
      if (nextFlightListArrTime == null) {
        break missingId;
      }

      id = R.id.next_flight_list_dep_date;
      TextView nextFlightListDepDate = rootView.findViewById(id);
      if (nextFlightListDepDate == null) {
        break missingId;
      }

      id = R.id.next_flight_list_dep_time;
      TextView nextFlightListDepTime = rootView.findViewById(id);
      if (nextFlightListDepTime == null) {
        break missingId;
      }

      id = R.id.next_flight_list_flightnumber;
      TextView nextFlightListFlightnumber = rootView.findViewById(id);
      if (nextFlightListFlightnumber == null) {
        break missingId;
      }

      id = R.id.next_flight_list_icon;
      ImageView nextFlightListIcon = rootView.findViewById(id);
      if (nextFlightListIcon == null) {
        break missingId;
      }

      // The cast runs only after all seven children were found, so a root that is not a CardView
      // throws ClassCastException rather than the missing-view error.
      return new RowNextFlightListBinding((CardView) rootView, nextFlightListAirline,
          nextFlightListArrDate, nextFlightListArrTime, nextFlightListDepDate, nextFlightListDepTime,
          nextFlightListFlightnumber, nextFlightListIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
