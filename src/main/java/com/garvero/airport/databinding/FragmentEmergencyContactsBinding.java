/*
 * Binds seven views of fragment_emergency_contacts under a ConstraintLayout root: a bottom section
 * with its caption and RecyclerView, and a loading block with icon, loading text and retry text.
 * inflate builds the tree and passes it to bind, or bind takes an existing tree; either way an
 * instance exists only once every id has been found.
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

/**
 * Binds R.layout.fragment_emergency_contacts: the caption and contact list in the bottom section,
 * and the loading/error overlay with its retry text.
 */
public final class FragmentEmergencyContactsBinding implements ViewBinding {
  /**
   * Root view, cast to ConstraintLayout in bind, so the layout's root must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ecBottomSection;

  @NonNull
  public final TextView ecInfocaption;

  /**
   * Found as a RecyclerView, so the view under ec_list must be one; no adapter or layout manager
   * is set on it here.
   */
  @NonNull
  public final RecyclerView ecList;

  @NonNull
  public final ImageView ecLoaderIcon;

  @NonNull
  public final LinearLayout ecLoadingRoot;

  @NonNull
  public final TextView ecLoadingText;

  @NonNull
  public final TextView ecRetryText;

  /**
   * Private; only bind constructs it, after checking each argument for null.
   */
  private FragmentEmergencyContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ecBottomSection, @NonNull TextView ecInfocaption,
      @NonNull RecyclerView ecList, @NonNull ImageView ecLoaderIcon,
      @NonNull LinearLayout ecLoadingRoot, @NonNull TextView ecLoadingText,
      @NonNull TextView ecRetryText) {
    this.rootView = rootView;
    this.ecBottomSection = ecBottomSection;
    this.ecInfocaption = ecInfocaption;
    this.ecList = ecList;
    this.ecLoaderIcon = ecLoaderIcon;
    this.ecLoadingRoot = ecLoadingRoot;
    this.ecLoadingText = ecLoadingText;
    this.ecRetryText = ecRetryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout's root, not parent, and
   * adds it by hand; attachToParent true with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static FragmentEmergencyContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_emergency_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyContactsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in alphabetical id order, so ec_loader_icon is checked before ec_loading_root
    // and ec_loading_text.
    missingId: {
      id = R.id.ec_bottom_section;
      LinearLayout ecBottomSection = rootView.findViewById(id);
      if (ecBottomSection == null) {
        break missingId;
      }

      id = R.id.ec_infocaption;
      TextView ecInfocaption = rootView.findViewById(id);
      if (ecInfocaption == null) {
        break missingId;
      }

      id = R.id.ec_list;
      RecyclerView ecList = rootView.findViewById(id);
      if (ecList == null) {
        break missingId;
      }

      id = R.id.ec_loader_icon;
      ImageView ecLoaderIcon = rootView.findViewById(id);
      if (ecLoaderIcon == null) {
        break missingId;
      }

      id = R.id.ec_loading_root;
      LinearLayout ecLoadingRoot = rootView.findViewById(id);
      if (ecLoadingRoot == null) {
        break missingId;
      }

      id = R.id.ec_loading_text;
      TextView ecLoadingText = rootView.findViewById(id);
      if (ecLoadingText == null) {
        break missingId;
      }

      id = R.id.ec_retry_text;
      TextView ecRetryText = rootView.findViewById(id);
      if (ecRetryText == null) {
        break missingId;
      }

      // Reached only after all seven views were found.
      return new FragmentEmergencyContactsBinding((ConstraintLayout) rootView, ecBottomSection,
          ecInfocaption, ecList, ecLoaderIcon, ecLoadingRoot, ecLoadingText, ecRetryText);
    }
    // The message carries the name in package:id/entry form, for example ending in
    // id/ec_retry_text when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
