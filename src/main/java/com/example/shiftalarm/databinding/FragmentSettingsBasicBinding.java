/*
 * Keeps references to fourteen child views of the fragment_settings_basic layout and to its
 * NestedScrollView root. Most of these are LinearLayout rows, TextViews and two Spinners, and one
 * is held only as a plain View. Either inflate overload builds the tree and passes it to bind.
 * bind looks up every id in a fixed sequence and throws on the first miss. An instance exists only
 * when all fourteen views were found, and its references stay fixed afterward.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class FragmentSettingsBasicBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns NestedScrollView rather than the plain View that
   * ViewBinding declares.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public reference is assigned once in the constructor and is non-null, because bind
   * rejects any lookup that returns null.
   */
  @NonNull
  public final LinearLayout btnBatteryOptimize;

  @NonNull
  public final LinearLayout btnCheckUpdate;

  @NonNull
  public final LinearLayout btnExactAlarm;

  @NonNull
  public final LinearLayout btnFullScreenIntent;

  @NonNull
  public final LinearLayout btnOverlayPermission;

  @NonNull
  public final LinearLayout btnPermissionSettings;

  /**
   * Declared as a plain View, so any view class placed under this id satisfies the lookup and no
   * downcast is applied.
   */
  @NonNull
  public final View dividerExact;

  /**
   * The two Spinner fields are separate views under separate ids. Code that uses them must treat
   * each one on its own.
   */
  @NonNull
  public final Spinner factorySpinner;

  @NonNull
  public final Spinner teamSpinner;

  @NonNull
  public final TextView tvBatteryStatus;

  @NonNull
  public final TextView tvExactStatus;

  @NonNull
  public final TextView tvFullScreenStatus;

  @NonNull
  public final TextView tvOverlayStatus;

  @NonNull
  public final TextView versionInfo;

  /**
   * Private, so an instance can only come from bind, after all fourteen references have been
   * checked.
   */
  private FragmentSettingsBasicBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout btnBatteryOptimize, @NonNull LinearLayout btnCheckUpdate,
      @NonNull LinearLayout btnExactAlarm, @NonNull LinearLayout btnFullScreenIntent,
      @NonNull LinearLayout btnOverlayPermission, @NonNull LinearLayout btnPermissionSettings,
      @NonNull View dividerExact, @NonNull Spinner factorySpinner, @NonNull Spinner teamSpinner,
      @NonNull TextView tvBatteryStatus, @NonNull TextView tvExactStatus,
      @NonNull TextView tvFullScreenStatus, @NonNull TextView tvOverlayStatus,
      @NonNull TextView versionInfo) {
    this.rootView = rootView;
    this.btnBatteryOptimize = btnBatteryOptimize;
    this.btnCheckUpdate = btnCheckUpdate;
    this.btnExactAlarm = btnExactAlarm;
    this.btnFullScreenIntent = btnFullScreenIntent;
    this.btnOverlayPermission = btnOverlayPermission;
    this.btnPermissionSettings = btnPermissionSettings;
    this.dividerExact = dividerExact;
    this.factorySpinner = factorySpinner;
    this.teamSpinner = teamSpinner;
    this.tvBatteryStatus = tvBatteryStatus;
    this.tvExactStatus = tvExactStatus;
    this.tvFullScreenStatus = tvFullScreenStatus;
    this.tvOverlayStatus = tvOverlayStatus;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBasicBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no container, so the root comes back detached and without container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. With false, the call returns the layout's
    // own root, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_settings_basic, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException here, so callers
    // that attach must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBasicBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // Order matters for the error message. If btnBatteryOptimize and versionInfo were both
      // absent, the exception would name only btnBatteryOptimize.
      id = R.id.btnBatteryOptimize;
      LinearLayout btnBatteryOptimize = ViewBindings.findChildViewById(rootView, id);
      if (btnBatteryOptimize == null) {
        break missingId;
      }

      id = R.id.btnCheckUpdate;
      LinearLayout btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckUpdate == null) {
        break missingId;
      }

      id = R.id.btnExactAlarm;
      LinearLayout btnExactAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnExactAlarm == null) {
        break missingId;
      }

      id = R.id.btnFullScreenIntent;
      LinearLayout btnFullScreenIntent = ViewBindings.findChildViewById(rootView, id);
      if (btnFullScreenIntent == null) {
        break missingId;
      }

      id = R.id.btnOverlayPermission;
      LinearLayout btnOverlayPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnOverlayPermission == null) {
        break missingId;
      }

      id = R.id.btnPermissionSettings;
      LinearLayout btnPermissionSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionSettings == null) {
        break missingId;
      }

      id = R.id.dividerExact;
      // Because the target type is View, this succeeds whenever any view carries this id.
      View dividerExact = ViewBindings.findChildViewById(rootView, id);
      if (dividerExact == null) {
        break missingId;
      }

      id = R.id.factorySpinner;
      Spinner factorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (factorySpinner == null) {
        break missingId;
      }

      id = R.id.teamSpinner;
      Spinner teamSpinner = ViewBindings.findChildViewById(rootView, id);
      if (teamSpinner == null) {
        break missingId;
      }

      id = R.id.tvBatteryStatus;
      TextView tvBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryStatus == null) {
        break missingId;
      }

      id = R.id.tvExactStatus;
      TextView tvExactStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvExactStatus == null) {
        break missingId;
      }

      id = R.id.tvFullScreenStatus;
      TextView tvFullScreenStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFullScreenStatus == null) {
        break missingId;
      }

      id = R.id.tvOverlayStatus;
      TextView tvOverlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlayStatus == null) {
        break missingId;
      }

      id = R.id.versionInfo;
      TextView versionInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionInfo == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. A root that is not a NestedScrollView
      // throws ClassCastException here.
      return new FragmentSettingsBasicBinding((NestedScrollView) rootView, btnBatteryOptimize,
          btnCheckUpdate, btnExactAlarm, btnFullScreenIntent, btnOverlayPermission,
          btnPermissionSettings, dividerExact, factorySpinner, teamSpinner, tvBatteryStatus,
          tvExactStatus, tvFullScreenStatus, tvOverlayStatus, versionInfo);
    }
    // Converts the integer id into its resource name, so the failure identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
