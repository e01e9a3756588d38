/*
 * Binds the timetable_row layout, a LinearLayout root with a flight logo ImageView and eight
 * TextViews for airline, name, city, code, gate, status, terminal and time. inflate creates the
 * row, attaches it on request and calls bind. bind checks the nine children in a fixed order and
 * throws a NullPointerException naming the first id it cannot find. The root is exposed twice,
 * through getRoot and through the public TTrootLayoutRow field, and both refer to the same view.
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
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class TimetableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one view it receives.
   */
  @NonNull
  public final LinearLayout TTrootLayoutRow;

  @NonNull
  public final ImageView flightLogo;

  @NonNull
  public final TextView txtAirline;

  @NonNull
  public final TextView txtAirlineName;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtCode;

  @NonNull
  public final TextView txtGate;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTerminal;

  @NonNull
  public final TextView txtTime;

  private TimetableRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout TTrootLayoutRow, @NonNull ImageView flightLogo,
      @NonNull TextView txtAirline, @NonNull TextView txtAirlineName, @NonNull TextView txtCity,
      @NonNull TextView txtCode, @NonNull TextView txtGate, @NonNull TextView txtStatus,
      @NonNull TextView txtTerminal, @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.TTrootLayoutRow = TTrootLayoutRow;
    this.flightLogo = flightLogo;
    this.txtAirline = txtAirline;
    this.txtAirlineName = txtAirlineName;
    this.txtCity = txtCity;
    this.txtCode = txtCode;
    this.txtGate = txtGate;
    this.txtStatus = txtStatus;
    this.txtTerminal = txtTerminal;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the row is attached on the next step when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.timetable_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if every child exists; it sits inside the labeled block but cannot
      // cause the break.
      LinearLayout TTrootLayoutRow = (LinearLayout) rootView;

      // From here id is set before each search, so a break leaves it naming the missing view; with
      // txtGate absent, five views are found, id is txtGate, and status, terminal and time are
      // skipped.
      id = R.id.flightLogo;
      ImageView flightLogo = rootView.findViewById(id);
      if (flightLogo == null) {
        break missingId;
      }

      id = R.id.txtAirline;
      TextView txtAirline = rootView.findViewById(id);
      if (txtAirline == null) {
        break missingId;
      }

      id = R.id.txtAirlineName;
      TextView txtAirlineName = rootView.findViewById(id);
      if (txtAirlineName == null) {
        break missingId;
      }

      id = R.id.txtCity;
      TextView txtCity = rootView.findViewById(id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txtCode;
      TextView txtCode = rootView.findViewById(id);
      if (txtCode == null) {
        break missingId;
      }

      id = R.id.txtGate;
      TextView txtGate = rootView.findViewById(id);
      if (txtGate == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = rootView.findViewById(id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtTerminal;
      TextView txtTerminal = rootView.findViewById(id);
      if (txtTerminal == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      // All nine children were found, and the root goes in both as rootView and as
      // TTrootLayoutRow.
      return new TimetableRowBinding((LinearLayout) rootView, TTrootLayoutRow, flightLogo,
          txtAirline, txtAirlineName, txtCity, txtCode, txtGate, txtStatus, txtTerminal, txtTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
