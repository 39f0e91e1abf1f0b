/*
 * Binds the notice screen layout to typed references for its close button and its RecyclerView;
 * getRoot returns the root LinearLayout. inflate builds R.layout.activity_notice and hands it to
 * bind. bind checks the two ids in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class ActivityNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseNotice;

  /**
   * Exposed as RecyclerView so callers can set its adapter and layout manager directly.
   */
  @NonNull
  public final RecyclerView noticeRecyclerView;

  private ActivityNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCloseNotice, @NonNull RecyclerView noticeRecyclerView) {
    this.rootView = rootView;
    this.btnCloseNotice = btnCloseNotice;
    this.noticeRecyclerView = noticeRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params. Attaching happens through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnCloseNotice;
      ImageButton btnCloseNotice = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseNotice == null) {
        break missingId;
      }

      id = R.id.noticeRecyclerView;
      // Checked second, so if both views are absent the error names btnCloseNotice.
      RecyclerView noticeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (noticeRecyclerView == null) {
        break missingId;
      }

      return new ActivityNoticeBinding((LinearLayout) rootView, btnCloseNotice, noticeRecyclerView);
    }
    // id holds the id whose lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
