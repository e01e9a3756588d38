/*
 * Holds direct references to fifteen views of the fragment_attraction_detail layout plus its
 * FrameLayout root, so those views can be reached without searching the tree again. inflate builds
 * the tree from the layout and hands it to bind; bind can also be called on a tree that already
 * exists. bind looks up every id before the private constructor runs, and the constructor only
 * stores what bind found, so a returned instance has no null view field. A missing id stops
 * binding with a NullPointerException that names the id.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds fragment_attraction_detail: a place's image, facts and its map, wiki and share buttons.
 */
public final class FragmentAttractionDetailBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; typed FrameLayout because bind casts the layout's root
   * view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and set once by the constructor, and each has the type bind asked
   * findViewById for: if the view carrying an id in the layout is of another type, the implicit
   * cast in bind throws ClassCastException rather than producing null.
   */
  @NonNull
  public final LinearLayout exploreDetailAddressParent;

  @NonNull
  public final TextView exploreDetailAddressTxt;

  @NonNull
  public final LinearLayout exploreDetailClassParent;

  @NonNull
  public final TextView exploreDetailClassTxt;

  @NonNull
  public final LinearLayout exploreDetailDistanceParent;

  @NonNull
  public final TextView exploreDetailDistanceTxt;

  @NonNull
  public final ProgressBar exploreDetailImageProgress;

  @NonNull
  public final LinearLayout exploreDetailLocationBtnParent;

  @NonNull
  public final LinearLayout exploreDetailOpenedParent;

  @NonNull
  public final TextView exploreDetailOpenedTxt;

  @NonNull
  public final ImageView exploreDetailPlaceImage;

  @NonNull
  public final TextView exploreDetailPlaceTitle;

  @NonNull
  public final LinearLayout exploreDetailShareBtnParent;

  @NonNull
  public final LinearLayout exploreDetailWikiBtnParent;

  @NonNull
  public final TextView exploreDetailWikiExtract;

  /**
   * Private, so bind is the only caller and its null checks are the only ones; the constructor
   * stores each argument in its field without checks of its own.
   */
  private FragmentAttractionDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout exploreDetailAddressParent,
      @NonNull TextView exploreDetailAddressTxt,
      @NonNull LinearLayout exploreDetailClassParent,
      @NonNull TextView exploreDetailClassTxt,
      @NonNull LinearLayout exploreDetailDistanceParent,
      @NonNull TextView exploreDetailDistanceTxt,
      @NonNull ProgressBar exploreDetailImageProgress,
      @NonNull LinearLayout exploreDetailLocationBtnParent,
      @NonNull LinearLayout exploreDetailOpenedParent,
      @NonNull TextView exploreDetailOpenedTxt,
      @NonNull ImageView exploreDetailPlaceImage,
      @NonNull TextView exploreDetailPlaceTitle,
      @NonNull LinearLayout exploreDetailShareBtnParent,
      @NonNull LinearLayout exploreDetailWikiBtnParent,
      @NonNull TextView exploreDetailWikiExtract) {
    this.rootView = rootView;
    this.exploreDetailAddressParent = exploreDetailAddressParent;
    this.exploreDetailAddressTxt = exploreDetailAddressTxt;
    this.exploreDetailClassParent = exploreDetailClassParent;
    this.exploreDetailClassTxt = exploreDetailClassTxt;
    this.exploreDetailDistanceParent = exploreDetailDistanceParent;
    this.exploreDetailDistanceTxt = exploreDetailDistanceTxt;
    this.exploreDetailImageProgress = exploreDetailImageProgress;
    this.exploreDetailLocationBtnParent = exploreDetailLocationBtnParent;
    this.exploreDetailOpenedParent = exploreDetailOpenedParent;
    this.exploreDetailOpenedTxt = exploreDetailOpenedTxt;
    this.exploreDetailPlaceImage = exploreDetailPlaceImage;
    this.exploreDetailPlaceTitle = exploreDetailPlaceTitle;
    this.exploreDetailShareBtnParent = exploreDetailShareBtnParent;
    this.exploreDetailWikiBtnParent = exploreDetailWikiBtnParent;
    this.exploreDetailWikiExtract = exploreDetailWikiExtract;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower FrameLayout type and returns the same instance
   * on every call.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); with no parent the inflater creates no LayoutParams
   * for the root, so they come from whatever container the root is later added to.
   */
  @NonNull
  public static FragmentAttractionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false: with true, LayoutInflater would return parent instead
   * of the layout's root, and bind would then search and cast the wrong view. Passing parent still
   * lets the inflater build LayoutParams for the root from the layout's attributes.
   */
  @NonNull
  public static FragmentAttractionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_attraction_detail, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it directly
    // and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing id throws after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Looks ids up under rootView in alphabetical order of id name; findViewById checks rootView
   * itself and then its descendants. The first lookup that returns null breaks out of the labeled
   * block while id still holds that lookup's id.
   */
  @NonNull
  public static FragmentAttractionDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit: break skips the constructor
    // call and falls through to the error path after the block.
    missingId: {
      id = R.id.explore_detail_address_parent;
      LinearLayout exploreDetailAddressParent = rootView.findViewById(id);
      if (exploreDetailAddressParent == null) {
        break missingId;
      }

      id = R.id.explore_detail_address_txt;
      TextView exploreDetailAddressTxt = rootView.findViewById(id);
      if (exploreDetailAddressTxt == null) {
        break missingId;
      }

      id = R.id.explore_detail_class_parent;
      LinearLayout exploreDetailClassParent = rootView.findViewById(id);
      if (exploreDetailClassParent == null) {
        break missingId;
      }

      id = R.id.explore_detail_class_txt;
      TextView exploreDetailClassTxt = rootView.findViewById(id);
      if (exploreDetailClassTxt == null) {
        break missingId;
      }

      id = R.id.explore_detail_distance_parent;
      LinearLayout exploreDetailDistanceParent = rootView.findViewById(id);
      if (exploreDetailDistanceParent == null) {
        break missingId;
      }

      id = R.id.explore_detail_distance_txt;
      TextView exploreDetailDistanceTxt = rootView.findViewById(id);
      if (exploreDetailDistanceTxt == null) {
        break missingId;
      }

      id = R.id.explore_detail_image_progress;
      ProgressBar exploreDetailImageProgress = rootView.findViewById(id);
      if (exploreDetailImageProgress == null) {
        break missingId;
      }

      id = R.id.explore_detail_location_btn_parent;
      LinearLayout exploreDetailLocationBtnParent = rootView.findViewById(id);
      if (exploreDetailLocationBtnParent == null) {
        break missingId;
      }

      id = R.id.explore_detail_opened_parent;
      LinearLayout exploreDetailOpenedParent = rootView.findViewById(id);
      if (exploreDetailOpenedParent == null) {
        break missingId;
      }

      id = R.id.explore_detail_opened_txt;
      TextView exploreDetailOpenedTxt = rootView.findViewById(id);
      if (exploreDetailOpenedTxt == null) {
        break missingId;
      }

      id = R.id.explore_detail_place_image;
      ImageView exploreDetailPlaceImage = rootView.findViewById(id);
      if (exploreDetailPlaceImage == null) {
        break missingId;
      }

      id = R.id.explore_detail_place_title;
      TextView exploreDetailPlaceTitle = rootView.findViewById(id);
      if (exploreDetailPlaceTitle == null) {
        break missingId;
      }

      id = R.id.explore_detail_share_btn_parent;
      LinearLayout exploreDetailShareBtnParent = rootView.findViewById(id);
      if (exploreDetailShareBtnParent == null) {
        break missingId;
      }

      id = R.id.explore_detail_wiki_btn_parent;
      LinearLayout exploreDetailWikiBtnParent = rootView.findViewById(id);
      if (exploreDetailWikiBtnParent == null) {
        break missingId;
      }

      id = R.id.explore_detail_wiki_extract;
      TextView exploreDetailWikiExtract = rootView.findViewById(id);
      if (exploreDetailWikiExtract == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view. The cast needs the layout's root to
      // be a FrameLayout; any other root type throws ClassCastException here.
      return new FragmentAttractionDetailBinding((FrameLayout) rootView,
          exploreDetailAddressParent,
          exploreDetailAddressTxt,
          exploreDetailClassParent,
          exploreDetailClassTxt,
          exploreDetailDistanceParent,
          exploreDetailDistanceTxt,
          exploreDetailImageProgress,
          exploreDetailLocationBtnParent,
          exploreDetailOpenedParent,
          exploreDetailOpenedTxt,
          exploreDetailPlaceImage,
          exploreDetailPlaceTitle,
          exploreDetailShareBtnParent,
          exploreDetailWikiBtnParent,
          exploreDetailWikiExtract);
    }
    // getResourceName turns the saved id into a package:id/entry string, for example one ending in
    // id/explore_detail_opened_txt if that view is absent. Only the first missing id in lookup
    // order is named: with both explore_detail_opened_txt and explore_detail_wiki_extract absent,
    // the message names opened_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
