/*
 * Resolves the eleven child views of the packing-list detail screen once and keeps them as final
 * fields under a FrameLayout root. Both inflate overloads feed the new root to bind, which tries
 * each id in a fixed order, throws on the first one not found and otherwise passes all eleven
 * views to the private constructor. Holding the references avoids repeating findViewById after the
 * first bind; an instance only exists when every view was found.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

/**
 * Binds R.layout.fragment_packing_list_detailed_view: one packing list with its progress, its rows
 * and the new-category card.
 */
public final class FragmentPackingListDetailedViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView packDetailedList;

  /**
   * The card and packDetailedNewCategoryFrame are separate fields, so each can be shown or hidden
   * on its own; both are looked up from the root, not from each other.
   */
  @NonNull
  public final CardView packDetailedNewCategoryCard;

  @NonNull
  public final FrameLayout packDetailedNewCategoryFrame;

  /**
   * An EditText, so its getText returns an Editable; the save button is a distinct field and
   * nothing here links the two.
   */
  @NonNull
  public final EditText packDetailedNewCategoryName;

  @NonNull
  public final Button packDetailedNewCategorySave;

  @NonNull
  public final ProgressBar packDetailedProgressBar;

  @NonNull
  public final TextView packDetailedProgressText;

  @NonNull
  public final TextView packDetailedTripDates;

  /**
   * Declared as Button; a view with this id of another class makes bind throw ClassCastException
   * at its lookup rather than the missing-view exception.
   */
  @NonNull
  public final Button packDetailedTripMenuDelete;

  @NonNull
  public final Button packDetailedTripMenuNew;

  @NonNull
  public final TextView packDetailedTripName;

  /**
   * Private; bind is its only caller, so each argument has already been checked for null.
   */
  private FragmentPackingListDetailedViewBinding(@NonNull FrameLayout rootView, @NonNull
      RecyclerView packDetailedList, @NonNull CardView packDetailedNewCategoryCard, @NonNull
      FrameLayout packDetailedNewCategoryFrame, @NonNull EditText packDetailedNewCategoryName,
      @NonNull Button packDetailedNewCategorySave, @NonNull ProgressBar packDetailedProgressBar,
      @NonNull TextView packDetailedProgressText, @NonNull TextView packDetailedTripDates, @NonNull
      Button packDetailedTripMenuDelete, @NonNull Button packDetailedTripMenuNew, @NonNull TextView
      packDetailedTripName) {
    this.rootView = rootView;
    this.packDetailedList = packDetailedList;
    this.packDetailedNewCategoryCard = packDetailedNewCategoryCard;
    this.packDetailedNewCategoryFrame = packDetailedNewCategoryFrame;
    this.packDetailedNewCategoryName = packDetailedNewCategoryName;
    this.packDetailedNewCategorySave = packDetailedNewCategorySave;
    this.packDetailedProgressBar = packDetailedProgressBar;
    this.packDetailedProgressText = packDetailedProgressText;
    this.packDetailedTripDates = packDetailedTripDates;
    this.packDetailedTripMenuDelete = packDetailedTripMenuDelete;
    this.packDetailedTripMenuNew = packDetailedTripMenuNew;
    this.packDetailedTripName = packDetailedTripName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackingListDetailedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackingListDetailedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout's own root; with attach true the
    // inflater would return the parent, which is not the view bind expects.
    View root = inflater.inflate(R.layout.fragment_packing_list_detailed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackingListDetailedViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks here with id left on the missing view. Example:
    // without pack_detailed_progress_text the first six lookups pass, the seventh breaks, and the
    // four after it are never checked.
    missingId: {
      id = R.id.pack_detailed_list;
      RecyclerView packDetailedList = rootView.findViewById(id);
      if (packDetailedList == null) {
        break missingId;
      }

      id = R.id.pack_detailed_new_category_card;
      CardView packDetailedNewCategoryCard = rootView.findViewById(id);
      if (packDetailedNewCategoryCard == null) {
        break missingId;
      }

      id = R.id.pack_detailed_new_category_frame;
      FrameLayout packDetailedNewCategoryFrame = rootView.findViewById(id);
      if (packDetailedNewCategoryFrame == null) {
        break missingId;
      }

      id = R.id.pack_detailed_new_category_name;
      EditText packDetailedNewCategoryName = rootView.findViewById(id);
      if (packDetailedNewCategoryName == null) {
        break missingId;
      }

      id = R.id.pack_detailed_new_category_save;
      Button packDetailedNewCategorySave = rootView.findViewById(id);
      if (packDetailedNewCategorySave == null) {
        break missingId;
      }

      id = R.id.pack_detailed_progress_bar;
      ProgressBar packDetailedProgressBar = rootView.findViewById(id);
      if (packDetailedProgressBar == null) {
        break missingId;
      }

      id = R.id.pack_detailed_progress_text;
      TextView packDetailedProgressText = rootView.findViewById(id);
      if (packDetailedProgressText == null) {
        break missingId;
      }

      id = R.id.pack_detailed_trip_dates;
      TextView packDetailedTripDates = rootView.findViewById(id);
      if (packDetailedTripDates == null) {
        break missingId;
      }

      id = R.id.pack_detailed_trip_menu_delete;
      Button packDetailedTripMenuDelete = rootView.findViewById(id);
      if (packDetailedTripMenuDelete == null) {
        break missingId;
      }

      id = R.id.pack_detailed_trip_menu_new;
      Button packDetailedTripMenuNew = rootView.findViewById(id);
      if (packDetailedTripMenuNew == null) {
        break missingId;
      }

      id = R.id.pack_detailed_trip_name;
      TextView packDetailedTripName = rootView.findViewById(id);
      if (packDetailedTripName == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the FrameLayout cast is the last
      // check on the root.
      return new FragmentPackingListDetailedViewBinding((FrameLayout) rootView, packDetailedList,
          packDetailedNewCategoryCard, packDetailedNewCategoryFrame, packDetailedNewCategoryName,
          packDetailedNewCategorySave, packDetailedProgressBar, packDetailedProgressText,
          packDetailedTripDates, packDetailedTripMenuDelete, packDetailedTripMenuNew,
          packDetailedTripName);
    }
    // The resource name in package:type/entry form replaces the bare int in the message, so a
    // layout edit that drops or renames an id shows which one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
