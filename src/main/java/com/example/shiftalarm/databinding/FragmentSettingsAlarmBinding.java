/*
 * Keeps references to seven child views of the fragment_settings_alarm layout, one of them a
 * Material Components MaterialSwitch, plus the layout's NestedScrollView root. The two inflate
 * overloads build the tree and hand it to bind. bind resolves each id in order and throws on the
 * first one it cannot find. After construction the fields are fixed, and each refers to a non-null
 * view.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class FragmentSettingsAlarmBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type, so a fragment can return it as its content view
   * without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout alarmListContainer;

  @NonNull
  public final AppCompatButton btnAddCustomAlarm;

  @NonNull
  public final AppCompatButton btnTestAlarm;

  @NonNull
  public final ImageView ivMasterBell;

  @NonNull
  public final LinearLayout masterAlarmCard;

  @NonNull
  public final MaterialSwitch masterSwitch;

  @NonNull
  public final TextView tvMasterStatus;

  /**
   * Only bind calls this constructor, so each argument has already been checked for null.
   */
  private FragmentSettingsAlarmBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout alarmListContainer, @NonNull AppCompatButton btnAddCustomAlarm,
      @NonNull AppCompatButton btnTestAlarm, @NonNull ImageView ivMasterBell,
      @NonNull LinearLayout masterAlarmCard, @NonNull MaterialSwitch masterSwitch,
      @NonNull TextView tvMasterStatus) {
    this.rootView = rootView;
    this.alarmListContainer = alarmListContainer;
    this.btnAddCustomAlarm = btnAddCustomAlarm;
    this.btnTestAlarm = btnTestAlarm;
    this.ivMasterBell = ivMasterBell;
    this.masterAlarmCard = masterAlarmCard;
    this.masterSwitch = masterSwitch;
    this.tvMasterStatus = tvMasterStatus;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root keeps no parent and no layout params taken from
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root and not the parent. Attaching,
    // when asked, happens separately below.
    View root = inflater.inflate(R.layout.fragment_settings_alarm, parent, false);
    // Needs a non-null parent. A null parent combined with true fails here with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAlarmBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // Resolved in this order. If alarmListContainer is absent, that id is reported even when
      // later ones are also missing.
      id = R.id.alarmListContainer;
      LinearLayout alarmListContainer = ViewBindings.findChildViewById(rootView, id);
      if (alarmListContainer == null) {
        break missingId;
      }

      id = R.id.btnAddCustomAlarm;
      AppCompatButton btnAddCustomAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCustomAlarm == null) {
        break missingId;
      }

      id = R.id.btnTestAlarm;
      AppCompatButton btnTestAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnTestAlarm == null) {
        break missingId;
      }

      id = R.id.ivMasterBell;
      ImageView ivMasterBell = ViewBindings.findChildViewById(rootView, id);
      if (ivMasterBell == null) {
        break missingId;
      }

      id = R.id.masterAlarmCard;
      LinearLayout masterAlarmCard = ViewBindings.findChildViewById(rootView, id);
      if (masterAlarmCard == null) {
        break missingId;
      }

      id = R.id.masterSwitch;
      MaterialSwitch masterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (masterSwitch == null) {
        break missingId;
      }

      id = R.id.tvMasterStatus;
      TextView tvMasterStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterStatus == null) {
        break missingId;
      }

      // Reached only after all seven lookups return views. A root that is not a NestedScrollView
      // throws ClassCastException at this cast.
      return new FragmentSettingsAlarmBinding((NestedScrollView) rootView, alarmListContainer,
          btnAddCustomAlarm, btnTestAlarm, ivMasterBell, masterAlarmCard, masterSwitch,
          tvMasterStatus);
    }
    // id still holds the failing lookup's value, so the thrown message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
