/*
 * Wraps the inflated results screen so callers reach each of its nineteen child views through a
 * typed final field instead of repeated lookups. Both inflate overloads end in bind, which walks
 * the ids in a fixed order, stops at the first one absent from the tree and throws, and otherwise
 * hands every view to the private constructor. Because the constructor is reached only from bind,
 * an instance exists only when all nineteen views were found. getRoot gives back the LinearLayout
 * that callers place on screen.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds fragment_get_offers_results: the search summary, the sort radios, the offers list and its loading,
 * retry and no-flights states.
 */
public final class FragmentGetOffersResultsBinding implements ViewBinding {
  /**
   * The same object bind received, held as LinearLayout; the cast in bind means the layout's
   * top-level element must be a LinearLayout or binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView getoffersResultArrive;

  @NonNull
  public final TextView getoffersResultArriveCity;

  @NonNull
  public final TextView getoffersResultClass;

  @NonNull
  public final TextView getoffersResultDepart;

  @NonNull
  public final TextView getoffersResultDepartCity;

  @NonNull
  public final TextView getoffersResultDeparturedate;

  /**
   * Nothing here sets an adapter on the list; the binding only holds the reference.
   */
  @NonNull
  public final RecyclerView getoffersResultList;

  @NonNull
  public final ProgressBar getoffersResultLoading;

  @NonNull
  public final TextView getoffersResultNoflights;

  @NonNull
  public final TextView getoffersResultNonstop;

  @NonNull
  public final TextView getoffersResultPax;

  /**
   * A LinearLayout container, while getoffersResultRetryText is looked up separately from the
   * root, so it resolves wherever it sits in the tree and needs no nesting under this container.
   */
  @NonNull
  public final LinearLayout getoffersResultRetry;

  @NonNull
  public final TextView getoffersResultRetryText;

  @NonNull
  public final TextView getoffersResultReturndate;

  @NonNull
  public final TextView getoffersResultTriptype;

  /**
   * The group and its three RadioButton fields are each found from the root by their own id; bind
   * does not check that the buttons are children of the group.
   */
  @NonNull
  public final RadioGroup getoffersResultsOwSortgroup;

  @NonNull
  public final RadioButton getoffersResultsOwSortgroupCheapest;

  @NonNull
  public final RadioButton getoffersResultsOwSortgroupEarliest;

  @NonNull
  public final RadioButton getoffersResultsOwSortgroupFastest;

  /**
   * Private, so bind is the only way in and every argument has already passed its null check.
   */
  private FragmentGetOffersResultsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView getoffersResultArrive,
      @NonNull TextView getoffersResultArriveCity,
      @NonNull TextView getoffersResultClass,
      @NonNull TextView getoffersResultDepart,
      @NonNull TextView getoffersResultDepartCity,
      @NonNull TextView getoffersResultDeparturedate,
      @NonNull RecyclerView getoffersResultList,
      @NonNull ProgressBar getoffersResultLoading,
      @NonNull TextView getoffersResultNoflights,
      @NonNull TextView getoffersResultNonstop,
      @NonNull TextView getoffersResultPax,
      @NonNull LinearLayout getoffersResultRetry,
      @NonNull TextView getoffersResultRetryText,
      @NonNull TextView getoffersResultReturndate,
      @NonNull TextView getoffersResultTriptype,
      @NonNull RadioGroup getoffersResultsOwSortgroup,
      @NonNull RadioButton getoffersResultsOwSortgroupCheapest,
      @NonNull RadioButton getoffersResultsOwSortgroupEarliest,
      @NonNull RadioButton getoffersResultsOwSortgroupFastest) {
    this.rootView = rootView;
    this.getoffersResultArrive = getoffersResultArrive;
    this.getoffersResultArriveCity = getoffersResultArriveCity;
    this.getoffersResultClass = getoffersResultClass;
    this.getoffersResultDepart = getoffersResultDepart;
    this.getoffersResultDepartCity = getoffersResultDepartCity;
    this.getoffersResultDeparturedate = getoffersResultDeparturedate;
    this.getoffersResultList = getoffersResultList;
    this.getoffersResultLoading = getoffersResultLoading;
    this.getoffersResultNoflights = getoffersResultNoflights;
    this.getoffersResultNonstop = getoffersResultNonstop;
    this.getoffersResultPax = getoffersResultPax;
    this.getoffersResultRetry = getoffersResultRetry;
    this.getoffersResultRetryText = getoffersResultRetryText;
    this.getoffersResultReturndate = getoffersResultReturndate;
    this.getoffersResultTriptype = getoffersResultTriptype;
    this.getoffersResultsOwSortgroup = getoffersResultsOwSortgroup;
    this.getoffersResultsOwSortgroupCheapest = getoffersResultsOwSortgroupCheapest;
    this.getoffersResultsOwSortgroupEarliest = getoffersResultsOwSortgroupEarliest;
    this.getoffersResultsOwSortgroupFastest = getoffersResultsOwSortgroupFastest;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get layout-specific methods
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root is inflated detached, so layout_ attributes on its top
   * element get no LayoutParams from a parent and the caller must attach it.
   */
  @NonNull
  public static FragmentGetOffersResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetOffersResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because inflating with true would return the parent
    // instead of the new root, and bind needs the root itself; a given parent still supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_get_offers_results, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // directly; the root keeps the LayoutParams the parent generated during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the top of this layout: a LinearLayout whose subtree holds every listed id, resolved
   * with findViewById, which searches rootView and all its descendants.
   */
  @NonNull
  public static FragmentGetOffersResultsBinding bind(@NonNull View rootView) {
    // Holds the id being checked; after a break it still names the view that was missing, which
    // the error message below reads.
    int id;
    // Labeled block used as a jump target: any failed lookup breaks out to the throw, and the
    // return inside is reached only when all nineteen lookups succeed. Example: if
    // getoffers_result_retry were missing, lookups one to eleven pass, the twelfth breaks, and the
    // remaining seven are never tried, so only the first missing id is reported.
    missingId: {
      id = R.id.getoffers_result_arrive;
      TextView getoffersResultArrive = rootView.findViewById(id);
      if (getoffersResultArrive == null) {
        break missingId;
      }

      id = R.id.getoffers_result_arrive_city;
      TextView getoffersResultArriveCity = rootView.findViewById(id);
      if (getoffersResultArriveCity == null) {
        break missingId;
      }

      id = R.id.getoffers_result_class;
      TextView getoffersResultClass = rootView.findViewById(id);
      if (getoffersResultClass == null) {
        break missingId;
      }

      id = R.id.getoffers_result_depart;
      TextView getoffersResultDepart = rootView.findViewById(id);
      if (getoffersResultDepart == null) {
        break missingId;
      }

      id = R.id.getoffers_result_depart_city;
      TextView getoffersResultDepartCity = rootView.findViewById(id);
      if (getoffersResultDepartCity == null) {
        break missingId;
      }

      id = R.id.getoffers_result_departuredate;
      TextView getoffersResultDeparturedate = rootView.findViewById(id);
      if (getoffersResultDeparturedate == null) {
        break missingId;
      }

      id = R.id.getoffers_result_list;
      RecyclerView getoffersResultList = rootView.findViewById(id);
      if (getoffersResultList == null) {
        break missingId;
      }

      id = R.id.getoffers_result_loading;
      ProgressBar getoffersResultLoading = rootView.findViewById(id);
      if (getoffersResultLoading == null) {
        break missingId;
      }

      id = R.id.getoffers_result_noflights;
      TextView getoffersResultNoflights = rootView.findViewById(id);
      if (getoffersResultNoflights == null) {
        break missingId;
      }

      id = R.id.getoffers_result_nonstop;
      TextView getoffersResultNonstop = rootView.findViewById(id);
      if (getoffersResultNonstop == null) {
        break missingId;
      }

      id = R.id.getoffers_result_pax;
      TextView getoffersResultPax = rootView.findViewById(id);
      if (getoffersResultPax == null) {
        break missingId;
      }

      id = R.id.getoffers_result_retry;
      LinearLayout getoffersResultRetry = rootView.findViewById(id);
      if (getoffersResultRetry == null) {
        break missingId;
      }

      id = R.id.getoffers_result_retry_text;
      TextView getoffersResultRetryText = rootView.findViewById(id);
      if (getoffersResultRetryText == null) {
        break missingId;
      }

      id = R.id.getoffers_result_returndate;
      TextView getoffersResultReturndate = rootView.findViewById(id);
      if (getoffersResultReturndate == null) {
        break missingId;
      }

      id = R.id.getoffers_result_triptype;
      TextView getoffersResultTriptype = rootView.findViewById(id);
      if (getoffersResultTriptype == null) {
        break missingId;
      }

      id = R.id.getoffers_results_ow_sortgroup;
      RadioGroup getoffersResultsOwSortgroup = rootView.findViewById(id);
      if (getoffersResultsOwSortgroup == null) {
        break missingId;
      }

      id = R.id.getoffers_results_ow_sortgroup_cheapest;
      RadioButton getoffersResultsOwSortgroupCheapest = rootView.findViewById(id);
      if (getoffersResultsOwSortgroupCheapest == null) {
        break missingId;
      }

      id = R.id.getoffers_results_ow_sortgroup_earliest;
      RadioButton getoffersResultsOwSortgroupEarliest = rootView.findViewById(id);
      if (getoffersResultsOwSortgroupEarliest == null) {
        break missingId;
      }

      id = R.id.getoffers_results_ow_sortgroup_fastest;
      RadioButton getoffersResultsOwSortgroupFastest = rootView.findViewById(id);
      if (getoffersResultsOwSortgroupFastest == null) {
        break missingId;
      }

      // The cast happens last, after all lookups, so a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentGetOffersResultsBinding((LinearLayout) rootView,
          getoffersResultArrive,
          getoffersResultArriveCity,
          getoffersResultClass,
          getoffersResultDepart,
          getoffersResultDepartCity,
          getoffersResultDeparturedate,
          getoffersResultList,
          getoffersResultLoading,
          getoffersResultNoflights,
          getoffersResultNonstop,
          getoffersResultPax,
          getoffersResultRetry,
          getoffersResultRetryText,
          getoffersResultReturndate,
          getoffersResultTriptype,
          getoffersResultsOwSortgroup,
          getoffersResultsOwSortgroupCheapest,
          getoffersResultsOwSortgroupEarliest,
          getoffersResultsOwSortgroupFastest);
    }
    // Converts the numeric id to its full resource name in package:type/entry form, ending in
    // id/getoffers_result_retry for the example above, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the null that findViewById returned, so a layout
    // missing a view fails at bind time rather than at a later use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
