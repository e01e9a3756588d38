/*
 * Gives typed, non-null access to the five id'd views of the splash layout, rooted in a
 * LinearLayout. Callers either inflate the layout here or pass an existing tree to bind; both
 * paths end in bind, which checks new_version_root, new_version_update_button, progress, textView1
 * and txt_city in that order and throws on the first absent one. A successful bind fixes every
 * field for the life of the object, so a view swapped into the tree later is not seen through it.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.activity_splash: the airport code and name, the progress spinner and the hidden
 * update panel with its button.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout newVersionRoot;

  @NonNull
  public final Button newVersionUpdateButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView txtCity;

  private ActivitySplashBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout newVersionRoot, @NonNull Button newVersionUpdateButton,
      @NonNull ProgressBar progress, @NonNull TextView textView1, @NonNull TextView txtCity) {
    this.rootView = rootView;
    this.newVersionRoot = newVersionRoot;
    this.newVersionUpdateButton = newVersionUpdateButton;
    this.progress = progress;
    this.textView1 = textView1;
    this.txtCity = txtCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root is built without a container's layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of the checks decides which id is reported: if both new_version_root and
      // progress are missing, only new_version_root appears in the exception.
      id = R.id.new_version_root;
      LinearLayout newVersionRoot = rootView.findViewById(id);
      if (newVersionRoot == null) {
        break missingId;
      }

      id = R.id.new_version_update_button;
      Button newVersionUpdateButton = rootView.findViewById(id);
      if (newVersionUpdateButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.txt_city;
      TextView txtCity = rootView.findViewById(id);
      if (txtCity == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another type surfaces here
      // as ClassCastException, not as a missing view.
      return new ActivitySplashBinding((LinearLayout) rootView, newVersionRoot,
          newVersionUpdateButton, progress, textView1, txtCity);
    }
    // id still holds the constant of the lookup that failed, which getResourceName turns into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
