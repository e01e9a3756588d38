/*
 * Binds the timetable_section layout, a LinearLayout root and its headerText TextView. The root is
 * held both as rootView and as the public TTrootLayoutSection field. inflate creates the section,
 * attaches it on request and calls bind, which casts the root and then finds the header by id.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class TimetableSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout TTrootLayoutSection;

  @NonNull
  public final TextView headerText;

  private TimetableSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout TTrootLayoutSection, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.TTrootLayoutSection = TTrootLayoutSection;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimetableSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimetableSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the section root, not parent; a non-null parent is required when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.timetable_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimetableSectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before the header lookup, so a wrong root type throws ClassCastException
      // instead of the missing-view exception.
      LinearLayout TTrootLayoutSection = (LinearLayout) rootView;

      id = R.id.headerText;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      return new TimetableSectionBinding((LinearLayout) rootView, TTrootLayoutSection, headerText);
    }
    // Reached only when headerText is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
