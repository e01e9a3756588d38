/*
 * Holds typed references to the twelve child views of the detailed car trip layout. A caller
 * either inflates the layout through inflate or wraps an existing tree with bind. Both paths end
 * in bind, which finds each required child by id and stops at the first one that is missing. When
 * all twelve are present, bind builds an immutable binding. Otherwise it throws a
 * NullPointerException naming the missing id, so code that receives a binding can use every field
 * without null checks.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * All twelve view fields are public and final, assigned once in the private constructor and never
 * changed.
 */
public final class FragmentDetailedCarTripBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The layout element must be a LinearLayout or a subclass of it; otherwise the implicit cast on
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout carTripDetailedCardview;

  @NonNull
  public final TextView carTripDetailedCity;

  @NonNull
  public final LinearLayout carTripDetailedDelBtn;

  @NonNull
  public final TextView carTripDetailedEndDate;

  @NonNull
  public final TextView carTripDetailedNotes;

  @NonNull
  public final TextView carTripDetailedRecord;

  @NonNull
  public final LinearLayout carTripDetailedShareBtn;

  @NonNull
  public final TextView carTripDetailedStartDate;

  @NonNull
  public final TextView carTripDetailedState;

  @NonNull
  public final LinearLayout carTripDetailedSublinksRoot;

  @NonNull
  public final TextView carTripDetailedTitle;

  @NonNull
  public final LinearLayout carTripDetailedViewRoot;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup returned a view.
   */
  private FragmentDetailedCarTripBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout carTripDetailedCardview, @NonNull TextView carTripDetailedCity,
      @NonNull LinearLayout carTripDetailedDelBtn, @NonNull TextView carTripDetailedEndDate,
      @NonNull TextView carTripDetailedNotes, @NonNull TextView carTripDetailedRecord,
      @NonNull LinearLayout carTripDetailedShareBtn, @NonNull TextView carTripDetailedStartDate,
      @NonNull TextView carTripDetailedState, @NonNull LinearLayout carTripDetailedSublinksRoot,
      @NonNull TextView carTripDetailedTitle, @NonNull LinearLayout carTripDetailedViewRoot) {
    this.rootView = rootView;
    this.carTripDetailedCardview = carTripDetailedCardview;
    this.carTripDetailedCity = carTripDetailedCity;
    this.carTripDetailedDelBtn = carTripDetailedDelBtn;
    this.carTripDetailedEndDate = carTripDetailedEndDate;
    this.carTripDetailedNotes = carTripDetailedNotes;
    this.carTripDetailedRecord = carTripDetailedRecord;
    this.carTripDetailedShareBtn = carTripDetailedShareBtn;
    this.carTripDetailedStartDate = carTripDetailedStartDate;
    this.carTripDetailedState = carTripDetailedState;
    this.carTripDetailedSublinksRoot = carTripDetailedSublinksRoot;
    this.carTripDetailedTitle = carTripDetailedTitle;
    this.carTripDetailedViewRoot = carTripDetailedViewRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailedCarTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout attributes on the root element are not applied until
    // the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailedCarTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens once through addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_detailed_car_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailedCarTripBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block to the throw, with id still set to that
    // lookup. Only the first absent view is reported: if both car_trip_detailed_city and
    // car_trip_detailed_notes are missing, the break happens at the city lookup and notes is never
    // searched.
    missingId: {
      id = R.id.car_trip_detailed_cardview;
      LinearLayout carTripDetailedCardview = rootView.findViewById(id);
      if (carTripDetailedCardview == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_city;
      TextView carTripDetailedCity = rootView.findViewById(id);
      if (carTripDetailedCity == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_del_btn;
      LinearLayout carTripDetailedDelBtn = rootView.findViewById(id);
      if (carTripDetailedDelBtn == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_end_date;
      TextView carTripDetailedEndDate = rootView.findViewById(id);
      if (carTripDetailedEndDate == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_notes;
      TextView carTripDetailedNotes = rootView.findViewById(id);
      if (carTripDetailedNotes == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_record;
      TextView carTripDetailedRecord = rootView.findViewById(id);
      if (carTripDetailedRecord == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_share_btn;
      LinearLayout carTripDetailedShareBtn = rootView.findViewById(id);
      if (carTripDetailedShareBtn == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_start_date;
      TextView carTripDetailedStartDate = rootView.findViewById(id);
      if (carTripDetailedStartDate == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_state;
      TextView carTripDetailedState = rootView.findViewById(id);
      if (carTripDetailedState == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_sublinks_root;
      LinearLayout carTripDetailedSublinksRoot = rootView.findViewById(id);
      if (carTripDetailedSublinksRoot == null) {
        break missingId;
      }

      id = R.id.car_trip_detailed_title;
      TextView carTripDetailedTitle = rootView.findViewById(id);
      if (carTripDetailedTitle == null) {
        break missingId;
      }

      // Last of the twelve lookups; reaching the return below means the tree holds every required
      // view.
      id = R.id.car_trip_detailed_view_root;
      LinearLayout carTripDetailedViewRoot = rootView.findViewById(id);
      if (carTripDetailedViewRoot == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Several share a type, such as
      // the TextViews and LinearLayouts, so a swap would still compile but bind the wrong widget
      // to a field.
      return new FragmentDetailedCarTripBinding((FrameLayout) rootView, carTripDetailedCardview,
          carTripDetailedCity, carTripDetailedDelBtn, carTripDetailedEndDate, carTripDetailedNotes,
          carTripDetailedRecord, carTripDetailedShareBtn, carTripDetailedStartDate,
          carTripDetailedState, carTripDetailedSublinksRoot, carTripDetailedTitle,
          carTripDetailedViewRoot);
    }
    // getResourceName turns the integer id into its package:type/entry form, such as
    // package:id/car_trip_detailed_city, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
