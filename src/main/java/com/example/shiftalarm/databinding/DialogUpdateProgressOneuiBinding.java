/*
 * Binds the update-progress dialog layout, rooted in a LinearLayout, to its ProgressBar and two
 * TextViews. Inflation through either inflate method ends in bind. Bind finds each of the three
 * views by ID and builds the binding only if all exist, otherwise throwing an exception that names
 * the missing view.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class DialogUpdateProgressOneuiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ProgressBar that callers update; the two TextViews beside it are separate views, so each
   * must be updated on its own.
   */
  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressSub;

  private DialogUpdateProgressOneuiBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downloadProgressBar, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvProgressSub) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressSub = tvProgressSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateProgressOneuiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateProgressOneuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the layout's own root with layout
    // params from parent; addView then attaches it, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_update_progress_oneui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateProgressOneuiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported in the exception below.
    int id;
    // Each lookup records its ID in id first, so a break leaves id on the view that was missing;
    // the throw below turns it into a resource name.
    missingId: {
      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.tvProgressPercent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tvProgressSub;
      TextView tvProgressSub = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressSub == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast throws if the root is not a
      // LinearLayout.
      return new DialogUpdateProgressOneuiBinding((LinearLayout) rootView, downloadProgressBar,
          tvProgressPercent, tvProgressSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
