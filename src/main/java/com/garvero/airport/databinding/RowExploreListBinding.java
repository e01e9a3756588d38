/*
 * Gives an explore-list row typed access to a place's title, subtitle, class label, address and
 * thumbnail under a CardView root. inflate produces the row tree and passes its root to bind. bind
 * finds the five children in alphabetical id order and throws NullPointerException for the first
 * one that is absent. Each call returns a new binding tied to one row tree, and bind can also wrap
 * a tree inflated elsewhere.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds row_explore_list: one place in the explore list under a CardView root, which takes the
 * row's taps.
 */
public final class RowExploreListBinding implements ViewBinding {
  /**
   * Typed as CardView so that getRoot returns it without a cast by the caller.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView exploreListPlaceAddress;

  @NonNull
  public final TextView exploreListPlaceClass;

  @NonNull
  public final TextView exploreListPlaceSubtitle;

  @NonNull
  public final ImageView exploreListPlaceThumb;

  @NonNull
  public final TextView exploreListPlaceTitle;

  private RowExploreListBinding(@NonNull CardView rootView,
      @NonNull TextView exploreListPlaceAddress,
      @NonNull TextView exploreListPlaceClass,
      @NonNull TextView exploreListPlaceSubtitle,
      @NonNull ImageView exploreListPlaceThumb,
      @NonNull TextView exploreListPlaceTitle) {
    this.rootView = rootView;
    this.exploreListPlaceAddress = exploreListPlaceAddress;
    this.exploreListPlaceClass = exploreListPlaceClass;
    this.exploreListPlaceSubtitle = exploreListPlaceSubtitle;
    this.exploreListPlaceThumb = exploreListPlaceThumb;
    this.exploreListPlaceTitle = exploreListPlaceTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowExploreListBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowExploreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the row layout params from that parent
    // while leaving it detached. A true flag adds the row by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_explore_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowExploreListBinding bind(@NonNull View rootView) {
    // Holds the identifier of the current lookup, which the error path turns into a name.
    int id;
    missingId: {
      id = R.id.explore_list_place_address;
      TextView exploreListPlaceAddress = rootView.findViewById(id);
      if (exploreListPlaceAddress == null) {
        break missingId;
      }

      id = R.id.explore_list_place_class;
      TextView exploreListPlaceClass = rootView.findViewById(id);
      if (exploreListPlaceClass == null) {
        break missingId;
      }

      id = R.id.explore_list_place_subtitle;
      TextView exploreListPlaceSubtitle = rootView.findViewById(id);
      if (exploreListPlaceSubtitle == null) {
        break missingId;
      }

      // The thumbnail is the only ImageView here; a view with this id but of another type makes
      // the assignment throw ClassCastException instead of reaching the null check.
      id = R.id.explore_list_place_thumb;
      ImageView exploreListPlaceThumb = rootView.findViewById(id);
      if (exploreListPlaceThumb == null) {
        break missingId;
      }

      id = R.id.explore_list_place_title;
      TextView exploreListPlaceTitle = rootView.findViewById(id);
      if (exploreListPlaceTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Four of them are TextViews, so
      // swapping two would still compile but would store the views in the wrong fields.
      return new RowExploreListBinding((CardView) rootView,
          exploreListPlaceAddress,
          exploreListPlaceClass,
          exploreListPlaceSubtitle,
          exploreListPlaceThumb,
          exploreListPlaceTitle);
    }
    // Example: with only explore_list_place_thumb missing, the first three lookups pass, id ends
    // at R.id.explore_list_place_thumb, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
