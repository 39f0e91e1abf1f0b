/*
 * Wraps a spinner dropdown layout that consists of just one TextView. That view serves both as the
 * root and as text1, so bind performs no child lookup. The inflate overloads inflate the layout
 * and pass its root to bind, which wraps it.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.shiftalarm.R;

public final class SpinnerDropdownOneuiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView, so writing through text1 changes the root view.
   */
  @NonNull
  public final TextView text1;

  private SpinnerDropdownOneuiBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownOneuiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownOneuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used for the root's layout params; attaching is done only by addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_dropdown_oneui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownOneuiBinding bind(@NonNull View rootView) {
    // Checked at runtime because the NonNull annotation does not itself reject a null argument;
    // the exception message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root serves as text1, so a root that is not a TextView throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new SpinnerDropdownOneuiBinding((TextView) rootView, text1);
  }
}
