/*
 * Wraps the add-custom-alarm dialog layout: a CardView root with cancel and save buttons, a time
 * selection button and a shift type spinner. The one-argument inflate delegates with no parent,
 * and the three-argument form inflates, optionally attaches, then calls bind. bind checks the four
 * children in the order cancel, save, time, spinner and stops at the first absent one, so an
 * instance exists only when all four were found.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class DialogAddCustomAlarmBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final AppCompatButton btnSelectTime;

  @NonNull
  public final Spinner spinnerShiftType;

  private DialogAddCustomAlarmBinding(@NonNull CardView rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull AppCompatButton btnSelectTime,
      @NonNull Spinner spinnerShiftType) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.btnSelectTime = btnSelectTime;
    this.spinnerShiftType = spinnerShiftType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCustomAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, so whoever
    // adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCustomAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_custom_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCustomAlarmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectTime;
      // findChildViewById is generic, so this assignment casts the found view. A view with this id
      // that is not an AppCompatButton throws ClassCastException here instead of taking the
      // missing-view path.
      AppCompatButton btnSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectTime == null) {
        break missingId;
      }

      id = R.id.spinnerShiftType;
      Spinner spinnerShiftType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerShiftType == null) {
        break missingId;
      }

      return new DialogAddCustomAlarmBinding((CardView) rootView, btnCancel, btnSave, btnSelectTime,
          spinnerShiftType);
    }
    // The name reported is that of the last id tried. If both buttons exist but the time button
    // does not, the message names btnSelectTime and the spinner is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
