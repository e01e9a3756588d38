/*
 * Gives a schedules screen typed access to its clear button, filter text field, progress bar and
 * list, so calling code reads fields instead of searching the view tree each time. Both inflate
 * overloads build the tree and pass it to bind, which is where views are found and checked; a
 * caller that already holds an inflated root can call bind directly. Instances are made only by
 * bind, and every field is final, so the references never change after that.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.fragment_schedules: the filter row, the timetable list and its progress bar.
 */
public final class FragmentSchedulesBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as FrameLayout, which is narrower than the View that
   * ViewBinding declares.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button filterFlightClear;

  @NonNull
  public final EditText filterFlightText;

  @NonNull
  public final ProgressBar schedulesPb;

  @NonNull
  public final RecyclerView timetableListView;

  private FragmentSchedulesBinding(@NonNull FrameLayout rootView, @NonNull Button filterFlightClear, @NonNull EditText filterFlightText, @NonNull ProgressBar schedulesPb, @NonNull RecyclerView timetableListView) {
    this.rootView = rootView;
    this.filterFlightClear = filterFlightClear;
    this.filterFlightText = filterFlightText;
    this.schedulesPb = schedulesPb;
    this.timetableListView = timetableListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSchedulesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tree comes back detached and its root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case. The parent is still passed so that its
    // layout params apply, and attaching is done by hand below. A true flag needs a non-null
    // parent, or addView fails.
    View root = inflater.inflate(R.layout.fragment_schedules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSchedulesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.filter_flight_clear;
      Button filterFlightClear = rootView.findViewById(id);
      if (filterFlightClear == null) {
        break missingId;
      }

      id = R.id.filter_flight_text;
      EditText filterFlightText = rootView.findViewById(id);
      if (filterFlightText == null) {
        break missingId;
      }

      id = R.id.schedules_pb;
      ProgressBar schedulesPb = rootView.findViewById(id);
      if (schedulesPb == null) {
        break missingId;
      }

      id = R.id.timetable_list_view;
      RecyclerView timetableListView = rootView.findViewById(id);
      if (timetableListView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException even after
      // all four lookups succeed.
      return new FragmentSchedulesBinding((FrameLayout) rootView, filterFlightClear, filterFlightText, schedulesPb, timetableListView);
    }
    // Example: without filter_flight_text, the break leaves id at R.id.filter_flight_text, and the
    // message ends with that name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
