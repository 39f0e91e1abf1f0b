/*
 * Holds typed references to the views of the settings screen: a root constraint layout with a
 * header, a title, a tab strip, a page pager, a bottom action row and a save button. Callers get
 * an instance from inflate, which builds the view tree and passes it to bind, or they call bind on
 * a tree they already have. bind looks up each required child by id and throws before construction
 * if one is absent, so every public field is non-null afterwards.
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
import androidx.viewpager2.widget.ViewPager2;

import com.example.shiftalarm.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomActionLayout;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout settingsHeader;

  /**
   * settingsRoot is never looked up by id. It is the same object as the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout settingsRoot;

  @NonNull
  public final TextView settingsTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomActionLayout, @NonNull MaterialButton btnSave,
      @NonNull LinearLayout settingsHeader, @NonNull ConstraintLayout settingsRoot,
      @NonNull TextView settingsTitle, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomActionLayout = bottomActionLayout;
    this.btnSave = btnSave;
    this.settingsHeader = settingsHeader;
    this.settingsRoot = settingsRoot;
    this.settingsTitle = settingsTitle;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view. Attachment happens by hand below, so bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottomActionLayout;
      LinearLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionLayout == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.settingsHeader;
      LinearLayout settingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsHeader == null) {
        break missingId;
      }

      // The root itself serves as settingsRoot. This cast throws ClassCastException if the bound
      // view is not a ConstraintLayout, and it runs before settingsTitle is checked.
      ConstraintLayout settingsRoot = (ConstraintLayout) rootView;

      id = R.id.settingsTitle;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((ConstraintLayout) rootView, bottomActionLayout, btnSave,
          settingsHeader, settingsRoot, settingsTitle, tabLayout, viewPager);
    }
    // Control reaches this line only through a break, with id holding the lookup that failed. For
    // example, a missing tab strip leaves id at R.id.tabLayout, and the message ends with its full
    // resource name, in the form package:id/tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
