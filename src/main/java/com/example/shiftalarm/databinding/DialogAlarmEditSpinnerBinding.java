/*
 * Holds typed references to the alarm edit dialog: a time picker, a label field, a row of shift
 * buttons with a card, choice views for pre-alarm, snooze and repeat options, a sound row with its
 * name text, and cancel, save and delete controls. inflate produces the view tree and passes it to
 * bind, which resolves 27 children by id one after another. The first absent id ends the search
 * and is reported in a NullPointerException, so a constructed instance has every field set.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class DialogAlarmEditSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnCancel and btnSave are typed as TextView, not Button, so callers get only TextView methods
   * on them. Among the btn fields, btnDelete is the only AppCompatButton.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final TextView btnSave;

  /**
   * btnSelectSound is typed as a LinearLayout, so it is a container view rather than a button
   * widget. The sound name text is bound separately as tvSoundName.
   */
  @NonNull
  public final LinearLayout btnSelectSound;

  @NonNull
  public final TextView btnShiftEtc;

  @NonNull
  public final TextView btnShiftJu;

  @NonNull
  public final TextView btnShiftJuMat;

  @NonNull
  public final TextView btnShiftSeok;

  @NonNull
  public final TextView btnShiftYa;

  @NonNull
  public final TextView btnShiftYaMat;

  @NonNull
  public final CardView cardShiftSelector;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText etAlarmLabel;

  /**
   * Each pre-alarm, snooze and repeat choice is its own TextView field, with no grouping object. A
   * caller that treats a set of choices as a group must collect the fields itself.
   */
  @NonNull
  public final TextView preAlarm10;

  @NonNull
  public final TextView preAlarm15;

  @NonNull
  public final TextView preAlarm30;

  @NonNull
  public final TextView preAlarm5;

  @NonNull
  public final TextView preAlarmOff;

  @NonNull
  public final TextView repeat3;

  @NonNull
  public final TextView repeat5;

  @NonNull
  public final TextView repeatForever;

  @NonNull
  public final TextView snooze10;

  @NonNull
  public final TextView snooze15;

  @NonNull
  public final TextView snooze30;

  @NonNull
  public final TextView snooze5;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView tvSoundName;

  /**
   * Takes the root plus 27 views in the same order as the fields. It is private, so bind is the
   * only path that creates an instance.
   */
  private DialogAlarmEditSpinnerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull AppCompatButton btnDelete, @NonNull TextView btnSave,
      @NonNull LinearLayout btnSelectSound, @NonNull TextView btnShiftEtc,
      @NonNull TextView btnShiftJu, @NonNull TextView btnShiftJuMat,
      @NonNull TextView btnShiftSeok, @NonNull TextView btnShiftYa, @NonNull TextView btnShiftYaMat,
      @NonNull CardView cardShiftSelector, @NonNull TextView dialogTitle,
      @NonNull EditText etAlarmLabel, @NonNull TextView preAlarm10, @NonNull TextView preAlarm15,
      @NonNull TextView preAlarm30, @NonNull TextView preAlarm5, @NonNull TextView preAlarmOff,
      @NonNull TextView repeat3, @NonNull TextView repeat5, @NonNull TextView repeatForever,
      @NonNull TextView snooze10, @NonNull TextView snooze15, @NonNull TextView snooze30,
      @NonNull TextView snooze5, @NonNull TimePicker timePicker, @NonNull TextView tvSoundName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.btnSelectSound = btnSelectSound;
    this.btnShiftEtc = btnShiftEtc;
    this.btnShiftJu = btnShiftJu;
    this.btnShiftJuMat = btnShiftJuMat;
    this.btnShiftSeok = btnShiftSeok;
    this.btnShiftYa = btnShiftYa;
    this.btnShiftYaMat = btnShiftYaMat;
    this.cardShiftSelector = cardShiftSelector;
    this.dialogTitle = dialogTitle;
    this.etAlarmLabel = etAlarmLabel;
    this.preAlarm10 = preAlarm10;
    this.preAlarm15 = preAlarm15;
    this.preAlarm30 = preAlarm30;
    this.preAlarm5 = preAlarm5;
    this.preAlarmOff = preAlarmOff;
    this.repeat3 = repeat3;
    this.repeat5 = repeat5;
    this.repeatForever = repeatForever;
    this.snooze10 = snooze10;
    this.snooze15 = snooze15;
    this.snooze30 = snooze30;
    this.snooze5 = snooze5;
    this.timePicker = timePicker;
    this.tvSoundName = tvSoundName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlarmEditSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmEditSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. With attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.dialog_alarm_edit_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmEditSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups follow the lexicographic order of the id names, so preAlarm5 is checked after
    // preAlarm30 and snooze5 after snooze30. When several views are missing, only the first in
    // this order is reported.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      // The found view is cast on assignment. If the view with this id is not an AppCompatButton,
      // ClassCastException is thrown instead of the missing-view message.
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectSound;
      LinearLayout btnSelectSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectSound == null) {
        break missingId;
      }

      id = R.id.btnShiftEtc;
      TextView btnShiftEtc = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftEtc == null) {
        break missingId;
      }

      id = R.id.btnShiftJu;
      TextView btnShiftJu = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftJu == null) {
        break missingId;
      }

      id = R.id.btnShiftJuMat;
      TextView btnShiftJuMat = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftJuMat == null) {
        break missingId;
      }

      id = R.id.btnShiftSeok;
      TextView btnShiftSeok = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftSeok == null) {
        break missingId;
      }

      id = R.id.btnShiftYa;
      TextView btnShiftYa = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftYa == null) {
        break missingId;
      }

      id = R.id.btnShiftYaMat;
      TextView btnShiftYaMat = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftYaMat == null) {
        break missingId;
      }

      id = R.id.cardShiftSelector;
      // The search covers views nested at any depth below the root, so the card and the views
      // inside it are found the same way as top-level children.
      CardView cardShiftSelector = ViewBindings.findChildViewById(rootView, id);
      if (cardShiftSelector == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.etAlarmLabel;
      EditText etAlarmLabel = ViewBindings.findChildViewById(rootView, id);
      if (etAlarmLabel == null) {
        break missingId;
      }

      id = R.id.preAlarm10;
      TextView preAlarm10 = ViewBindings.findChildViewById(rootView, id);
      if (preAlarm10 == null) {
        break missingId;
      }

      id = R.id.preAlarm15;
      TextView preAlarm15 = ViewBindings.findChildViewById(rootView, id);
      if (preAlarm15 == null) {
        break missingId;
      }

      id = R.id.preAlarm30;
      TextView preAlarm30 = ViewBindings.findChildViewById(rootView, id);
      if (preAlarm30 == null) {
        break missingId;
      }

      id = R.id.preAlarm5;
      TextView preAlarm5 = ViewBindings.findChildViewById(rootView, id);
      if (preAlarm5 == null) {
        break missingId;
      }

      id = R.id.preAlarmOff;
      TextView preAlarmOff = ViewBindings.findChildViewById(rootView, id);
      if (preAlarmOff == null) {
        break missingId;
      }

      id = R.id.repeat3;
      TextView repeat3 = ViewBindings.findChildViewById(rootView, id);
      if (repeat3 == null) {
        break missingId;
      }

      id = R.id.repeat5;
      TextView repeat5 = ViewBindings.findChildViewById(rootView, id);
      if (repeat5 == null) {
        break missingId;
      }

      id = R.id.repeatForever;
      TextView repeatForever = ViewBindings.findChildViewById(rootView, id);
      if (repeatForever == null) {
        break missingId;
      }

      id = R.id.snooze10;
      TextView snooze10 = ViewBindings.findChildViewById(rootView, id);
      if (snooze10 == null) {
        break missingId;
      }

      id = R.id.snooze15;
      TextView snooze15 = ViewBindings.findChildViewById(rootView, id);
      if (snooze15 == null) {
        break missingId;
      }

      id = R.id.snooze30;
      TextView snooze30 = ViewBindings.findChildViewById(rootView, id);
      if (snooze30 == null) {
        break missingId;
      }

      id = R.id.snooze5;
      TextView snooze5 = ViewBindings.findChildViewById(rootView, id);
      if (snooze5 == null) {
        break missingId;
      }

      id = R.id.timePicker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.tvSoundName;
      TextView tvSoundName = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundName == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all 27 lookups succeed, so a wrong root type
      // shows up as ClassCastException only when no view is missing.
      return new DialogAlarmEditSpinnerBinding((LinearLayout) rootView, btnCancel, btnDelete,
          btnSave, btnSelectSound, btnShiftEtc, btnShiftJu, btnShiftJuMat, btnShiftSeok, btnShiftYa,
          btnShiftYaMat, cardShiftSelector, dialogTitle, etAlarmLabel, preAlarm10, preAlarm15,
          preAlarm30, preAlarm5, preAlarmOff, repeat3, repeat5, repeatForever, snooze10, snooze15,
          snooze30, snooze5, timePicker, tvSoundName);
    }
    // id still holds the lookup that failed. For example, if only snooze15 is missing, every view
    // up to snooze10 is found and the search stops there. The message names snooze15, and
    // snooze30, snooze5, timePicker and tvSoundName are left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
