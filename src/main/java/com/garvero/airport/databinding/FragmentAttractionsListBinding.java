/*
 * Holds typed references to the child views of the attractions list layout so callers can reach
 * them without searching the tree again. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up eight required children by id and either returns a binding over
 * all of them or throws, naming the first child it could not find. Every field is set once in the
 * private constructor, so a binding that is returned never holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class FragmentAttractionsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ecBottomSection;

  @NonNull
  public final RecyclerView exploreList;

  @NonNull
  public final TextView exploreListInfocaption;

  @NonNull
  public final ImageView exploreLoaderIcon;

  @NonNull
  public final LinearLayout exploreLoadingRoot;

  @NonNull
  public final TextView exploreLoadingText;

  @NonNull
  public final TextView exploreRetryText;

  /**
   * Declared as a plain View, so a view of any type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View imageView13;

  private FragmentAttractionsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ecBottomSection, @NonNull RecyclerView exploreList,
      @NonNull TextView exploreListInfocaption, @NonNull ImageView exploreLoaderIcon,
      @NonNull LinearLayout exploreLoadingRoot, @NonNull TextView exploreLoadingText,
      @NonNull TextView exploreRetryText, @NonNull View imageView13) {
    this.rootView = rootView;
    this.ecBottomSection = ecBottomSection;
    this.exploreList = exploreList;
    this.exploreListInfocaption = exploreListInfocaption;
    this.exploreLoaderIcon = exploreLoaderIcon;
    this.exploreLoadingRoot = exploreLoadingRoot;
    this.exploreLoadingText = exploreLoadingText;
    this.exploreRetryText = exploreRetryText;
    this.imageView13 = imageView13;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call; when inflated without attaching, the caller
    // must add it to a parent itself.
    return rootView;
  }

  @NonNull
  public static FragmentAttractionsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so layout
    // attributes on the root element are not applied until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttractionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // left to addView below, so the view is added at most once.
    View root = inflater.inflate(R.layout.fragment_attractions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttractionsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves this labeled block, skipping the return and reaching the throw with id still
    // holding the failed lookup. For example, if explore_list is absent, ecBottomSection was
    // already found, id stays R.id.explore_list, and the later lookups never run.
    missingId: {
      id = R.id.ec_bottom_section;
      LinearLayout ecBottomSection = rootView.findViewById(id);
      if (ecBottomSection == null) {
        break missingId;
      }

      id = R.id.explore_list;
      RecyclerView exploreList = rootView.findViewById(id);
      if (exploreList == null) {
        break missingId;
      }

      id = R.id.explore_list_infocaption;
      TextView exploreListInfocaption = rootView.findViewById(id);
      if (exploreListInfocaption == null) {
        break missingId;
      }

      id = R.id.explore_loader_icon;
      ImageView exploreLoaderIcon = rootView.findViewById(id);
      if (exploreLoaderIcon == null) {
        break missingId;
      }

      id = R.id.explore_loading_root;
      LinearLayout exploreLoadingRoot = rootView.findViewById(id);
      if (exploreLoadingRoot == null) {
        break missingId;
      }

      id = R.id.explore_loading_text;
      TextView exploreLoadingText = rootView.findViewById(id);
      if (exploreLoadingText == null) {
        break missingId;
      }

      id = R.id.explore_retry_text;
      TextView exploreRetryText = rootView.findViewById(id);
      if (exploreRetryText == null) {
        break missingId;
      }

      id = R.id.imageView13;
      View imageView13 = rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new FragmentAttractionsListBinding((ConstraintLayout) rootView, ecBottomSection,
          exploreList, exploreListInfocaption, exploreLoaderIcon, exploreLoadingRoot,
          exploreLoadingText, exploreRetryText, imageView13);
    }
    // getResourceName gives the full package:type/entry form, so the message shows a readable name
    // such as package:id/explore_list instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
