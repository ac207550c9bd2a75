/*
 * Binds the views of the fragment_account layout to typed final fields, so screen code reaches
 * each widget without its own lookups. The inflate overloads inflate the layout and forward to
 * bind, and bind can also take a root built elsewhere. bind looks up each required child by
 * resource id in one fixed order and calls the private constructor only once all are found. The
 * root SwipeRefreshLayout is reachable through getRoot and through accountSwipeRefresh, and views
 * with a qr id other than qrAdminBlock are held as IncludeSettingsRowBinding objects. A missing
 * child aborts binding with a NullPointerException naming the first absent id.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/**
 * Implements ViewBinding by holding one reference per bound view. Every field is final and set
 * once by the private constructor, so instances come only from bind or the inflate overloads and
 * never point at different views later; a freshly inflated layout needs a new binding. Fields,
 * constructor parameters and the lookups in bind all follow the same character order of id names,
 * which makes it easier to check that a view added to one list was also added to the other two.
 */
public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind passes the same cast root object for this field and
   * for accountSwipeRefresh, so both name one view, and changing listeners or refresh state
   * through either one affects the other.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView accountAnamneseStaleText;

  @NonNull
  public final LinearLayout accountAnamneseStaleTile;

  /**
   * The only ImageView in the binding. Its declared type must agree with the widget class in the
   * layout: the lookup in bind assigns to an ImageView local, so a different class under this id
   * fails there with a ClassCastException rather than through the null check.
   */
  @NonNull
  public final ImageView accountAvatar;

  @NonNull
  public final TextView accountBirthdayBadge;

  @NonNull
  public final LinearLayout accountCompletenessBlock;

  /**
   * One of three MaterialButton fields, alongside accountLoginBtn and accountNextApptCalendarBtn.
   * As with every typed field, changing the widget class in the layout means changing this type,
   * the constructor parameter and the local in bind together.
   */
  @NonNull
  public final MaterialButton accountCompletenessCta;

  @NonNull
  public final TextView accountCompletenessText;

  @NonNull
  public final TextView accountDailyTipIcon;

  @NonNull
  public final TextView accountDailyTipText;

  @NonNull
  public final LinearLayout accountDailyTipTile;

  @NonNull
  public final TextView accountDailyTipTitle;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final TextView accountGreeting;

  @NonNull
  public final TextView accountGuestSubtitle;

  @NonNull
  public final MaterialButton accountLoginBtn;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final LinearLayout accountNextAppointmentTile;

  @NonNull
  public final MaterialButton accountNextApptCalendarBtn;

  @NonNull
  public final TextView accountNextApptDate;

  @NonNull
  public final TextView accountNextApptService;

  @NonNull
  public final TextView accountNextApptStaff;

  @NonNull
  public final TextView accountNextApptStatus;

  @NonNull
  public final TextView accountNotifBadge;

  @NonNull
  public final TextView accountPendingRatingText;

  @NonNull
  public final LinearLayout accountPendingRatingTile;

  @NonNull
  public final TextView accountQuickAppts;

  @NonNull
  public final TextView accountQuickPoints;

  @NonNull
  public final TextView accountQuickPointsValue;

  @NonNull
  public final LinearLayout accountQuickRows;

  @NonNull
  public final LinearLayout accountQuickStats;

  @NonNull
  public final TextView accountQuickVouchers;

  @NonNull
  public final LinearLayout accountRecentActivityBlock;

  @NonNull
  public final LinearLayout accountRecentActivityRows;

  @NonNull
  public final TextView accountRedeemSubtitle;

  @NonNull
  public final LinearLayout accountRedeemTile;

  @NonNull
  public final TextView accountRedeemTitle;

  @NonNull
  public final TextView accountStampCardCounter;

  @NonNull
  public final TextView accountStampCardReward;

  @NonNull
  public final LinearLayout accountStampCardRow;

  @NonNull
  public final LinearLayout accountStampCardTile;

  /**
   * Unlike the other account fields, this one is never looked up by id: bind casts the root it was
   * given, so it is the same object as the private rootView and as the result of getRoot.
   */
  @NonNull
  public final SwipeRefreshLayout accountSwipeRefresh;

  @NonNull
  public final TextView accountThemeQuickSwitch;

  @NonNull
  public final TextView accountTierChip;

  /**
   * The only ProgressBar field; the lookup in bind declares the same type, so a different widget
   * under this id fails with a ClassCastException during binding.
   */
  @NonNull
  public final ProgressBar accountTierProgressBar;

  @NonNull
  public final LinearLayout accountTierProgressBlock;

  @NonNull
  public final TextView accountTierProgressLabel;

  @NonNull
  public final TextView accountTopServiceMeta;

  @NonNull
  public final LinearLayout accountTopServiceTile;

  @NonNull
  public final TextView accountTopServiceTitle;

  /**
   * Holds the nested binding returned by IncludeSettingsRowBinding.bind for the view with id
   * qrAchievements, not that view itself. The same holds for every other IncludeSettingsRowBinding
   * field here, each created by its own call during bind.
   */
  @NonNull
  public final IncludeSettingsRowBinding qrAchievements;

  @NonNull
  public final IncludeSettingsRowBinding qrAddresses;

  /**
   * The only qr field that is a plain LinearLayout: bind looks it up with that type and stores it
   * directly, with no IncludeSettingsRowBinding wrapper, so it cannot be handled like the other qr
   * fields.
   */
  @NonNull
  public final LinearLayout qrAdminBlock;

  @NonNull
  public final IncludeSettingsRowBinding qrAdminCenter;

  @NonNull
  public final IncludeSettingsRowBinding qrAnamnese;

  @NonNull
  public final IncludeSettingsRowBinding qrAppointments;

  @NonNull
  public final IncludeSettingsRowBinding qrAvatar;

  @NonNull
  public final IncludeSettingsRowBinding qrBeforeAfter;

  @NonNull
  public final IncludeSettingsRowBinding qrBlog;

  @NonNull
  public final IncludeSettingsRowBinding qrCalendar;

  @NonNull
  public final IncludeSettingsRowBinding qrChat;

  @NonNull
  public final IncludeSettingsRowBinding qrComplaint;

  @NonNull
  public final IncludeSettingsRowBinding qrCustomColor;

  @NonNull
  public final IncludeSettingsRowBinding qrDashboard;

  @NonNull
  public final IncludeSettingsRowBinding qrFavStaff;

  @NonNull
  public final IncludeSettingsRowBinding qrGiftVoucher;

  @NonNull
  public final IncludeSettingsRowBinding qrHelpFaq;

  @NonNull
  public final IncludeSettingsRowBinding qrInsights;

  @NonNull
  public final IncludeSettingsRowBinding qrInvoices;

  @NonNull
  public final IncludeSettingsRowBinding qrLanguage;

  @NonNull
  public final IncludeSettingsRowBinding qrLegal;

  @NonNull
  public final IncludeSettingsRowBinding qrLoyalty;

  @NonNull
  public final IncludeSettingsRowBinding qrMyProducts;

  @NonNull
  public final IncludeSettingsRowBinding qrMyReviews;

  @NonNull
  public final IncludeSettingsRowBinding qrNotifPrefs;

  @NonNull
  public final IncludeSettingsRowBinding qrNotifications;

  @NonNull
  public final IncludeSettingsRowBinding qrOrders;

  @NonNull
  public final IncludeSettingsRowBinding qrPasswordChange;

  @NonNull
  public final IncludeSettingsRowBinding qrPrivacy;

  @NonNull
  public final IncludeSettingsRowBinding qrProfileEdit;

  @NonNull
  public final IncludeSettingsRowBinding qrPromoCheck;

  @NonNull
  public final IncludeSettingsRowBinding qrReferral;

  @NonNull
  public final IncludeSettingsRowBinding qrSecurity;

  @NonNull
  public final IncludeSettingsRowBinding qrShareApp;

  @NonNull
  public final IncludeSettingsRowBinding qrSkinReport;

  @NonNull
  public final IncludeSettingsRowBinding qrStampCard;

  @NonNull
  public final IncludeSettingsRowBinding qrTheme;

  @NonNull
  public final IncludeSettingsRowBinding qrTimeline;

  @NonNull
  public final IncludeSettingsRowBinding qrVouchers;

  @NonNull
  public final IncludeSettingsRowBinding qrWaitlist;

  @NonNull
  public final IncludeSettingsRowBinding qrWallet;

  @NonNull
  public final IncludeSettingsRowBinding qrWishlist;

  /**
   * Private, and called only from the return statement in bind. Arguments are positional and many
   * neighbours share a type, such as the long runs of TextView and IncludeSettingsRowBinding
   * parameters, so swapping two of them in the call compiles cleanly and silently attaches fields
   * to the wrong views. Keep the parameter order equal to the field order and to the argument
   * order in bind.
   */
  private FragmentAccountBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView accountAnamneseStaleText, @NonNull LinearLayout accountAnamneseStaleTile,
      @NonNull ImageView accountAvatar, @NonNull TextView accountBirthdayBadge,
      @NonNull LinearLayout accountCompletenessBlock,
      @NonNull MaterialButton accountCompletenessCta, @NonNull TextView accountCompletenessText,
      @NonNull TextView accountDailyTipIcon, @NonNull TextView accountDailyTipText,
      @NonNull LinearLayout accountDailyTipTile, @NonNull TextView accountDailyTipTitle,
      @NonNull TextView accountEmail, @NonNull TextView accountGreeting,
      @NonNull TextView accountGuestSubtitle, @NonNull MaterialButton accountLoginBtn,
      @NonNull TextView accountName, @NonNull LinearLayout accountNextAppointmentTile,
      @NonNull MaterialButton accountNextApptCalendarBtn, @NonNull TextView accountNextApptDate,
      @NonNull TextView accountNextApptService, @NonNull TextView accountNextApptStaff,
      @NonNull TextView accountNextApptStatus, @NonNull TextView accountNotifBadge,
      @NonNull TextView accountPendingRatingText,
      @NonNull LinearLayout accountPendingRatingTile, @NonNull TextView accountQuickAppts,
      @NonNull TextView accountQuickPoints, @NonNull TextView accountQuickPointsValue,
      @NonNull LinearLayout accountQuickRows, @NonNull LinearLayout accountQuickStats,
      @NonNull TextView accountQuickVouchers, @NonNull LinearLayout accountRecentActivityBlock,
      @NonNull LinearLayout accountRecentActivityRows,
      @NonNull TextView accountRedeemSubtitle, @NonNull LinearLayout accountRedeemTile,
      @NonNull TextView accountRedeemTitle, @NonNull TextView accountStampCardCounter,
      @NonNull TextView accountStampCardReward, @NonNull LinearLayout accountStampCardRow,
      @NonNull LinearLayout accountStampCardTile,
      @NonNull SwipeRefreshLayout accountSwipeRefresh,
      @NonNull TextView accountThemeQuickSwitch, @NonNull TextView accountTierChip,
      @NonNull ProgressBar accountTierProgressBar,
      @NonNull LinearLayout accountTierProgressBlock,
      @NonNull TextView accountTierProgressLabel, @NonNull TextView accountTopServiceMeta,
      @NonNull LinearLayout accountTopServiceTile,
      @NonNull TextView accountTopServiceTitle, @NonNull IncludeSettingsRowBinding qrAchievements,
      @NonNull IncludeSettingsRowBinding qrAddresses, @NonNull LinearLayout qrAdminBlock,
      @NonNull IncludeSettingsRowBinding qrAdminCenter,
      @NonNull IncludeSettingsRowBinding qrAnamnese,
      @NonNull IncludeSettingsRowBinding qrAppointments, @NonNull IncludeSettingsRowBinding qrAvatar,
      @NonNull IncludeSettingsRowBinding qrBeforeAfter, @NonNull IncludeSettingsRowBinding qrBlog,
      @NonNull IncludeSettingsRowBinding qrCalendar, @NonNull IncludeSettingsRowBinding qrChat,
      @NonNull IncludeSettingsRowBinding qrComplaint,
      @NonNull IncludeSettingsRowBinding qrCustomColor,
      @NonNull IncludeSettingsRowBinding qrDashboard,
      @NonNull IncludeSettingsRowBinding qrFavStaff,
      @NonNull IncludeSettingsRowBinding qrGiftVoucher,
      @NonNull IncludeSettingsRowBinding qrHelpFaq, @NonNull IncludeSettingsRowBinding qrInsights,
      @NonNull IncludeSettingsRowBinding qrInvoices, @NonNull IncludeSettingsRowBinding qrLanguage,
      @NonNull IncludeSettingsRowBinding qrLegal, @NonNull IncludeSettingsRowBinding qrLoyalty,
      @NonNull IncludeSettingsRowBinding qrMyProducts,
      @NonNull IncludeSettingsRowBinding qrMyReviews,
      @NonNull IncludeSettingsRowBinding qrNotifPrefs,
      @NonNull IncludeSettingsRowBinding qrNotifications,
      @NonNull IncludeSettingsRowBinding qrOrders, @NonNull IncludeSettingsRowBinding qrPasswordChange,
      @NonNull IncludeSettingsRowBinding qrPrivacy, @NonNull IncludeSettingsRowBinding qrProfileEdit,
      @NonNull IncludeSettingsRowBinding qrPromoCheck,
      @NonNull IncludeSettingsRowBinding qrReferral, @NonNull IncludeSettingsRowBinding qrSecurity,
      @NonNull IncludeSettingsRowBinding qrShareApp, @NonNull IncludeSettingsRowBinding qrSkinReport,
      @NonNull IncludeSettingsRowBinding qrStampCard, @NonNull IncludeSettingsRowBinding qrTheme,
      @NonNull IncludeSettingsRowBinding qrTimeline, @NonNull IncludeSettingsRowBinding qrVouchers,
      @NonNull IncludeSettingsRowBinding qrWaitlist, @NonNull IncludeSettingsRowBinding qrWallet,
      @NonNull IncludeSettingsRowBinding qrWishlist) {
    // rootView and accountSwipeRefresh receive the same object from bind, so this assignment and
    // the one for accountSwipeRefresh below store one reference twice.
    this.rootView = rootView;
    this.accountAnamneseStaleText = accountAnamneseStaleText;
    this.accountAnamneseStaleTile = accountAnamneseStaleTile;
    this.accountAvatar = accountAvatar;
    this.accountBirthdayBadge = accountBirthdayBadge;
    this.accountCompletenessBlock = accountCompletenessBlock;
    this.accountCompletenessCta = accountCompletenessCta;
    this.accountCompletenessText = accountCompletenessText;
    this.accountDailyTipIcon = accountDailyTipIcon;
    this.accountDailyTipText = accountDailyTipText;
    this.accountDailyTipTile = accountDailyTipTile;
    this.accountDailyTipTitle = accountDailyTipTitle;
    this.accountEmail = accountEmail;
    this.accountGreeting = accountGreeting;
    this.accountGuestSubtitle = accountGuestSubtitle;
    this.accountLoginBtn = accountLoginBtn;
    this.accountName = accountName;
    this.accountNextAppointmentTile = accountNextAppointmentTile;
    this.accountNextApptCalendarBtn = accountNextApptCalendarBtn;
    this.accountNextApptDate = accountNextApptDate;
    this.accountNextApptService = accountNextApptService;
    this.accountNextApptStaff = accountNextApptStaff;
    this.accountNextApptStatus = accountNextApptStatus;
    this.accountNotifBadge = accountNotifBadge;
    this.accountPendingRatingText = accountPendingRatingText;
    this.accountPendingRatingTile = accountPendingRatingTile;
    this.accountQuickAppts = accountQuickAppts;
    this.accountQuickPoints = accountQuickPoints;
    this.accountQuickPointsValue = accountQuickPointsValue;
    this.accountQuickRows = accountQuickRows;
    this.accountQuickStats = accountQuickStats;
    this.accountQuickVouchers = accountQuickVouchers;
    this.accountRecentActivityBlock = accountRecentActivityBlock;
    this.accountRecentActivityRows = accountRecentActivityRows;
    this.accountRedeemSubtitle = accountRedeemSubtitle;
    this.accountRedeemTile = accountRedeemTile;
    this.accountRedeemTitle = accountRedeemTitle;
    this.accountStampCardCounter = accountStampCardCounter;
    this.accountStampCardReward = accountStampCardReward;
    this.accountStampCardRow = accountStampCardRow;
    this.accountStampCardTile = accountStampCardTile;
    // Same reference as rootView, because bind passes its cast root in both positions.
    this.accountSwipeRefresh = accountSwipeRefresh;
    this.accountThemeQuickSwitch = accountThemeQuickSwitch;
    this.accountTierChip = accountTierChip;
    this.accountTierProgressBar = accountTierProgressBar;
    this.accountTierProgressBlock = accountTierProgressBlock;
    this.accountTierProgressLabel = accountTierProgressLabel;
    this.accountTopServiceMeta = accountTopServiceMeta;
    this.accountTopServiceTile = accountTopServiceTile;
    this.accountTopServiceTitle = accountTopServiceTitle;
    // From here on the qr assignments store nested binding objects, except qrAdminBlock, which is
    // a LinearLayout.
    this.qrAchievements = qrAchievements;
    this.qrAddresses = qrAddresses;
    this.qrAdminBlock = qrAdminBlock;
    this.qrAdminCenter = qrAdminCenter;
    this.qrAnamnese = qrAnamnese;
    this.qrAppointments = qrAppointments;
    this.qrAvatar = qrAvatar;
    this.qrBeforeAfter = qrBeforeAfter;
    this.qrBlog = qrBlog;
    this.qrCalendar = qrCalendar;
    this.qrChat = qrChat;
    this.qrComplaint = qrComplaint;
    this.qrCustomColor = qrCustomColor;
    this.qrDashboard = qrDashboard;
    this.qrFavStaff = qrFavStaff;
    this.qrGiftVoucher = qrGiftVoucher;
    this.qrHelpFaq = qrHelpFaq;
    this.qrInsights = qrInsights;
    this.qrInvoices = qrInvoices;
    this.qrLanguage = qrLanguage;
    this.qrLegal = qrLegal;
    this.qrLoyalty = qrLoyalty;
    this.qrMyProducts = qrMyProducts;
    this.qrMyReviews = qrMyReviews;
    this.qrNotifPrefs = qrNotifPrefs;
    this.qrNotifications = qrNotifications;
    this.qrOrders = qrOrders;
    this.qrPasswordChange = qrPasswordChange;
    this.qrPrivacy = qrPrivacy;
    this.qrProfileEdit = qrProfileEdit;
    this.qrPromoCheck = qrPromoCheck;
    this.qrReferral = qrReferral;
    this.qrSecurity = qrSecurity;
    this.qrShareApp = qrShareApp;
    this.qrSkinReport = qrSkinReport;
    this.qrStampCard = qrStampCard;
    this.qrTheme = qrTheme;
    this.qrTimeline = qrTimeline;
    this.qrVouchers = qrVouchers;
    this.qrWaitlist = qrWaitlist;
    this.qrWallet = qrWallet;
    this.qrWishlist = qrWishlist;
  }

  /**
   * Returns the SwipeRefreshLayout root. The return type is narrower than the View declared by
   * ViewBinding.getRoot, which Java allows as a covariant override, so callers holding this class
   * get the SwipeRefreshLayout without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. With a null parent, LayoutInflater cannot build
   * layout params for the root from a parent, so layout attributes on the root element are not
   * applied; use the three-argument form when the container is known.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When a parent is given, it is passed to LayoutInflater so
   * the root gets layout params suited to that parent, even when attachToParent is false.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot. With true, LayoutInflater.inflate returns the parent
    // instead of the inflated root, and bind would then search the parent and cast it to
    // SwipeRefreshLayout; attaching by hand below keeps root pointing at the layout's own root.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // Callers that pass attachToParent true must supply a non-null parent, since addView is called
    // on it directly. The view is attached before binding, so if bind then throws for a missing
    // view, the root stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw a NullPointerException, and a root that is not a
    // SwipeRefreshLayout makes it throw a ClassCastException; neither is caught here, so both
    // reach the caller of inflate.
    return bind(root);
  }

  /**
   * Binds a root that already exists, for example one inflated elsewhere. rootView must be a
   * SwipeRefreshLayout whose descendants include every id looked up below, each with a matching
   * widget class. Lookups run in the order written and stop at the first gap: if both accountEmail
   * and accountName were absent, only accountEmail would be reported, because its lookup comes
   * first.
   */
  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives a break and reaches the error
    // message after the block.
    int id;
    // Labeled block used as a single exit for failures: each break missingId skips the remaining
    // lookups and the return, landing on the code that builds the exception. The only normal way
    // out of the block is the return statement at its end.
    missingId: {
      // Each lookup sets id before calling findChildViewById; keep that order, because it is what
      // leaves id holding the failing lookup when a break happens. As the first statement of the
      // block, this assignment also gives id a definite value before any break can run, which the
      // compiler requires for its use after the block.
      id = R.id.accountAnamneseStaleText;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast to the declared local type on assignment, so a widget of another class
      // under this id throws a ClassCastException here instead of taking the missing-view path.
      TextView accountAnamneseStaleText = ViewBindings.findChildViewById(rootView, id);
      // Null means no descendant carries this id; the same check follows every lookup below.
      if (accountAnamneseStaleText == null) {
        break missingId;
      }

      id = R.id.accountAnamneseStaleTile;
      LinearLayout accountAnamneseStaleTile = ViewBindings.findChildViewById(rootView, id);
      if (accountAnamneseStaleTile == null) {
        break missingId;
      }

      id = R.id.accountAvatar;
      // The type written here, ImageView, must match both the field and the widget in the layout;
      // the same pairing applies to each typed local in this method.
      ImageView accountAvatar = ViewBindings.findChildViewById(rootView, id);
      if (accountAvatar == null) {
        break missingId;
      }

      id = R.id.accountBirthdayBadge;
      TextView accountBirthdayBadge = ViewBindings.findChildViewById(rootView, id);
      if (accountBirthdayBadge == null) {
        break missingId;
      }

      id = R.id.accountCompletenessBlock;
      LinearLayout accountCompletenessBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountCompletenessBlock == null) {
        break missingId;
      }

      id = R.id.accountCompletenessCta;
      // MaterialButton lookups work like the others; a widget under this id that is not a
      // MaterialButton, such as a plain Button, fails the cast on assignment.
      MaterialButton accountCompletenessCta = ViewBindings.findChildViewById(rootView, id);
      if (accountCompletenessCta == null) {
        break missingId;
      }

      id = R.id.accountCompletenessText;
      TextView accountCompletenessText = ViewBindings.findChildViewById(rootView, id);
      if (accountCompletenessText == null) {
        break missingId;
      }

      id = R.id.accountDailyTipIcon;
      TextView accountDailyTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountDailyTipIcon == null) {
        break missingId;
      }

      id = R.id.accountDailyTipText;
      TextView accountDailyTipText = ViewBindings.findChildViewById(rootView, id);
      if (accountDailyTipText == null) {
        break missingId;
      }

      id = R.id.accountDailyTipTile;
      LinearLayout accountDailyTipTile = ViewBindings.findChildViewById(rootView, id);
      if (accountDailyTipTile == null) {
        break missingId;
      }

      id = R.id.accountDailyTipTitle;
      TextView accountDailyTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountDailyTipTitle == null) {
        break missingId;
      }

      id = R.id.accountEmail;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.accountGreeting;
      TextView accountGreeting = ViewBindings.findChildViewById(rootView, id);
      if (accountGreeting == null) {
        break missingId;
      }

      id = R.id.accountGuestSubtitle;
      TextView accountGuestSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (accountGuestSubtitle == null) {
        break missingId;
      }

      id = R.id.accountLoginBtn;
      MaterialButton accountLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginBtn == null) {
        break missingId;
      }

      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      // The next-appointment views are looked up one by one like the rest; bind checks only that
      // each exists somewhere below rootView, not that the tile contains its date, service, staff
      // and status views.
      id = R.id.accountNextAppointmentTile;
      LinearLayout accountNextAppointmentTile = ViewBindings.findChildViewById(rootView, id);
      if (accountNextAppointmentTile == null) {
        break missingId;
      }

      id = R.id.accountNextApptCalendarBtn;
      MaterialButton accountNextApptCalendarBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountNextApptCalendarBtn == null) {
        break missingId;
      }

      id = R.id.accountNextApptDate;
      TextView accountNextApptDate = ViewBindings.findChildViewById(rootView, id);
      if (accountNextApptDate == null) {
        break missingId;
      }

      id = R.id.accountNextApptService;
      TextView accountNextApptService = ViewBindings.findChildViewById(rootView, id);
      if (accountNextApptService == null) {
        break missingId;
      }

      id = R.id.accountNextApptStaff;
      TextView accountNextApptStaff = ViewBindings.findChildViewById(rootView, id);
      if (accountNextApptStaff == null) {
        break missingId;
      }

      id = R.id.accountNextApptStatus;
      TextView accountNextApptStatus = ViewBindings.findChildViewById(rootView, id);
      if (accountNextApptStatus == null) {
        break missingId;
      }

      id = R.id.accountNotifBadge;
      TextView accountNotifBadge = ViewBindings.findChildViewById(rootView, id);
      if (accountNotifBadge == null) {
        break missingId;
      }

      id = R.id.accountPendingRatingText;
      TextView accountPendingRatingText = ViewBindings.findChildViewById(rootView, id);
      if (accountPendingRatingText == null) {
        break missingId;
      }

      id = R.id.accountPendingRatingTile;
      LinearLayout accountPendingRatingTile = ViewBindings.findChildViewById(rootView, id);
      if (accountPendingRatingTile == null) {
        break missingId;
      }

      id = R.id.accountQuickAppts;
      TextView accountQuickAppts = ViewBindings.findChildViewById(rootView, id);
      if (accountQuickAppts == null) {
        break missingId;
      }

      id = R.id.accountQuickPoints;
      TextView accountQuickPoints = ViewBindings.findChildViewById(rootView, id);
      if (accountQuickPoints == null) {
        break missingId;
      }

      id = R.id.accountQuickPointsValue;
      TextView accountQuickPointsValue = ViewBindings.findChildViewById(rootView, id);
      if (accountQuickPointsValue == null) {
        break missingId;
      }

      // Containers such as this one are bound as LinearLayout, so moving to another ViewGroup
      // class in the layout requires changing this local type and the matching field together.
      id = R.id.accountQuickRows;
      LinearLayout accountQuickRows = ViewBindings.findChildViewById(rootView, id);
      if (accountQuickRows == null) {
        break missingId;
      }

      id = R.id.accountQuickStats;
      LinearLayout accountQuickStats = ViewBindings.findChildViewById(rootView, id);
      if (accountQuickStats == null) {
        break missingId;
      }

      id = R.id.accountQuickVouchers;
      TextView accountQuickVouchers = ViewBindings.findChildViewById(rootView, id);
      if (accountQuickVouchers == null) {
        break missingId;
      }

      id = R.id.accountRecentActivityBlock;
      LinearLayout accountRecentActivityBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountRecentActivityBlock == null) {
        break missingId;
      }

      id = R.id.accountRecentActivityRows;
      LinearLayout accountRecentActivityRows = ViewBindings.findChildViewById(rootView, id);
      if (accountRecentActivityRows == null) {
        break missingId;
      }

      id = R.id.accountRedeemSubtitle;
      TextView accountRedeemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (accountRedeemSubtitle == null) {
        break missingId;
      }

      id = R.id.accountRedeemTile;
      LinearLayout accountRedeemTile = ViewBindings.findChildViewById(rootView, id);
      if (accountRedeemTile == null) {
        break missingId;
      }

      id = R.id.accountRedeemTitle;
      TextView accountRedeemTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountRedeemTitle == null) {
        break missingId;
      }

      id = R.id.accountStampCardCounter;
      TextView accountStampCardCounter = ViewBindings.findChildViewById(rootView, id);
      if (accountStampCardCounter == null) {
        break missingId;
      }

      id = R.id.accountStampCardReward;
      TextView accountStampCardReward = ViewBindings.findChildViewById(rootView, id);
      if (accountStampCardReward == null) {
        break missingId;
      }

      id = R.id.accountStampCardRow;
      LinearLayout accountStampCardRow = ViewBindings.findChildViewById(rootView, id);
      if (accountStampCardRow == null) {
        break missingId;
      }

      id = R.id.accountStampCardTile;
      LinearLayout accountStampCardTile = ViewBindings.findChildViewById(rootView, id);
      if (accountStampCardTile == null) {
        break missingId;
      }

      // The root is taken by casting instead of a lookup, because findChildViewById only searches
      // below rootView and would not match the root itself. id is not updated here and no null
      // check follows; a root of another class throws a ClassCastException at this point, after
      // the preceding lookups have already succeeded.
      SwipeRefreshLayout accountSwipeRefresh = (SwipeRefreshLayout) rootView;

      // Lookups resume after the root cast, and id again tracks each one, so a failure from here
      // on still reports the right resource name.
      id = R.id.accountThemeQuickSwitch;
      TextView accountThemeQuickSwitch = ViewBindings.findChildViewById(rootView, id);
      if (accountThemeQuickSwitch == null) {
        break missingId;
      }

      id = R.id.accountTierChip;
      TextView accountTierChip = ViewBindings.findChildViewById(rootView, id);
      if (accountTierChip == null) {
        break missingId;
      }

      // The only ProgressBar lookup; the cast on assignment ties the layout widget to this class.
      id = R.id.accountTierProgressBar;
      ProgressBar accountTierProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (accountTierProgressBar == null) {
        break missingId;
      }

      id = R.id.accountTierProgressBlock;
      LinearLayout accountTierProgressBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountTierProgressBlock == null) {
        break missingId;
      }

      id = R.id.accountTierProgressLabel;
      TextView accountTierProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountTierProgressLabel == null) {
        break missingId;
      }

      id = R.id.accountTopServiceMeta;
      TextView accountTopServiceMeta = ViewBindings.findChildViewById(rootView, id);
      if (accountTopServiceMeta == null) {
        break missingId;
      }

      id = R.id.accountTopServiceTile;
      LinearLayout accountTopServiceTile = ViewBindings.findChildViewById(rootView, id);
      if (accountTopServiceTile == null) {
        break missingId;
      }

      id = R.id.accountTopServiceTitle;
      TextView accountTopServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTopServiceTitle == null) {
        break missingId;
      }

      // qr rows are looked up as plain View, since only their presence is checked here; typed
      // access to their contents comes from IncludeSettingsRowBinding.bind in the next step.
      id = R.id.qrAchievements;
      View qrAchievements = ViewBindings.findChildViewById(rootView, id);
      if (qrAchievements == null) {
        break missingId;
      }
      // Wraps the found view in a nested binding; the local holding the raw View is not passed on,
      // so the instance keeps only the nested binding. The same pair of steps repeats for each qr
      // row below except qrAdminBlock.
      IncludeSettingsRowBinding binding_qrAchievements = IncludeSettingsRowBinding.bind(qrAchievements);

      id = R.id.qrAddresses;
      View qrAddresses = ViewBindings.findChildViewById(rootView, id);
      if (qrAddresses == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrAddresses = IncludeSettingsRowBinding.bind(qrAddresses);

      // Looked up as a LinearLayout and kept as a plain view, not passed to
      // IncludeSettingsRowBinding.bind; it sits between two included rows only because the lookups
      // follow the order of id names.
      id = R.id.qrAdminBlock;
      LinearLayout qrAdminBlock = ViewBindings.findChildViewById(rootView, id);
      if (qrAdminBlock == null) {
        break missingId;
      }

      id = R.id.qrAdminCenter;
      View qrAdminCenter = ViewBindings.findChildViewById(rootView, id);
      if (qrAdminCenter == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrAdminCenter = IncludeSettingsRowBinding.bind(qrAdminCenter);

      id = R.id.qrAnamnese;
      View qrAnamnese = ViewBindings.findChildViewById(rootView, id);
      if (qrAnamnese == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrAnamnese = IncludeSettingsRowBinding.bind(qrAnamnese);

      id = R.id.qrAppointments;
      View qrAppointments = ViewBindings.findChildViewById(rootView, id);
      if (qrAppointments == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrAppointments = IncludeSettingsRowBinding.bind(qrAppointments);

      id = R.id.qrAvatar;
      View qrAvatar = ViewBindings.findChildViewById(rootView, id);
      if (qrAvatar == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrAvatar = IncludeSettingsRowBinding.bind(qrAvatar);

      id = R.id.qrBeforeAfter;
      View qrBeforeAfter = ViewBindings.findChildViewById(rootView, id);
      if (qrBeforeAfter == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrBeforeAfter = IncludeSettingsRowBinding.bind(qrBeforeAfter);

      id = R.id.qrBlog;
      View qrBlog = ViewBindings.findChildViewById(rootView, id);
      if (qrBlog == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrBlog = IncludeSettingsRowBinding.bind(qrBlog);

      id = R.id.qrCalendar;
      View qrCalendar = ViewBindings.findChildViewById(rootView, id);
      if (qrCalendar == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrCalendar = IncludeSettingsRowBinding.bind(qrCalendar);

      id = R.id.qrChat;
      View qrChat = ViewBindings.findChildViewById(rootView, id);
      if (qrChat == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrChat = IncludeSettingsRowBinding.bind(qrChat);

      id = R.id.qrComplaint;
      View qrComplaint = ViewBindings.findChildViewById(rootView, id);
      if (qrComplaint == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrComplaint = IncludeSettingsRowBinding.bind(qrComplaint);

      id = R.id.qrCustomColor;
      View qrCustomColor = ViewBindings.findChildViewById(rootView, id);
      if (qrCustomColor == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrCustomColor = IncludeSettingsRowBinding.bind(qrCustomColor);

      id = R.id.qrDashboard;
      View qrDashboard = ViewBindings.findChildViewById(rootView, id);
      if (qrDashboard == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrDashboard = IncludeSettingsRowBinding.bind(qrDashboard);

      id = R.id.qrFavStaff;
      View qrFavStaff = ViewBindings.findChildViewById(rootView, id);
      if (qrFavStaff == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrFavStaff = IncludeSettingsRowBinding.bind(qrFavStaff);

      id = R.id.qrGiftVoucher;
      View qrGiftVoucher = ViewBindings.findChildViewById(rootView, id);
      if (qrGiftVoucher == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrGiftVoucher = IncludeSettingsRowBinding.bind(qrGiftVoucher);

      id = R.id.qrHelpFaq;
      View qrHelpFaq = ViewBindings.findChildViewById(rootView, id);
      if (qrHelpFaq == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrHelpFaq = IncludeSettingsRowBinding.bind(qrHelpFaq);

      id = R.id.qrInsights;
      View qrInsights = ViewBindings.findChildViewById(rootView, id);
      if (qrInsights == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrInsights = IncludeSettingsRowBinding.bind(qrInsights);

      id = R.id.qrInvoices;
      View qrInvoices = ViewBindings.findChildViewById(rootView, id);
      if (qrInvoices == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrInvoices = IncludeSettingsRowBinding.bind(qrInvoices);

      id = R.id.qrLanguage;
      View qrLanguage = ViewBindings.findChildViewById(rootView, id);
      if (qrLanguage == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrLanguage = IncludeSettingsRowBinding.bind(qrLanguage);

      id = R.id.qrLegal;
      View qrLegal = ViewBindings.findChildViewById(rootView, id);
      if (qrLegal == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrLegal = IncludeSettingsRowBinding.bind(qrLegal);

      id = R.id.qrLoyalty;
      View qrLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (qrLoyalty == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrLoyalty = IncludeSettingsRowBinding.bind(qrLoyalty);

      id = R.id.qrMyProducts;
      View qrMyProducts = ViewBindings.findChildViewById(rootView, id);
      if (qrMyProducts == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrMyProducts = IncludeSettingsRowBinding.bind(qrMyProducts);

      id = R.id.qrMyReviews;
      View qrMyReviews = ViewBindings.findChildViewById(rootView, id);
      if (qrMyReviews == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrMyReviews = IncludeSettingsRowBinding.bind(qrMyReviews);

      id = R.id.qrNotifPrefs;
      View qrNotifPrefs = ViewBindings.findChildViewById(rootView, id);
      if (qrNotifPrefs == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrNotifPrefs = IncludeSettingsRowBinding.bind(qrNotifPrefs);

      id = R.id.qrNotifications;
      View qrNotifications = ViewBindings.findChildViewById(rootView, id);
      if (qrNotifications == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrNotifications = IncludeSettingsRowBinding.bind(qrNotifications);

      id = R.id.qrOrders;
      View qrOrders = ViewBindings.findChildViewById(rootView, id);
      if (qrOrders == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrOrders = IncludeSettingsRowBinding.bind(qrOrders);

      id = R.id.qrPasswordChange;
      View qrPasswordChange = ViewBindings.findChildViewById(rootView, id);
      if (qrPasswordChange == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrPasswordChange = IncludeSettingsRowBinding.bind(qrPasswordChange);

      id = R.id.qrPrivacy;
      View qrPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (qrPrivacy == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrPrivacy = IncludeSettingsRowBinding.bind(qrPrivacy);

      id = R.id.qrProfileEdit;
      View qrProfileEdit = ViewBindings.findChildViewById(rootView, id);
      if (qrProfileEdit == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrProfileEdit = IncludeSettingsRowBinding.bind(qrProfileEdit);

      id = R.id.qrPromoCheck;
      View qrPromoCheck = ViewBindings.findChildViewById(rootView, id);
      if (qrPromoCheck == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrPromoCheck = IncludeSettingsRowBinding.bind(qrPromoCheck);

      id = R.id.qrReferral;
      View qrReferral = ViewBindings.findChildViewById(rootView, id);
      if (qrReferral == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrReferral = IncludeSettingsRowBinding.bind(qrReferral);

      id = R.id.qrSecurity;
      View qrSecurity = ViewBindings.findChildViewById(rootView, id);
      if (qrSecurity == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrSecurity = IncludeSettingsRowBinding.bind(qrSecurity);

      id = R.id.qrShareApp;
      View qrShareApp = ViewBindings.findChildViewById(rootView, id);
      if (qrShareApp == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrShareApp = IncludeSettingsRowBinding.bind(qrShareApp);

      id = R.id.qrSkinReport;
      View qrSkinReport = ViewBindings.findChildViewById(rootView, id);
      if (qrSkinReport == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrSkinReport = IncludeSettingsRowBinding.bind(qrSkinReport);

      // qrStampCard is a separate id from accountStampCardTile and accountStampCardRow; each is
      // looked up on its own, so the layout must contain all three for binding to succeed.
      id = R.id.qrStampCard;
      View qrStampCard = ViewBindings.findChildViewById(rootView, id);
      if (qrStampCard == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrStampCard = IncludeSettingsRowBinding.bind(qrStampCard);

      id = R.id.qrTheme;
      View qrTheme = ViewBindings.findChildViewById(rootView, id);
      if (qrTheme == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrTheme = IncludeSettingsRowBinding.bind(qrTheme);

      id = R.id.qrTimeline;
      View qrTimeline = ViewBindings.findChildViewById(rootView, id);
      if (qrTimeline == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrTimeline = IncludeSettingsRowBinding.bind(qrTimeline);

      id = R.id.qrVouchers;
      View qrVouchers = ViewBindings.findChildViewById(rootView, id);
      if (qrVouchers == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrVouchers = IncludeSettingsRowBinding.bind(qrVouchers);

      id = R.id.qrWaitlist;
      View qrWaitlist = ViewBindings.findChildViewById(rootView, id);
      if (qrWaitlist == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrWaitlist = IncludeSettingsRowBinding.bind(qrWaitlist);

      id = R.id.qrWallet;
      View qrWallet = ViewBindings.findChildViewById(rootView, id);
      if (qrWallet == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrWallet = IncludeSettingsRowBinding.bind(qrWallet);

      // Last lookup; reaching the return below means every id in this method was found.
      id = R.id.qrWishlist;
      View qrWishlist = ViewBindings.findChildViewById(rootView, id);
      if (qrWishlist == null) {
        break missingId;
      }
      IncludeSettingsRowBinding binding_qrWishlist = IncludeSettingsRowBinding.bind(qrWishlist);

      // Builds the instance from the found views. accountSwipeRefresh is passed twice, first as
      // the root and again in its own field position, so rootView and accountSwipeRefresh hold the
      // same object. Argument order follows the constructor's parameter list exactly.
      return new FragmentAccountBinding(accountSwipeRefresh, accountAnamneseStaleText,
          accountAnamneseStaleTile, accountAvatar, accountBirthdayBadge, accountCompletenessBlock,
          accountCompletenessCta, accountCompletenessText, accountDailyTipIcon, accountDailyTipText,
          accountDailyTipTile, accountDailyTipTitle, accountEmail, accountGreeting,
          accountGuestSubtitle, accountLoginBtn, accountName, accountNextAppointmentTile,
          accountNextApptCalendarBtn, accountNextApptDate, accountNextApptService,
          accountNextApptStaff, accountNextApptStatus, accountNotifBadge, accountPendingRatingText,
          accountPendingRatingTile, accountQuickAppts, accountQuickPoints, accountQuickPointsValue,
          accountQuickRows, accountQuickStats, accountQuickVouchers, accountRecentActivityBlock,
          accountRecentActivityRows, accountRedeemSubtitle, accountRedeemTile, accountRedeemTitle,
          accountStampCardCounter, accountStampCardReward, accountStampCardRow,
          accountStampCardTile, accountSwipeRefresh, accountThemeQuickSwitch, accountTierChip,
          accountTierProgressBar, accountTierProgressBlock, accountTierProgressLabel,
          accountTopServiceMeta, accountTopServiceTile, accountTopServiceTitle,
          binding_qrAchievements, binding_qrAddresses, qrAdminBlock, binding_qrAdminCenter,
          binding_qrAnamnese, binding_qrAppointments, binding_qrAvatar, binding_qrBeforeAfter,
          binding_qrBlog, binding_qrCalendar, binding_qrChat, binding_qrComplaint,
          binding_qrCustomColor, binding_qrDashboard, binding_qrFavStaff, binding_qrGiftVoucher,
          binding_qrHelpFaq, binding_qrInsights, binding_qrInvoices, binding_qrLanguage,
          binding_qrLegal, binding_qrLoyalty, binding_qrMyProducts, binding_qrMyReviews,
          binding_qrNotifPrefs, binding_qrNotifications, binding_qrOrders, binding_qrPasswordChange,
          binding_qrPrivacy, binding_qrProfileEdit, binding_qrPromoCheck, binding_qrReferral,
          binding_qrSecurity, binding_qrShareApp, binding_qrSkinReport, binding_qrStampCard,
          binding_qrTheme, binding_qrTimeline, binding_qrVouchers, binding_qrWaitlist,
          binding_qrWallet, binding_qrWishlist);
    }
    // When control reaches here, id holds the resource id of the lookup that failed.
    // getResourceName turns it into the full resource name, for example
    // "de.misavex.app:id/accountAvatar", so the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers handling a missing view catch that
    // type; the message is the fixed prefix followed by the resource name looked up just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
