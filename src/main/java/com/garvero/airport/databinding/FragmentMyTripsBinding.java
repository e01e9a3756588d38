/*
 * Resolves the four views of the my-trips screen once and keeps them as final fields, with the
 * FrameLayout top element as root. inflate calls bind, bind checks each id in order and passes the
 * views to the private constructor, and any missing id ends in an exception naming it.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;
import com.leinardi.android.speeddial.SpeedDialView;

/**
 * Holds the views of fragment_my_trips by id: the Upcoming/Past segment, the trip list and the speed dial.
 */
public final class FragmentMyTripsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView mytripsList;

  @NonNull
  public final RadioGroup segment;

  /**
   * Only the upcoming button of the segment is held; any other button in the group is reachable
   * only through segment.
   */
  @NonNull
  public final RadioButton segmentUpcoming;

  /**
   * The type comes from the com.leinardi speed-dial library; a view of another class under
   * speed_dial makes its lookup throw ClassCastException.
   */
  @NonNull
  public final SpeedDialView speedDial;

  private FragmentMyTripsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView mytripsList,
      @NonNull RadioGroup segment,
      @NonNull RadioButton segmentUpcoming,
      @NonNull SpeedDialView speedDial) {
    this.rootView = rootView;
    this.mytripsList = mytripsList;
    this.segment = segment;
    this.segmentUpcoming = segmentUpcoming;
    this.speedDial = speedDial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand so bind always receives the new root, never the parent
    // that inflating with attach true would return.
    View root = inflater.inflate(R.layout.fragment_my_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyTripsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mytrips_list;
      RecyclerView mytripsList = rootView.findViewById(id);
      if (mytripsList == null) {
        break missingId;
      }

      id = R.id.segment;
      RadioGroup segment = rootView.findViewById(id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.segment_upcoming;
      RadioButton segmentUpcoming = rootView.findViewById(id);
      if (segmentUpcoming == null) {
        break missingId;
      }

      id = R.id.speed_dial;
      SpeedDialView speedDial = rootView.findViewById(id);
      if (speedDial == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the layout's top element to
      // be a FrameLayout.
      return new FragmentMyTripsBinding((FrameLayout) rootView, mytripsList, segment, segmentUpcoming, speedDial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
