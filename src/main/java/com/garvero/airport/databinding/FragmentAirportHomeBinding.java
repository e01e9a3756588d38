/*
 * Collects the thirty-four id'd views of the airport home layout, rooted in a FrameLayout, into
 * final non-null fields. Fragment code can then reach the scroll content, loading and upgrade
 * containers, search entry and link grid without repeated lookups. Either inflate overload builds
 * the tree and delegates to bind. bind walks the ids sorted by name and stores each in one local,
 * so the code after the labelled block can name the first absent view. Only when every lookup
 * succeeds are the views handed positionally to the private constructor, which copies each into
 * its field.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.fragment_airport_home: the airport overview, its loading overlay and the upgrade prompt.
 */
public final class FragmentAirportHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView airportAircrafts;

  @NonNull
  public final LinearLayout airportAircraftsParent;

  @NonNull
  public final LinearLayout airportArrDepLayout;

  /**
   * Button fields accept any Button subclass under the id. bind attaches no listeners, so clicks
   * on this button and on the departures and upgrade buttons do nothing until a caller sets them.
   */
  @NonNull
  public final Button airportArrivalsBtn;

  @NonNull
  public final TextView airportCityText;

  @NonNull
  public final ImageView airportCountryFlag;

  @NonNull
  public final TextView airportDateText;

  @NonNull
  public final Button airportDeparturesBtn;

  @NonNull
  public final TextView airportFounded;

  @NonNull
  public final LinearLayout airportFoundedParent;

  @NonNull
  public final ImageView airportHomeDottedMap;

  @NonNull
  public final NestedScrollView airportHomeMainframe;

  @NonNull
  public final TextView airportIata;

  @NonNull
  public final TextView airportIcao;

  @NonNull
  public final ImageView airportLoaderIcon;

  /**
   * LinearLayout containers such as this one, pleaseUpgradeRoot and allAirportSearchRoot start out
   * as the layout declares. The binding never touches their visibility, so showing or hiding them
   * is left to the caller.
   */
  @NonNull
  public final LinearLayout airportLoadingRoot;

  @NonNull
  public final TextView airportLoadingText;

  @NonNull
  public final TextView airportPassengers;

  @NonNull
  public final LinearLayout airportPassengersParent;

  @NonNull
  public final TextView airportRetryText;

  @NonNull
  public final TextView airportTemp;

  @NonNull
  public final TextView airportTempHigh;

  @NonNull
  public final ImageView airportTempIcon;

  @NonNull
  public final TextView airportTempLow;

  @NonNull
  public final TextView airportTempStatus;

  @NonNull
  public final TextView airportTimeText;

  @NonNull
  public final LinearLayout allAirportSearchRoot;

  @NonNull
  public final TextView arrDepIataText;

  @NonNull
  public final LinearLayout pleaseUpgradeRoot;

  @NonNull
  public final RecyclerView sublinksGridView;

  @NonNull
  public final LinearLayout tempParent;

  @NonNull
  public final Button upgradeNo;

  @NonNull
  public final Button upgradeYes;

  @NonNull
  public final TextView wikiExtract;

  /**
   * Only bind calls this, after every lookup passes. The thirty-four views are positional and many
   * neighbours share a type, such as runs of TextViews and LinearLayouts. Reordering an argument
   * still compiles but puts a view in the wrong field, so the call in bind must match this
   * parameter order exactly.
   */
  private FragmentAirportHomeBinding(@NonNull FrameLayout rootView, @NonNull TextView airportAircrafts, @NonNull LinearLayout airportAircraftsParent, @NonNull LinearLayout airportArrDepLayout, @NonNull Button airportArrivalsBtn, @NonNull TextView airportCityText, @NonNull ImageView airportCountryFlag, @NonNull TextView airportDateText, @NonNull Button airportDeparturesBtn, @NonNull TextView airportFounded, @NonNull LinearLayout airportFoundedParent, @NonNull ImageView airportHomeDottedMap, @NonNull NestedScrollView airportHomeMainframe, @NonNull TextView airportIata, @NonNull TextView airportIcao, @NonNull ImageView airportLoaderIcon, @NonNull LinearLayout airportLoadingRoot, @NonNull TextView airportLoadingText, @NonNull TextView airportPassengers, @NonNull LinearLayout airportPassengersParent, @NonNull TextView airportRetryText, @NonNull TextView airportTemp, @NonNull TextView airportTempHigh, @NonNull ImageView airportTempIcon, @NonNull TextView airportTempLow, @NonNull TextView airportTempStatus, @NonNull TextView airportTimeText, @NonNull LinearLayout allAirportSearchRoot, @NonNull TextView arrDepIataText, @NonNull LinearLayout pleaseUpgradeRoot, @NonNull RecyclerView sublinksGridView, @NonNull LinearLayout tempParent, @NonNull Button upgradeNo, @NonNull Button upgradeYes, @NonNull TextView wikiExtract) {
    this.rootView = rootView;
    this.airportAircrafts = airportAircrafts;
    this.airportAircraftsParent = airportAircraftsParent;
    this.airportArrDepLayout = airportArrDepLayout;
    this.airportArrivalsBtn = airportArrivalsBtn;
    this.airportCityText = airportCityText;
    this.airportCountryFlag = airportCountryFlag;
    this.airportDateText = airportDateText;
    this.airportDeparturesBtn = airportDeparturesBtn;
    this.airportFounded = airportFounded;
    this.airportFoundedParent = airportFoundedParent;
    this.airportHomeDottedMap = airportHomeDottedMap;
    this.airportHomeMainframe = airportHomeMainframe;
    this.airportIata = airportIata;
    this.airportIcao = airportIcao;
    this.airportLoaderIcon = airportLoaderIcon;
    this.airportLoadingRoot = airportLoadingRoot;
    this.airportLoadingText = airportLoadingText;
    this.airportPassengers = airportPassengers;
    this.airportPassengersParent = airportPassengersParent;
    this.airportRetryText = airportRetryText;
    this.airportTemp = airportTemp;
    this.airportTempHigh = airportTempHigh;
    this.airportTempIcon = airportTempIcon;
    this.airportTempLow = airportTempLow;
    this.airportTempStatus = airportTempStatus;
    this.airportTimeText = airportTimeText;
    this.allAirportSearchRoot = allAirportSearchRoot;
    this.arrDepIataText = arrDepIataText;
    this.pleaseUpgradeRoot = pleaseUpgradeRoot;
    this.sublinksGridView = sublinksGridView;
    this.tempParent = tempParent;
    this.upgradeNo = upgradeNo;
    this.upgradeYes = upgradeYes;
    this.wikiExtract = wikiExtract;
  }

  /**
   * Returns the very view that was handed to bind, not a copy, so changes made through it show in
   * the live tree.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAirportHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is built without a container's layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAirportHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params; attaching happens through addView afterwards,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_airport_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAirportHomeBinding bind(@NonNull View rootView) {
    // Written before each lookup, so at a break it holds exactly the id that failed.
    int id;
    missingId: {
      // Ids are checked sorted by name, from airport_aircrafts to wiki_extract. If several are
      // missing, only the earliest in that order is reported, so a layout missing both
      // airport_temp and upgrade_yes reports airport_temp.
      id = R.id.airport_aircrafts;
      TextView airportAircrafts = rootView.findViewById(id);
      if (airportAircrafts == null) {
        break missingId;
      }

      id = R.id.airport_aircrafts_parent;
      LinearLayout airportAircraftsParent = rootView.findViewById(id);
      if (airportAircraftsParent == null) {
        break missingId;
      }

      id = R.id.airport_arr_dep_layout;
      LinearLayout airportArrDepLayout = rootView.findViewById(id);
      if (airportArrDepLayout == null) {
        break missingId;
      }

      id = R.id.airport_arrivals_btn;
      Button airportArrivalsBtn = rootView.findViewById(id);
      if (airportArrivalsBtn == null) {
        break missingId;
      }

      id = R.id.airport_city_text;
      TextView airportCityText = rootView.findViewById(id);
      if (airportCityText == null) {
        break missingId;
      }

      id = R.id.airport_country_flag;
      ImageView airportCountryFlag = rootView.findViewById(id);
      if (airportCountryFlag == null) {
        break missingId;
      }

      id = R.id.airport_date_text;
      TextView airportDateText = rootView.findViewById(id);
      if (airportDateText == null) {
        break missingId;
      }

      id = R.id.airport_departures_btn;
      Button airportDeparturesBtn = rootView.findViewById(id);
      if (airportDeparturesBtn == null) {
        break missingId;
      }

      id = R.id.airport_founded;
      TextView airportFounded = rootView.findViewById(id);
      if (airportFounded == null) {
        break missingId;
      }

      id = R.id.airport_founded_parent;
      LinearLayout airportFoundedParent = rootView.findViewById(id);
      if (airportFoundedParent == null) {
        break missingId;
      }

      id = R.id.airport_home_dotted_map;
      ImageView airportHomeDottedMap = rootView.findViewById(id);
      if (airportHomeDottedMap == null) {
        break missingId;
      }

      id = R.id.airport_home_mainframe;
      // The view under this id must be a NestedScrollView or a subclass of it. Any other type, a
      // plain ScrollView included, throws ClassCastException right here, before the remaining ids
      // are checked and without reaching the missing-view message.
      NestedScrollView airportHomeMainframe = rootView.findViewById(id);
      if (airportHomeMainframe == null) {
        break missingId;
      }

      id = R.id.airport_iata;
      TextView airportIata = rootView.findViewById(id);
      if (airportIata == null) {
        break missingId;
      }

      id = R.id.airport_icao;
      TextView airportIcao = rootView.findViewById(id);
      if (airportIcao == null) {
        break missingId;
      }

      id = R.id.airport_loader_icon;
      ImageView airportLoaderIcon = rootView.findViewById(id);
      if (airportLoaderIcon == null) {
        break missingId;
      }

      id = R.id.airport_loading_root;
      LinearLayout airportLoadingRoot = rootView.findViewById(id);
      if (airportLoadingRoot == null) {
        break missingId;
      }

      id = R.id.airport_loading_text;
      TextView airportLoadingText = rootView.findViewById(id);
      if (airportLoadingText == null) {
        break missingId;
      }

      id = R.id.airport_passengers;
      TextView airportPassengers = rootView.findViewById(id);
      if (airportPassengers == null) {
        break missingId;
      }

      id = R.id.airport_passengers_parent;
      LinearLayout airportPassengersParent = rootView.findViewById(id);
      if (airportPassengersParent == null) {
        break missingId;
      }

      id = R.id.airport_retry_text;
      TextView airportRetryText = rootView.findViewById(id);
      if (airportRetryText == null) {
        break missingId;
      }

      id = R.id.airport_temp;
      TextView airportTemp = rootView.findViewById(id);
      if (airportTemp == null) {
        break missingId;
      }

      id = R.id.airport_temp_high;
      TextView airportTempHigh = rootView.findViewById(id);
      if (airportTempHigh == null) {
        break missingId;
      }

      id = R.id.airport_temp_icon;
      ImageView airportTempIcon = rootView.findViewById(id);
      if (airportTempIcon == null) {
        break missingId;
      }

      id = R.id.airport_temp_low;
      TextView airportTempLow = rootView.findViewById(id);
      if (airportTempLow == null) {
        break missingId;
      }

      id = R.id.airport_temp_status;
      TextView airportTempStatus = rootView.findViewById(id);
      if (airportTempStatus == null) {
        break missingId;
      }

      id = R.id.airport_time_text;
      TextView airportTimeText = rootView.findViewById(id);
      if (airportTimeText == null) {
        break missingId;
      }

      // This id sorts after every airport_ id because i comes before l, so it is checked only
      // after airport_time_text has been found.
      id = R.id.all_airport_search_root;
      LinearLayout allAirportSearchRoot = rootView.findViewById(id);
      if (allAirportSearchRoot == null) {
        break missingId;
      }

      id = R.id.arr_dep_iata_text;
      TextView arrDepIataText = rootView.findViewById(id);
      if (arrDepIataText == null) {
        break missingId;
      }

      id = R.id.please_upgrade_root;
      LinearLayout pleaseUpgradeRoot = rootView.findViewById(id);
      if (pleaseUpgradeRoot == null) {
        break missingId;
      }

      id = R.id.sublinks_grid_view;
      RecyclerView sublinksGridView = rootView.findViewById(id);
      if (sublinksGridView == null) {
        break missingId;
      }

      id = R.id.temp_parent;
      LinearLayout tempParent = rootView.findViewById(id);
      if (tempParent == null) {
        break missingId;
      }

      id = R.id.upgrade_no;
      Button upgradeNo = rootView.findViewById(id);
      if (upgradeNo == null) {
        break missingId;
      }

      id = R.id.upgrade_yes;
      Button upgradeYes = rootView.findViewById(id);
      if (upgradeYes == null) {
        break missingId;
      }

      id = R.id.wiki_extract;
      TextView wikiExtract = rootView.findViewById(id);
      if (wikiExtract == null) {
        break missingId;
      }

      // The root cast runs only after all thirty-four lookups pass, so a root that is not a
      // FrameLayout fails here with ClassCastException instead of the missing-view message.
      return new FragmentAirportHomeBinding((FrameLayout) rootView, airportAircrafts, airportAircraftsParent, airportArrDepLayout, airportArrivalsBtn, airportCityText, airportCountryFlag, airportDateText, airportDeparturesBtn, airportFounded, airportFoundedParent, airportHomeDottedMap, airportHomeMainframe, airportIata, airportIcao, airportLoaderIcon, airportLoadingRoot, airportLoadingText, airportPassengers, airportPassengersParent, airportRetryText, airportTemp, airportTempHigh, airportTempIcon, airportTempLow, airportTempStatus, airportTimeText, allAirportSearchRoot, arrDepIataText, pleaseUpgradeRoot, sublinksGridView, tempParent, upgradeNo, upgradeYes, wikiExtract);
    }
    // getResourceName maps the stored id to its package:type/entry name; for a missing
    // wiki_extract the message ends in id/wiki_extract.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
