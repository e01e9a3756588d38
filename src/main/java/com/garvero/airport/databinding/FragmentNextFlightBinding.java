/*
 * Resolves the nine child views of the next-flight screen once and keeps them as final fields
 * under a FrameLayout root. inflate creates the root and delegates to bind; bind checks ids in a
 * fixed order and either builds the binding through the private constructor or throws naming the
 * first missing id. Since the constructor is private, every field of an existing instance is
 * non-null.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.fragment_next_flight: origin, destination picker row, info text and the result list.
 */
public final class FragmentNextFlightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView nextFlightList;

  @NonNull
  public final TextView nextFlightListTitle;

  @NonNull
  public final ProgressBar nextFlightProgressBar;

  /**
   * Held as a LinearLayout, so the layout must declare this id on a LinearLayout or a subclass;
   * otherwise bind fails with ClassCastException at this lookup.
   */
  @NonNull
  public final LinearLayout nextFlightRow2SelectArr;

  @NonNull
  public final TextView nextFlightTxtArrCity;

  @NonNull
  public final TextView nextFlightTxtArrIata;

  @NonNull
  public final TextView nextFlightTxtDepCity;

  @NonNull
  public final TextView nextFlightTxtDepIata;

  @NonNull
  public final TextView nextFlightTxtInfo;

  /**
   * Private: only bind calls it, after each argument passed its null check.
   */
  private FragmentNextFlightBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView nextFlightList, @NonNull TextView nextFlightListTitle, @NonNull ProgressBar nextFlightProgressBar, @NonNull LinearLayout nextFlightRow2SelectArr, @NonNull TextView nextFlightTxtArrCity, @NonNull TextView nextFlightTxtArrIata, @NonNull TextView nextFlightTxtDepCity, @NonNull TextView nextFlightTxtDepIata, @NonNull TextView nextFlightTxtInfo) {
    this.rootView = rootView;
    this.nextFlightList = nextFlightList;
    this.nextFlightListTitle = nextFlightListTitle;
    this.nextFlightProgressBar = nextFlightProgressBar;
    this.nextFlightRow2SelectArr = nextFlightRow2SelectArr;
    this.nextFlightTxtArrCity = nextFlightTxtArrCity;
    this.nextFlightTxtArrIata = nextFlightTxtArrIata;
    this.nextFlightTxtDepCity = nextFlightTxtDepCity;
    this.nextFlightTxtDepIata = nextFlightTxtDepIata;
    this.nextFlightTxtInfo = nextFlightTxtInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNextFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNextFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new root rather than the parent; the parent,
    // if given, only supplies LayoutParams, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_next_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNextFlightBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks to the throw with id still set to that view.
    // Example: a layout lacking next_flight_txt_arr_iata passes the first five lookups, breaks on
    // the sixth, and the last three are not tried.
    missingId: {
      id = R.id.next_flight_list;
      RecyclerView nextFlightList = rootView.findViewById(id);
      if (nextFlightList == null) {
        break missingId;
      }

      id = R.id.next_flight_list_title;
      TextView nextFlightListTitle = rootView.findViewById(id);
      if (nextFlightListTitle == null) {
        break missingId;
      }

      id = R.id.next_flight_progress_bar;
      ProgressBar nextFlightProgressBar = rootView.findViewById(id);
      if (nextFlightProgressBar == null) {
        break missingId;
      }

      id = R.id.next_flight_row2_select_arr;
      LinearLayout nextFlightRow2SelectArr = rootView.findViewById(id);
      if (nextFlightRow2SelectArr == null) {
        break missingId;
      }

      id = R.id.next_flight_txt_arr_city;
      TextView nextFlightTxtArrCity = rootView.findViewById(id);
      if (nextFlightTxtArrCity == null) {
        break missingId;
      }

      id = R.id.next_flight_txt_arr_iata;
      TextView nextFlightTxtArrIata = rootView.findViewById(id);
      if (nextFlightTxtArrIata == null) {
        break missingId;
      }

      id = R.id.next_flight_txt_dep_city;
      TextView nextFlightTxtDepCity = rootView.findViewById(id);
      if (nextFlightTxtDepCity == null) {
        break missingId;
      }

      id = R.id.next_flight_txt_dep_iata;
      TextView nextFlightTxtDepIata = rootView.findViewById(id);
      if (nextFlightTxtDepIata == null) {
        break missingId;
      }

      id = R.id.next_flight_txt_info;
      TextView nextFlightTxtInfo = rootView.findViewById(id);
      if (nextFlightTxtInfo == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a wrong top element type yields
      // ClassCastException instead of the missing-view message.
      return new FragmentNextFlightBinding((FrameLayout) rootView, nextFlightList, nextFlightListTitle, nextFlightProgressBar, nextFlightRow2SelectArr, nextFlightTxtArrCity, nextFlightTxtArrIata, nextFlightTxtDepCity, nextFlightTxtDepIata, nextFlightTxtInfo);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception text
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
