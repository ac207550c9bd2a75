/*
 * Wraps the activity_stamp_card layout in an object that holds one typed reference per required
 * child view, so callers read fields instead of looking views up by id. Either inflate overload
 * inflates the layout and passes its root to bind. Bind looks up 22 ids in a fixed order and
 * builds the object only when every one is found. Instances come only from bind, since the
 * constructor is private, so every instance has all fields set. The layout's root must be a
 * LinearLayout, because bind casts it to that type.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * An instance never changes after construction: every field is final and is set once in the
 * constructor from the views bind found.
 */
public final class ActivityStampCardBinding implements ViewBinding {
  /**
   * Holds the view given to bind, already cast to LinearLayout; getRoot hands back this same
   * object rather than doing a fresh lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below points to the view with the matching id inside rootView's tree. The
   * references are fixed at bind time, so inflating the layout again needs a new binding object.
   */
  @NonNull
  public final TextView stampCardsCompleted;

  @NonNull
  public final MaterialButton stampClaimBtn;

  @NonNull
  public final LinearLayout stampGridRow1;

  @NonNull
  public final LinearLayout stampGridRow2;

  @NonNull
  public final TextView stampGridSubtitle;

  @NonNull
  public final TextView stampHeroTitle;

  @NonNull
  public final TextView stampHeroValue;

  @NonNull
  public final LinearLayout stampHistoryContainer;

  @NonNull
  public final TextView stampHistoryEmpty;

  /**
   * stampProgress and stampProgressBar share a type but come from two separate ids, so bind
   * requires both to exist.
   */
  @NonNull
  public final ProgressBar stampProgress;

  @NonNull
  public final ProgressBar stampProgressBar;

  @NonNull
  public final TextView stampProgressLabel;

  @NonNull
  public final LinearLayout stampRedemptionsContainer;

  @NonNull
  public final TextView stampRedemptionsEmpty;

  @NonNull
  public final TextView stampRemainingLabel;

  @NonNull
  public final LinearLayout stampVoucherBlock;

  @NonNull
  public final TextView stampVoucherCode;

  @NonNull
  public final MaterialButton stampVoucherCopyBtn;

  @NonNull
  public final MaterialButton stampVoucherShareBtn;

  @NonNull
  public final TextView stampVoucherValue;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that only bind can create an instance, which keeps every field non-null; the
   * argument order matches the order of the lookups in bind.
   */
  private ActivityStampCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stampCardsCompleted, @NonNull MaterialButton stampClaimBtn,
      @NonNull LinearLayout stampGridRow1, @NonNull LinearLayout stampGridRow2,
      @NonNull TextView stampGridSubtitle, @NonNull TextView stampHeroTitle,
      @NonNull TextView stampHeroValue, @NonNull LinearLayout stampHistoryContainer,
      @NonNull TextView stampHistoryEmpty, @NonNull ProgressBar stampProgress,
      @NonNull ProgressBar stampProgressBar, @NonNull TextView stampProgressLabel,
      @NonNull LinearLayout stampRedemptionsContainer, @NonNull TextView stampRedemptionsEmpty,
      @NonNull TextView stampRemainingLabel, @NonNull LinearLayout stampVoucherBlock,
      @NonNull TextView stampVoucherCode, @NonNull MaterialButton stampVoucherCopyBtn,
      @NonNull MaterialButton stampVoucherShareBtn, @NonNull TextView stampVoucherValue,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.stampCardsCompleted = stampCardsCompleted;
    this.stampClaimBtn = stampClaimBtn;
    this.stampGridRow1 = stampGridRow1;
    this.stampGridRow2 = stampGridRow2;
    this.stampGridSubtitle = stampGridSubtitle;
    this.stampHeroTitle = stampHeroTitle;
    this.stampHeroValue = stampHeroValue;
    this.stampHistoryContainer = stampHistoryContainer;
    this.stampHistoryEmpty = stampHistoryEmpty;
    this.stampProgress = stampProgress;
    this.stampProgressBar = stampProgressBar;
    this.stampProgressLabel = stampProgressLabel;
    this.stampRedemptionsContainer = stampRedemptionsContainer;
    this.stampRedemptionsEmpty = stampRedemptionsEmpty;
    this.stampRemainingLabel = stampRemainingLabel;
    this.stampVoucherBlock = stampVoucherBlock;
    this.stampVoucherCode = stampVoucherCode;
    this.stampVoucherCopyBtn = stampVoucherCopyBtn;
    this.stampVoucherShareBtn = stampVoucherShareBtn;
    this.stampVoucherValue = stampVoucherValue;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root stored at construction, typed as LinearLayout rather than the plain View the
   * interface declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout attributes on the root element have
   * no parent to build LayoutParams from.
   */
  @NonNull
  public static ActivityStampCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is used to add the inflated
   * root.
   */
  @NonNull
  public static ActivityStampCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build LayoutParams for the root, while the false flag keeps
    // it from attaching. Attaching is done just below so that inflate returns the layout's own
    // root instead of the parent, and bind receives that root.
    View root = inflater.inflate(R.layout.activity_stamp_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids one by one and puts each found view into a local; the first null result
   * ends the search and turns into an exception naming that id.
   */
  @NonNull
  public static ActivityStampCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block by break is the only path to the throw. The id variable then
    // still holds the id whose lookup failed, because each step sets id before searching.
    missingId: {
      // Ids are checked in field-name order, which decides which one is reported: if both
      // stampClaimBtn and toolbar were absent, the search stops at stampClaimBtn, the second
      // check, and toolbar is never looked up.
      id = R.id.stampCardsCompleted;
      TextView stampCardsCompleted = ViewBindings.findChildViewById(rootView, id);
      if (stampCardsCompleted == null) {
        break missingId;
      }

      id = R.id.stampClaimBtn;
      MaterialButton stampClaimBtn = ViewBindings.findChildViewById(rootView, id);
      if (stampClaimBtn == null) {
        break missingId;
      }

      id = R.id.stampGridRow1;
      LinearLayout stampGridRow1 = ViewBindings.findChildViewById(rootView, id);
      if (stampGridRow1 == null) {
        break missingId;
      }

      id = R.id.stampGridRow2;
      LinearLayout stampGridRow2 = ViewBindings.findChildViewById(rootView, id);
      if (stampGridRow2 == null) {
        break missingId;
      }

      id = R.id.stampGridSubtitle;
      TextView stampGridSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (stampGridSubtitle == null) {
        break missingId;
      }

      id = R.id.stampHeroTitle;
      TextView stampHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (stampHeroTitle == null) {
        break missingId;
      }

      id = R.id.stampHeroValue;
      TextView stampHeroValue = ViewBindings.findChildViewById(rootView, id);
      if (stampHeroValue == null) {
        break missingId;
      }

      id = R.id.stampHistoryContainer;
      LinearLayout stampHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (stampHistoryContainer == null) {
        break missingId;
      }

      id = R.id.stampHistoryEmpty;
      TextView stampHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (stampHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.stampProgress;
      ProgressBar stampProgress = ViewBindings.findChildViewById(rootView, id);
      if (stampProgress == null) {
        break missingId;
      }

      id = R.id.stampProgressBar;
      ProgressBar stampProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stampProgressBar == null) {
        break missingId;
      }

      id = R.id.stampProgressLabel;
      TextView stampProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (stampProgressLabel == null) {
        break missingId;
      }

      id = R.id.stampRedemptionsContainer;
      LinearLayout stampRedemptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (stampRedemptionsContainer == null) {
        break missingId;
      }

      id = R.id.stampRedemptionsEmpty;
      TextView stampRedemptionsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (stampRedemptionsEmpty == null) {
        break missingId;
      }

      id = R.id.stampRemainingLabel;
      TextView stampRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (stampRemainingLabel == null) {
        break missingId;
      }

      id = R.id.stampVoucherBlock;
      LinearLayout stampVoucherBlock = ViewBindings.findChildViewById(rootView, id);
      if (stampVoucherBlock == null) {
        break missingId;
      }

      id = R.id.stampVoucherCode;
      TextView stampVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (stampVoucherCode == null) {
        break missingId;
      }

      id = R.id.stampVoucherCopyBtn;
      MaterialButton stampVoucherCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (stampVoucherCopyBtn == null) {
        break missingId;
      }

      id = R.id.stampVoucherShareBtn;
      MaterialButton stampVoucherShareBtn = ViewBindings.findChildViewById(rootView, id);
      if (stampVoucherShareBtn == null) {
        break missingId;
      }

      id = R.id.stampVoucherValue;
      TextView stampVoucherValue = ViewBindings.findChildViewById(rootView, id);
      if (stampVoucherValue == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned a view; the cast throws ClassCastException if
      // the root passed in is not a LinearLayout, even though all the children were found.
      return new ActivityStampCardBinding((LinearLayout) rootView, stampCardsCompleted,
          stampClaimBtn, stampGridRow1, stampGridRow2, stampGridSubtitle, stampHeroTitle,
          stampHeroValue, stampHistoryContainer, stampHistoryEmpty, stampProgress, stampProgressBar,
          stampProgressLabel, stampRedemptionsContainer, stampRedemptionsEmpty, stampRemainingLabel,
          stampVoucherBlock, stampVoucherCode, stampVoucherCopyBtn, stampVoucherShareBtn,
          stampVoucherValue, swipeRefresh, toolbar);
    }
    // Runs only after a failed lookup. getResourceName gives the full name, e.g.
    // "de.misavex.app:id/stampClaimBtn". The exception is unchecked and is raised at bind time, before
    // any field could be read.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so the @NonNull result of bind
    // holds on every normal return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
