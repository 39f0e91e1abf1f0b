/*
 * Wraps the calendar day cell layout, whose root is a ConstraintLayout. It exposes six children
 * that are looked up by id, plus dayRoot, which is the root itself. The inflate overloads inflate
 * the layout and pass the root to bind. bind checks the children in a fixed order and either
 * builds the binding or throws, naming the first id that is missing, so every field of an instance
 * refers to a view.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class ItemDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayNumber;

  /**
   * Refers to the same ConstraintLayout as rootView; bind assigns it by cast instead of a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout dayRoot;

  @NonNull
  public final TextView holidayNameSmall;

  @NonNull
  public final TextView memoContent;

  @NonNull
  public final TextView shiftChar;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvShiftSmall;

  @NonNull
  public final TextView tvTide;

  /**
   * Private, so instances are created only by bind once every lookup has succeeded.
   */
  private ItemDayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dayNumber,
      @NonNull ConstraintLayout dayRoot, @NonNull TextView holidayNameSmall,
      @NonNull TextView memoContent, @NonNull TextView shiftChar, @NonNull LinearLayout topBar,
      @NonNull TextView tvShiftSmall, @NonNull TextView tvTide) {
    this.rootView = rootView;
    this.dayNumber = dayNumber;
    this.dayRoot = dayRoot;
    this.holidayNameSmall = holidayNameSmall;
    this.memoContent = memoContent;
    this.shiftChar = shiftChar;
    this.topBar = topBar;
    this.tvShiftSmall = tvShiftSmall;
    this.tvTide = tvTide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies layout params for the root; attaching happens only
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDayBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the first view that was not found.
    int id;
    missingId: {
      id = R.id.dayNumber;
      TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayNumber == null) {
        break missingId;
      }

      // The root view plays the role of dayRoot, so no lookup or null check applies here; a root
      // that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout dayRoot = (ConstraintLayout) rootView;

      id = R.id.holidayNameSmall;
      TextView holidayNameSmall = ViewBindings.findChildViewById(rootView, id);
      if (holidayNameSmall == null) {
        break missingId;
      }

      id = R.id.memoContent;
      TextView memoContent = ViewBindings.findChildViewById(rootView, id);
      if (memoContent == null) {
        break missingId;
      }

      id = R.id.shiftChar;
      TextView shiftChar = ViewBindings.findChildViewById(rootView, id);
      if (shiftChar == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvShiftSmall;
      TextView tvShiftSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvShiftSmall == null) {
        break missingId;
      }

      id = R.id.tvTide;
      TextView tvTide = ViewBindings.findChildViewById(rootView, id);
      if (tvTide == null) {
        break missingId;
      }

      return new ItemDayBinding((ConstraintLayout) rootView, dayNumber, dayRoot, holidayNameSmall,
          memoContent, shiftChar, topBar, tvShiftSmall, tvTide);
    }
    // Only reached after a break, when id still holds the view that was not found; getResourceName
    // turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
