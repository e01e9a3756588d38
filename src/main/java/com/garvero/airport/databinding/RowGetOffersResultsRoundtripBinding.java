/*
 * Wraps one inflated row_get_offers_results_roundtrip layout whose root is a CardView, finding its
 * 39 child views once and holding them in public final fields so callers can fill them without
 * more lookups. Either inflate overload builds the view tree and hands its root to bind, and bind
 * can also be called on a tree inflated elsewhere. bind looks up every id in a fixed order and
 * calls the private constructor only when all of them were found, so a constructed binding never
 * holds a null view. Any absent view stops binding with a NullPointerException that names the
 * first missing id.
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

public final class RowGetOffersResultsRoundtripBinding implements ViewBinding {
  /**
   * The top view of the row, returned by getRoot; bind casts the view it is given to CardView, so
   * the layout's root must be a CardView or binding fails with a ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Found by id getoffers_result_rt_click; nothing in this class attaches a listener to it, so any
   * click handling is set up by whoever holds the binding.
   */
  @NonNull
  public final LinearLayout getoffersResultRtClick;

  /**
   * This field and the three that follow, like getoffersResultRtClick, carry the plain rt_ prefix
   * and belong to neither the rtib nor the rtob group; each is still required, so removing one
   * from the layout makes bind throw.
   */
  @NonNull
  public final TextView getoffersResultRtCurr;

  @NonNull
  public final TextView getoffersResultRtInbound;

  @NonNull
  public final TextView getoffersResultRtOutbound;

  @NonNull
  public final TextView getoffersResultRtPrice;

  /**
   * The rtib fields from here to getoffersResultRtibTo mirror the rtob fields field for field,
   * with the same view types under ids that differ only in the rtib_ and rtob_ prefix; adding a
   * view to one group does not add it to the other.
   */
  @NonNull
  public final TextView getoffersResultRtibArrtime;

  @NonNull
  public final TextView getoffersResultRtibDepdate;

  @NonNull
  public final TextView getoffersResultRtibDeptime;

  @NonNull
  public final TextView getoffersResultRtibDuration;

  /**
   * Each group has three flight slots, and each slot is a LinearLayout root, a logo ImageView and
   * a number TextView; bind requires all nine views per group, so a layout with fewer slots cannot
   * be bound.
   */
  @NonNull
  public final ImageView getoffersResultRtibFlight1Logo;

  @NonNull
  public final TextView getoffersResultRtibFlight1Num;

  @NonNull
  public final LinearLayout getoffersResultRtibFlight1Root;

  @NonNull
  public final ImageView getoffersResultRtibFlight2Logo;

  @NonNull
  public final TextView getoffersResultRtibFlight2Num;

  @NonNull
  public final LinearLayout getoffersResultRtibFlight2Root;

  @NonNull
  public final ImageView getoffersResultRtibFlight3Logo;

  @NonNull
  public final TextView getoffersResultRtibFlight3Num;

  @NonNull
  public final LinearLayout getoffersResultRtibFlight3Root;

  @NonNull
  public final TextView getoffersResultRtibFrom;

  @NonNull
  public final TextView getoffersResultRtibMaxstops;

  @NonNull
  public final TextView getoffersResultRtibRoute;

  @NonNull
  public final TextView getoffersResultRtibTo;

  /**
   * The rtob group starts here and has the same seventeen views as the rtib group above, in the
   * same order.
   */
  @NonNull
  public final TextView getoffersResultRtobArrtime;

  @NonNull
  public final TextView getoffersResultRtobDepdate;

  @NonNull
  public final TextView getoffersResultRtobDeptime;

  @NonNull
  public final TextView getoffersResultRtobDuration;

  @NonNull
  public final ImageView getoffersResultRtobFlight1Logo;

  @NonNull
  public final TextView getoffersResultRtobFlight1Num;

  @NonNull
  public final LinearLayout getoffersResultRtobFlight1Root;

  @NonNull
  public final ImageView getoffersResultRtobFlight2Logo;

  @NonNull
  public final TextView getoffersResultRtobFlight2Num;

  @NonNull
  public final LinearLayout getoffersResultRtobFlight2Root;

  @NonNull
  public final ImageView getoffersResultRtobFlight3Logo;

  @NonNull
  public final TextView getoffersResultRtobFlight3Num;

  @NonNull
  public final LinearLayout getoffersResultRtobFlight3Root;

  @NonNull
  public final TextView getoffersResultRtobFrom;

  @NonNull
  public final TextView getoffersResultRtobMaxstops;

  @NonNull
  public final TextView getoffersResultRtobRoute;

  @NonNull
  public final TextView getoffersResultRtobTo;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * returned non-null, which is what lets all of these parameters be NonNull; arguments are
   * matched by position, so two same-typed views passed in swapped order would still compile but
   * show data in the wrong place.
   */
  private RowGetOffersResultsRoundtripBinding(@NonNull CardView rootView,
      @NonNull LinearLayout getoffersResultRtClick, @NonNull TextView getoffersResultRtCurr,
      @NonNull TextView getoffersResultRtInbound, @NonNull TextView getoffersResultRtOutbound,
      @NonNull TextView getoffersResultRtPrice, @NonNull TextView getoffersResultRtibArrtime,
      @NonNull TextView getoffersResultRtibDepdate, @NonNull TextView getoffersResultRtibDeptime,
      @NonNull TextView getoffersResultRtibDuration,
      @NonNull ImageView getoffersResultRtibFlight1Logo,
      @NonNull TextView getoffersResultRtibFlight1Num,
      @NonNull LinearLayout getoffersResultRtibFlight1Root,
      @NonNull ImageView getoffersResultRtibFlight2Logo,
      @NonNull TextView getoffersResultRtibFlight2Num,
      @NonNull LinearLayout getoffersResultRtibFlight2Root,
      @NonNull ImageView getoffersResultRtibFlight3Logo,
      @NonNull TextView getoffersResultRtibFlight3Num,
      @NonNull LinearLayout getoffersResultRtibFlight3Root, @NonNull TextView getoffersResultRtibFrom,
      @NonNull TextView getoffersResultRtibMaxstops, @NonNull TextView getoffersResultRtibRoute,
      @NonNull TextView getoffersResultRtibTo, @NonNull TextView getoffersResultRtobArrtime,
      @NonNull TextView getoffersResultRtobDepdate, @NonNull TextView getoffersResultRtobDeptime,
      @NonNull TextView getoffersResultRtobDuration,
      @NonNull ImageView getoffersResultRtobFlight1Logo,
      @NonNull TextView getoffersResultRtobFlight1Num,
      @NonNull LinearLayout getoffersResultRtobFlight1Root,
      @NonNull ImageView getoffersResultRtobFlight2Logo,
      @NonNull TextView getoffersResultRtobFlight2Num,
      @NonNull LinearLayout getoffersResultRtobFlight2Root,
      @NonNull ImageView getoffersResultRtobFlight3Logo,
      @NonNull TextView getoffersResultRtobFlight3Num,
      @NonNull LinearLayout getoffersResultRtobFlight3Root, @NonNull TextView getoffersResultRtobFrom,
      @NonNull TextView getoffersResultRtobMaxstops, @NonNull TextView getoffersResultRtobRoute,
      @NonNull TextView getoffersResultRtobTo) {
    this.rootView = rootView;
    this.getoffersResultRtClick = getoffersResultRtClick;
    this.getoffersResultRtCurr = getoffersResultRtCurr;
    this.getoffersResultRtInbound = getoffersResultRtInbound;
    this.getoffersResultRtOutbound = getoffersResultRtOutbound;
    this.getoffersResultRtPrice = getoffersResultRtPrice;
    this.getoffersResultRtibArrtime = getoffersResultRtibArrtime;
    this.getoffersResultRtibDepdate = getoffersResultRtibDepdate;
    this.getoffersResultRtibDeptime = getoffersResultRtibDeptime;
    this.getoffersResultRtibDuration = getoffersResultRtibDuration;
    this.getoffersResultRtibFlight1Logo = getoffersResultRtibFlight1Logo;
    this.getoffersResultRtibFlight1Num = getoffersResultRtibFlight1Num;
    this.getoffersResultRtibFlight1Root = getoffersResultRtibFlight1Root;
    this.getoffersResultRtibFlight2Logo = getoffersResultRtibFlight2Logo;
    this.getoffersResultRtibFlight2Num = getoffersResultRtibFlight2Num;
    this.getoffersResultRtibFlight2Root = getoffersResultRtibFlight2Root;
    this.getoffersResultRtibFlight3Logo = getoffersResultRtibFlight3Logo;
    this.getoffersResultRtibFlight3Num = getoffersResultRtibFlight3Num;
    this.getoffersResultRtibFlight3Root = getoffersResultRtibFlight3Root;
    this.getoffersResultRtibFrom = getoffersResultRtibFrom;
    this.getoffersResultRtibMaxstops = getoffersResultRtibMaxstops;
    this.getoffersResultRtibRoute = getoffersResultRtibRoute;
    this.getoffersResultRtibTo = getoffersResultRtibTo;
    this.getoffersResultRtobArrtime = getoffersResultRtobArrtime;
    this.getoffersResultRtobDepdate = getoffersResultRtobDepdate;
    this.getoffersResultRtobDeptime = getoffersResultRtobDeptime;
    this.getoffersResultRtobDuration = getoffersResultRtobDuration;
    this.getoffersResultRtobFlight1Logo = getoffersResultRtobFlight1Logo;
    this.getoffersResultRtobFlight1Num = getoffersResultRtobFlight1Num;
    this.getoffersResultRtobFlight1Root = getoffersResultRtobFlight1Root;
    this.getoffersResultRtobFlight2Logo = getoffersResultRtobFlight2Logo;
    this.getoffersResultRtobFlight2Num = getoffersResultRtobFlight2Num;
    this.getoffersResultRtobFlight2Root = getoffersResultRtobFlight2Root;
    this.getoffersResultRtobFlight3Logo = getoffersResultRtobFlight3Logo;
    this.getoffersResultRtobFlight3Num = getoffersResultRtobFlight3Num;
    this.getoffersResultRtobFlight3Root = getoffersResultRtobFlight3Root;
    this.getoffersResultRtobFrom = getoffersResultRtobFrom;
    this.getoffersResultRtobMaxstops = getoffersResultRtobMaxstops;
    this.getoffersResultRtobRoute = getoffersResultRtobRoute;
    this.getoffersResultRtobTo = getoffersResultRtobTo;
  }

  /**
   * Returns the same CardView that bind received, with no lookup; when inflate was called with
   * attachToParent false, adding this view to a container is left to the caller.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the inflater has no parent to build
   * LayoutParams for the root; the container the row is later added to decides its layout
   * parameters.
   */
  @NonNull
  public static RowGetOffersResultsRoundtripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGetOffersResultsRoundtripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the row's own root rather than the
    // parent, and bind receives the CardView; the parent, when given, only supplies the
    // LayoutParams type for the root.
    View root = inflater.inflate(R.layout.row_get_offers_results_roundtrip, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException; the view is added before bind runs, so a bind failure leaves the row
    // already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants, so the ids may sit at any depth
   * below the CardView, and when an id occurs more than once the first match found is used.
   */
  @NonNull
  public static RowGetOffersResultsRoundtripBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id that was
    // just tried; the only way out without reaching the throw is the return at the end of the
    // block.
    missingId: {
      // Lookups run in alphabetical order of field name, and that order decides which id is
      // reported: if both getoffers_result_rt_price and getoffers_result_rtob_to are absent, the
      // break happens at rt_price and the exception names it.
      id = R.id.getoffers_result_rt_click;
      LinearLayout getoffersResultRtClick = rootView.findViewById(id);
      if (getoffersResultRtClick == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rt_curr;
      TextView getoffersResultRtCurr = rootView.findViewById(id);
      if (getoffersResultRtCurr == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rt_inbound;
      TextView getoffersResultRtInbound = rootView.findViewById(id);
      if (getoffersResultRtInbound == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rt_outbound;
      TextView getoffersResultRtOutbound = rootView.findViewById(id);
      if (getoffersResultRtOutbound == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rt_price;
      TextView getoffersResultRtPrice = rootView.findViewById(id);
      if (getoffersResultRtPrice == null) {
        break missingId;
      }

      // findViewById infers its return type from the variable, so a view with this id that is not
      // a TextView throws a ClassCastException right here instead of giving null, and no id is
      // reported for it.
      id = R.id.getoffers_result_rtib_arrtime;
      TextView getoffersResultRtibArrtime = rootView.findViewById(id);
      if (getoffersResultRtibArrtime == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_depdate;
      TextView getoffersResultRtibDepdate = rootView.findViewById(id);
      if (getoffersResultRtibDepdate == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_deptime;
      TextView getoffersResultRtibDeptime = rootView.findViewById(id);
      if (getoffersResultRtibDeptime == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_duration;
      TextView getoffersResultRtibDuration = rootView.findViewById(id);
      if (getoffersResultRtibDuration == null) {
        break missingId;
      }

      // The three rtib flight slots are checked in the order logo, number, root for slot one, then
      // slot two, then slot three, so a missing slot-two logo is reported before a missing
      // slot-one root would be only if slot one is complete.
      id = R.id.getoffers_result_rtib_flight1_logo;
      ImageView getoffersResultRtibFlight1Logo = rootView.findViewById(id);
      if (getoffersResultRtibFlight1Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_flight1_num;
      TextView getoffersResultRtibFlight1Num = rootView.findViewById(id);
      if (getoffersResultRtibFlight1Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_flight1_root;
      LinearLayout getoffersResultRtibFlight1Root = rootView.findViewById(id);
      if (getoffersResultRtibFlight1Root == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_flight2_logo;
      ImageView getoffersResultRtibFlight2Logo = rootView.findViewById(id);
      if (getoffersResultRtibFlight2Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_flight2_num;
      TextView getoffersResultRtibFlight2Num = rootView.findViewById(id);
      if (getoffersResultRtibFlight2Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_flight2_root;
      LinearLayout getoffersResultRtibFlight2Root = rootView.findViewById(id);
      if (getoffersResultRtibFlight2Root == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_flight3_logo;
      ImageView getoffersResultRtibFlight3Logo = rootView.findViewById(id);
      if (getoffersResultRtibFlight3Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_flight3_num;
      TextView getoffersResultRtibFlight3Num = rootView.findViewById(id);
      if (getoffersResultRtibFlight3Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_flight3_root;
      LinearLayout getoffersResultRtibFlight3Root = rootView.findViewById(id);
      if (getoffersResultRtibFlight3Root == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_from;
      TextView getoffersResultRtibFrom = rootView.findViewById(id);
      if (getoffersResultRtibFrom == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_maxstops;
      TextView getoffersResultRtibMaxstops = rootView.findViewById(id);
      if (getoffersResultRtibMaxstops == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_route;
      TextView getoffersResultRtibRoute = rootView.findViewById(id);
      if (getoffersResultRtibRoute == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtib_to;
      TextView getoffersResultRtibTo = rootView.findViewById(id);
      if (getoffersResultRtibTo == null) {
        break missingId;
      }

      // From here the rtob ids are checked in the same order as the rtib ids above, so any missing
      // rtib view is reported in preference to a missing rtob view.
      id = R.id.getoffers_result_rtob_arrtime;
      TextView getoffersResultRtobArrtime = rootView.findViewById(id);
      if (getoffersResultRtobArrtime == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_depdate;
      TextView getoffersResultRtobDepdate = rootView.findViewById(id);
      if (getoffersResultRtobDepdate == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_deptime;
      TextView getoffersResultRtobDeptime = rootView.findViewById(id);
      if (getoffersResultRtobDeptime == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_duration;
      TextView getoffersResultRtobDuration = rootView.findViewById(id);
      if (getoffersResultRtobDuration == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight1_logo;
      ImageView getoffersResultRtobFlight1Logo = rootView.findViewById(id);
      if (getoffersResultRtobFlight1Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight1_num;
      TextView getoffersResultRtobFlight1Num = rootView.findViewById(id);
      if (getoffersResultRtobFlight1Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight1_root;
      LinearLayout getoffersResultRtobFlight1Root = rootView.findViewById(id);
      if (getoffersResultRtobFlight1Root == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight2_logo;
      ImageView getoffersResultRtobFlight2Logo = rootView.findViewById(id);
      if (getoffersResultRtobFlight2Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight2_num;
      TextView getoffersResultRtobFlight2Num = rootView.findViewById(id);
      if (getoffersResultRtobFlight2Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight2_root;
      LinearLayout getoffersResultRtobFlight2Root = rootView.findViewById(id);
      if (getoffersResultRtobFlight2Root == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight3_logo;
      ImageView getoffersResultRtobFlight3Logo = rootView.findViewById(id);
      if (getoffersResultRtobFlight3Logo == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight3_num;
      TextView getoffersResultRtobFlight3Num = rootView.findViewById(id);
      if (getoffersResultRtobFlight3Num == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_flight3_root;
      LinearLayout getoffersResultRtobFlight3Root = rootView.findViewById(id);
      if (getoffersResultRtobFlight3Root == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_from;
      TextView getoffersResultRtobFrom = rootView.findViewById(id);
      if (getoffersResultRtobFrom == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_maxstops;
      TextView getoffersResultRtobMaxstops = rootView.findViewById(id);
      if (getoffersResultRtobMaxstops == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_route;
      TextView getoffersResultRtobRoute = rootView.findViewById(id);
      if (getoffersResultRtobRoute == null) {
        break missingId;
      }

      id = R.id.getoffers_result_rtob_to;
      TextView getoffersResultRtobTo = rootView.findViewById(id);
      if (getoffersResultRtobTo == null) {
        break missingId;
      }

      // The cast of rootView to CardView happens only after all 39 lookups succeeded, so a root of
      // another type throws a ClassCastException here, never the missing-view
      // NullPointerException.
      return new RowGetOffersResultsRoundtripBinding((CardView) rootView, getoffersResultRtClick,
          getoffersResultRtCurr, getoffersResultRtInbound, getoffersResultRtOutbound,
          getoffersResultRtPrice, getoffersResultRtibArrtime, getoffersResultRtibDepdate,
          getoffersResultRtibDeptime, getoffersResultRtibDuration, getoffersResultRtibFlight1Logo,
          getoffersResultRtibFlight1Num, getoffersResultRtibFlight1Root,
          getoffersResultRtibFlight2Logo, getoffersResultRtibFlight2Num,
          getoffersResultRtibFlight2Root, getoffersResultRtibFlight3Logo,
          getoffersResultRtibFlight3Num, getoffersResultRtibFlight3Root, getoffersResultRtibFrom,
          getoffersResultRtibMaxstops, getoffersResultRtibRoute, getoffersResultRtibTo,
          getoffersResultRtobArrtime, getoffersResultRtobDepdate, getoffersResultRtobDeptime,
          getoffersResultRtobDuration, getoffersResultRtobFlight1Logo, getoffersResultRtobFlight1Num,
          getoffersResultRtobFlight1Root, getoffersResultRtobFlight2Logo,
          getoffersResultRtobFlight2Num, getoffersResultRtobFlight2Root,
          getoffersResultRtobFlight3Logo, getoffersResultRtobFlight3Num,
          getoffersResultRtobFlight3Root, getoffersResultRtobFrom, getoffersResultRtobMaxstops,
          getoffersResultRtobRoute, getoffersResultRtobTo);
    }
    // getResourceName turns the int id back into its full name in the form package:type/entry,
    // ending for example in id/getoffers_result_rtob_to, which makes the message readable instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; when it was reached through inflate, this exception comes out of
    // inflate, and with attachToParent true the view has already been added to parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
