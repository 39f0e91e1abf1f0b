/*
 * Gives callers typed references to twenty-seven views of the main screen layout, including the
 * month controls, the calendar grid, the status texts and the chips. Construction runs from
 * inflate to bind to the private constructor. bind looks up each id in alphabetical order, stops
 * at the first one absent and throws a NullPointerException carrying that id's resource name.
 * Every reference is final and fixed at construction, so each inflated tree needs its own binding.
 * Unlike the alarm binding, the root has no public field of its own; only getRoot returns it.
 */
package com.example.shiftalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.shiftalarm.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once by the constructor from a lookup that bind has already checked
   * for null, which is what backs the NonNull annotations.
   */
  @NonNull
  public final ConstraintLayout alarmInfoBar;

  @NonNull
  public final TextView alarmTimeText;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final AppCompatButton btnTideLocation;

  @NonNull
  public final AppCompatButton btnToday;

  @NonNull
  public final CardView calendarCard;

  @NonNull
  public final ConstraintLayout calendarContainer;

  /**
   * Typed as RecyclerView so callers can attach an adapter without casting. The declared type must
   * match the view class the layout uses under this id, or the assignment in bind fails.
   */
  @NonNull
  public final RecyclerView calendarGrid;

  @NonNull
  public final ImageView calendarOverlaySnapshot;

  @NonNull
  public final FrameLayout calendarWrapper;

  @NonNull
  public final CheckBox cbShowHolidays;

  @NonNull
  public final TextView chipJu;

  @NonNull
  public final TextView chipOvertime;

  @NonNull
  public final TextView chipSeok;

  @NonNull
  public final TextView chipYa;

  @NonNull
  public final ConstraintLayout headerRoot;

  @NonNull
  public final LinearLayout monthControlBar;

  @NonNull
  public final TextView monthTitle;

  @NonNull
  public final AppCompatButton nextMonth;

  @NonNull
  public final CardView otherTeamsCard;

  @NonNull
  public final LinearLayout otherTeamsContainer;

  @NonNull
  public final AppCompatButton prevMonth;

  @NonNull
  public final LinearLayout shiftSummaryBar;

  @NonNull
  public final TextView todayStatusText;

  @NonNull
  public final TextView tvAnnualLeave;

  @NonNull
  public final LinearLayout weekdayLabels;

  /**
   * Takes all twenty-eight views in field order. Many share a type (TextView, LinearLayout,
   * AppCompatButton), so a swapped argument compiles without error and binds the wrong view.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alarmInfoBar, @NonNull TextView alarmTimeText,
      @NonNull TextView appTitle, @NonNull ImageButton btnSettings,
      @NonNull AppCompatButton btnTideLocation, @NonNull AppCompatButton btnToday,
      @NonNull CardView calendarCard, @NonNull ConstraintLayout calendarContainer,
      @NonNull RecyclerView calendarGrid, @NonNull ImageView calendarOverlaySnapshot,
      @NonNull FrameLayout calendarWrapper, @NonNull CheckBox cbShowHolidays,
      @NonNull TextView chipJu, @NonNull TextView chipOvertime, @NonNull TextView chipSeok,
      @NonNull TextView chipYa, @NonNull ConstraintLayout headerRoot,
      @NonNull LinearLayout monthControlBar, @NonNull TextView monthTitle,
      @NonNull AppCompatButton nextMonth, @NonNull CardView otherTeamsCard,
      @NonNull LinearLayout otherTeamsContainer, @NonNull AppCompatButton prevMonth,
      @NonNull LinearLayout shiftSummaryBar, @NonNull TextView todayStatusText,
      @NonNull TextView tvAnnualLeave, @NonNull LinearLayout weekdayLabels) {
    this.rootView = rootView;
    this.alarmInfoBar = alarmInfoBar;
    this.alarmTimeText = alarmTimeText;
    this.appTitle = appTitle;
    this.btnSettings = btnSettings;
    this.btnTideLocation = btnTideLocation;
    this.btnToday = btnToday;
    this.calendarCard = calendarCard;
    this.calendarContainer = calendarContainer;
    this.calendarGrid = calendarGrid;
    this.calendarOverlaySnapshot = calendarOverlaySnapshot;
    this.calendarWrapper = calendarWrapper;
    this.cbShowHolidays = cbShowHolidays;
    this.chipJu = chipJu;
    this.chipOvertime = chipOvertime;
    this.chipSeok = chipSeok;
    this.chipYa = chipYa;
    this.headerRoot = headerRoot;
    this.monthControlBar = monthControlBar;
    this.monthTitle = monthTitle;
    this.nextMonth = nextMonth;
    this.otherTeamsCard = otherTeamsCard;
    this.otherTeamsContainer = otherTeamsContainer;
    this.prevMonth = prevMonth;
    this.shiftSummaryBar = shiftSummaryBar;
    this.todayStatusText = todayStatusText;
    this.tvAnnualLeave = tvAnnualLeave;
    this.weekdayLabels = weekdayLabels;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflation uses parent only for layout params; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view throws after addView has
    // already put the root into parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Breaking out of this labeled block is the only way to reach the throw; the normal path
    // returns from inside it.
    missingId: {
      // Lookups run in alphabetical order of id name, which decides the id the error names when
      // several are absent: if both calendarGrid and weekdayLabels are missing, the error names
      // calendarGrid.
      id = R.id.alarmInfoBar;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when no descendant has this id.
      ConstraintLayout alarmInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (alarmInfoBar == null) {
        break missingId;
      }

      id = R.id.alarmTimeText;
      TextView alarmTimeText = ViewBindings.findChildViewById(rootView, id);
      if (alarmTimeText == null) {
        break missingId;
      }

      id = R.id.appTitle;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnTideLocation;
      AppCompatButton btnTideLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnTideLocation == null) {
        break missingId;
      }

      id = R.id.btnToday;
      AppCompatButton btnToday = ViewBindings.findChildViewById(rootView, id);
      if (btnToday == null) {
        break missingId;
      }

      id = R.id.calendarCard;
      CardView calendarCard = ViewBindings.findChildViewById(rootView, id);
      if (calendarCard == null) {
        break missingId;
      }

      id = R.id.calendarContainer;
      ConstraintLayout calendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarContainer == null) {
        break missingId;
      }

      id = R.id.calendarGrid;
      RecyclerView calendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (calendarGrid == null) {
        break missingId;
      }

      // Each local's declared type drives the cast of the generic lookup result. A view of another
      // class under this id therefore fails here with ClassCastException instead of the
      // missing-view message.
      id = R.id.calendarOverlaySnapshot;
      ImageView calendarOverlaySnapshot = ViewBindings.findChildViewById(rootView, id);
      if (calendarOverlaySnapshot == null) {
        break missingId;
      }

      id = R.id.calendarWrapper;
      FrameLayout calendarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (calendarWrapper == null) {
        break missingId;
      }

      id = R.id.cbShowHolidays;
      CheckBox cbShowHolidays = ViewBindings.findChildViewById(rootView, id);
      if (cbShowHolidays == null) {
        break missingId;
      }

      id = R.id.chipJu;
      TextView chipJu = ViewBindings.findChildViewById(rootView, id);
      if (chipJu == null) {
        break missingId;
      }

      id = R.id.chipOvertime;
      TextView chipOvertime = ViewBindings.findChildViewById(rootView, id);
      if (chipOvertime == null) {
        break missingId;
      }

      id = R.id.chipSeok;
      TextView chipSeok = ViewBindings.findChildViewById(rootView, id);
      if (chipSeok == null) {
        break missingId;
      }

      id = R.id.chipYa;
      TextView chipYa = ViewBindings.findChildViewById(rootView, id);
      if (chipYa == null) {
        break missingId;
      }

      // Found by id like the others; despite its name it is not the binding's root.
      id = R.id.headerRoot;
      ConstraintLayout headerRoot = ViewBindings.findChildViewById(rootView, id);
      if (headerRoot == null) {
        break missingId;
      }

      id = R.id.monthControlBar;
      LinearLayout monthControlBar = ViewBindings.findChildViewById(rootView, id);
      if (monthControlBar == null) {
        break missingId;
      }

      id = R.id.monthTitle;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      id = R.id.nextMonth;
      AppCompatButton nextMonth = ViewBindings.findChildViewById(rootView, id);
      if (nextMonth == null) {
        break missingId;
      }

      id = R.id.otherTeamsCard;
      CardView otherTeamsCard = ViewBindings.findChildViewById(rootView, id);
      if (otherTeamsCard == null) {
        break missingId;
      }

      id = R.id.otherTeamsContainer;
      LinearLayout otherTeamsContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherTeamsContainer == null) {
        break missingId;
      }

      id = R.id.prevMonth;
      AppCompatButton prevMonth = ViewBindings.findChildViewById(rootView, id);
      if (prevMonth == null) {
        break missingId;
      }

      id = R.id.shiftSummaryBar;
      LinearLayout shiftSummaryBar = ViewBindings.findChildViewById(rootView, id);
      if (shiftSummaryBar == null) {
        break missingId;
      }

      id = R.id.todayStatusText;
      TextView todayStatusText = ViewBindings.findChildViewById(rootView, id);
      if (todayStatusText == null) {
        break missingId;
      }

      id = R.id.tvAnnualLeave;
      TextView tvAnnualLeave = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnualLeave == null) {
        break missingId;
      }

      id = R.id.weekdayLabels;
      LinearLayout weekdayLabels = ViewBindings.findChildViewById(rootView, id);
      if (weekdayLabels == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups returned non-null. The root is cast only here,
      // so a root of the wrong class is detected only after every child was found.
      return new ActivityMainBinding((ConstraintLayout) rootView, alarmInfoBar, alarmTimeText,
          appTitle, btnSettings, btnTideLocation, btnToday, calendarCard, calendarContainer,
          calendarGrid, calendarOverlaySnapshot, calendarWrapper, cbShowHolidays, chipJu,
          chipOvertime, chipSeok, chipYa, headerRoot, monthControlBar, monthTitle, nextMonth,
          otherTeamsCard, otherTeamsContainer, prevMonth, shiftSummaryBar, todayStatusText,
          tvAnnualLeave, weekdayLabels);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null;
    // getResourceName turns it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
