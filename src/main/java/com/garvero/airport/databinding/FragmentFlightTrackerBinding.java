/*
 * Wraps the fragment_flight_tracker layout, a RelativeLayout with twenty-one required child views,
 * in one object of final typed fields. The inflate overloads build the layout and give its root to
 * bind. bind casts that root first, then finds each child by ID in a fixed chain and throws on the
 * first one that is absent, naming its ID. The root is stored twice: as the private rootView
 * behind getRoot and as the public RLRootFT field.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class FragmentFlightTrackerBinding
  implements ViewBinding
{
  /**
   * Holds the same object as rootView, so any change made through RLRootFT also affects the view
   * that getRoot returns.
   */
  public final RelativeLayout RLRootFT;
  public final LinearLayout bottomRoot;
  public final LinearLayout bottomRow1;
  public final ImageView imageView6;
  public final ImageView imageView7;
  public final ImageView imageView8;
  public final ImageView imageView9;
  public final ImageView imgClose;
  private final RelativeLayout rootView;
  public final TextView txtAirlineIataNumber;
  public final TextView txtAirlineName;
  public final TextView txtArrBaggage;
  public final TextView txtArrCity;
  public final TextView txtArrGate;
  public final TextView txtArrTerminal;
  public final TextView txtArrTime;
  public final TextView txtDepCity;
  public final TextView txtDepGate;
  public final TextView txtDepTerminal;
  public final TextView txtDepTime;
  public final TextView txtFlightDate;
  public final TextView txtFlightDuration;
  public final TextView txtFlightStatus;

  /**
   * Private so instances come only from bind, after every child lookup has succeeded. The view
   * arguments follow the field declaration order, not the order in which bind looks them up.
   */
  private FragmentFlightTrackerBinding(RelativeLayout rootView, RelativeLayout rlRootFT, LinearLayout bottomRoot, LinearLayout bottomRow1, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imgClose, TextView txtAirlineIataNumber, TextView txtAirlineName, TextView txtArrBaggage, TextView txtArrCity, TextView txtArrGate, TextView txtArrTerminal, TextView txtArrTime, TextView txtDepCity, TextView txtDepGate, TextView txtDepTerminal, TextView txtDepTime, TextView txtFlightDate, TextView txtFlightDuration, TextView txtFlightStatus)
  {
    this.rootView = rootView;
    this.RLRootFT = rlRootFT;
    this.bottomRoot = bottomRoot;
    this.bottomRow1 = bottomRow1;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.imgClose = imgClose;
    this.txtAirlineIataNumber = txtAirlineIataNumber;
    this.txtAirlineName = txtAirlineName;
    this.txtArrBaggage = txtArrBaggage;
    this.txtArrCity = txtArrCity;
    this.txtArrGate = txtArrGate;
    this.txtArrTerminal = txtArrTerminal;
    this.txtArrTime = txtArrTime;
    this.txtDepCity = txtDepCity;
    this.txtDepGate = txtDepGate;
    this.txtDepTerminal = txtDepTerminal;
    this.txtDepTime = txtDepTime;
    this.txtFlightDate = txtFlightDate;
    this.txtFlightDuration = txtFlightDuration;
    this.txtFlightStatus = txtFlightStatus;
  }

  public static FragmentFlightTrackerBinding bind(View view)
  {
    RelativeLayout rootLayout;
    LinearLayout bottomRoot;
    LinearLayout bottomRow1;
    ImageView imageView6;
    ImageView imageView7;
    ImageView imageView8;
    ImageView imageView9;
    ImageView imgClose;
    TextView txtAirlineIataNumber;
    TextView txtAirlineName;
    TextView txtArrBaggage;
    TextView txtArrCity;
    TextView txtArrGate;
    TextView txtArrTerminal;
    TextView txtArrTime;
    TextView txtDepCity;
    TextView txtDepGate;
    TextView txtDepTerminal;
    TextView txtDepTime;
    TextView txtFlightDate;
    TextView txtFlightDuration;
    TextView txtFlightStatus;
    // Unlike the lookups that follow, this cast runs before any check, so a root that is not a
    // RelativeLayout throws ClassCastException even if every child exists.
    rootLayout = (RelativeLayout)view;
    // i is overwritten before each findViewById, so when a lookup returns null, i still holds that
    // ID for the error below. For example, a layout lacking only txt_arr_time passes the first
    // twelve checks and is reported as txt_arr_time.
    int i = R.id.bottom_root;
    bottomRoot = view.findViewById(i);
    if (bottomRoot != null)
    {
      i = R.id.bottom_row1;
      bottomRow1 = view.findViewById(i);
      if (bottomRow1 != null)
      {
        i = R.id.imageView6;
        imageView6 = view.findViewById(i);
        if (imageView6 != null)
        {
          i = R.id.imageView7;
          imageView7 = view.findViewById(i);
          if (imageView7 != null)
          {
            i = R.id.imageView8;
            imageView8 = view.findViewById(i);
            if (imageView8 != null)
            {
              i = R.id.imageView9;
              imageView9 = view.findViewById(i);
              if (imageView9 != null)
              {
                i = R.id.img_close;
                imgClose = view.findViewById(i);
                if (imgClose != null)
                {
                  i = R.id.txt_airline_iata_number;
                  txtAirlineIataNumber = view.findViewById(i);
                  if (txtAirlineIataNumber != null)
                  {
                    i = R.id.txt_airline_name;
                    txtAirlineName = view.findViewById(i);
                    if (txtAirlineName != null)
                    {
                      i = R.id.txt_arr_city;
                      txtArrCity = view.findViewById(i);
                      if (txtArrCity != null)
                      {
                        i = R.id.txt_arr_gate;
                        txtArrGate = view.findViewById(i);
                        if (txtArrGate != null)
                        {
                          i = R.id.txt_arr_terminal;
                          txtArrTerminal = view.findViewById(i);
                          if (txtArrTerminal != null)
                          {
                            i = R.id.txt_arr_time;
                            txtArrTime = view.findViewById(i);
                            if (txtArrTime != null)
                            {
                              i = R.id.txt_dep_city;
                              txtDepCity = view.findViewById(i);
                              if (txtDepCity != null)
                              {
                                i = R.id.txt_dep_gate;
                                txtDepGate = view.findViewById(i);
                                if (txtDepGate != null)
                                {
                                  i = R.id.txt_dep_terminal;
                                  txtDepTerminal = view.findViewById(i);
                                  if (txtDepTerminal != null)
                                  {
                                    i = R.id.txt_dep_time;
                                    txtDepTime = view.findViewById(i);
                                    if (txtDepTime != null)
                                    {
                                      i = R.id.txt_flight_date;
                                      txtFlightDate = view.findViewById(i);
                                      if (txtFlightDate != null)
                                      {
                                        i = R.id.txt_flight_status;
                                        txtFlightStatus = view.findViewById(i);
                                        if (txtFlightStatus != null)
                                        {
                                          // txt_arr_baggage and txt_flight_duration are checked
                                          // last, after txt_flight_status. A layout missing
                                          // several views reports whichever comes first in this
                                          // chain, not in field order.
                                          i = R.id.txt_arr_baggage;
                                          txtArrBaggage = view.findViewById(i);
                                          if (txtArrBaggage != null)
                                          {
                                            i = R.id.txt_flight_duration;
                                            txtFlightDuration = view.findViewById(i);
                                            if (txtFlightDuration != null)
                                            {
                                              // Reached only when all twenty-one lookups returned
                                              // non-null views; the same rootLayout fills both
                                              // rootView and RLRootFT.
                                              return new FragmentFlightTrackerBinding(rootLayout, rootLayout, bottomRoot, bottomRow1, imageView6, imageView7, imageView8, imageView9, imgClose, txtAirlineIataNumber, txtAirlineName, txtArrBaggage, txtArrCity, txtArrGate, txtArrTerminal, txtArrTime, txtDepCity, txtDepGate, txtDepTerminal, txtDepTime, txtFlightDate, txtFlightDuration, txtFlightStatus);
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup; getResourceName gives the full resource name of the ID
    // left in i, which the NullPointerException message carries.
    String resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static FragmentFlightTrackerBinding inflate(LayoutInflater inflater)
  {
    // Inflates without a parent, so the layout's root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  public static FragmentFlightTrackerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // attachToRoot is false so inflate returns the layout root itself, which bind casts to
    // RelativeLayout. Attaching is then done by addView, which needs a non-null parent when
    // attachToParent is true.
    View view = inflater.inflate(R.layout.fragment_flight_tracker, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot()
  {
    // Returns the same instance that RLRootFT holds.
    return this.rootView;
  }
}
