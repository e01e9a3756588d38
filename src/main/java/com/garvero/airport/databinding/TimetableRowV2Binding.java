/*
 * Binds the timetable_row_v2 layout, a CardView root holding a logo ImageView, a LinearLayout and
 * four TextViews for airline name, city, status and time. Either inflate overload inflates the row
 * detached, adds it to parent only when asked, then calls bind. bind finds the six children in
 * declaration order and throws a NullPointerException carrying the resource name of the first
 * missing one. The holder is built only when all six exist.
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

public final class TimetableRowV2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView flightLogoV2;

  /**
   * Unlike the other children this is a container, found by id inside the card rather than being
   * the root.
   */
  @NonNull
  public final LinearLayout getoffersResultOwClick;

  @NonNull
  public final TextView txtAirlineNameV2;

  @NonNull
  public final TextView txtCityV2;

  @NonNull
  public final TextView txtStatusV2;

  @NonNull
  public final TextView txtTimeV2;

  private TimetableRowV2Binding(@NonNull CardView rootView, @NonNull ImageView flightLogoV2,
      @NonNull LinearLayout getoffersResultOwClick, @NonNull TextView txtAirlineNameV2,
      @NonNull TextView txtCityV2, @NonNull TextView txtStatusV2, @NonNull TextView txtTimeV2) {
    this.rootView = rootView;
    this.flightLogoV2 = flightLogoV2;
    this.getoffersResultOwClick = getoffersResultOwClick;
    this.txtAirlineNameV2 = txtAirlineNameV2;
    this.txtCityV2 = txtCityV2;
    this.txtStatusV2 = txtStatusV2;
    this.txtTimeV2 = txtTimeV2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableRowV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableRowV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attaching happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.timetable_row_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableRowV2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If txtCity_v2 is missing, the logo, container and airline name are found, id ends as
    // txtCity_v2, and status and time are never searched.
    missingId: {
      id = R.id.flightLogo_v2;
      ImageView flightLogoV2 = rootView.findViewById(id);
      if (flightLogoV2 == null) {
        break missingId;
      }

      id = R.id.getoffers_result_ow_click;
      LinearLayout getoffersResultOwClick = rootView.findViewById(id);
      if (getoffersResultOwClick == null) {
        break missingId;
      }

      id = R.id.txtAirlineName_v2;
      TextView txtAirlineNameV2 = rootView.findViewById(id);
      if (txtAirlineNameV2 == null) {
        break missingId;
      }

      id = R.id.txtCity_v2;
      TextView txtCityV2 = rootView.findViewById(id);
      if (txtCityV2 == null) {
        break missingId;
      }

      id = R.id.txtStatus_v2;
      TextView txtStatusV2 = rootView.findViewById(id);
      if (txtStatusV2 == null) {
        break missingId;
      }

      id = R.id.txtTime_v2;
      TextView txtTimeV2 = rootView.findViewById(id);
      if (txtTimeV2 == null) {
        break missingId;
      }

      // The root cast runs last, after all six lookups succeed, so a non-CardView root throws
      // ClassCastException here.
      return new TimetableRowV2Binding((CardView) rootView, flightLogoV2, getoffersResultOwClick,
          txtAirlineNameV2, txtCityV2, txtStatusV2, txtTimeV2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
