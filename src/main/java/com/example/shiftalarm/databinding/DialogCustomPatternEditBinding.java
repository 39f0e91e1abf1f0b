/*
 * Binds the views of the custom-pattern edit dialog layout to typed public fields, so callers can
 * reach them without doing their own lookups. Callers either inflate the layout through one of the
 * two inflate methods or pass an already inflated root to bind. Both paths end in bind, which
 * looks up all ten required child views by ID. It builds the binding only if every view is
 * present. A missing view, or a root that is not a LinearLayout, makes bind throw rather than
 * return a partly filled binding.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class DialogCustomPatternEditBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, typed as LinearLayout because bind casts the root to
   * that class before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnAddJu;

  @NonNull
  public final AppCompatButton btnAddOff;

  @NonNull
  public final AppCompatButton btnAddSeok;

  @NonNull
  public final AppCompatButton btnAddYa;

  @NonNull
  public final AppCompatButton btnCancelPattern;

  @NonNull
  public final AppCompatButton btnClearSequence;

  @NonNull
  public final AppCompatButton btnSavePattern;

  @NonNull
  public final AppCompatButton btnUndoSequence;

  @NonNull
  public final EditText etPatternName;

  @NonNull
  public final TextView tvSequenceDisplay;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * every field is final, so a binding never changes after construction.
   */
  private DialogCustomPatternEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnAddJu, @NonNull AppCompatButton btnAddOff,
      @NonNull AppCompatButton btnAddSeok, @NonNull AppCompatButton btnAddYa,
      @NonNull AppCompatButton btnCancelPattern, @NonNull AppCompatButton btnClearSequence,
      @NonNull AppCompatButton btnSavePattern, @NonNull AppCompatButton btnUndoSequence,
      @NonNull EditText etPatternName, @NonNull TextView tvSequenceDisplay) {
    this.rootView = rootView;
    this.btnAddJu = btnAddJu;
    this.btnAddOff = btnAddOff;
    this.btnAddSeok = btnAddSeok;
    this.btnAddYa = btnAddYa;
    this.btnCancelPattern = btnCancelPattern;
    this.btnClearSequence = btnClearSequence;
    this.btnSavePattern = btnSavePattern;
    this.btnUndoSequence = btnUndoSequence;
    this.etPatternName = etPatternName;
    this.tvSequenceDisplay = tvSequenceDisplay;
  }

  /**
   * Returns the same root view given to bind; the narrow return type spares callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static DialogCustomPatternEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomPatternEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // while still returning the layout's own root. The manual addView then attaches it, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_custom_pattern_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomPatternEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was not found. Lookups run in alphabetical ID order, so when several views are missing, the
    // first in that order is reported.
    missingId: {
      id = R.id.btnAddJu;
      AppCompatButton btnAddJu = ViewBindings.findChildViewById(rootView, id);
      if (btnAddJu == null) {
        break missingId;
      }

      id = R.id.btnAddOff;
      AppCompatButton btnAddOff = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOff == null) {
        break missingId;
      }

      id = R.id.btnAddSeok;
      AppCompatButton btnAddSeok = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSeok == null) {
        break missingId;
      }

      id = R.id.btnAddYa;
      AppCompatButton btnAddYa = ViewBindings.findChildViewById(rootView, id);
      if (btnAddYa == null) {
        break missingId;
      }

      id = R.id.btnCancelPattern;
      AppCompatButton btnCancelPattern = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPattern == null) {
        break missingId;
      }

      id = R.id.btnClearSequence;
      AppCompatButton btnClearSequence = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSequence == null) {
        break missingId;
      }

      id = R.id.btnSavePattern;
      AppCompatButton btnSavePattern = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePattern == null) {
        break missingId;
      }

      id = R.id.btnUndoSequence;
      AppCompatButton btnUndoSequence = ViewBindings.findChildViewById(rootView, id);
      if (btnUndoSequence == null) {
        break missingId;
      }

      id = R.id.etPatternName;
      EditText etPatternName = ViewBindings.findChildViewById(rootView, id);
      if (etPatternName == null) {
        break missingId;
      }

      id = R.id.tvSequenceDisplay;
      TextView tvSequenceDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvSequenceDisplay == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is some other view class.
      return new DialogCustomPatternEditBinding((LinearLayout) rootView, btnAddJu, btnAddOff,
          btnAddSeok, btnAddYa, btnCancelPattern, btnClearSequence, btnSavePattern,
          btnUndoSequence, etPatternName, tvSequenceDisplay);
    }
    // Turns the numeric ID into its full package:id/name form; for example, if etPatternName was
    // absent, the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
