/*
 * Wraps one inflated row_grid_worldclock layout whose root is a LinearLayout, looking up eight
 * child views by id and holding them, with the root, in public final fields. The inflate overloads
 * and bind work as in the other binding: inflation never attaches through the inflater, and bind
 * throws a NullPointerException naming the first missing id.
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

public final class RowGridWorldclockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView clockCardView;

  @NonNull
  public final ImageView clockFlag;

  /**
   * gridRoot is never looked up by id; bind sets it to the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout gridRoot;

  @NonNull
  public final ImageView imgDelclock;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtClockTime;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtMonthDate;

  @NonNull
  public final TextView txtRowAmPm;

  private RowGridWorldclockBinding(@NonNull LinearLayout rootView,
      @NonNull CardView clockCardView, @NonNull ImageView clockFlag,
      @NonNull LinearLayout gridRoot, @NonNull ImageView imgDelclock, @NonNull TextView txtCity,
      @NonNull TextView txtClockTime, @NonNull TextView txtCountry, @NonNull TextView txtMonthDate,
      @NonNull TextView txtRowAmPm) {
    this.rootView = rootView;
    this.clockCardView = clockCardView;
    this.clockFlag = clockFlag;
    this.gridRoot = gridRoot;
    this.imgDelclock = imgDelclock;
    this.txtCity = txtCity;
    this.txtClockTime = txtClockTime;
    this.txtCountry = txtCountry;
    this.txtMonthDate = txtMonthDate;
    this.txtRowAmPm = txtRowAmPm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGridWorldclockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGridWorldclockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the other binding: the parent only supplies LayoutParams, and a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.row_grid_worldclock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGridWorldclockBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.clock_card_view;
      CardView clockCardView = rootView.findViewById(id);
      if (clockCardView == null) {
        break missingId;
      }

      id = R.id.clock_flag;
      ImageView clockFlag = rootView.findViewById(id);
      if (clockFlag == null) {
        break missingId;
      }

      // The cast happens here, between the lookups, so a root that is not a LinearLayout throws a
      // ClassCastException before img_delclock and the later ids are checked; id is not updated,
      // since this step can never trigger the missing-view path.
      LinearLayout gridRoot = (LinearLayout) rootView;

      id = R.id.img_delclock;
      ImageView imgDelclock = rootView.findViewById(id);
      if (imgDelclock == null) {
        break missingId;
      }

      id = R.id.txt_city;
      TextView txtCity = rootView.findViewById(id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txt_clock_time;
      TextView txtClockTime = rootView.findViewById(id);
      if (txtClockTime == null) {
        break missingId;
      }

      id = R.id.txt_country;
      TextView txtCountry = rootView.findViewById(id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txt_month_date;
      TextView txtMonthDate = rootView.findViewById(id);
      if (txtMonthDate == null) {
        break missingId;
      }

      id = R.id.txt_row_am_pm;
      TextView txtRowAmPm = rootView.findViewById(id);
      if (txtRowAmPm == null) {
        break missingId;
      }

      // rootView and gridRoot are the same LinearLayout cast twice, so getRoot and gridRoot always
      // point at one view.
      return new RowGridWorldclockBinding((LinearLayout) rootView, clockCardView, clockFlag,
          gridRoot, imgDelclock, txtCity, txtClockTime, txtCountry, txtMonthDate, txtRowAmPm);
    }
    // Only the eight ids assigned to id can be named here; gridRoot's id is never involved,
    // because it comes from the root and is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
