/*
 * Collects the six text views of a route row into final fields checked once: three for the
 * departure side and three for the arrival side. Each inflate overload ends in bind, which looks
 * the ids up in the order written and throws at the first one absent. Otherwise bind passes all
 * six, with the root cast to LinearLayout, to the private constructor. getRoot returns that
 * LinearLayout.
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
 * Holds the views of row_multiple_routes by id, one candidate route of a flight search.
 */
public final class RowMultipleRoutesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtMultiArrCity;

  @NonNull
  public final TextView txtMultiArrIata;

  @NonNull
  public final TextView txtMultiArrTime;

  @NonNull
  public final TextView txtMultiDepCity;

  @NonNull
  public final TextView txtMultiDepIata;

  @NonNull
  public final TextView txtMultiDepTime;

  /**
   * Only bind calls this, so none of the arguments is null.
   */
  private RowMultipleRoutesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtMultiArrCity,
      @NonNull TextView txtMultiArrIata,
      @NonNull TextView txtMultiArrTime,
      @NonNull TextView txtMultiDepCity,
      @NonNull TextView txtMultiDepIata,
      @NonNull TextView txtMultiDepTime) {
    this.rootView = rootView;
    this.txtMultiArrCity = txtMultiArrCity;
    this.txtMultiArrIata = txtMultiArrIata;
    this.txtMultiArrTime = txtMultiArrTime;
    this.txtMultiDepCity = txtMultiDepCity;
    this.txtMultiDepIata = txtMultiDepIata;
    this.txtMultiDepTime = txtMultiDepTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMultipleRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMultipleRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters. The addView below does the attaching,
    // so root stays the row rather than the parent; a true attachToParent with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.row_multiple_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMultipleRoutesBinding bind(@NonNull View rootView) {
    // Reassigned before each search, so it always names the view being looked for.
    int id;
    missingId: {
      id = R.id.txt_multi_arr_city;
      TextView txtMultiArrCity = rootView.findViewById(id);
      if (txtMultiArrCity == null) {
        break missingId;
      }

      id = R.id.txt_multi_arr_iata;
      TextView txtMultiArrIata = rootView.findViewById(id);
      if (txtMultiArrIata == null) {
        break missingId;
      }

      id = R.id.txt_multi_arr_time;
      TextView txtMultiArrTime = rootView.findViewById(id);
      if (txtMultiArrTime == null) {
        break missingId;
      }

      id = R.id.txt_multi_dep_city;
      TextView txtMultiDepCity = rootView.findViewById(id);
      if (txtMultiDepCity == null) {
        break missingId;
      }

      id = R.id.txt_multi_dep_iata;
      TextView txtMultiDepIata = rootView.findViewById(id);
      if (txtMultiDepIata == null) {
        break missingId;
      }

      // The last id searched; reaching the return means all six lookups succeeded.
      id = R.id.txt_multi_dep_time;
      TextView txtMultiDepTime = rootView.findViewById(id);
      if (txtMultiDepTime == null) {
        break missingId;
      }

      return new RowMultipleRoutesBinding((LinearLayout) rootView, txtMultiArrCity, txtMultiArrIata, txtMultiArrTime, txtMultiDepCity, txtMultiDepIata, txtMultiDepTime);
    }
    // Example: a layout without txt_multi_dep_iata breaks with id at that value, and the message
    // names that view, not the departure time after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
