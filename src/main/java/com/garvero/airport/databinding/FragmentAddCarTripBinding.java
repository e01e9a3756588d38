/*
 * Bundles the ten id'd views of the add car trip form, rooted in a FrameLayout, into one object
 * with final non-null fields. inflate builds the tree and delegates to bind. bind looks each view
 * up in a fixed order and records the id being checked in one local. It then either passes all
 * views to the private constructor or throws for the first one not found. The save control is a
 * LinearLayout and the pickup and dropoff dates are TextViews, so only the car name, notes and
 * reservation fields are EditTexts.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Holds the views of fragment_add_car_trip by id, the rental car form.
 */
public final class FragmentAddCarTripBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addCarSaveBtn;

  @NonNull
  public final EditText addcarCarname;

  @NonNull
  public final TextView addcarCityinfo;

  @NonNull
  public final TextView addcarDropoffdate;

  @NonNull
  public final EditText addcarNotes;

  @NonNull
  public final TextView addcarPickupdate;

  @NonNull
  public final EditText addcarReservation;

  @NonNull
  public final LinearLayout addcarRow2;

  @NonNull
  public final LinearLayout addcarRow3;

  @NonNull
  public final LinearLayout addcarRow4;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Arguments are positional and several neighbours share a type, so swapping two EditTexts or two
   * LinearLayouts in the call still compiles but binds the wrong views.
   */
  private FragmentAddCarTripBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addCarSaveBtn,
      @NonNull EditText addcarCarname,
      @NonNull TextView addcarCityinfo,
      @NonNull TextView addcarDropoffdate,
      @NonNull EditText addcarNotes,
      @NonNull TextView addcarPickupdate,
      @NonNull EditText addcarReservation,
      @NonNull LinearLayout addcarRow2,
      @NonNull LinearLayout addcarRow3,
      @NonNull LinearLayout addcarRow4) {
    this.rootView = rootView;
    this.addCarSaveBtn = addCarSaveBtn;
    this.addcarCarname = addcarCarname;
    this.addcarCityinfo = addcarCityinfo;
    this.addcarDropoffdate = addcarDropoffdate;
    this.addcarNotes = addcarNotes;
    this.addcarPickupdate = addcarPickupdate;
    this.addcarReservation = addcarReservation;
    this.addcarRow2 = addcarRow2;
    this.addcarRow3 = addcarRow3;
    this.addcarRow4 = addcarRow4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddCarTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddCarTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the parent must be non-null because
    // the root is added to it afterwards.
    View root = inflater.inflate(R.layout.fragment_add_car_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddCarTripBinding bind(@NonNull View rootView) {
    // Holds the id under test so the code after the labelled block knows which lookup failed.
    int id;
    missingId: {
      // Checks run in field order. If add_car_save_btn and addcar_notes are both absent, only
      // add_car_save_btn is reported, and the second failure shows only once the first view is
      // present.
      id = R.id.add_car_save_btn;
      LinearLayout addCarSaveBtn = rootView.findViewById(id);
      if (addCarSaveBtn == null) {
        break missingId;
      }

      id = R.id.addcar_carname;
      EditText addcarCarname = rootView.findViewById(id);
      if (addcarCarname == null) {
        break missingId;
      }

      id = R.id.addcar_cityinfo;
      TextView addcarCityinfo = rootView.findViewById(id);
      if (addcarCityinfo == null) {
        break missingId;
      }

      // Any TextView subclass, EditText included, satisfies the date lookups. A view of an
      // unrelated type under these ids throws ClassCastException at the assignment instead of
      // being reported as missing.
      id = R.id.addcar_dropoffdate;
      TextView addcarDropoffdate = rootView.findViewById(id);
      if (addcarDropoffdate == null) {
        break missingId;
      }

      id = R.id.addcar_notes;
      EditText addcarNotes = rootView.findViewById(id);
      if (addcarNotes == null) {
        break missingId;
      }

      id = R.id.addcar_pickupdate;
      TextView addcarPickupdate = rootView.findViewById(id);
      if (addcarPickupdate == null) {
        break missingId;
      }

      id = R.id.addcar_reservation;
      EditText addcarReservation = rootView.findViewById(id);
      if (addcarReservation == null) {
        break missingId;
      }

      id = R.id.addcar_row2;
      LinearLayout addcarRow2 = rootView.findViewById(id);
      if (addcarRow2 == null) {
        break missingId;
      }

      id = R.id.addcar_row3;
      LinearLayout addcarRow3 = rootView.findViewById(id);
      if (addcarRow3 == null) {
        break missingId;
      }

      id = R.id.addcar_row4;
      LinearLayout addcarRow4 = rootView.findViewById(id);
      if (addcarRow4 == null) {
        break missingId;
      }

      // The root cast happens only here, after all ten lookups pass, so a root that is not a
      // FrameLayout fails with ClassCastException rather than the missing-view message.
      return new FragmentAddCarTripBinding((FrameLayout) rootView, addCarSaveBtn, addcarCarname, addcarCityinfo, addcarDropoffdate, addcarNotes, addcarPickupdate, addcarReservation, addcarRow2, addcarRow3, addcarRow4);
    }
    // getResourceName maps the recorded id to package:type/entry form, so the message ends in
    // id/addcar_row3 when that row is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
