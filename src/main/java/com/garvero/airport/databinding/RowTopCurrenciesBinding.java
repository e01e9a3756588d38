/*
 * Binds the row_top_currencies layout, a LinearLayout root with three TextViews and one ImageView.
 * inflate builds the row, attaches it to parent only on request, then calls bind. bind resolves
 * the four children by id in the order amount, code, flag, title and throws a NullPointerException
 * naming the first one it cannot find. The fields are final and set at construction, so a holder
 * stays tied to the one row it was built from.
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
import androidx.viewbinding.ViewBinding;

import com.garvero.airport.R;

public final class RowTopCurrenciesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView curListAmount;

  @NonNull
  public final TextView curListCode;

  @NonNull
  public final ImageView curListFlag;

  @NonNull
  public final TextView curListTitle;

  private RowTopCurrenciesBinding(@NonNull LinearLayout rootView, @NonNull TextView curListAmount,
      @NonNull TextView curListCode, @NonNull ImageView curListFlag,
      @NonNull TextView curListTitle) {
    this.rootView = rootView;
    this.curListAmount = curListAmount;
    this.curListCode = curListCode;
    this.curListFlag = curListFlag;
    this.curListTitle = curListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTopCurrenciesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTopCurrenciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent from adopting the row during inflation and leaves attaching to
    // the flag; parent must be non-null when that flag is true.
    View root = inflater.inflate(R.layout.row_top_currencies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTopCurrenciesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If cur_list_flag is missing, amount and code are found, id is set to cur_list_flag, the
    // break skips the title lookup, and the message carries the flag's resource name.
    missingId: {
      id = R.id.cur_list_amount;
      TextView curListAmount = rootView.findViewById(id);
      if (curListAmount == null) {
        break missingId;
      }

      id = R.id.cur_list_code;
      TextView curListCode = rootView.findViewById(id);
      if (curListCode == null) {
        break missingId;
      }

      id = R.id.cur_list_flag;
      ImageView curListFlag = rootView.findViewById(id);
      if (curListFlag == null) {
        break missingId;
      }

      id = R.id.cur_list_title;
      TextView curListTitle = rootView.findViewById(id);
      if (curListTitle == null) {
        break missingId;
      }

      return new RowTopCurrenciesBinding((LinearLayout) rootView, curListAmount, curListCode,
          curListFlag, curListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
