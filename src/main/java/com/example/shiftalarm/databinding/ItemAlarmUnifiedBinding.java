/*
 * Wraps the inflated alarm row layout, whose root is a CardView, and exposes its eight required
 * child views as public final fields so callers need not look them up by id. Both inflate
 * overloads inflate the layout resource and hand the root to bind. bind resolves each child in a
 * fixed order and either builds the binding or throws, naming the first id that was not found.
 * Since bind is the only caller of the private constructor, every field of an existing instance
 * holds a view that was found.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ItemAlarmUnifiedBinding implements ViewBinding {
  /**
   * Root of the item layout; it is the same object that was passed to bind and is what getRoot
   * returns.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialSwitch alarmSwitch;

  @NonNull
  public final LinearLayout layoutAlarmSwitch;

  @NonNull
  public final LinearLayout rowContents;

  @NonNull
  public final TextView shiftIndicator;

  @NonNull
  public final TextView tvAmPm;

  @NonNull
  public final TextView tvSoundName;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so an instance can only come from bind after all eight lookups have succeeded.
   */
  private ItemAlarmUnifiedBinding(@NonNull CardView rootView, @NonNull MaterialSwitch alarmSwitch,
      @NonNull LinearLayout layoutAlarmSwitch, @NonNull LinearLayout rowContents,
      @NonNull TextView shiftIndicator, @NonNull TextView tvAmPm, @NonNull TextView tvSoundName,
      @NonNull TextView tvSummary, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.alarmSwitch = alarmSwitch;
    this.layoutAlarmSwitch = layoutAlarmSwitch;
    this.rowContents = rowContents;
    this.shiftIndicator = shiftIndicator;
    this.tvAmPm = tvAmPm;
    this.tvSoundName = tvSoundName;
    this.tvSummary = tvSummary;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and gets no layout params from a
   * container.
   */
  @NonNull
  public static ItemAlarmUnifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent, while attaching is left to the explicit addView below; when attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_alarm_unified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches under rootView for each child id in turn and stops at the first one that is absent;
   * rootView itself must be a CardView or the cast in the return statement throws
   * ClassCastException.
   */
  @NonNull
  public static ItemAlarmUnifiedBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.alarmSwitch;
      MaterialSwitch alarmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alarmSwitch == null) {
        break missingId;
      }

      id = R.id.layoutAlarmSwitch;
      LinearLayout layoutAlarmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlarmSwitch == null) {
        break missingId;
      }

      id = R.id.rowContents;
      LinearLayout rowContents = ViewBindings.findChildViewById(rootView, id);
      if (rowContents == null) {
        break missingId;
      }

      id = R.id.shiftIndicator;
      TextView shiftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (shiftIndicator == null) {
        break missingId;
      }

      id = R.id.tvAmPm;
      TextView tvAmPm = ViewBindings.findChildViewById(rootView, id);
      if (tvAmPm == null) {
        break missingId;
      }

      id = R.id.tvSoundName;
      TextView tvSoundName = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundName == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views, so each constructor argument is
      // non-null.
      return new ItemAlarmUnifiedBinding((CardView) rootView, alarmSwitch, layoutAlarmSwitch,
          rowContents, shiftIndicator, tvAmPm, tvSoundName, tvSummary, tvTime);
    }
    // Converts the numeric id into its resource name for the message; for example, if only tvTime
    // is absent, the first seven lookups pass and the message names tvTime rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
