/*
 * Binds one one-way offer card. Its fields are the departure and arrival times, departure date,
 * duration, route, from and to, stop count, price and currency texts, the
 * getoffers_result_ow_click layout, and three flight slots of logo, number and container each.
 * inflate builds the card and hands the root to bind, which looks up all twenty children by id in
 * alphabetical order and throws NullPointerException naming the first one not found. Every field
 * is required and final, so a layout that drops any of these ids cannot be bound.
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

/**
 * Binds row_get_offers_results_oneway: a one-way offer card with up to three flight slots.
 */
public final class RowGetOffersResultsOnewayBinding implements ViewBinding {
  /**
   * getRoot returns this as a CardView, the root type that bind casts to.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView getoffersResultOwArrtime;

  /**
   * Found by id like the other views; it is a LinearLayout distinct from the CardView root.
   */
  @NonNull
  public final LinearLayout getoffersResultOwClick;

  @NonNull
  public final TextView getoffersResultOwCurr;

  @NonNull
  public final TextView getoffersResultOwDepdate;

  @NonNull
  public final TextView getoffersResultOwDeptime;

  @NonNull
  public final TextView getoffersResultOwDuration;

  @NonNull
  public final ImageView getoffersResultOwFlight1Logo;

  @NonNull
  public final TextView getoffersResultOwFlight1Num;

  /**
   * Each slot is three required fields (logo, number and container). A layout must declare all
   * three slots even when an offer uses fewer, or bind fails.
   */
  @NonNull
  public final LinearLayout getoffersResultOwFlight1Root;

  @NonNull
  public final ImageView getoffersResultOwFlight2Logo;

  @NonNull
  public final TextView getoffersResultOwFlight2Num;

  @NonNull
  public final LinearLayout getoffersResultOwFlight2Root;

  @NonNull
  public final ImageView getoffersResultOwFlight3Logo;

  @NonNull
  public final TextView getoffersResultOwFlight3Num;

  /**
   * Slot 3 is checked last among the slots, so a missing slot-3 view is reported only after every
   * slot-1 and slot-2 view has been found.
   */
  @NonNull
  public final LinearLayout getoffersResultOwFlight3Root;

  @NonNull
  public final TextView getoffersResultOwFrom;

  @NonNull
  public final TextView getoffersResultOwMaxstops;

  @NonNull
  public final TextView getoffersResultOwPrice;

  @NonNull
  public final TextView getoffersResultOwRoute;

  @NonNull
  public final TextView getoffersResultOwTo;

  /**
   * Parameters are in alphabetical id order, matching the field order. With thirteen TextView
   * parameters, a reordering still compiles and silently puts views in the wrong fields, so bind's
   * argument list must keep this exact order.
   */
  private RowGetOffersResultsOnewayBinding(@NonNull CardView rootView,
      @NonNull TextView getoffersResultOwArrtime,
      @NonNull LinearLayout getoffersResultOwClick,
      @NonNull TextView getoffersResultOwCurr,
      @NonNull TextView getoffersResultOwDepdate,
      @NonNull TextView getoffersResultOwDeptime,
      @NonNull TextView getoffersResultOwDuration,
      @NonNull ImageView getoffersResultOwFlight1Logo,
      @NonNull TextView getoffersResultOwFlight1Num,
      @NonNull LinearLayout getoffersResultOwFlight1Root,
      @NonNull ImageView getoffersResultOwFlight2Logo,
      @NonNull TextView getoffersResultOwFlight2Num,
      @NonNull LinearLayout getoffersResultOwFlight2Root,
      @NonNull ImageView getoffersResultOwFlight3Logo,
      @NonNull TextView getoffersResultOwFlight3Num,
      @NonNull LinearLayout getoffersResultOwFlight3Root,
      @NonNull TextView getoffersResultOwFrom,
      @NonNull TextView getoffersResultOwMaxstops,
      @NonNull TextView getoffersResultOwPrice,
      @NonNull TextView getoffersResultOwRoute,
      @NonNull TextView getoffersResultOwTo) {
    // Plain assignments with no checks; bind has already rejected every null before calling.
    this.rootView = rootView;
    this.getoffersResultOwArrtime = getoffersResultOwArrtime;
    this.getoffersResultOwClick = getoffersResultOwClick;
    this.getoffersResultOwCurr = getoffersResultOwCurr;
    this.getoffersResultOwDepdate = getoffersResultOwDepdate;
    this.getoffersResultOwDeptime = getoffersResultOwDeptime;
    this.getoffersResultOwDuration = getoffersResultOwDuration;
    this.getoffersResultOwFlight1Logo = getoffersResultOwFlight1Logo;
    this.getoffersResultOwFlight1Num = getoffersResultOwFlight1Num;
    this.getoffersResultOwFlight1Root = getoffersResultOwFlight1Root;
    this.getoffersResultOwFlight2Logo = getoffersResultOwFlight2Logo;
    this.getoffersResultOwFlight2Num = getoffersResultOwFlight2Num;
    this.getoffersResultOwFlight2Root = getoffersResultOwFlight2Root;
    this.getoffersResultOwFlight3Logo = getoffersResultOwFlight3Logo;
    this.getoffersResultOwFlight3Num = getoffersResultOwFlight3Num;
    this.getoffersResultOwFlight3Root = getoffersResultOwFlight3Root;
    this.getoffersResultOwFrom = getoffersResultOwFrom;
    this.getoffersResultOwMaxstops = getoffersResultOwMaxstops;
    this.getoffersResultOwPrice = getoffersResultOwPrice;
    this.getoffersResultOwRoute = getoffersResultOwRoute;
    this.getoffersResultOwTo = getoffersResultOwTo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGetOffersResultsOnewayBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached card with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGetOffersResultsOnewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the card itself is returned for bind. A true attachToParent
    // then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_get_offers_results_oneway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGetOffersResultsOnewayBinding bind(@NonNull View rootView) {
    // One variable tracks the current id across all twenty lookups, so the error path needs no
    // message per view.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, the same as the field order, so arrtime is the one
      // reported whenever it is among several missing views.
      id = R.id.getoffers_result_ow_arrtime;
      TextView getoffersResultOwArrtime = rootView.findViewById(id);
      if (getoffersResultOwArrtime == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_click;
      LinearLayout getoffersResultOwClick = rootView.findViewById(id);
      if (getoffersResultOwClick == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_curr;
      TextView getoffersResultOwCurr = rootView.findViewById(id);
      if (getoffersResultOwCurr == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_depdate;
      TextView getoffersResultOwDepdate = rootView.findViewById(id);
      if (getoffersResultOwDepdate == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_deptime;
      TextView getoffersResultOwDeptime = rootView.findViewById(id);
      if (getoffersResultOwDeptime == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_duration;
      TextView getoffersResultOwDuration = rootView.findViewById(id);
      if (getoffersResultOwDuration == null) {
        break missingId;
      }

      // For the ImageView lookups, a view with this id but of another type throws
      // ClassCastException instead of reaching the null check.
      id = R.id.getoffers_result_ow_flight1_logo;
      ImageView getoffersResultOwFlight1Logo = rootView.findViewById(id);
      if (getoffersResultOwFlight1Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_flight1_num;
      TextView getoffersResultOwFlight1Num = rootView.findViewById(id);
      if (getoffersResultOwFlight1Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_flight1_root;
      LinearLayout getoffersResultOwFlight1Root = rootView.findViewById(id);
      if (getoffersResultOwFlight1Root == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_flight2_logo;
      ImageView getoffersResultOwFlight2Logo = rootView.findViewById(id);
      if (getoffersResultOwFlight2Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_flight2_num;
      TextView getoffersResultOwFlight2Num = rootView.findViewById(id);
      if (getoffersResultOwFlight2Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_flight2_root;
      LinearLayout getoffersResultOwFlight2Root = rootView.findViewById(id);
      if (getoffersResultOwFlight2Root == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_flight3_logo;
      ImageView getoffersResultOwFlight3Logo = rootView.findViewById(id);
      if (getoffersResultOwFlight3Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_flight3_num;
      TextView getoffersResultOwFlight3Num = rootView.findViewById(id);
      if (getoffersResultOwFlight3Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_flight3_root;
      LinearLayout getoffersResultOwFlight3Root = rootView.findViewById(id);
      if (getoffersResultOwFlight3Root == null) {
        break missingId;
      }

      // from, maxstops, price, route and to come after all the slot views, so a missing price is
      // reported only once all three slots exist.
      id = R.id.getoffers_result_ow_from;
      TextView getoffersResultOwFrom = rootView.findViewById(id);
      if (getoffersResultOwFrom == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_maxstops;
      TextView getoffersResultOwMaxstops = rootView.findViewById(id);
      if (getoffersResultOwMaxstops == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_price;
      TextView getoffersResultOwPrice = rootView.findViewById(id);
      if (getoffersResultOwPrice == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_route;
      TextView getoffersResultOwRoute = rootView.findViewById(id);
      if (getoffersResultOwRoute == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_to;
      TextView getoffersResultOwTo = rootView.findViewById(id);
      if (getoffersResultOwTo == null) {
        break missingId;
      }

      // The CardView cast runs only after all twenty lookups pass; a root of another type throws
      // ClassCastException here.
      return new RowGetOffersResultsOnewayBinding((CardView) rootView,
          getoffersResultOwArrtime,
          getoffersResultOwClick,
          getoffersResultOwCurr,
          getoffersResultOwDepdate,
          getoffersResultOwDeptime,
          getoffersResultOwDuration,
          getoffersResultOwFlight1Logo,
          getoffersResultOwFlight1Num,
          getoffersResultOwFlight1Root,
          getoffersResultOwFlight2Logo,
          getoffersResultOwFlight2Num,
          getoffersResultOwFlight2Root,
          getoffersResultOwFlight3Logo,
          getoffersResultOwFlight3Num,
          getoffersResultOwFlight3Root,
          getoffersResultOwFrom,
          getoffersResultOwMaxstops,
          getoffersResultOwPrice,
          getoffersResultOwRoute,
          getoffersResultOwTo);
    }
    // Example: a layout that drops getoffers_result_ow_flight3_num passes thirteen lookups and
    // breaks on the fourteenth with id set to R.id.getoffers_result_ow_flight3_num, so the message
    // ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
