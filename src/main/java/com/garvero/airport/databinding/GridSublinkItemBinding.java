/*
 * Binds one grid item whose root LinearLayout is also stored as a named field, next to its image
 * and text. bind finds the image and text by id but takes the item root straight from the passed
 * view, so only two of the three fields can trigger the missing-view error.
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

/**
 * Binds R.layout.grid_sublink_item; gridSubLinkItemRoot is the root LinearLayout itself.
 */
public final class GridSublinkItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gridSubLinkImage;

  /**
   * Same object as rootView; bind never searches for it.
   */
  @NonNull
  public final LinearLayout gridSubLinkItemRoot;

  @NonNull
  public final TextView gridSubLinkItemText;

  private GridSublinkItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView gridSubLinkImage, @NonNull LinearLayout gridSubLinkItemRoot, @NonNull TextView gridSubLinkItemText) {
    this.rootView = rootView;
    this.gridSubLinkImage = gridSubLinkImage;
    this.gridSubLinkItemRoot = gridSubLinkItemRoot;
    this.gridSubLinkItemText = gridSubLinkItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridSublinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridSublinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_sublink_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridSublinkItemBinding bind(@NonNull View rootView) {
    // If the image lookup fails, id still holds R.id.grid_sub_link_image when the block is left.
    int id;
    missingId: {
      id = R.id.grid_sub_link_image;
      ImageView gridSubLinkImage = rootView.findViewById(id);
      if (gridSubLinkImage == null) {
        break missingId;
      }

      // The cast runs before the text lookup, so a root of the wrong type throws
      // ClassCastException here, ahead of any missing-text error.
      LinearLayout gridSubLinkItemRoot = (LinearLayout) rootView;

      id = R.id.grid_sub_link_item_text;
      TextView gridSubLinkItemText = rootView.findViewById(id);
      if (gridSubLinkItemText == null) {
        break missingId;
      }

      return new GridSublinkItemBinding((LinearLayout) rootView, gridSubLinkImage, gridSubLinkItemRoot, gridSubLinkItemText);
    }
    // Reached only for the image or text id, since the root field has no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
