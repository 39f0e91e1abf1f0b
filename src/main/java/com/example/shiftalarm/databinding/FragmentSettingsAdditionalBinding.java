/*
 * Keeps direct references to twelve child views of the fragment_settings_additional layout and to
 * its NestedScrollView root, so callers can reach them without repeated lookups. Both inflate
 * overloads build the view tree from that layout and pass its root to bind. bind checks every
 * required id in a fixed order and stops at the first one that is absent. A returned instance has
 * non-null, final fields that never change, and getRoot gives back the root that bind received.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class FragmentSettingsAdditionalBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is assigned once by the constructor from a lookup that bind has already
   * checked, so no field is null on a built instance.
   */
  @NonNull
  public final AppCompatButton btnBackup;

  @NonNull
  public final LinearLayout btnManual;

  @NonNull
  public final LinearLayout btnNotice;

  @NonNull
  public final AppCompatButton btnResetAlarms;

  @NonNull
  public final AppCompatButton btnResetAll;

  @NonNull
  public final AppCompatButton btnResetOverrides;

  @NonNull
  public final AppCompatButton btnResetShifts;

  @NonNull
  public final AppCompatButton btnRestore;

  @NonNull
  public final LinearLayout btnShareApp;

  @NonNull
  public final SwitchCompat switchTide;

  @NonNull
  public final Spinner themeSpinner;

  @NonNull
  public final TextView tvAppVersion;

  /**
   * Private, so bind is the only way to create an instance, and every argument has passed its null
   * check before it arrives here.
   */
  private FragmentSettingsAdditionalBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnBackup, @NonNull LinearLayout btnManual,
      @NonNull LinearLayout btnNotice, @NonNull AppCompatButton btnResetAlarms,
      @NonNull AppCompatButton btnResetAll, @NonNull AppCompatButton btnResetOverrides,
      @NonNull AppCompatButton btnResetShifts, @NonNull AppCompatButton btnRestore,
      @NonNull LinearLayout btnShareApp, @NonNull SwitchCompat switchTide,
      @NonNull Spinner themeSpinner, @NonNull TextView tvAppVersion) {
    this.rootView = rootView;
    this.btnBackup = btnBackup;
    this.btnManual = btnManual;
    this.btnNotice = btnNotice;
    this.btnResetAlarms = btnResetAlarms;
    this.btnResetAll = btnResetAll;
    this.btnResetOverrides = btnResetOverrides;
    this.btnResetShifts = btnResetShifts;
    this.btnRestore = btnRestore;
    this.btnShareApp = btnShareApp;
    this.switchTide = switchTide;
    this.themeSpinner = themeSpinner;
    this.tvAppVersion = tvAppVersion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAdditionalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no container-specific layout params, and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAdditionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. Passing true here
    // would make inflate return the parent instead of the layout's own root, and bind would then
    // cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_settings_additional, parent, false);
    // A true attachToParent with a null parent throws NullPointerException on this call, so
    // callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAdditionalBinding bind(@NonNull View rootView) {
    // On a missing view, id still holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in field order. If btnManual and switchTide were both absent, only btnManual
      // would be reported, because the first null leaves the block at once.
      id = R.id.btnBackup;
      AppCompatButton btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btnManual;
      LinearLayout btnManual = ViewBindings.findChildViewById(rootView, id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.btnNotice;
      LinearLayout btnNotice = ViewBindings.findChildViewById(rootView, id);
      if (btnNotice == null) {
        break missingId;
      }

      id = R.id.btnResetAlarms;
      AppCompatButton btnResetAlarms = ViewBindings.findChildViewById(rootView, id);
      if (btnResetAlarms == null) {
        break missingId;
      }

      id = R.id.btnResetAll;
      AppCompatButton btnResetAll = ViewBindings.findChildViewById(rootView, id);
      if (btnResetAll == null) {
        break missingId;
      }

      id = R.id.btnResetOverrides;
      AppCompatButton btnResetOverrides = ViewBindings.findChildViewById(rootView, id);
      if (btnResetOverrides == null) {
        break missingId;
      }

      id = R.id.btnResetShifts;
      AppCompatButton btnResetShifts = ViewBindings.findChildViewById(rootView, id);
      if (btnResetShifts == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      AppCompatButton btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btnShareApp;
      LinearLayout btnShareApp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.switchTide;
      SwitchCompat switchTide = ViewBindings.findChildViewById(rootView, id);
      if (switchTide == null) {
        break missingId;
      }

      id = R.id.themeSpinner;
      Spinner themeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (themeSpinner == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast throws ClassCastException if the
      // given view is not a NestedScrollView, for example when a child view is passed in.
      return new FragmentSettingsAdditionalBinding((NestedScrollView) rootView, btnBackup,
          btnManual, btnNotice, btnResetAlarms, btnResetAll, btnResetOverrides, btnResetShifts,
          btnRestore, btnShareApp, switchTide, themeSpinner, tvAppVersion);
    }
    // Turns the numeric id into its full resource name, so the message names the view instead of
    // printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
