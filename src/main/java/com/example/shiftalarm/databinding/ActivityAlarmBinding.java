/*
 * Gives callers typed references to the alarm screen layout's root and ten child views, so they
 * need no repeated lookups. Callers either call inflate, which builds the layout from
 * R.layout.activity_alarm and hands it to bind, or call bind on a view they already have. bind
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. The resulting object holds the references as final fields, and getRoot returns
 * the outer ConstraintLayout.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class ActivityAlarmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout alarmRoot;

  @NonNull
  public final View ambientRing;

  @NonNull
  public final LinearLayout btnDismiss;

  @NonNull
  public final LinearLayout btnSnooze;

  @NonNull
  public final FrameLayout dismissContainer;

  @NonNull
  public final View pulseCircle;

  @NonNull
  public final LinearLayout shiftBadgeContainer;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvShiftType;

  @NonNull
  public final TextView tvSnoozeText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Arguments are assigned by position, so reordering parameters of one type, such as the four
   * TextViews, would still compile but bind the wrong views.
   */
  private ActivityAlarmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alarmRoot, @NonNull View ambientRing,
      @NonNull LinearLayout btnDismiss, @NonNull LinearLayout btnSnooze,
      @NonNull FrameLayout dismissContainer, @NonNull View pulseCircle,
      @NonNull LinearLayout shiftBadgeContainer, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvDate, @NonNull TextView tvShiftType, @NonNull TextView tvSnoozeText) {
    this.rootView = rootView;
    this.alarmRoot = alarmRoot;
    this.ambientRing = ambientRing;
    this.btnDismiss = btnDismiss;
    this.btnSnooze = btnSnooze;
    this.dismissContainer = dismissContainer;
    this.pulseCircle = pulseCircle;
    this.shiftBadgeContainer = shiftBadgeContainer;
    this.tvCurrentTime = tvCurrentTime;
    this.tvDate = tvDate;
    this.tvShiftType = tvShiftType;
    this.tvSnoozeText = tvSnoozeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout params; any attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_alarm, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      ConstraintLayout alarmRoot = (ConstraintLayout) rootView;

      id = R.id.ambientRing;
      // Searches the views below rootView; a null result leaves the labeled block with id still
      // holding this view's id.
      View ambientRing = ViewBindings.findChildViewById(rootView, id);
      if (ambientRing == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      LinearLayout btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnSnooze;
      LinearLayout btnSnooze = ViewBindings.findChildViewById(rootView, id);
      if (btnSnooze == null) {
        break missingId;
      }

      id = R.id.dismissContainer;
      FrameLayout dismissContainer = ViewBindings.findChildViewById(rootView, id);
      if (dismissContainer == null) {
        break missingId;
      }

      id = R.id.pulseCircle;
      View pulseCircle = ViewBindings.findChildViewById(rootView, id);
      if (pulseCircle == null) {
        break missingId;
      }

      id = R.id.shiftBadgeContainer;
      LinearLayout shiftBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (shiftBadgeContainer == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvShiftType;
      TextView tvShiftType = ViewBindings.findChildViewById(rootView, id);
      if (tvShiftType == null) {
        break missingId;
      }

      id = R.id.tvSnoozeText;
      TextView tvSnoozeText = ViewBindings.findChildViewById(rootView, id);
      if (tvSnoozeText == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; rootView is cast again for the
      // private root field.
      return new ActivityAlarmBinding((ConstraintLayout) rootView, alarmRoot, ambientRing,
          btnDismiss, btnSnooze, dismissContainer, pulseCircle, shiftBadgeContainer, tvCurrentTime,
          tvDate, tvShiftType, tvSnoozeText);
    }
    // Only the first absent id is reported: if both tvDate and tvShiftType were missing, the block
    // exits at tvDate and tvShiftType is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
