/*
 * Binds the views of the fragment_add_flight_trip layout to typed final fields, so callers can
 * reach them without repeated lookups. Both inflate overloads end in bind, and bind also accepts
 * an already inflated view. bind looks up each required id under the root in a fixed order and
 * calls the private constructor only after every lookup succeeds. A lookup that returns null stops
 * the sequence and throws NullPointerException naming that id, so a returned binding never holds a
 * null field. The root must be a FrameLayout, because bind casts it to that type and getRoot
 * returns it as one.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Holds one reference per required view. Because the constructor is private, instances come only
 * from bind, and bind has already checked every view.
 */
public final class FragmentAddFlightTripBinding implements ViewBinding {
  /**
   * The layout's outermost view. It is kept private and is exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addFlightSaveBtn;

  @NonNull
  public final CardView addflightForm;

  @NonNull
  public final ImageView cancelAddFlight;

  /**
   * Declared as plain View rather than a subclass, so only View methods are available on it
   * without a cast; the same holds for line4 to line7.
   */
  @NonNull
  public final View imageView13;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  /**
   * The progress container, its ProgressBar and its text are bound as three separate fields, so
   * each can be shown or changed on its own.
   */
  @NonNull
  public final LinearLayout progressView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView progressbarText;

  @NonNull
  public final CardView routeListCardview;

  @NonNull
  public final FrameLayout routeListRoot;

  @NonNull
  public final RecyclerView routeRecyclerview;

  @NonNull
  public final LinearLayout routeRecyclerviewParent;

  @NonNull
  public final LinearLayout row1;

  @NonNull
  public final LinearLayout row2;

  @NonNull
  public final LinearLayout row3;

  @NonNull
  public final LinearLayout row4;

  @NonNull
  public final LinearLayout row4SelectArrAirport;

  @NonNull
  public final LinearLayout row4SelectDepAirport;

  @NonNull
  public final LinearLayout row5;

  @NonNull
  public final LinearLayout row5SelectArrTime;

  @NonNull
  public final LinearLayout row5SelectDepTime;

  @NonNull
  public final LinearLayout row6;

  @NonNull
  public final LinearLayout row7;

  @NonNull
  public final LinearLayout row8;

  @NonNull
  public final LinearLayout searchRouteButton;

  @NonNull
  public final TextView txtAirlineName;

  @NonNull
  public final TextView txtArrCity;

  @NonNull
  public final TextView txtArrIata;

  @NonNull
  public final TextView txtArrTime;

  @NonNull
  public final TextView txtArrivalDate;

  @NonNull
  public final TextView txtDepCity;

  @NonNull
  public final TextView txtDepIata;

  @NonNull
  public final TextView txtDepTime;

  @NonNull
  public final TextView txtDepartureDate;

  /**
   * txtFlightNo and txtPnr are the only EditText fields in this binding; every other text field is
   * a TextView.
   */
  @NonNull
  public final EditText txtFlightNo;

  @NonNull
  public final EditText txtPnr;

  /**
   * Stores its arguments without checks because bind calls it only after every lookup succeeded.
   * Many parameters share a type, such as the twenty LinearLayouts, so the argument order in bind
   * must match this list exactly; a swapped pair would still compile but would bind the wrong view
   * to a field.
   */
  private FragmentAddFlightTripBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addFlightSaveBtn, @NonNull CardView addflightForm,
      @NonNull ImageView cancelAddFlight, @NonNull View imageView13, @NonNull View line4,
      @NonNull View line5, @NonNull View line6, @NonNull View line7,
      @NonNull LinearLayout progressView, @NonNull ProgressBar progressbar,
      @NonNull TextView progressbarText, @NonNull CardView routeListCardview,
      @NonNull FrameLayout routeListRoot, @NonNull RecyclerView routeRecyclerview,
      @NonNull LinearLayout routeRecyclerviewParent, @NonNull LinearLayout row1,
      @NonNull LinearLayout row2, @NonNull LinearLayout row3, @NonNull LinearLayout row4,
      @NonNull LinearLayout row4SelectArrAirport, @NonNull LinearLayout row4SelectDepAirport,
      @NonNull LinearLayout row5, @NonNull LinearLayout row5SelectArrTime,
      @NonNull LinearLayout row5SelectDepTime, @NonNull LinearLayout row6,
      @NonNull LinearLayout row7, @NonNull LinearLayout row8,
      @NonNull LinearLayout searchRouteButton, @NonNull TextView txtAirlineName,
      @NonNull TextView txtArrCity, @NonNull TextView txtArrIata, @NonNull TextView txtArrTime,
      @NonNull TextView txtArrivalDate, @NonNull TextView txtDepCity, @NonNull TextView txtDepIata,
      @NonNull TextView txtDepTime, @NonNull TextView txtDepartureDate,
      @NonNull EditText txtFlightNo, @NonNull EditText txtPnr) {
    // This is the same object that was passed to bind, narrowed to FrameLayout, so getRoot hands
    // back the caller's view itself.
    this.rootView = rootView;
    this.addFlightSaveBtn = addFlightSaveBtn;
    this.addflightForm = addflightForm;
    this.cancelAddFlight = cancelAddFlight;
    this.imageView13 = imageView13;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.progressView = progressView;
    this.progressbar = progressbar;
    this.progressbarText = progressbarText;
    this.routeListCardview = routeListCardview;
    this.routeListRoot = routeListRoot;
    this.routeRecyclerview = routeRecyclerview;
    this.routeRecyclerviewParent = routeRecyclerviewParent;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row4SelectArrAirport = row4SelectArrAirport;
    this.row4SelectDepAirport = row4SelectDepAirport;
    this.row5 = row5;
    this.row5SelectArrTime = row5SelectArrTime;
    this.row5SelectDepTime = row5SelectDepTime;
    this.row6 = row6;
    this.row7 = row7;
    this.row8 = row8;
    this.searchRouteButton = searchRouteButton;
    this.txtAirlineName = txtAirlineName;
    this.txtArrCity = txtArrCity;
    this.txtArrIata = txtArrIata;
    this.txtArrTime = txtArrTime;
    this.txtArrivalDate = txtArrivalDate;
    this.txtDepCity = txtDepCity;
    this.txtDepIata = txtDepIata;
    this.txtDepTime = txtDepTime;
    this.txtDepartureDate = txtDepartureDate;
    this.txtFlightNo = txtFlightNo;
    this.txtPnr = txtPnr;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrowing the return type from View to FrameLayout is a legal covariant override of
    // ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static FragmentAddFlightTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not turned into LayoutParams
    // and the view is attached to nothing; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFlightTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater builds LayoutParams of the
    // parent's type from the root's layout attributes, while adding the view is left to the step
    // below.
    View root = inflater.inflate(R.layout.fragment_add_flight_trip, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; addView then uses the LayoutParams set during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a required view is missing the exception is
    // thrown with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAddFlightTripBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup, so when several views are missing the exception names
      // the earliest one in this order. For example, if both row6 and txt_pnr are absent, the
      // message names row6.
      id = R.id.add_flight_save_btn;
      // findViewById returns the first match in rootView's subtree, rootView included. Its result
      // is cast to the type of the local variable, so a view of another class under this id throws
      // ClassCastException here instead of being reported as missing.
      LinearLayout addFlightSaveBtn = rootView.findViewById(id);
      if (addFlightSaveBtn == null) {
        break missingId;
      }

      id = R.id.addflight_form;
      CardView addflightForm = rootView.findViewById(id);
      if (addflightForm == null) {
        break missingId;
      }

      id = R.id.cancel_add_flight;
      ImageView cancelAddFlight = rootView.findViewById(id);
      if (cancelAddFlight == null) {
        break missingId;
      }

      id = R.id.imageView13;
      // Fetched as plain View, so any view class under this id passes the check.
      View imageView13 = rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = rootView.findViewById(id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      View line6 = rootView.findViewById(id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.line7;
      View line7 = rootView.findViewById(id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.progress_view;
      LinearLayout progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.progressbar_text;
      TextView progressbarText = rootView.findViewById(id);
      if (progressbarText == null) {
        break missingId;
      }

      id = R.id.route_list_cardview;
      CardView routeListCardview = rootView.findViewById(id);
      if (routeListCardview == null) {
        break missingId;
      }

      id = R.id.route_list_root;
      FrameLayout routeListRoot = rootView.findViewById(id);
      if (routeListRoot == null) {
        break missingId;
      }

      id = R.id.route_recyclerview;
      // Only the RecyclerView itself is bound here; its adapter and layout manager are not set by
      // this class.
      RecyclerView routeRecyclerview = rootView.findViewById(id);
      if (routeRecyclerview == null) {
        break missingId;
      }

      id = R.id.route_recyclerview_parent;
      LinearLayout routeRecyclerviewParent = rootView.findViewById(id);
      if (routeRecyclerviewParent == null) {
        break missingId;
      }

      id = R.id.row1;
      LinearLayout row1 = rootView.findViewById(id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = rootView.findViewById(id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.row3;
      LinearLayout row3 = rootView.findViewById(id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.row4;
      LinearLayout row4 = rootView.findViewById(id);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.row4_select_arr_airport;
      LinearLayout row4SelectArrAirport = rootView.findViewById(id);
      if (row4SelectArrAirport == null) {
        break missingId;
      }

      id = R.id.row4_select_dep_airport;
      LinearLayout row4SelectDepAirport = rootView.findViewById(id);
      if (row4SelectDepAirport == null) {
        break missingId;
      }

      id = R.id.row5;
      LinearLayout row5 = rootView.findViewById(id);
      if (row5 == null) {
        break missingId;
      }

      id = R.id.row5_select_arr_time;
      LinearLayout row5SelectArrTime = rootView.findViewById(id);
      if (row5SelectArrTime == null) {
        break missingId;
      }

      id = R.id.row5_select_dep_time;
      LinearLayout row5SelectDepTime = rootView.findViewById(id);
      if (row5SelectDepTime == null) {
        break missingId;
      }

      id = R.id.row6;
      LinearLayout row6 = rootView.findViewById(id);
      if (row6 == null) {
        break missingId;
      }

      id = R.id.row7;
      LinearLayout row7 = rootView.findViewById(id);
      if (row7 == null) {
        break missingId;
      }

      id = R.id.row8;
      LinearLayout row8 = rootView.findViewById(id);
      if (row8 == null) {
        break missingId;
      }

      id = R.id.search_route_button;
      LinearLayout searchRouteButton = rootView.findViewById(id);
      if (searchRouteButton == null) {
        break missingId;
      }

      id = R.id.txt_airline_name;
      TextView txtAirlineName = rootView.findViewById(id);
      if (txtAirlineName == null) {
        break missingId;
      }

      id = R.id.txt_arr_city;
      TextView txtArrCity = rootView.findViewById(id);
      if (txtArrCity == null) {
        break missingId;
      }

      id = R.id.txt_arr_iata;
      TextView txtArrIata = rootView.findViewById(id);
      if (txtArrIata == null) {
        break missingId;
      }

      id = R.id.txt_arr_time;
      TextView txtArrTime = rootView.findViewById(id);
      if (txtArrTime == null) {
        break missingId;
      }

      id = R.id.txt_arrival_date;
      TextView txtArrivalDate = rootView.findViewById(id);
      if (txtArrivalDate == null) {
        break missingId;
      }

      id = R.id.txt_dep_city;
      TextView txtDepCity = rootView.findViewById(id);
      if (txtDepCity == null) {
        break missingId;
      }

      id = R.id.txt_dep_iata;
      TextView txtDepIata = rootView.findViewById(id);
      if (txtDepIata == null) {
        break missingId;
      }

      id = R.id.txt_dep_time;
      TextView txtDepTime = rootView.findViewById(id);
      if (txtDepTime == null) {
        break missingId;
      }

      id = R.id.txt_departure_date;
      TextView txtDepartureDate = rootView.findViewById(id);
      if (txtDepartureDate == null) {
        break missingId;
      }

      id = R.id.txt_flight_no;
      // Each field is checked only for presence, so an empty EditText still passes; its content is
      // never read here.
      EditText txtFlightNo = rootView.findViewById(id);
      if (txtFlightNo == null) {
        break missingId;
      }

      id = R.id.txt_pnr;
      EditText txtPnr = rootView.findViewById(id);
      if (txtPnr == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException instead of the missing-view exception below.
      return new FragmentAddFlightTripBinding((FrameLayout) rootView, addFlightSaveBtn, addflightForm,
          cancelAddFlight, imageView13, line4, line5, line6, line7, progressView, progressbar,
          progressbarText, routeListCardview, routeListRoot, routeRecyclerview, routeRecyclerviewParent,
          row1, row2, row3, row4, row4SelectArrAirport, row4SelectDepAirport, row5, row5SelectArrTime,
          row5SelectDepTime, row6, row7, row8, searchRouteButton, txtAirlineName, txtArrCity,
          txtArrIata, txtArrTime, txtArrivalDate, txtDepCity, txtDepIata, txtDepTime, txtDepartureDate,
          txtFlightNo, txtPnr);
    }
    // id still holds the value from the failed step. getResourceName turns that integer into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
