/*
 * Binds the activity_autocomplete layout to typed fields so callers can reach its views without
 * doing their own lookups. Either inflate overload creates the layout and passes its root to bind.
 * bind looks up twelve child views by ID in a fixed order and throws at the first one that is
 * absent. Otherwise it wraps the root and the found views in one holder with final fields, and
 * getRoot returns the same root that bind received.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class ActivityAutocompleteBinding
  implements ViewBinding
{
  public final ImageView curLoaderIcon;
  public final LinearLayout curLoadingRoot;
  public final TextView curLoadingText;
  public final TextView curRetryText;
  public final CardView filterFlights;
  public final ImageView imageView12;
  public final ImageView imgClose;
  public final ImageView imgLoading;
  public final LinearLayout rootLayout;
  /**
   * Private and exposed only through getRoot; it is the very view passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;
  public final RecyclerView searchResults;
  public final EditText searchText;
  public final TextView txtSearchType;

  /**
   * Private so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private ActivityAutocompleteBinding(ConstraintLayout rootView, ImageView curLoaderIcon, LinearLayout curLoadingRoot, TextView curLoadingText, TextView curRetryText, CardView filterFlights, ImageView imageView12, ImageView imgClose, ImageView imgLoading, LinearLayout rootLayout, RecyclerView searchResults, EditText searchText, TextView txtSearchType)
  {
    this.rootView = rootView;
    this.curLoaderIcon = curLoaderIcon;
    this.curLoadingRoot = curLoadingRoot;
    this.curLoadingText = curLoadingText;
    this.curRetryText = curRetryText;
    this.filterFlights = filterFlights;
    this.imageView12 = imageView12;
    this.imgClose = imgClose;
    this.imgLoading = imgLoading;
    this.rootLayout = rootLayout;
    this.searchResults = searchResults;
    this.searchText = searchText;
    this.txtSearchType = txtSearchType;
  }

  /**
   * Each lookup overwrites i before its result is tested, so when a view is missing, i still holds
   * that view's ID for the error after the nested ifs. For example, if cur_loader_icon and
   * cur_loading_root are found but cur_loading_text is not, the message names cur_loading_text.
   * The root is cast to ConstraintLayout only once every lookup succeeds, so a root of another
   * type passes the lookups and then fails with ClassCastException.
   */
  public static ActivityAutocompleteBinding bind(View view)
  {
    ImageView curLoaderIcon;
    LinearLayout curLoadingRoot;
    TextView curLoadingText;
    TextView curRetryText;
    CardView filterFlights;
    ImageView imageView12;
    ImageView imgClose;
    ImageView imgLoading;
    LinearLayout rootLayout;
    RecyclerView searchResults;
    EditText searchText;
    TextView txtSearchType;
    int i = R.id.cur_loader_icon;
    curLoaderIcon = view.findViewById(i);
    if (curLoaderIcon != null)
    {
      i = R.id.cur_loading_root;
      curLoadingRoot = view.findViewById(i);
      if (curLoadingRoot != null)
      {
        i = R.id.cur_loading_text;
        curLoadingText = view.findViewById(i);
        if (curLoadingText != null)
        {
          i = R.id.cur_retry_text;
          curRetryText = view.findViewById(i);
          if (curRetryText != null)
          {
            i = R.id.filter_flights;
            filterFlights = view.findViewById(i);
            if (filterFlights != null)
            {
              i = R.id.imageView12;
              imageView12 = view.findViewById(i);
              if (imageView12 != null)
              {
                i = R.id.img_close;
                imgClose = view.findViewById(i);
                if (imgClose != null)
                {
                  i = R.id.img_loading;
                  imgLoading = view.findViewById(i);
                  if (imgLoading != null)
                  {
                    i = R.id.rootLayout;
                    rootLayout = view.findViewById(i);
                    if (rootLayout != null)
                    {
                      i = R.id.search_results;
                      searchResults = view.findViewById(i);
                      if (searchResults != null)
                      {
                        i = R.id.search_text;
                        searchText = view.findViewById(i);
                        if (searchText != null)
                        {
                          i = R.id.txt_search_type;
                          txtSearchType = view.findViewById(i);
                          if (txtSearchType != null)
                          {
                            return new ActivityAutocompleteBinding((ConstraintLayout)view, curLoaderIcon, curLoadingRoot, curLoadingText, curRetryText, filterFlights, imageView12, imgClose, imgLoading, rootLayout, searchResults, searchText, txtSearchType);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; getResourceName turns the numeric ID left in i
    // into its full resource name for the message.
    String resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ActivityAutocompleteBinding inflate(LayoutInflater inflater)
  {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  public static ActivityAutocompleteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Inflating with attachToRoot false and adding the view afterwards keeps the return value as
    // the layout root, which bind needs. parent must be non-null when attachToParent is true, or
    // addView fails.
    View view = inflater.inflate(R.layout.activity_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  public ConstraintLayout getRoot()
  {
    return this.rootView;
  }
}
