/*
 * Binds the app update dialog layout to typed fields: a LinearLayout root with later and now
 * buttons, a version text and a changelog text. inflate creates the tree and calls bind. bind
 * resolves the four children in order and throws a NullPointerException naming the first missing
 * id, so an instance is built only when all four exist.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class DialogAppUpdateOneuiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnUpdateLater;

  @NonNull
  public final AppCompatButton btnUpdateNow;

  @NonNull
  public final TextView tvChangelog;

  @NonNull
  public final TextView tvUpdateVersion;

  private DialogAppUpdateOneuiBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnUpdateLater, @NonNull AppCompatButton btnUpdateNow,
      @NonNull TextView tvChangelog, @NonNull TextView tvUpdateVersion) {
    this.rootView = rootView;
    this.btnUpdateLater = btnUpdateLater;
    this.btnUpdateNow = btnUpdateNow;
    this.tvChangelog = tvChangelog;
    this.tvUpdateVersion = tvUpdateVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateOneuiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateOneuiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here. With attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_app_update_oneui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateOneuiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnUpdateLater;
      // Both update buttons must be AppCompatButton instances. A view of another type with the
      // same id makes this assignment throw ClassCastException.
      AppCompatButton btnUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateLater == null) {
        break missingId;
      }

      id = R.id.btnUpdateNow;
      AppCompatButton btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.tvChangelog;
      TextView tvChangelog = ViewBindings.findChildViewById(rootView, id);
      if (tvChangelog == null) {
        break missingId;
      }

      id = R.id.tvUpdateVersion;
      TextView tvUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateVersion == null) {
        break missingId;
      }

      return new DialogAppUpdateOneuiBinding((LinearLayout) rootView, btnUpdateLater, btnUpdateNow,
          tvChangelog, tvUpdateVersion);
    }
    // For example, if tvChangelog is absent, both buttons are found, the search breaks at that id,
    // and tvUpdateVersion is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
