/*
 * Gives typed access to the one bound view of the maps layout, the close image, through the same
 * inflate-then-bind path as the other bindings. bind needs the root to be a FrameLayout and
 * map_close to exist in its tree. A missing map_close ends in a NullPointerException naming the
 * id, and a root of another type ends in a ClassCastException.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.activity_maps: the close control over the map. The map fragment (id map) has no
 * field; MapsActivity finds it through the fragment manager.
 */
public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mapClose;

  private ActivityMapsBinding(@NonNull FrameLayout rootView, @NonNull ImageView mapClose) {
    this.rootView = rootView;
    this.mapClose = mapClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and never attaches; attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.map_close;
      // findViewById also matches the root itself, so map_close may sit anywhere in the tree, but
      // it must be an ImageView or the assignment throws ClassCastException.
      ImageView mapClose = rootView.findViewById(id);
      if (mapClose == null) {
        break missingId;
      }

      return new ActivityMapsBinding((FrameLayout) rootView, mapClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
