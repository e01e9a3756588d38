/*
 * Holds references to twenty-four views of the fragment_get_offers_home layout under a ScrollView
 * root: from and to fields, departure and return dates, adult, child and infant counters with plus
 * and minus buttons, cabin class and trip type radio groups, a nonstop checkbox and a search
 * button. inflate builds the tree and passes it to bind, or bind works on an existing tree. bind
 * finds every id before the private constructor runs, so a returned instance has no null field,
 * and the first missing id ends binding with a NullPointerException naming it.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds fragment_get_offers_home: the flight offers search form.
 */
public final class FragmentGetOffersHomeBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the layout root to ScrollView, which accepts only
   * one direct child.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Counts are TextViews and the plus and minus controls are Buttons; this binding only holds the
   * views and keeps no count value of its own.
   */
  @NonNull
  public final TextView getoffersAdultsCount;

  @NonNull
  public final Button getoffersAdultsMinus;

  @NonNull
  public final Button getoffersAdultsPlus;

  @NonNull
  public final TextView getoffersChildrenCount;

  @NonNull
  public final Button getoffersChildrenMinus;

  @NonNull
  public final Button getoffersChildrenPlus;

  /**
   * The RadioGroup and each of its RadioButtons are bound by their own ids straight from rootView,
   * not through the group, so bind does not check that a button actually sits inside its group.
   */
  @NonNull
  public final RadioGroup getoffersClass;

  @NonNull
  public final RadioButton getoffersClassBusiness;

  @NonNull
  public final RadioButton getoffersClassEconomy;

  @NonNull
  public final RadioButton getoffersClassEconomyPremium;

  @NonNull
  public final RadioButton getoffersClassFirst;

  @NonNull
  public final TextView getoffersDepdate;

  @NonNull
  public final TextView getoffersFrom;

  @NonNull
  public final TextView getoffersInfantsCount;

  @NonNull
  public final Button getoffersInfantsMinus;

  @NonNull
  public final Button getoffersInfantsPlus;

  /**
   * Final fields, set once in the constructor; each has the type bind requested, so a view of
   * another type under that id makes bind throw ClassCastException.
   */
  @NonNull
  public final CheckBox getoffersNonstop;

  @NonNull
  public final TextView getoffersReturndate;

  /**
   * Container of the return date row, a separate view from the getoffersReturndate text; both ids
   * must exist.
   */
  @NonNull
  public final LinearLayout getoffersReturndateRoot;

  @NonNull
  public final Button getoffersSearch;

  @NonNull
  public final TextView getoffersTo;

  @NonNull
  public final RadioGroup getoffersTriptype;

  @NonNull
  public final RadioButton getoffersTriptypeOneway;

  @NonNull
  public final RadioButton getoffersTriptypeRoundtrip;

  /**
   * Private so only bind calls it. Many parameters share a type (TextView, Button, RadioButton),
   * so swapping two in the call would still compile and bind the wrong views; the order must match
   * the call in bind.
   */
  private FragmentGetOffersHomeBinding(@NonNull ScrollView rootView,
      @NonNull TextView getoffersAdultsCount,
      @NonNull Button getoffersAdultsMinus,
      @NonNull Button getoffersAdultsPlus,
      @NonNull TextView getoffersChildrenCount,
      @NonNull Button getoffersChildrenMinus,
      @NonNull Button getoffersChildrenPlus,
      @NonNull RadioGroup getoffersClass,
      @NonNull RadioButton getoffersClassBusiness,
      @NonNull RadioButton getoffersClassEconomy,
      @NonNull RadioButton getoffersClassEconomyPremium,
      @NonNull RadioButton getoffersClassFirst,
      @NonNull TextView getoffersDepdate,
      @NonNull TextView getoffersFrom,
      @NonNull TextView getoffersInfantsCount,
      @NonNull Button getoffersInfantsMinus,
      @NonNull Button getoffersInfantsPlus,
      @NonNull CheckBox getoffersNonstop,
      @NonNull TextView getoffersReturndate,
      @NonNull LinearLayout getoffersReturndateRoot,
      @NonNull Button getoffersSearch,
      @NonNull TextView getoffersTo,
      @NonNull RadioGroup getoffersTriptype,
      @NonNull RadioButton getoffersTriptypeOneway,
      @NonNull RadioButton getoffersTriptypeRoundtrip) {
    this.rootView = rootView;
    this.getoffersAdultsCount = getoffersAdultsCount;
    this.getoffersAdultsMinus = getoffersAdultsMinus;
    this.getoffersAdultsPlus = getoffersAdultsPlus;
    this.getoffersChildrenCount = getoffersChildrenCount;
    this.getoffersChildrenMinus = getoffersChildrenMinus;
    this.getoffersChildrenPlus = getoffersChildrenPlus;
    this.getoffersClass = getoffersClass;
    this.getoffersClassBusiness = getoffersClassBusiness;
    this.getoffersClassEconomy = getoffersClassEconomy;
    this.getoffersClassEconomyPremium = getoffersClassEconomyPremium;
    this.getoffersClassFirst = getoffersClassFirst;
    this.getoffersDepdate = getoffersDepdate;
    this.getoffersFrom = getoffersFrom;
    this.getoffersInfantsCount = getoffersInfantsCount;
    this.getoffersInfantsMinus = getoffersInfantsMinus;
    this.getoffersInfantsPlus = getoffersInfantsPlus;
    this.getoffersNonstop = getoffersNonstop;
    this.getoffersReturndate = getoffersReturndate;
    this.getoffersReturndateRoot = getoffersReturndateRoot;
    this.getoffersSearch = getoffersSearch;
    this.getoffersTo = getoffersTo;
    this.getoffersTriptype = getoffersTriptype;
    this.getoffersTriptypeOneway = getoffersTriptypeOneway;
    this.getoffersTriptypeRoundtrip = getoffersTriptypeRoundtrip;
  }

  /**
   * Narrows ViewBinding.getRoot to ScrollView and returns the same root each time.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false); with no parent the root gets no LayoutParams
   * from the inflater.
   */
  @NonNull
  public static FragmentGetOffersHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetOffersHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root for bind; passing
    // parent still lets it build the root's LayoutParams, and attachment is done by addView below.
    View root = inflater.inflate(R.layout.fragment_get_offers_home, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if an id is missing the root is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Looks each id up under rootView, rootView included, in alphabetical order of id name; the
   * first null breaks out of the labeled block with id still set to the id that failed.
   */
  @NonNull
  public static FragmentGetOffersHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.getoffers_adults_count;
      TextView getoffersAdultsCount = rootView.findViewById(id);
      if (getoffersAdultsCount == null) {
        break missingId;
      }

      id = R.id.getoffers_adults_minus;
      Button getoffersAdultsMinus = rootView.findViewById(id);
      if (getoffersAdultsMinus == null) {
        break missingId;
      }

      id = R.id.getoffers_adults_plus;
      Button getoffersAdultsPlus = rootView.findViewById(id);
      if (getoffersAdultsPlus == null) {
        break missingId;
      }

      id = R.id.getoffers_children_count;
      TextView getoffersChildrenCount = rootView.findViewById(id);
      if (getoffersChildrenCount == null) {
        break missingId;
      }

      id = R.id.getoffers_children_minus;
      Button getoffersChildrenMinus = rootView.findViewById(id);
      if (getoffersChildrenMinus == null) {
        break missingId;
      }

      id = R.id.getoffers_children_plus;
      Button getoffersChildrenPlus = rootView.findViewById(id);
      if (getoffersChildrenPlus == null) {
        break missingId;
      }

      // getoffers_class sorts before getoffers_class_business and the other class ids, so the
      // group is checked before its buttons; the same holds for getoffers_triptype and its two
      // buttons.
      id = R.id.getoffers_class;
      RadioGroup getoffersClass = rootView.findViewById(id);
      if (getoffersClass == null) {
        break missingId;
      }

      id = R.id.getoffers_class_business;
      RadioButton getoffersClassBusiness = rootView.findViewById(id);
      if (getoffersClassBusiness == null) {
        break missingId;
      }

      id = R.id.getoffers_class_economy;
      RadioButton getoffersClassEconomy = rootView.findViewById(id);
      if (getoffersClassEconomy == null) {
        break missingId;
      }

      id = R.id.getoffers_class_economy_premium;
      RadioButton getoffersClassEconomyPremium = rootView.findViewById(id);
      if (getoffersClassEconomyPremium == null) {
        break missingId;
      }

      id = R.id.getoffers_class_first;
      RadioButton getoffersClassFirst = rootView.findViewById(id);
      if (getoffersClassFirst == null) {
        break missingId;
      }

      id = R.id.getoffers_depdate;
      TextView getoffersDepdate = rootView.findViewById(id);
      if (getoffersDepdate == null) {
        break missingId;
      }

      id = R.id.getoffers_from;
      TextView getoffersFrom = rootView.findViewById(id);
      if (getoffersFrom == null) {
        break missingId;
      }

      id = R.id.getoffers_infants_count;
      TextView getoffersInfantsCount = rootView.findViewById(id);
      if (getoffersInfantsCount == null) {
        break missingId;
      }

      id = R.id.getoffers_infants_minus;
      Button getoffersInfantsMinus = rootView.findViewById(id);
      if (getoffersInfantsMinus == null) {
        break missingId;
      }

      id = R.id.getoffers_infants_plus;
      Button getoffersInfantsPlus = rootView.findViewById(id);
      if (getoffersInfantsPlus == null) {
        break missingId;
      }

      id = R.id.getoffers_nonstop;
      CheckBox getoffersNonstop = rootView.findViewById(id);
      if (getoffersNonstop == null) {
        break missingId;
      }

      id = R.id.getoffers_returndate;
      TextView getoffersReturndate = rootView.findViewById(id);
      if (getoffersReturndate == null) {
        break missingId;
      }

      id = R.id.getoffers_returndate_root;
      LinearLayout getoffersReturndateRoot = rootView.findViewById(id);
      if (getoffersReturndateRoot == null) {
        break missingId;
      }

      id = R.id.getoffers_search;
      Button getoffersSearch = rootView.findViewById(id);
      if (getoffersSearch == null) {
        break missingId;
      }

      id = R.id.getoffers_to;
      TextView getoffersTo = rootView.findViewById(id);
      if (getoffersTo == null) {
        break missingId;
      }

      id = R.id.getoffers_triptype;
      RadioGroup getoffersTriptype = rootView.findViewById(id);
      if (getoffersTriptype == null) {
        break missingId;
      }

      id = R.id.getoffers_triptype_oneway;
      RadioButton getoffersTriptypeOneway = rootView.findViewById(id);
      if (getoffersTriptypeOneway == null) {
        break missingId;
      }

      id = R.id.getoffers_triptype_roundtrip;
      RadioButton getoffersTriptypeRoundtrip = rootView.findViewById(id);
      if (getoffersTriptypeRoundtrip == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups found a view; the cast needs the layout root to
      // be a ScrollView, otherwise ClassCastException.
      return new FragmentGetOffersHomeBinding((ScrollView) rootView,
          getoffersAdultsCount,
          getoffersAdultsMinus,
          getoffersAdultsPlus,
          getoffersChildrenCount,
          getoffersChildrenMinus,
          getoffersChildrenPlus,
          getoffersClass,
          getoffersClassBusiness,
          getoffersClassEconomy,
          getoffersClassEconomyPremium,
          getoffersClassFirst,
          getoffersDepdate,
          getoffersFrom,
          getoffersInfantsCount,
          getoffersInfantsMinus,
          getoffersInfantsPlus,
          getoffersNonstop,
          getoffersReturndate,
          getoffersReturndateRoot,
          getoffersSearch,
          getoffersTo,
          getoffersTriptype,
          getoffersTriptypeOneway,
          getoffersTriptypeRoundtrip);
    }
    // The name comes back in package:id/entry form; with getoffers_nonstop and getoffers_search
    // both absent, only the id ending in id/getoffers_nonstop is reported, since it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
