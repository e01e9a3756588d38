/*
 * Collects the top-destinations screen's list and its loading area (icon, container, loading text,
 * retry text) into typed, final fields. inflate builds the tree, optionally attaches it, and hands
 * the root to bind. bind looks up all five children in a fixed order, stops at the first one that
 * is absent and throws with that view's resource name. Nothing is cached between calls: each
 * inflate or bind returns a new instance tied to one tree.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.fragment_top_destinations: the destination list and its loading overlay.
 */
public final class FragmentTopDestinationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView topdestList;

  @NonNull
  public final ImageView topdestLoaderIcon;

  @NonNull
  public final LinearLayout topdestLoadingRoot;

  @NonNull
  public final TextView topdestLoadingText;

  @NonNull
  public final TextView topdestRetryText;

  private FragmentTopDestinationsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView topdestList, @NonNull ImageView topdestLoaderIcon, @NonNull LinearLayout topdestLoadingRoot, @NonNull TextView topdestLoadingText, @NonNull TextView topdestRetryText) {
    this.rootView = rootView;
    this.topdestList = topdestList;
    this.topdestLoaderIcon = topdestLoaderIcon;
    this.topdestLoadingRoot = topdestLoadingRoot;
    this.topdestLoadingText = topdestLoadingText;
    this.topdestRetryText = topdestRetryText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopDestinationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached tree with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopDestinationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs.
    // Attaching is a separate addView step that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_top_destinations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopDestinationsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out of this labeled block to the shared error code below, which
    // skips the constructor call.
    missingId: {
      id = R.id.topdest_list;
      RecyclerView topdestList = rootView.findViewById(id);
      if (topdestList == null) {
        break missingId;
      }

      // Order matters only for reporting: if both the list and the loader icon are missing, the
      // error names topdest_list because it is checked first.
      id = R.id.topdest_loader_icon;
      ImageView topdestLoaderIcon = rootView.findViewById(id);
      if (topdestLoaderIcon == null) {
        break missingId;
      }

      id = R.id.topdest_loading_root;
      LinearLayout topdestLoadingRoot = rootView.findViewById(id);
      if (topdestLoadingRoot == null) {
        break missingId;
      }

      id = R.id.topdest_loading_text;
      TextView topdestLoadingText = rootView.findViewById(id);
      if (topdestLoadingText == null) {
        break missingId;
      }

      id = R.id.topdest_retry_text;
      TextView topdestRetryText = rootView.findViewById(id);
      if (topdestRetryText == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, not the missing-view
      // error.
      return new FragmentTopDestinationsBinding((FrameLayout) rootView, topdestList, topdestLoaderIcon, topdestLoadingRoot, topdestLoadingText, topdestRetryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
