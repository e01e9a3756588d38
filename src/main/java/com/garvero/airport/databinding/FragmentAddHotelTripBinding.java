/*
 * Binds the views of the fragment_add_hotel_trip layout to typed final fields, using the same
 * structure as the flight binding above. Both inflate overloads end in bind, which looks up each
 * required id under the root in a fixed order. It then either builds the instance through the
 * private constructor or throws NullPointerException naming the first id it could not find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class FragmentAddHotelTripBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addHotelSaveBtn;

  /**
   * Check-in date, check-out date and city info are declared as TextView, while hotel name, notes
   * and reservation are the three EditText fields.
   */
  @NonNull
  public final TextView addhotelCheckindate;

  @NonNull
  public final TextView addhotelCheckoutdate;

  @NonNull
  public final TextView addhotelCityinfo;

  @NonNull
  public final CardView addhotelForm;

  @NonNull
  public final EditText addhotelHotelname;

  @NonNull
  public final EditText addhotelNotes;

  @NonNull
  public final EditText addhotelReservation;

  @NonNull
  public final LinearLayout addhotelRow1;

  @NonNull
  public final LinearLayout addhotelRow2;

  @NonNull
  public final LinearLayout addhotelRow3;

  @NonNull
  public final LinearLayout addhotelRow4;

  @NonNull
  public final LinearLayout addhotelRow5;

  @NonNull
  public final LinearLayout addhotelRow6;

  /**
   * Called only from bind after all fourteen lookups succeed. Six of the parameters are
   * LinearLayout rows, so their order here must match the call in bind.
   */
  private FragmentAddHotelTripBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addHotelSaveBtn, @NonNull TextView addhotelCheckindate,
      @NonNull TextView addhotelCheckoutdate, @NonNull TextView addhotelCityinfo,
      @NonNull CardView addhotelForm, @NonNull EditText addhotelHotelname,
      @NonNull EditText addhotelNotes, @NonNull EditText addhotelReservation,
      @NonNull LinearLayout addhotelRow1, @NonNull LinearLayout addhotelRow2,
      @NonNull LinearLayout addhotelRow3, @NonNull LinearLayout addhotelRow4,
      @NonNull LinearLayout addhotelRow5, @NonNull LinearLayout addhotelRow6) {
    this.rootView = rootView;
    this.addHotelSaveBtn = addHotelSaveBtn;
    this.addhotelCheckindate = addhotelCheckindate;
    this.addhotelCheckoutdate = addhotelCheckoutdate;
    this.addhotelCityinfo = addhotelCityinfo;
    this.addhotelForm = addhotelForm;
    this.addhotelHotelname = addhotelHotelname;
    this.addhotelNotes = addhotelNotes;
    this.addhotelReservation = addhotelReservation;
    this.addhotelRow1 = addhotelRow1;
    this.addhotelRow2 = addhotelRow2;
    this.addhotelRow3 = addhotelRow3;
    this.addhotelRow4 = addhotelRow4;
    this.addhotelRow5 = addhotelRow5;
    this.addhotelRow6 = addhotelRow6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddHotelTripBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from its layout attributes and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddHotelTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type without adding the view yet.
    View root = inflater.inflate(R.layout.fragment_add_hotel_trip, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws while the root already sits in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAddHotelTripBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The lookup order decides which id is reported; for example, with both addhotel_notes and
      // addhotel_row6 missing, the message names addhotel_notes.
      id = R.id.add_hotel_save_btn;
      LinearLayout addHotelSaveBtn = rootView.findViewById(id);
      if (addHotelSaveBtn == null) {
        break missingId;
      }

      id = R.id.addhotel_checkindate;
      TextView addhotelCheckindate = rootView.findViewById(id);
      if (addhotelCheckindate == null) {
        break missingId;
      }

      id = R.id.addhotel_checkoutdate;
      TextView addhotelCheckoutdate = rootView.findViewById(id);
      if (addhotelCheckoutdate == null) {
        break missingId;
      }

      id = R.id.addhotel_cityinfo;
      TextView addhotelCityinfo = rootView.findViewById(id);
      if (addhotelCityinfo == null) {
        break missingId;
      }

      id = R.id.addhotel_form;
      CardView addhotelForm = rootView.findViewById(id);
      if (addhotelForm == null) {
        break missingId;
      }

      id = R.id.addhotel_hotelname;
      EditText addhotelHotelname = rootView.findViewById(id);
      if (addhotelHotelname == null) {
        break missingId;
      }

      id = R.id.addhotel_notes;
      EditText addhotelNotes = rootView.findViewById(id);
      if (addhotelNotes == null) {
        break missingId;
      }

      id = R.id.addhotel_reservation;
      EditText addhotelReservation = rootView.findViewById(id);
      if (addhotelReservation == null) {
        break missingId;
      }

      id = R.id.addhotel_row1;
      LinearLayout addhotelRow1 = rootView.findViewById(id);
      if (addhotelRow1 == null) {
        break missingId;
      }

      id = R.id.addhotel_row2;
      LinearLayout addhotelRow2 = rootView.findViewById(id);
      if (addhotelRow2 == null) {
        break missingId;
      }

      id = R.id.addhotel_row3;
      LinearLayout addhotelRow3 = rootView.findViewById(id);
      if (addhotelRow3 == null) {
        break missingId;
      }

      id = R.id.addhotel_row4;
      LinearLayout addhotelRow4 = rootView.findViewById(id);
      if (addhotelRow4 == null) {
        break missingId;
      }

      id = R.id.addhotel_row5;
      LinearLayout addhotelRow5 = rootView.findViewById(id);
      if (addhotelRow5 == null) {
        break missingId;
      }

      id = R.id.addhotel_row6;
      LinearLayout addhotelRow6 = rootView.findViewById(id);
      if (addhotelRow6 == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException instead of the
      // missing-view exception.
      return new FragmentAddHotelTripBinding((FrameLayout) rootView, addHotelSaveBtn,
          addhotelCheckindate, addhotelCheckoutdate, addhotelCityinfo, addhotelForm, addhotelHotelname,
          addhotelNotes, addhotelReservation, addhotelRow1, addhotelRow2, addhotelRow3, addhotelRow4,
          addhotelRow5, addhotelRow6);
    }
    // Converts the id kept from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
