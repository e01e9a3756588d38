/*
 * Holds typed references to the six child views of the activity_city_picker layout, whose root is
 * a LinearLayout. The inflate overloads create the layout and pass its root to bind. bind finds
 * each child by ID and throws on the first one absent, naming it; otherwise it builds the holder,
 * and getRoot returns that root.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class ActivityCityPickerBinding
  implements ViewBinding
{
  public final EditText editText;
  public final ImageView imageView11;
  public final ImageView imgClose;
  public final ImageView imgLoading;
  private final LinearLayout rootView;
  public final RecyclerView resultsListView;
  public final TextView textView2;

  private ActivityCityPickerBinding(LinearLayout rootView, EditText editText, ImageView imageView11, ImageView imgClose, ImageView imgLoading, RecyclerView resultsListView, TextView textView2)
  {
    this.rootView = rootView;
    this.editText = editText;
    this.imageView11 = imageView11;
    this.imgClose = imgClose;
    this.imgLoading = imgLoading;
    this.resultsListView = resultsListView;
    this.textView2 = textView2;
  }

  /**
   * i is reassigned before every lookup, so on failure it holds the ID that came back null.
   * Lookups run in the order editText, imageView11, img_close, img_loading, resultsListView,
   * textView2, and only the first missing one is reported.
   */
  public static ActivityCityPickerBinding bind(View view)
  {
    EditText editText;
    RecyclerView resultsListView;
    int i = R.id.editText;
    editText = view.findViewById(i);
    if (editText != null)
    {
      i = R.id.imageView11;
      ImageView imageView11 = view.findViewById(i);
      if (imageView11 != null)
      {
        i = R.id.img_close;
        ImageView imgClose = view.findViewById(i);
        if (imgClose != null)
        {
          i = R.id.img_loading;
          ImageView imgLoading = view.findViewById(i);
          if (imgLoading != null)
          {
            i = R.id.resultsListView;
            resultsListView = view.findViewById(i);
            if (resultsListView != null)
            {
              i = R.id.textView2;
              TextView textView2 = view.findViewById(i);
              if (textView2 != null)
              {
                // The cast runs only after all six views were found, so a root that is not a
                // LinearLayout fails here with ClassCastException instead of the missing-view
                // error.
                return new ActivityCityPickerBinding((LinearLayout)view, editText, imageView11, imgClose, imgLoading, resultsListView, textView2);
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ActivityCityPickerBinding inflate(LayoutInflater inflater)
  {
    return inflate(inflater, null, false);
  }

  public static ActivityCityPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
  {
    // Attaching by hand after inflating with attachToRoot false keeps the returned view as the
    // layout root. Passing attachToParent true with a null parent fails at addView.
    View view = inflater.inflate(R.layout.activity_city_picker, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @Override
  public LinearLayout getRoot()
  {
    return this.rootView;
  }
}
