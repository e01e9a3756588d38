/*
 * Wraps the world-clock screen's LinearLayout root, its add and edit buttons and its list in a
 * binding whose fields are filled once by bind. Both inflate overloads end in bind, which checks
 * the three children in order and throws NullPointerException naming the first absent id.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.fragment_world_clock: the clock grid with its add and edit controls.
 */
public final class FragmentWorldClockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button worldclockAdd;

  @NonNull
  public final Button worldclockEdit;

  @NonNull
  public final RecyclerView worldclockList;

  private FragmentWorldClockBinding(@NonNull LinearLayout rootView, @NonNull Button worldclockAdd,
      @NonNull Button worldclockEdit, @NonNull RecyclerView worldclockList) {
    this.rootView = rootView;
    this.worldclockAdd = worldclockAdd;
    this.worldclockEdit = worldclockEdit;
    this.worldclockList = worldclockList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorldClockBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree; use the three-argument form when the result must get layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorldClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself. A true
    // attachToParent then adds the root by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_world_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorldClockBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that the error path below can name whichever view
    // ended the block.
    int id;
    missingId: {
      id = R.id.worldclock_add;
      Button worldclockAdd = rootView.findViewById(id);
      if (worldclockAdd == null) {
        break missingId;
      }

      id = R.id.worldclock_edit;
      Button worldclockEdit = rootView.findViewById(id);
      if (worldclockEdit == null) {
        break missingId;
      }

      id = R.id.worldclock_list;
      RecyclerView worldclockList = rootView.findViewById(id);
      if (worldclockList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here; a root of any other type throws ClassCastException
      // once all three lookups have passed.
      return new FragmentWorldClockBinding((LinearLayout) rootView, worldclockAdd, worldclockEdit,
          worldclockList);
    }
    // Example: if worldclock_edit is missing, worldclock_add has already passed, id equals
    // R.id.worldclock_edit, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
