/*
 * Resolves the fifteen child views of the packing-list home screen once and keeps them as final
 * fields under a FrameLayout root. inflate creates the root and hands it to bind; bind looks up
 * each id in a fixed order, throws on the first one absent, and otherwise passes all fifteen views
 * to the private constructor. The new-list form views are held alongside the list views, so
 * callers reach the form and the list through the same instance.
 */
package com.garvero.airport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.leinardi.android.speeddial.SpeedDialView;
import com.garvero.airport.R;

/**
 * Binds R.layout.fragment_packing_list_home: the trip list with its Upcoming/Past segment, the
 * speed dial and the new-list form overlay.
 */
public final class FragmentPackingListHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView packList;

  @NonNull
  public final Button plNewCancel;

  /**
   * plNewList is a FrameLayout distinct from plNewListCardview; both are fetched from the root, so
   * neither lookup depends on how they are nested.
   */
  @NonNull
  public final FrameLayout plNewList;

  @NonNull
  public final CardView plNewListCardview;

  @NonNull
  public final LinearLayout plNewRow4;

  /**
   * The date rows are LinearLayouts held apart from plNewTxtStartdate and plNewTxtEndDate, so a
   * caller can attach handlers to a row and write text to its TextView through separate fields.
   */
  @NonNull
  public final LinearLayout plNewRowEndDate;

  @NonNull
  public final LinearLayout plNewRowStartDate;

  @NonNull
  public final Button plNewSaveBtn;

  @NonNull
  public final EditText plNewTripName;

  @NonNull
  public final TextView plNewTxtEndDate;

  @NonNull
  public final TextView plNewTxtStartdate;

  /**
   * Only the upcoming button of the segment has a field; any other option is reachable only
   * through plSegment.
   */
  @NonNull
  public final RadioGroup plSegment;

  @NonNull
  public final RadioButton plSegmentUpcoming;

  /**
   * SpeedDialView comes from the com.leinardi speed-dial library; a view of another class under
   * pl_speed_dial makes its lookup throw ClassCastException.
   */
  @NonNull
  public final SpeedDialView plSpeedDial;

  @NonNull
  public final TextView selectedTemplate;

  /**
   * Private; bind is its only caller, so all sixteen arguments are non-null when it runs.
   */
  private FragmentPackingListHomeBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView
      packList, @NonNull Button plNewCancel, @NonNull FrameLayout plNewList, @NonNull CardView
      plNewListCardview, @NonNull LinearLayout plNewRow4, @NonNull LinearLayout plNewRowEndDate,
      @NonNull LinearLayout plNewRowStartDate, @NonNull Button plNewSaveBtn, @NonNull EditText
      plNewTripName, @NonNull TextView plNewTxtEndDate, @NonNull TextView plNewTxtStartdate,
      @NonNull RadioGroup plSegment, @NonNull RadioButton plSegmentUpcoming, @NonNull SpeedDialView
      plSpeedDial, @NonNull TextView selectedTemplate) {
    this.rootView = rootView;
    this.packList = packList;
    this.plNewCancel = plNewCancel;
    this.plNewList = plNewList;
    this.plNewListCardview = plNewListCardview;
    this.plNewRow4 = plNewRow4;
    this.plNewRowEndDate = plNewRowEndDate;
    this.plNewRowStartDate = plNewRowStartDate;
    this.plNewSaveBtn = plNewSaveBtn;
    this.plNewTripName = plNewTripName;
    this.plNewTxtEndDate = plNewTxtEndDate;
    this.plNewTxtStartdate = plNewTxtStartdate;
    this.plSegment = plSegment;
    this.plSegmentUpcoming = plSegmentUpcoming;
    this.plSpeedDial = plSpeedDial;
    this.selectedTemplate = selectedTemplate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackingListHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackingListHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new root; attaching is done by addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_packing_list_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackingListHomeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks here with id still naming that view. Example: without
    // pl_new_save_btn, the first seven lookups pass, the eighth breaks, and the seven after it are
    // skipped, so only that one id is reported.
    missingId: {
      id = R.id.pack_list;
      RecyclerView packList = rootView.findViewById(id);
      if (packList == null) {
        break missingId;
      }

      id = R.id.pl_new_cancel;
      Button plNewCancel = rootView.findViewById(id);
      if (plNewCancel == null) {
        break missingId;
      }

      id = R.id.pl_new_list;
      FrameLayout plNewList = rootView.findViewById(id);
      if (plNewList == null) {
        break missingId;
      }

      id = R.id.pl_new_list_cardview;
      CardView plNewListCardview = rootView.findViewById(id);
      if (plNewListCardview == null) {
        break missingId;
      }

      id = R.id.pl_new_row4;
      LinearLayout plNewRow4 = rootView.findViewById(id);
      if (plNewRow4 == null) {
        break missingId;
      }

      id = R.id.pl_new_row_end_date;
      LinearLayout plNewRowEndDate = rootView.findViewById(id);
      if (plNewRowEndDate == null) {
        break missingId;
      }

      id = R.id.pl_new_row_start_date;
      LinearLayout plNewRowStartDate = rootView.findViewById(id);
      if (plNewRowStartDate == null) {
        break missingId;
      }

      id = R.id.pl_new_save_btn;
      Button plNewSaveBtn = rootView.findViewById(id);
      if (plNewSaveBtn == null) {
        break missingId;
      }

      id = R.id.pl_new_trip_name;
      EditText plNewTripName = rootView.findViewById(id);
      if (plNewTripName == null) {
        break missingId;
      }

      id = R.id.pl_new_txt_end_date;
      TextView plNewTxtEndDate = rootView.findViewById(id);
      if (plNewTxtEndDate == null) {
        break missingId;
      }

      id = R.id.pl_new_txt_startdate;
      TextView plNewTxtStartdate = rootView.findViewById(id);
      if (plNewTxtStartdate == null) {
        break missingId;
      }

      id = R.id.pl_segment;
      RadioGroup plSegment = rootView.findViewById(id);
      if (plSegment == null) {
        break missingId;
      }

      id = R.id.pl_segment_upcoming;
      RadioButton plSegmentUpcoming = rootView.findViewById(id);
      if (plSegmentUpcoming == null) {
        break missingId;
      }

      id = R.id.pl_speed_dial;
      SpeedDialView plSpeedDial = rootView.findViewById(id);
      if (plSpeedDial == null) {
        break missingId;
      }

      id = R.id.selected_template;
      TextView selectedTemplate = rootView.findViewById(id);
      if (selectedTemplate == null) {
        break missingId;
      }

      // Built only after all fifteen lookups succeed; the FrameLayout cast on the root is checked
      // last.
      return new FragmentPackingListHomeBinding((FrameLayout) rootView, packList, plNewCancel,
          plNewList, plNewListCardview, plNewRow4, plNewRowEndDate, plNewRowStartDate, plNewSaveBtn,
          plNewTripName, plNewTxtEndDate, plNewTxtStartdate, plSegment, plSegmentUpcoming,
          plSpeedDial, selectedTemplate);
    }
    // Turns the int id into its package:type/entry name so the NullPointerException message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
