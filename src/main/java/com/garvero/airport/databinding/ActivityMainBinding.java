/*
 * Wraps the inflated main layout so callers reach its drawer, navigation view, toolbar and title,
 * content frame and banner through typed final fields instead of repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind, which looks each child up by id, stops at
 * the first missing one and otherwise passes everything to the private constructor. getRoot
 * returns the same object that drawerLayout holds, so the two are interchangeable.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

/**
 * Binds R.layout.activity_main: the drawer (which is the root itself), its navigation view, the
 * toolbar with its title, the fragment container and the banner with its parent.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Toolbar appToolbar;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final LinearLayout theParent;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AdView adView,
      @NonNull Toolbar appToolbar, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout mainContent, @NonNull NavigationView navView,
      @NonNull LinearLayout theParent, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.appToolbar = appToolbar;
    this.drawerLayout = drawerLayout;
    this.mainContent = mainContent;
    this.navView = navView;
    this.theParent = theParent;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; false keeps
    // it detached, and attaching is done below instead. When attachToParent is true the parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and only the first missing view is reported: with adView
    // present but app_toolbar absent, id still holds R.id.app_toolbar at the break, and the
    // message ends in id/app_toolbar.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.app_toolbar;
      Toolbar appToolbar = rootView.findViewById(id);
      if (appToolbar == null) {
        break missingId;
      }

      // The root is the drawer itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Reaching this lookup means the drawer cast above succeeded. A root of another type throws
      // ClassCastException at that cast, before main_content and the later ids are checked, rather
      // than producing the missing-view message.
      id = R.id.main_content;
      FrameLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.the_parent;
      LinearLayout theParent = rootView.findViewById(id);
      if (theParent == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, adView, appToolbar, drawerLayout,
          mainContent, navView, theParent, toolbarTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; the
    // exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
