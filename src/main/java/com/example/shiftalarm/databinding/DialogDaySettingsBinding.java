/*
 * Binds the day-settings dialog layout, rooted in a CardView, to twenty-two typed public fields.
 * These cover a title and subtitle, a set of TextView and FrameLayout controls, one
 * MaterialButton, a memo EditText, a Flow helper and a divider. Both inflate methods build the
 * view tree and pass its root to bind. Bind looks up each required view by ID and constructs the
 * binding only when all are found. Any missing view stops bind with an exception that names it,
 * and a root of another class fails the CardView cast, so a caller never receives a binding with
 * null fields.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;
import com.google.android.material.button.MaterialButton;

public final class DialogDaySettingsBinding implements ViewBinding {
  /**
   * Private and handed out through getRoot, typed as CardView to match the cast in bind.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Most btn fields are typed as TextView, so callers get only TextView methods on them. The
   * exceptions are btnClose, the one MaterialButton, and btnClearMemo and btnQuickSaveMemo, which
   * are FrameLayouts.
   */
  @NonNull
  public final TextView btnBannyeon;

  @NonNull
  public final TextView btnBanwol;

  /**
   * A FrameLayout has no setText, so anything shown inside it comes from its children in the
   * layout, and listeners are set on the container.
   */
  @NonNull
  public final FrameLayout btnClearMemo;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final TextView btnEdu;

  @NonNull
  public final TextView btnJu;

  @NonNull
  public final TextView btnJuMat;

  @NonNull
  public final TextView btnManual;

  @NonNull
  public final TextView btnOff;

  @NonNull
  public final FrameLayout btnQuickSaveMemo;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final TextView btnSeok;

  @NonNull
  public final TextView btnWolcha;

  @NonNull
  public final TextView btnYa;

  @NonNull
  public final TextView btnYaMat;

  @NonNull
  public final TextView btnYeoncha;

  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText etMemo;

  /**
   * A ConstraintLayout Flow is a virtual helper: it positions the views it references and draws
   * nothing itself.
   */
  @NonNull
  public final Flow gridFlow;

  /**
   * Typed as plain View, so only generic View methods such as visibility changes apply to it.
   */
  @NonNull
  public final View memoDivider;

  @NonNull
  public final TextView memoTitle;

  /**
   * Private; only bind calls it, after confirming each of the twenty-two views is non-null.
   */
  private DialogDaySettingsBinding(@NonNull CardView rootView, @NonNull TextView btnBannyeon,
      @NonNull TextView btnBanwol, @NonNull FrameLayout btnClearMemo,
      @NonNull MaterialButton btnClose, @NonNull TextView btnEdu, @NonNull TextView btnJu,
      @NonNull TextView btnJuMat, @NonNull TextView btnManual, @NonNull TextView btnOff,
      @NonNull FrameLayout btnQuickSaveMemo, @NonNull TextView btnReset, @NonNull TextView btnSeok,
      @NonNull TextView btnWolcha, @NonNull TextView btnYa, @NonNull TextView btnYaMat,
      @NonNull TextView btnYeoncha, @NonNull TextView dialogSubtitle, @NonNull TextView dialogTitle,
      @NonNull EditText etMemo, @NonNull Flow gridFlow, @NonNull View memoDivider,
      @NonNull TextView memoTitle) {
    this.rootView = rootView;
    this.btnBannyeon = btnBannyeon;
    this.btnBanwol = btnBanwol;
    this.btnClearMemo = btnClearMemo;
    this.btnClose = btnClose;
    this.btnEdu = btnEdu;
    this.btnJu = btnJu;
    this.btnJuMat = btnJuMat;
    this.btnManual = btnManual;
    this.btnOff = btnOff;
    this.btnQuickSaveMemo = btnQuickSaveMemo;
    this.btnReset = btnReset;
    this.btnSeok = btnSeok;
    this.btnWolcha = btnWolcha;
    this.btnYa = btnYa;
    this.btnYaMat = btnYaMat;
    this.btnYeoncha = btnYeoncha;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.etMemo = etMemo;
    this.gridFlow = gridFlow;
    this.memoDivider = memoDivider;
    this.memoTitle = memoTitle;
  }

  /**
   * Returns the CardView passed to bind, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no parent layout params.
   */
  @NonNull
  public static DialogDaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater build layout params for the root, while false keeps the
    // returned view the layout's own root. The addView below then attaches it, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_day_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDaySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // Every lookup writes its ID to id before searching, so a break leaves id holding the ID that
    // was not found. The checks follow alphabetical ID order, so with several views missing, the
    // first in that order is named.
    missingId: {
      id = R.id.btnBannyeon;
      TextView btnBannyeon = ViewBindings.findChildViewById(rootView, id);
      if (btnBannyeon == null) {
        break missingId;
      }

      id = R.id.btnBanwol;
      TextView btnBanwol = ViewBindings.findChildViewById(rootView, id);
      if (btnBanwol == null) {
        break missingId;
      }

      id = R.id.btnClearMemo;
      FrameLayout btnClearMemo = ViewBindings.findChildViewById(rootView, id);
      if (btnClearMemo == null) {
        break missingId;
      }

      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnEdu;
      TextView btnEdu = ViewBindings.findChildViewById(rootView, id);
      if (btnEdu == null) {
        break missingId;
      }

      id = R.id.btnJu;
      TextView btnJu = ViewBindings.findChildViewById(rootView, id);
      if (btnJu == null) {
        break missingId;
      }

      id = R.id.btnJuMat;
      TextView btnJuMat = ViewBindings.findChildViewById(rootView, id);
      if (btnJuMat == null) {
        break missingId;
      }

      id = R.id.btnManual;
      TextView btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btnOff;
      TextView btnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnOff == null) {
        break missingId;
      }

      id = R.id.btnQuickSaveMemo;
      FrameLayout btnQuickSaveMemo = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickSaveMemo == null) {
        break missingId;
      }

      id = R.id.btnReset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSeok;
      TextView btnSeok = ViewBindings.findChildViewById(rootView, id);
      if (btnSeok == null) {
        break missingId;
      }

      id = R.id.btnWolcha;
      TextView btnWolcha = ViewBindings.findChildViewById(rootView, id);
      if (btnWolcha == null) {
        break missingId;
      }

      id = R.id.btnYa;
      TextView btnYa = ViewBindings.findChildViewById(rootView, id);
      if (btnYa == null) {
        break missingId;
      }

      id = R.id.btnYaMat;
      TextView btnYaMat = ViewBindings.findChildViewById(rootView, id);
      if (btnYaMat == null) {
        break missingId;
      }

      id = R.id.btnYeoncha;
      TextView btnYeoncha = ViewBindings.findChildViewById(rootView, id);
      if (btnYeoncha == null) {
        break missingId;
      }

      id = R.id.dialogSubtitle;
      TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Example: if the layout lacks etMemo, the break happens here with id equal to R.id.etMemo,
      // and the exception names etMemo.
      id = R.id.etMemo;
      EditText etMemo = ViewBindings.findChildViewById(rootView, id);
      if (etMemo == null) {
        break missingId;
      }

      id = R.id.gridFlow;
      Flow gridFlow = ViewBindings.findChildViewById(rootView, id);
      if (gridFlow == null) {
        break missingId;
      }

      id = R.id.memoDivider;
      View memoDivider = ViewBindings.findChildViewById(rootView, id);
      if (memoDivider == null) {
        break missingId;
      }

      id = R.id.memoTitle;
      TextView memoTitle = ViewBindings.findChildViewById(rootView, id);
      if (memoTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Arguments must stay in the constructor's
      // parameter order; most are TextViews, so swapping two would still compile but bind the
      // wrong views.
      return new DialogDaySettingsBinding((CardView) rootView, btnBannyeon, btnBanwol,
          btnClearMemo, btnClose, btnEdu, btnJu, btnJuMat, btnManual, btnOff, btnQuickSaveMemo,
          btnReset, btnSeok, btnWolcha, btnYa, btnYaMat, btnYeoncha, dialogSubtitle, dialogTitle,
          etMemo, gridFlow, memoDivider, memoTitle);
    }
    // getResourceName gives the package:id/name form of the stored ID, making the failing view
    // readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
