/*
 * Holds typed references to the twenty child views of the currency layout so callers can reach
 * them directly. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one it cannot find. If every child
 * is present, bind passes all twenty views to the private constructor. Otherwise it throws with
 * the resource name of the missing id, so a returned binding never carries a null view.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Instances are immutable: every view field is public and final and is assigned once in the
 * constructor.
 */
public final class FragmentCurrencyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field types must match the element types in the layout. findViewById is generic, so assigning
   * its result to EditText inserts a cast, and a mismatched element throws ClassCastException in
   * bind instead of yielding null.
   */
  @NonNull
  public final EditText cur1EditText;

  @NonNull
  public final ImageView cur1Flag;

  @NonNull
  public final TextView cur1Spinner;

  @NonNull
  public final TextView cur1Title;

  @NonNull
  public final ImageView cur2Flag;

  @NonNull
  public final TextView cur2Spinner;

  @NonNull
  public final TextView cur2Text;

  @NonNull
  public final TextView cur2Title;

  @NonNull
  public final LinearLayout curBottomSection;

  @NonNull
  public final RecyclerView curListview;

  @NonNull
  public final TextView curListviewTitle;

  @NonNull
  public final ImageView curLoaderIcon;

  @NonNull
  public final LinearLayout curLoadingRoot;

  @NonNull
  public final TextView curLoadingText;

  @NonNull
  public final TextView curRetryText;

  @NonNull
  public final ImageView curSwapIcon;

  @NonNull
  public final LinearLayout currency1Root;

  @NonNull
  public final LinearLayout currency2Root;

  @NonNull
  public final TextView currencyTitle;

  /**
   * Typed as plain View, so any element carrying this id is accepted.
   */
  @NonNull
  public final View imageView13;

  /**
   * Private, so outside code obtains instances only through bind, which calls this only after all
   * twenty lookups have succeeded.
   */
  private FragmentCurrencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText cur1EditText, @NonNull ImageView cur1Flag, @NonNull TextView cur1Spinner,
      @NonNull TextView cur1Title, @NonNull ImageView cur2Flag, @NonNull TextView cur2Spinner,
      @NonNull TextView cur2Text, @NonNull TextView cur2Title,
      @NonNull LinearLayout curBottomSection, @NonNull RecyclerView curListview,
      @NonNull TextView curListviewTitle, @NonNull ImageView curLoaderIcon,
      @NonNull LinearLayout curLoadingRoot, @NonNull TextView curLoadingText,
      @NonNull TextView curRetryText, @NonNull ImageView curSwapIcon,
      @NonNull LinearLayout currency1Root, @NonNull LinearLayout currency2Root,
      @NonNull TextView currencyTitle, @NonNull View imageView13) {
    this.rootView = rootView;
    this.cur1EditText = cur1EditText;
    this.cur1Flag = cur1Flag;
    this.cur1Spinner = cur1Spinner;
    this.cur1Title = cur1Title;
    this.cur2Flag = cur2Flag;
    this.cur2Spinner = cur2Spinner;
    this.cur2Text = cur2Text;
    this.cur2Title = cur2Title;
    this.curBottomSection = curBottomSection;
    this.curListview = curListview;
    this.curListviewTitle = curListviewTitle;
    this.curLoaderIcon = curLoaderIcon;
    this.curLoadingRoot = curLoadingRoot;
    this.curLoadingText = curLoadingText;
    this.curRetryText = curRetryText;
    this.curSwapIcon = curSwapIcon;
    this.currency1Root = currency1Root;
    this.currency2Root = currency2Root;
    this.currencyTitle = currencyTitle;
    this.imageView13 = imageView13;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout attributes on the root element are not applied until the
    // caller places the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view while still letting it build
    // layout params from the parent. The explicit addView below then does the attaching, so the
    // view is added at most once.
    View root = inflater.inflate(R.layout.fragment_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrencyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this block jumps past the return to the throw, with id left at the lookup
    // that failed. Lookups run in a fixed order, so only the first missing view is reported. If
    // cur2_flag and cur_swap_icon were both absent, the four cur1 views are found, the break
    // happens at cur2_flag, and cur_swap_icon is never searched.
    missingId: {
      id = R.id.cur1_edit_text;
      EditText cur1EditText = rootView.findViewById(id);
      if (cur1EditText == null) {
        break missingId;
      }

      id = R.id.cur1_flag;
      ImageView cur1Flag = rootView.findViewById(id);
      if (cur1Flag == null) {
        break missingId;
      }

      id = R.id.cur1_spinner;
      TextView cur1Spinner = rootView.findViewById(id);
      if (cur1Spinner == null) {
        break missingId;
      }

      id = R.id.cur1_title;
      TextView cur1Title = rootView.findViewById(id);
      if (cur1Title == null) {
        break missingId;
      }

      id = R.id.cur2_flag;
      ImageView cur2Flag = rootView.findViewById(id);
      if (cur2Flag == null) {
        break missingId;
      }

      id = R.id.cur2_spinner;
      TextView cur2Spinner = rootView.findViewById(id);
      if (cur2Spinner == null) {
        break missingId;
      }

      id = R.id.cur2_text;
      TextView cur2Text = rootView.findViewById(id);
      if (cur2Text == null) {
        break missingId;
      }

      id = R.id.cur2_title;
      TextView cur2Title = rootView.findViewById(id);
      if (cur2Title == null) {
        break missingId;
      }

      id = R.id.cur_bottom_section;
      LinearLayout curBottomSection = rootView.findViewById(id);
      if (curBottomSection == null) {
        break missingId;
      }

      id = R.id.cur_listview;
      RecyclerView curListview = rootView.findViewById(id);
      if (curListview == null) {
        break missingId;
      }

      id = R.id.cur_listview_title;
      TextView curListviewTitle = rootView.findViewById(id);
      if (curListviewTitle == null) {
        break missingId;
      }

      id = R.id.cur_loader_icon;
      ImageView curLoaderIcon = rootView.findViewById(id);
      if (curLoaderIcon == null) {
        break missingId;
      }

      id = R.id.cur_loading_root;
      LinearLayout curLoadingRoot = rootView.findViewById(id);
      if (curLoadingRoot == null) {
        break missingId;
      }

      id = R.id.cur_loading_text;
      TextView curLoadingText = rootView.findViewById(id);
      if (curLoadingText == null) {
        break missingId;
      }

      id = R.id.cur_retry_text;
      TextView curRetryText = rootView.findViewById(id);
      if (curRetryText == null) {
        break missingId;
      }

      id = R.id.cur_swap_icon;
      ImageView curSwapIcon = rootView.findViewById(id);
      if (curSwapIcon == null) {
        break missingId;
      }

      id = R.id.currency1_root;
      LinearLayout currency1Root = rootView.findViewById(id);
      if (currency1Root == null) {
        break missingId;
      }

      id = R.id.currency2_root;
      LinearLayout currency2Root = rootView.findViewById(id);
      if (currency2Root == null) {
        break missingId;
      }

      id = R.id.currency_title;
      TextView currencyTitle = rootView.findViewById(id);
      if (currencyTitle == null) {
        break missingId;
      }

      // Last of the twenty lookups; passing this check means every required view exists in the
      // tree under rootView.
      id = R.id.imageView13;
      View imageView13 = rootView.findViewById(id);
      if (imageView13 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; swapping two views of the same
      // type would still compile but bind the wrong widget to a field.
      return new FragmentCurrencyBinding((ConstraintLayout) rootView, cur1EditText, cur1Flag,
          cur1Spinner, cur1Title, cur2Flag, cur2Spinner, cur2Text, cur2Title, curBottomSection,
          curListview, curListviewTitle, curLoaderIcon, curLoadingRoot, curLoadingText,
          curRetryText, curSwapIcon, currency1Root, currency2Root, currencyTitle, imageView13);
    }
    // Resolves the numeric id to its package:type/entry name, such as package:id/cur2_flag from
    // the example above, so the exception is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
