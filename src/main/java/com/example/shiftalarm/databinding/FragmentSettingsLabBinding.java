/*
 * Keeps references to one Spinner and two TextViews in the fragment_settings_lab layout, together
 * with its NestedScrollView root. The inflate overloads build that tree and give it to bind. bind
 * resolves the three ids in order, so a built instance always holds three non-null views.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class FragmentSettingsLabBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Spinner spinnerTotalDays;

  @NonNull
  public final TextView tvRemainingDays;

  @NonNull
  public final TextView tvSaturdayOvertime;

  /**
   * Only reachable through bind, so all three arguments are already non-null.
   */
  private FragmentSettingsLabBinding(@NonNull NestedScrollView rootView,
      @NonNull Spinner spinnerTotalDays, @NonNull TextView tvRemainingDays,
      @NonNull TextView tvSaturdayOvertime) {
    this.rootView = rootView;
    this.spinnerTotalDays = spinnerTotalDays;
    this.tvRemainingDays = tvRemainingDays;
    this.tvSaturdayOvertime = tvSaturdayOvertime;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsLabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsLabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root. A parent, if given, only shapes its
    // layout params, and attaching happens separately.
    View root = inflater.inflate(R.layout.fragment_settings_lab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsLabBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // If spinnerTotalDays is absent, the exception names it even when the two TextViews are
      // missing too.
      id = R.id.spinnerTotalDays;
      Spinner spinnerTotalDays = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTotalDays == null) {
        break missingId;
      }

      id = R.id.tvRemainingDays;
      TextView tvRemainingDays = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingDays == null) {
        break missingId;
      }

      id = R.id.tvSaturdayOvertime;
      TextView tvSaturdayOvertime = ViewBindings.findChildViewById(rootView, id);
      if (tvSaturdayOvertime == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView throws ClassCastException at this cast.
      return new FragmentSettingsLabBinding((NestedScrollView) rootView, spinnerTotalDays,
          tvRemainingDays, tvSaturdayOvertime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first id that failed, as resolved from id above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
