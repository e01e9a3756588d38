/*
 * Holds typed references to the twelve child views of the detailed hotel trip layout. The set of
 * views matches the car trip binding one for one under a hotel prefix. Either inflate overload
 * creates the view tree and delegates to bind. bind resolves every required child by id in a fixed
 * order and either returns an immutable binding or throws with the resource name of the first id
 * it could not find. A binding that is returned therefore never holds a null view.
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
 * Fields are public and final and are set once in the constructor; the binding adds no behaviour
 * beyond holding these references.
 */
public final class FragmentDetailedHotelTripBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The lookup assigns the result to LinearLayout, so a layout element of an unrelated type makes
   * bind throw ClassCastException rather than return null.
   */
  @NonNull
  public final LinearLayout hotelTripDetailedCardview;

  @NonNull
  public final TextView hotelTripDetailedCity;

  @NonNull
  public final LinearLayout hotelTripDetailedDelBtn;

  @NonNull
  public final TextView hotelTripDetailedEndDate;

  @NonNull
  public final TextView hotelTripDetailedNotes;

  @NonNull
  public final TextView hotelTripDetailedRecord;

  @NonNull
  public final LinearLayout hotelTripDetailedShareBtn;

  @NonNull
  public final TextView hotelTripDetailedStartDate;

  @NonNull
  public final TextView hotelTripDetailedState;

  @NonNull
  public final LinearLayout hotelTripDetailedSublinksRoot;

  @NonNull
  public final TextView hotelTripDetailedTitle;

  @NonNull
  public final LinearLayout hotelTripDetailedViewRoot;

  /**
   * Private, so outside code cannot build a binding with missing views; bind calls this only after
   * every lookup has succeeded.
   */
  private FragmentDetailedHotelTripBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout hotelTripDetailedCardview, @NonNull TextView hotelTripDetailedCity,
      @NonNull LinearLayout hotelTripDetailedDelBtn, @NonNull TextView hotelTripDetailedEndDate,
      @NonNull TextView hotelTripDetailedNotes, @NonNull TextView hotelTripDetailedRecord,
      @NonNull LinearLayout hotelTripDetailedShareBtn, @NonNull TextView hotelTripDetailedStartDate,
      @NonNull TextView hotelTripDetailedState, @NonNull LinearLayout hotelTripDetailedSublinksRoot,
      @NonNull TextView hotelTripDetailedTitle, @NonNull LinearLayout hotelTripDetailedViewRoot) {
    this.rootView = rootView;
    this.hotelTripDetailedCardview = hotelTripDetailedCardview;
    this.hotelTripDetailedCity = hotelTripDetailedCity;
    this.hotelTripDetailedDelBtn = hotelTripDetailedDelBtn;
    this.hotelTripDetailedEndDate = hotelTripDetailedEndDate;
    this.hotelTripDetailedNotes = hotelTripDetailedNotes;
    this.hotelTripDetailedRecord = hotelTripDetailedRecord;
    this.hotelTripDetailedShareBtn = hotelTripDetailedShareBtn;
    this.hotelTripDetailedStartDate = hotelTripDetailedStartDate;
    this.hotelTripDetailedState = hotelTripDetailedState;
    this.hotelTripDetailedSublinksRoot = hotelTripDetailedSublinksRoot;
    this.hotelTripDetailedTitle = hotelTripDetailedTitle;
    this.hotelTripDetailedViewRoot = hotelTripDetailedViewRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailedHotelTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so layout attributes declared on the root element are not applied until
    // the caller places the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailedHotelTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The parent only supplies layout params, and
    // the explicit addView below does the attaching, so the view is never added twice.
    View root = inflater.inflate(R.layout.fragment_detailed_hotel_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailedHotelTripBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed check breaks out of this labeled block to the throw, with id holding the id that
    // was not found. Since the lookups stop at the first gap, a layout missing both
    // hotel_trip_detailed_del_btn and hotel_trip_detailed_title reports only del_btn, and title is
    // never searched.
    missingId: {
      id = R.id.hotel_trip_detailed_cardview;
      LinearLayout hotelTripDetailedCardview = rootView.findViewById(id);
      if (hotelTripDetailedCardview == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_city;
      TextView hotelTripDetailedCity = rootView.findViewById(id);
      if (hotelTripDetailedCity == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_del_btn;
      LinearLayout hotelTripDetailedDelBtn = rootView.findViewById(id);
      if (hotelTripDetailedDelBtn == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_end_date;
      TextView hotelTripDetailedEndDate = rootView.findViewById(id);
      if (hotelTripDetailedEndDate == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_notes;
      TextView hotelTripDetailedNotes = rootView.findViewById(id);
      if (hotelTripDetailedNotes == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_record;
      TextView hotelTripDetailedRecord = rootView.findViewById(id);
      if (hotelTripDetailedRecord == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_share_btn;
      LinearLayout hotelTripDetailedShareBtn = rootView.findViewById(id);
      if (hotelTripDetailedShareBtn == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_start_date;
      TextView hotelTripDetailedStartDate = rootView.findViewById(id);
      if (hotelTripDetailedStartDate == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_state;
      TextView hotelTripDetailedState = rootView.findViewById(id);
      if (hotelTripDetailedState == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_sublinks_root;
      LinearLayout hotelTripDetailedSublinksRoot = rootView.findViewById(id);
      if (hotelTripDetailedSublinksRoot == null) {
        break missingId;
      }

      id = R.id.hotel_trip_detailed_title;
      TextView hotelTripDetailedTitle = rootView.findViewById(id);
      if (hotelTripDetailedTitle == null) {
        break missingId;
      }

      // The twelfth and last lookup; passing it means all required views were found under
      // rootView.
      id = R.id.hotel_trip_detailed_view_root;
      LinearLayout hotelTripDetailedViewRoot = rootView.findViewById(id);
      if (hotelTripDetailedViewRoot == null) {
        break missingId;
      }

      // The order of arguments must match the constructor's parameters. Several of them are
      // TextViews or LinearLayouts, so a swap would compile and silently bind the wrong widget to
      // a field.
      return new FragmentDetailedHotelTripBinding((FrameLayout) rootView, hotelTripDetailedCardview,
          hotelTripDetailedCity, hotelTripDetailedDelBtn, hotelTripDetailedEndDate,
          hotelTripDetailedNotes, hotelTripDetailedRecord, hotelTripDetailedShareBtn,
          hotelTripDetailedStartDate, hotelTripDetailedState, hotelTripDetailedSublinksRoot,
          hotelTripDetailedTitle, hotelTripDetailedViewRoot);
    }
    // Resolves the failed integer id to its package:type/entry name, such as
    // package:id/hotel_trip_detailed_del_btn from the example above, so the exception points at
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
