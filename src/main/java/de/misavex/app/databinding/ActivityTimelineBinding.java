/*
 * Wraps the activity_timeline layout, whose root must be a LinearLayout, in an object that holds
 * typed references to its container, empty-state text, progress bar, scroll view, swipe-refresh
 * layout and toolbar. Both inflate overloads inflate the layout and give the root to bind. Bind
 * looks up the six ids in turn and either returns a fully filled object or throws, naming the
 * first id it could not find.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

public final class ActivityTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout timelineContainer;

  @NonNull
  public final TextView timelineEmpty;

  @NonNull
  public final ProgressBar timelineProgress;

  @NonNull
  public final NestedScrollView timelineScroll;

  @NonNull
  public final SwipeRefreshLayout timelineSwipe;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this private constructor, after confirming that each view exists, so every
   * field of a binding is non-null.
   */
  private ActivityTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout timelineContainer, @NonNull TextView timelineEmpty,
      @NonNull ProgressBar timelineProgress, @NonNull NestedScrollView timelineScroll,
      @NonNull SwipeRefreshLayout timelineSwipe, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.timelineContainer = timelineContainer;
    this.timelineEmpty = timelineEmpty;
    this.timelineProgress = timelineProgress;
    this.timelineScroll = timelineScroll;
    this.timelineSwipe = timelineSwipe;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching, so the result is in no view tree until the
   * caller adds getRoot() somewhere.
   */
  @NonNull
  public static ActivityTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root for bind. A true
    // attachToParent requires a non-null parent, because the root is added to it right after.
    View root = inflater.inflate(R.layout.activity_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimelineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so on a break id names the failing view; if
    // timelineScroll is missing, for instance, timelineSwipe and toolbar are never searched.
    missingId: {
      id = R.id.timelineContainer;
      LinearLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.timelineEmpty;
      TextView timelineEmpty = ViewBindings.findChildViewById(rootView, id);
      if (timelineEmpty == null) {
        break missingId;
      }

      id = R.id.timelineProgress;
      ProgressBar timelineProgress = ViewBindings.findChildViewById(rootView, id);
      if (timelineProgress == null) {
        break missingId;
      }

      id = R.id.timelineScroll;
      NestedScrollView timelineScroll = ViewBindings.findChildViewById(rootView, id);
      if (timelineScroll == null) {
        break missingId;
      }

      id = R.id.timelineSwipe;
      SwipeRefreshLayout timelineSwipe = ViewBindings.findChildViewById(rootView, id);
      if (timelineSwipe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityTimelineBinding((LinearLayout) rootView, timelineContainer, timelineEmpty,
          timelineProgress, timelineScroll, timelineSwipe, toolbar);
    }
    // Builds a message such as "Missing required view with ID: de.misavex.app:id/timelineEmpty".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
