/*
 * Keeps one reference to each of twenty-seven views in the fragment_detailed_trip layout,
 * alongside its FrameLayout root, covering flight city, time, date, gate and terminal texts and
 * the airline, share, delete, tracking and check-in controls. Either inflate builds the tree and
 * passes it to bind, or bind is called on an existing tree. bind finds every id before the private
 * constructor runs, so no field of a returned instance is null; the first id not found ends
 * binding with a NullPointerException naming it.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Holds the views of fragment_detailed_trip by id: the flight trip card and its buttons.
 */
public final class FragmentDetailedTripBinding implements ViewBinding {
  /**
   * Private root of the tree, returned by getRoot; it must be a FrameLayout because bind casts it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fields are final and set only in the constructor; each holds the type bind requested from
   * findViewById, so a view of another type under the same id makes bind throw ClassCastException
   * instead of reporting a missing id.
   */
  @NonNull
  public final ImageView tripFlightAirlineLogo;

  @NonNull
  public final TextView tripFlightAirlineNumber;

  /**
   * Like the other Btn fields, this control is a LinearLayout and not a Button, and it is a
   * separate view from tripFlightAirlinePhoneParent with its own id, so both must exist for bind
   * to succeed.
   */
  @NonNull
  public final LinearLayout tripFlightAirlinePhoneBtn;

  @NonNull
  public final LinearLayout tripFlightAirlinePhoneParent;

  @NonNull
  public final TextView tripFlightAirlineTitle;

  @NonNull
  public final LinearLayout tripFlightAirlineWebBtn;

  @NonNull
  public final LinearLayout tripFlightAirlineWebParent;

  @NonNull
  public final TextView tripFlightArrCity;

  @NonNull
  public final TextView tripFlightArrIata;

  @NonNull
  public final TextView tripFlightArrTime;

  @NonNull
  public final LinearLayout tripFlightDelBtn;

  @NonNull
  public final TextView tripFlightDepCity;

  @NonNull
  public final TextView tripFlightDepDate;

  @NonNull
  public final TextView tripFlightDepIata;

  @NonNull
  public final TextView tripFlightDepTime;

  @NonNull
  public final TextView tripFlightDuration;

  /**
   * Gate and terminal values and their captions are four separate TextViews, each bound by its own
   * id.
   */
  @NonNull
  public final TextView tripFlightGate;

  @NonNull
  public final TextView tripFlightGateCaption;

  @NonNull
  public final TextView tripFlightPnr;

  @NonNull
  public final LinearLayout tripFlightShareBtn;

  @NonNull
  public final TextView tripFlightTerminal;

  @NonNull
  public final TextView tripFlightTerminalCaption;

  @NonNull
  public final LinearLayout tripFlightTrackFlightBtn;

  /**
   * bind requires this ProgressBar like every other view; none of the fields is optional.
   */
  @NonNull
  public final ProgressBar tripFlightUpdatingProgress;

  @NonNull
  public final LinearLayout tripFlightWebcheckinBtn;

  @NonNull
  public final LinearLayout tripSublinksRoot;

  /**
   * The id behind this field starts with trips_ rather than trip_, so it sorts after every trip_
   * id and is the last one bind checks.
   */
  @NonNull
  public final LinearLayout tripsTicketViewRoot;

  /**
   * Private: bind is its only caller. With twenty-eight parameters, many of them TextView or
   * LinearLayout, two of the same type passed in the wrong order would still compile and bind the
   * wrong views, so the order here must match the call in bind.
   */
  private FragmentDetailedTripBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView tripFlightAirlineLogo,
      @NonNull TextView tripFlightAirlineNumber,
      @NonNull LinearLayout tripFlightAirlinePhoneBtn,
      @NonNull LinearLayout tripFlightAirlinePhoneParent,
      @NonNull TextView tripFlightAirlineTitle,
      @NonNull LinearLayout tripFlightAirlineWebBtn,
      @NonNull LinearLayout tripFlightAirlineWebParent,
      @NonNull TextView tripFlightArrCity,
      @NonNull TextView tripFlightArrIata,
      @NonNull TextView tripFlightArrTime,
      @NonNull LinearLayout tripFlightDelBtn,
      @NonNull TextView tripFlightDepCity,
      @NonNull TextView tripFlightDepDate,
      @NonNull TextView tripFlightDepIata,
      @NonNull TextView tripFlightDepTime,
      @NonNull TextView tripFlightDuration,
      @NonNull TextView tripFlightGate,
      @NonNull TextView tripFlightGateCaption,
      @NonNull TextView tripFlightPnr,
      @NonNull LinearLayout tripFlightShareBtn,
      @NonNull TextView tripFlightTerminal,
      @NonNull TextView tripFlightTerminalCaption,
      @NonNull LinearLayout tripFlightTrackFlightBtn,
      @NonNull ProgressBar tripFlightUpdatingProgress,
      @NonNull LinearLayout tripFlightWebcheckinBtn,
      @NonNull LinearLayout tripSublinksRoot,
      @NonNull LinearLayout tripsTicketViewRoot) {
    this.rootView = rootView;
    this.tripFlightAirlineLogo = tripFlightAirlineLogo;
    this.tripFlightAirlineNumber = tripFlightAirlineNumber;
    this.tripFlightAirlinePhoneBtn = tripFlightAirlinePhoneBtn;
    this.tripFlightAirlinePhoneParent = tripFlightAirlinePhoneParent;
    this.tripFlightAirlineTitle = tripFlightAirlineTitle;
    this.tripFlightAirlineWebBtn = tripFlightAirlineWebBtn;
    this.tripFlightAirlineWebParent = tripFlightAirlineWebParent;
    this.tripFlightArrCity = tripFlightArrCity;
    this.tripFlightArrIata = tripFlightArrIata;
    this.tripFlightArrTime = tripFlightArrTime;
    this.tripFlightDelBtn = tripFlightDelBtn;
    this.tripFlightDepCity = tripFlightDepCity;
    this.tripFlightDepDate = tripFlightDepDate;
    this.tripFlightDepIata = tripFlightDepIata;
    this.tripFlightDepTime = tripFlightDepTime;
    this.tripFlightDuration = tripFlightDuration;
    this.tripFlightGate = tripFlightGate;
    this.tripFlightGateCaption = tripFlightGateCaption;
    this.tripFlightPnr = tripFlightPnr;
    this.tripFlightShareBtn = tripFlightShareBtn;
    this.tripFlightTerminal = tripFlightTerminal;
    this.tripFlightTerminalCaption = tripFlightTerminalCaption;
    this.tripFlightTrackFlightBtn = tripFlightTrackFlightBtn;
    this.tripFlightUpdatingProgress = tripFlightUpdatingProgress;
    this.tripFlightWebcheckinBtn = tripFlightWebcheckinBtn;
    this.tripSublinksRoot = tripSublinksRoot;
    this.tripsTicketViewRoot = tripsTicketViewRoot;
  }

  /**
   * Returns the FrameLayout root itself, a narrower type than ViewBinding.getRoot declares.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach; the root then gets no LayoutParams from the
   * inflater and takes them from the container it is added to later.
   */
  @NonNull
  public static FragmentDetailedTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailedTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attachToParent is true: with true the inflater
    // would return parent rather than the layout root, and bind would cast and search the wrong
    // view. The parent is still passed so LayoutParams for the root can be built.
    View root = inflater.inflate(R.layout.fragment_detailed_trip, parent, false);
    // attachToParent true requires a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing id leaves the root already attached to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each id, in alphabetical order of id name, keeping
   * each result in a local; the first null result breaks out of the labeled block with id holding
   * the id that failed.
   */
  @NonNull
  public static FragmentDetailedTripBinding bind(@NonNull View rootView) {
    int id;
    // The label gives all twenty-seven checks one exit that skips the constructor and goes to the
    // error path after the block.
    missingId: {
      id = R.id.trip_flight_airline_logo;
      ImageView tripFlightAirlineLogo = rootView.findViewById(id);
      if (tripFlightAirlineLogo == null) {
        break missingId;
      }

      id = R.id.trip_flight_airline_number;
      TextView tripFlightAirlineNumber = rootView.findViewById(id);
      if (tripFlightAirlineNumber == null) {
        break missingId;
      }

      id = R.id.trip_flight_airline_phone_btn;
      LinearLayout tripFlightAirlinePhoneBtn = rootView.findViewById(id);
      if (tripFlightAirlinePhoneBtn == null) {
        break missingId;
      }

      id = R.id.trip_flight_airline_phone_parent;
      LinearLayout tripFlightAirlinePhoneParent = rootView.findViewById(id);
      if (tripFlightAirlinePhoneParent == null) {
        break missingId;
      }

      id = R.id.trip_flight_airline_title;
      TextView tripFlightAirlineTitle = rootView.findViewById(id);
      if (tripFlightAirlineTitle == null) {
        break missingId;
      }

      id = R.id.trip_flight_airline_web_btn;
      LinearLayout tripFlightAirlineWebBtn = rootView.findViewById(id);
      if (tripFlightAirlineWebBtn == null) {
        break missingId;
      }

      id = R.id.trip_flight_airline_web_parent;
      LinearLayout tripFlightAirlineWebParent = rootView.findViewById(id);
      if (tripFlightAirlineWebParent == null) {
        break missingId;
      }

      id = R.id.trip_flight_arr_city;
      TextView tripFlightArrCity = rootView.findViewById(id);
      if (tripFlightArrCity == null) {
        break missingId;
      }

      id = R.id.trip_flight_arr_iata;
      TextView tripFlightArrIata = rootView.findViewById(id);
      if (tripFlightArrIata == null) {
        break missingId;
      }

      id = R.id.trip_flight_arr_time;
      TextView tripFlightArrTime = rootView.findViewById(id);
      if (tripFlightArrTime == null) {
        break missingId;
      }

      id = R.id.trip_flight_del_btn;
      LinearLayout tripFlightDelBtn = rootView.findViewById(id);
      if (tripFlightDelBtn == null) {
        break missingId;
      }

      id = R.id.trip_flight_dep_city;
      TextView tripFlightDepCity = rootView.findViewById(id);
      if (tripFlightDepCity == null) {
        break missingId;
      }

      id = R.id.trip_flight_dep_date;
      TextView tripFlightDepDate = rootView.findViewById(id);
      if (tripFlightDepDate == null) {
        break missingId;
      }

      id = R.id.trip_flight_dep_iata;
      TextView tripFlightDepIata = rootView.findViewById(id);
      if (tripFlightDepIata == null) {
        break missingId;
      }

      id = R.id.trip_flight_dep_time;
      TextView tripFlightDepTime = rootView.findViewById(id);
      if (tripFlightDepTime == null) {
        break missingId;
      }

      id = R.id.trip_flight_duration;
      TextView tripFlightDuration = rootView.findViewById(id);
      if (tripFlightDuration == null) {
        break missingId;
      }

      id = R.id.trip_flight_gate;
      TextView tripFlightGate = rootView.findViewById(id);
      if (tripFlightGate == null) {
        break missingId;
      }

      id = R.id.trip_flight_gate_caption;
      TextView tripFlightGateCaption = rootView.findViewById(id);
      if (tripFlightGateCaption == null) {
        break missingId;
      }

      id = R.id.trip_flight_pnr;
      TextView tripFlightPnr = rootView.findViewById(id);
      if (tripFlightPnr == null) {
        break missingId;
      }

      id = R.id.trip_flight_share_btn;
      LinearLayout tripFlightShareBtn = rootView.findViewById(id);
      if (tripFlightShareBtn == null) {
        break missingId;
      }

      id = R.id.trip_flight_terminal;
      TextView tripFlightTerminal = rootView.findViewById(id);
      if (tripFlightTerminal == null) {
        break missingId;
      }

      id = R.id.trip_flight_terminal_caption;
      TextView tripFlightTerminalCaption = rootView.findViewById(id);
      if (tripFlightTerminalCaption == null) {
        break missingId;
      }

      id = R.id.trip_flight_track_flight_btn;
      LinearLayout tripFlightTrackFlightBtn = rootView.findViewById(id);
      if (tripFlightTrackFlightBtn == null) {
        break missingId;
      }

      id = R.id.trip_flight_updating_progress;
      ProgressBar tripFlightUpdatingProgress = rootView.findViewById(id);
      if (tripFlightUpdatingProgress == null) {
        break missingId;
      }

      id = R.id.trip_flight_webcheckin_btn;
      LinearLayout tripFlightWebcheckinBtn = rootView.findViewById(id);
      if (tripFlightWebcheckinBtn == null) {
        break missingId;
      }

      id = R.id.trip_sublinks_root;
      LinearLayout tripSublinksRoot = rootView.findViewById(id);
      if (tripSublinksRoot == null) {
        break missingId;
      }

      id = R.id.trips_ticket_view_root;
      LinearLayout tripsTicketViewRoot = rootView.findViewById(id);
      if (tripsTicketViewRoot == null) {
        break missingId;
      }

      // Runs only after all twenty-seven lookups found a view; the cast throws ClassCastException
      // if the layout root is not a FrameLayout. Arguments follow the constructor's parameter
      // order exactly.
      return new FragmentDetailedTripBinding((FrameLayout) rootView, tripFlightAirlineLogo, tripFlightAirlineNumber, tripFlightAirlinePhoneBtn, tripFlightAirlinePhoneParent, tripFlightAirlineTitle, tripFlightAirlineWebBtn, tripFlightAirlineWebParent, tripFlightArrCity, tripFlightArrIata, tripFlightArrTime, tripFlightDelBtn, tripFlightDepCity, tripFlightDepDate, tripFlightDepIata, tripFlightDepTime, tripFlightDuration, tripFlightGate, tripFlightGateCaption, tripFlightPnr, tripFlightShareBtn, tripFlightTerminal, tripFlightTerminalCaption, tripFlightTrackFlightBtn, tripFlightUpdatingProgress, tripFlightWebcheckinBtn, tripSublinksRoot, tripsTicketViewRoot);
    }
    // getResourceName gives the id in package:id/entry form; if trip_flight_gate and
    // trip_flight_pnr were both absent, the message would end in id/trip_flight_gate, since gate
    // is checked before pnr and binding stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
