/*
 * Keeps references to four child views of the item_alarm_group_header layout, including a Material
 * Components MaterialSwitch. Unlike the settings bindings, its root is a LinearLayout. The inflate
 * overloads build the tree, attaching it only on request, and bind resolves each id in order. Any
 * missing view makes bind throw rather than return a partly filled instance.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ItemAlarmGroupHeaderBinding implements ViewBinding {
  /**
   * Returned as LinearLayout by getRoot, so the caller can use it directly as a row or header
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialSwitch groupSwitch;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final TextView tvAlarmCount;

  @NonNull
  public final TextView tvGroupName;

  private ItemAlarmGroupHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialSwitch groupSwitch, @NonNull ImageView ivExpand,
      @NonNull TextView tvAlarmCount, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.groupSwitch = groupSwitch;
    this.ivExpand = ivExpand;
    this.tvAlarmCount = tvAlarmCount;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root. A parent such as a list
    // container only supplies layout params.
    View root = inflater.inflate(R.layout.item_alarm_group_header, parent, false);
    // Attaching requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmGroupHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // Checked in this order. With both groupSwitch and tvGroupName absent, only groupSwitch is
      // named.
      id = R.id.groupSwitch;
      MaterialSwitch groupSwitch = ViewBindings.findChildViewById(rootView, id);
      if (groupSwitch == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.tvAlarmCount;
      TextView tvAlarmCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmCount == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // Reached when all four views exist. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemAlarmGroupHeaderBinding((LinearLayout) rootView, groupSwitch, ivExpand,
          tvAlarmCount, tvGroupName);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
