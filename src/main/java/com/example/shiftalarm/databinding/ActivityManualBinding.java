/*
 * Binds the manual screen layout, whose root is a LinearLayout, to typed references for its close
 * button and two text views. inflate builds the layout from R.layout.activity_manual and passes it
 * to bind. bind looks up the three ids in order and throws a NullPointerException naming the first
 * one missing. getRoot returns the root LinearLayout.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class ActivityManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseManual;

  @NonNull
  public final TextView manualContent;

  @NonNull
  public final TextView manualVersionText;

  /**
   * Private so that only bind, after checking every lookup, can build an instance.
   */
  private ActivityManualBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCloseManual, @NonNull TextView manualContent,
      @NonNull TextView manualVersionText) {
    this.rootView = rootView;
    this.btnCloseManual = btnCloseManual;
    this.manualContent = manualContent;
    this.manualVersionText = manualVersionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent supplies only layout params; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnCloseManual;
      // If this lookup is null, manualContent and manualVersionText are never checked and the
      // error names btnCloseManual.
      ImageButton btnCloseManual = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseManual == null) {
        break missingId;
      }

      id = R.id.manualContent;
      TextView manualContent = ViewBindings.findChildViewById(rootView, id);
      if (manualContent == null) {
        break missingId;
      }

      id = R.id.manualVersionText;
      TextView manualVersionText = ViewBindings.findChildViewById(rootView, id);
      if (manualVersionText == null) {
        break missingId;
      }

      // The root is cast only here, after all three children were found, so a root of another
      // class fails with ClassCastException.
      return new ActivityManualBinding((LinearLayout) rootView, btnCloseManual, manualContent,
          manualVersionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
