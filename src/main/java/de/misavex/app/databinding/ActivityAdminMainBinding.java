/*
 * Gives typed, non-null access to the views of the admin main screen layout: a root LinearLayout,
 * six badge TextViews, sixty-six CardViews, two hero TextViews and a Toolbar. An instance comes
 * either from inflate, which inflates the activity_admin_main layout and then hands the new root
 * to bind, or from calling bind directly on a view tree the caller already holds. bind looks up
 * all seventy-five views by ID once, in a fixed order, and throws a NullPointerException naming
 * the first ID it cannot find, so a half-filled binding is never returned. After construction the
 * fields never change, and getRoot returns the outermost view.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.misavex.app.R;

/**
 * Holds one final reference per required view plus the root; the constructor is private, so
 * instances come only from bind, and every field is set and non-null from the moment an instance
 * exists.
 */
public final class ActivityAdminMainBinding implements ViewBinding {
  /**
   * Outermost view of the layout; bind casts the view it is given to LinearLayout, so the layout's
   * root element must be a LinearLayout or a subclass of it, or binding fails with
   * ClassCastException even after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of six badge TextViews; like every public field here it is final, so callers can change
   * the view's content but cannot swap in a different view, and it always refers to a view found
   * beneath rootView.
   */
  @NonNull
  public final TextView badgeAppts;

  @NonNull
  public final TextView badgeInvoices;

  @NonNull
  public final TextView badgeMessages;

  @NonNull
  public final TextView badgeOrders;

  @NonNull
  public final TextView badgeReviews;

  @NonNull
  public final TextView badgeVouchers;

  /**
   * First of sixty-six CardView fields, each matched by the resource ID of the same name; the
   * layout must declare every one of them, because bind treats a missing card exactly like any
   * other missing view and throws.
   */
  @NonNull
  public final CardView cardAnalytics;

  @NonNull
  public final CardView cardAnamneseList;

  @NonNull
  public final CardView cardAppDownload;

  @NonNull
  public final CardView cardAppointments;

  @NonNull
  public final CardView cardAudit;

  @NonNull
  public final CardView cardBackups;

  @NonNull
  public final CardView cardBlog;

  @NonNull
  public final CardView cardBookingBlocks;

  @NonNull
  public final CardView cardBroadcast;

  @NonNull
  public final CardView cardCalendarWeek;

  @NonNull
  public final CardView cardChatThreads;

  @NonNull
  public final CardView cardCompliance;

  @NonNull
  public final CardView cardCoupons;

  @NonNull
  public final CardView cardCustomerApp;

  @NonNull
  public final CardView cardCustomerProducts;

  @NonNull
  public final CardView cardCustomers;

  @NonNull
  public final CardView cardDashboard;

  @NonNull
  public final CardView cardDunning;

  @NonNull
  public final CardView cardEmailTemplates;

  @NonNull
  public final CardView cardErrors;

  @NonNull
  public final CardView cardFeedback;

  @NonNull
  public final CardView cardFollowups;

  @NonNull
  public final CardView cardGdpr;

  @NonNull
  public final CardView cardHobex;

  @NonNull
  public final CardView cardInventory;

  @NonNull
  public final CardView cardInvoices;

  @NonNull
  public final CardView cardLoyalty;

  @NonNull
  public final CardView cardMedia;

  @NonNull
  public final CardView cardMediaOptimize;

  @NonNull
  public final CardView cardMessages;

  @NonNull
  public final CardView cardNewsletter;

  @NonNull
  public final CardView cardOrders;

  @NonNull
  public final CardView cardPosCheckout;

  @NonNull
  public final CardView cardPosSession;

  @NonNull
  public final CardView cardProducts;

  @NonNull
  public final CardView cardPushSend;

  @NonNull
  public final CardView cardQuickAdd;

  @NonNull
  public final CardView cardReferrals;

  @NonNull
  public final CardView cardReports;

  @NonNull
  public final CardView cardReviews;

  @NonNull
  public final CardView cardSegments;

  @NonNull
  public final CardView cardServices;

  @NonNull
  public final CardView cardSettings;

  @NonNull
  public final CardView cardShipping;

  @NonNull
  public final CardView cardStaff;

  @NonNull
  public final CardView cardStamps;

  @NonNull
  public final CardView cardSync;

  @NonNull
  public final CardView cardUsers;

  @NonNull
  public final CardView cardVoucherRedeem;

  @NonNull
  public final CardView cardVouchers;

  @NonNull
  public final CardView cardWebAdmin;

  @NonNull
  public final CardView cardWebBons;

  @NonNull
  public final CardView cardWebCms;

  @NonNull
  public final CardView cardWebCustomerImport;

  @NonNull
  public final CardView cardWebDatev;

  @NonNull
  public final CardView cardWebEmailTest;

  @NonNull
  public final CardView cardWebPos;

  @NonNull
  public final CardView cardWebProductAdvisor;

  @NonNull
  public final CardView cardWebReady2order;

  @NonNull
  public final CardView cardWebRecommendations;

  @NonNull
  public final CardView cardWebSecurity;

  @NonNull
  public final CardView cardWebServiceFollowups;

  @NonNull
  public final CardView cardWebServiceVariants;

  @NonNull
  public final CardView cardWebTaxReport;

  @NonNull
  public final CardView cardWebVoucherIo;

  @NonNull
  public final CardView cardWeekBookings;

  /**
   * Two hero TextViews, required the same way as the badges; they are looked up after all cards,
   * so a layout missing both a card and a hero view reports the card.
   */
  @NonNull
  public final TextView heroAppts;

  @NonNull
  public final TextView heroRevenue;

  /**
   * This is the appcompat Toolbar, not android.widget.Toolbar; the view with ID toolbar must be an
   * instance of this class, otherwise the assignment in bind fails with ClassCastException rather
   * than the missing-view message.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter list mirrors the field list one for one, root first, and bind passes its
   * arguments in that same order, so adding or removing a view means changing the field, this
   * signature, the assignments below and the call in bind together.
   */
  private ActivityAdminMainBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeAppts,
      @NonNull TextView badgeInvoices, @NonNull TextView badgeMessages,
      @NonNull TextView badgeOrders, @NonNull TextView badgeReviews,
      @NonNull TextView badgeVouchers, @NonNull CardView cardAnalytics,
      @NonNull CardView cardAnamneseList, @NonNull CardView cardAppDownload,
      @NonNull CardView cardAppointments, @NonNull CardView cardAudit, @NonNull CardView cardBackups,
      @NonNull CardView cardBlog, @NonNull CardView cardBookingBlocks,
      @NonNull CardView cardBroadcast, @NonNull CardView cardCalendarWeek,
      @NonNull CardView cardChatThreads, @NonNull CardView cardCompliance,
      @NonNull CardView cardCoupons, @NonNull CardView cardCustomerApp,
      @NonNull CardView cardCustomerProducts, @NonNull CardView cardCustomers,
      @NonNull CardView cardDashboard, @NonNull CardView cardDunning,
      @NonNull CardView cardEmailTemplates, @NonNull CardView cardErrors,
      @NonNull CardView cardFeedback, @NonNull CardView cardFollowups, @NonNull CardView cardGdpr,
      @NonNull CardView cardHobex, @NonNull CardView cardInventory, @NonNull CardView cardInvoices,
      @NonNull CardView cardLoyalty, @NonNull CardView cardMedia, @NonNull CardView cardMediaOptimize,
      @NonNull CardView cardMessages, @NonNull CardView cardNewsletter, @NonNull CardView cardOrders,
      @NonNull CardView cardPosCheckout, @NonNull CardView cardPosSession,
      @NonNull CardView cardProducts, @NonNull CardView cardPushSend, @NonNull CardView cardQuickAdd,
      @NonNull CardView cardReferrals, @NonNull CardView cardReports, @NonNull CardView cardReviews,
      @NonNull CardView cardSegments, @NonNull CardView cardServices, @NonNull CardView cardSettings,
      @NonNull CardView cardShipping, @NonNull CardView cardStaff, @NonNull CardView cardStamps,
      @NonNull CardView cardSync, @NonNull CardView cardUsers, @NonNull CardView cardVoucherRedeem,
      @NonNull CardView cardVouchers, @NonNull CardView cardWebAdmin, @NonNull CardView cardWebBons,
      @NonNull CardView cardWebCms, @NonNull CardView cardWebCustomerImport,
      @NonNull CardView cardWebDatev, @NonNull CardView cardWebEmailTest,
      @NonNull CardView cardWebPos, @NonNull CardView cardWebProductAdvisor,
      @NonNull CardView cardWebReady2order, @NonNull CardView cardWebRecommendations,
      @NonNull CardView cardWebSecurity, @NonNull CardView cardWebServiceFollowups,
      @NonNull CardView cardWebServiceVariants, @NonNull CardView cardWebTaxReport,
      @NonNull CardView cardWebVoucherIo, @NonNull CardView cardWeekBookings,
      @NonNull TextView heroAppts, @NonNull TextView heroRevenue, @NonNull Toolbar toolbar) {
    // Plain reference stores with no checks; the @NonNull promises on the fields rest entirely on
    // bind having rejected every null before calling here.
    this.rootView = rootView;
    this.badgeAppts = badgeAppts;
    this.badgeInvoices = badgeInvoices;
    this.badgeMessages = badgeMessages;
    this.badgeOrders = badgeOrders;
    this.badgeReviews = badgeReviews;
    this.badgeVouchers = badgeVouchers;
    this.cardAnalytics = cardAnalytics;
    this.cardAnamneseList = cardAnamneseList;
    this.cardAppDownload = cardAppDownload;
    this.cardAppointments = cardAppointments;
    this.cardAudit = cardAudit;
    this.cardBackups = cardBackups;
    this.cardBlog = cardBlog;
    this.cardBookingBlocks = cardBookingBlocks;
    this.cardBroadcast = cardBroadcast;
    this.cardCalendarWeek = cardCalendarWeek;
    this.cardChatThreads = cardChatThreads;
    this.cardCompliance = cardCompliance;
    this.cardCoupons = cardCoupons;
    this.cardCustomerApp = cardCustomerApp;
    this.cardCustomerProducts = cardCustomerProducts;
    this.cardCustomers = cardCustomers;
    this.cardDashboard = cardDashboard;
    this.cardDunning = cardDunning;
    this.cardEmailTemplates = cardEmailTemplates;
    this.cardErrors = cardErrors;
    this.cardFeedback = cardFeedback;
    this.cardFollowups = cardFollowups;
    this.cardGdpr = cardGdpr;
    this.cardHobex = cardHobex;
    this.cardInventory = cardInventory;
    this.cardInvoices = cardInvoices;
    this.cardLoyalty = cardLoyalty;
    this.cardMedia = cardMedia;
    this.cardMediaOptimize = cardMediaOptimize;
    this.cardMessages = cardMessages;
    this.cardNewsletter = cardNewsletter;
    this.cardOrders = cardOrders;
    this.cardPosCheckout = cardPosCheckout;
    this.cardPosSession = cardPosSession;
    this.cardProducts = cardProducts;
    this.cardPushSend = cardPushSend;
    this.cardQuickAdd = cardQuickAdd;
    this.cardReferrals = cardReferrals;
    this.cardReports = cardReports;
    this.cardReviews = cardReviews;
    this.cardSegments = cardSegments;
    this.cardServices = cardServices;
    this.cardSettings = cardSettings;
    this.cardShipping = cardShipping;
    this.cardStaff = cardStaff;
    this.cardStamps = cardStamps;
    this.cardSync = cardSync;
    this.cardUsers = cardUsers;
    this.cardVoucherRedeem = cardVoucherRedeem;
    this.cardVouchers = cardVouchers;
    this.cardWebAdmin = cardWebAdmin;
    this.cardWebBons = cardWebBons;
    this.cardWebCms = cardWebCms;
    this.cardWebCustomerImport = cardWebCustomerImport;
    this.cardWebDatev = cardWebDatev;
    this.cardWebEmailTest = cardWebEmailTest;
    this.cardWebPos = cardWebPos;
    this.cardWebProductAdvisor = cardWebProductAdvisor;
    this.cardWebReady2order = cardWebReady2order;
    this.cardWebRecommendations = cardWebRecommendations;
    this.cardWebSecurity = cardWebSecurity;
    this.cardWebServiceFollowups = cardWebServiceFollowups;
    this.cardWebServiceVariants = cardWebServiceVariants;
    this.cardWebTaxReport = cardWebTaxReport;
    this.cardWebVoucherIo = cardWebVoucherIo;
    this.cardWeekBookings = cardWeekBookings;
    this.heroAppts = heroAppts;
    this.heroRevenue = heroRevenue;
    this.toolbar = toolbar;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout return type, so callers that need
   * LinearLayout methods avoid a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance on every call, the one handed to bind.
    return rootView;
  }

  /**
   * Convenience form with no parent: with a null parent LayoutInflater does not apply the layout
   * parameters declared on the root element, and nothing is attached anywhere.
   */
  @NonNull
  public static ActivityAdminMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false keeps the parent.addView branch from running, which would otherwise
    // dereference the null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step; attachToParent true requires a non-null parent, since the
   * parent is dereferenced to add the view.
   */
  @NonNull
  public static ActivityAdminMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving LayoutInflater the parent but attach false lets it build layout parameters for the
    // root from that parent while still returning the layout's own root rather than the parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_admin_main, parent, false);
    // Attaching happens before binding, so if the layout lacks a required view the root has
    // already been added to parent by the time bind throws.
    if (attachToParent) {
      // addView keeps the layout parameters set on root during inflation, because the inflater was
      // given this same parent.
      parent.addView(root);
    }
    // Lookups run against the inflated root, never against parent, so views elsewhere in the
    // parent cannot satisfy a required ID.
    return bind(root);
  }

  /**
   * Use this when the view tree already exists; rootView must itself be a LinearLayout and must
   * hold every required ID beneath it. Each of the seventy-five lookups walks the hierarchy again,
   * so binding once per tree and keeping the result avoids repeated searches.
   */
  @NonNull
  public static ActivityAdminMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block is the only route to the failure path: each null check breaks out of it to
    // the code after it, skipping the return, and id still holds the value assigned just before
    // the failing lookup.
    missingId: {
      // id is updated before each lookup, never after, so at a break its value is always the ID
      // that came back null; with the assignment moved after the call, the message would name the
      // previous view instead.
      id = R.id.badgeAppts;
      // findChildViewById searches beneath rootView and returns the first match it meets; if two
      // views share an ID, that first one is bound. The generic result is cast to TextView at this
      // assignment, so a view of another class under this ID throws ClassCastException here
      // instead of reaching the missing-view path.
      TextView badgeAppts = ViewBindings.findChildViewById(rootView, id);
      if (badgeAppts == null) {
        break missingId;
      }

      id = R.id.badgeInvoices;
      TextView badgeInvoices = ViewBindings.findChildViewById(rootView, id);
      if (badgeInvoices == null) {
        break missingId;
      }

      id = R.id.badgeMessages;
      TextView badgeMessages = ViewBindings.findChildViewById(rootView, id);
      if (badgeMessages == null) {
        break missingId;
      }

      id = R.id.badgeOrders;
      TextView badgeOrders = ViewBindings.findChildViewById(rootView, id);
      if (badgeOrders == null) {
        break missingId;
      }

      id = R.id.badgeReviews;
      TextView badgeReviews = ViewBindings.findChildViewById(rootView, id);
      if (badgeReviews == null) {
        break missingId;
      }

      id = R.id.badgeVouchers;
      TextView badgeVouchers = ViewBindings.findChildViewById(rootView, id);
      if (badgeVouchers == null) {
        break missingId;
      }

      // From here on the lookups expect CardView; the blocks follow the field order, and a block's
      // position decides which ID is reported when several are missing.
      id = R.id.cardAnalytics;
      CardView cardAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (cardAnalytics == null) {
        break missingId;
      }

      id = R.id.cardAnamneseList;
      CardView cardAnamneseList = ViewBindings.findChildViewById(rootView, id);
      if (cardAnamneseList == null) {
        break missingId;
      }

      id = R.id.cardAppDownload;
      CardView cardAppDownload = ViewBindings.findChildViewById(rootView, id);
      if (cardAppDownload == null) {
        break missingId;
      }

      id = R.id.cardAppointments;
      CardView cardAppointments = ViewBindings.findChildViewById(rootView, id);
      if (cardAppointments == null) {
        break missingId;
      }

      id = R.id.cardAudit;
      CardView cardAudit = ViewBindings.findChildViewById(rootView, id);
      if (cardAudit == null) {
        break missingId;
      }

      id = R.id.cardBackups;
      CardView cardBackups = ViewBindings.findChildViewById(rootView, id);
      if (cardBackups == null) {
        break missingId;
      }

      // Failing checks stop the scan at once, so only the first absent ID in this order is
      // reported; for example, with both cardBlog and toolbar absent from the layout, the
      // exception names cardBlog because its lookup comes far earlier.
      id = R.id.cardBlog;
      CardView cardBlog = ViewBindings.findChildViewById(rootView, id);
      if (cardBlog == null) {
        break missingId;
      }

      id = R.id.cardBookingBlocks;
      CardView cardBookingBlocks = ViewBindings.findChildViewById(rootView, id);
      if (cardBookingBlocks == null) {
        break missingId;
      }

      id = R.id.cardBroadcast;
      CardView cardBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (cardBroadcast == null) {
        break missingId;
      }

      id = R.id.cardCalendarWeek;
      CardView cardCalendarWeek = ViewBindings.findChildViewById(rootView, id);
      if (cardCalendarWeek == null) {
        break missingId;
      }

      id = R.id.cardChatThreads;
      CardView cardChatThreads = ViewBindings.findChildViewById(rootView, id);
      if (cardChatThreads == null) {
        break missingId;
      }

      id = R.id.cardCompliance;
      CardView cardCompliance = ViewBindings.findChildViewById(rootView, id);
      if (cardCompliance == null) {
        break missingId;
      }

      id = R.id.cardCoupons;
      CardView cardCoupons = ViewBindings.findChildViewById(rootView, id);
      if (cardCoupons == null) {
        break missingId;
      }

      id = R.id.cardCustomerApp;
      CardView cardCustomerApp = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomerApp == null) {
        break missingId;
      }

      id = R.id.cardCustomerProducts;
      CardView cardCustomerProducts = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomerProducts == null) {
        break missingId;
      }

      id = R.id.cardCustomers;
      CardView cardCustomers = ViewBindings.findChildViewById(rootView, id);
      if (cardCustomers == null) {
        break missingId;
      }

      id = R.id.cardDashboard;
      CardView cardDashboard = ViewBindings.findChildViewById(rootView, id);
      if (cardDashboard == null) {
        break missingId;
      }

      id = R.id.cardDunning;
      CardView cardDunning = ViewBindings.findChildViewById(rootView, id);
      if (cardDunning == null) {
        break missingId;
      }

      id = R.id.cardEmailTemplates;
      CardView cardEmailTemplates = ViewBindings.findChildViewById(rootView, id);
      if (cardEmailTemplates == null) {
        break missingId;
      }

      id = R.id.cardErrors;
      CardView cardErrors = ViewBindings.findChildViewById(rootView, id);
      if (cardErrors == null) {
        break missingId;
      }

      id = R.id.cardFeedback;
      CardView cardFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cardFeedback == null) {
        break missingId;
      }

      id = R.id.cardFollowups;
      CardView cardFollowups = ViewBindings.findChildViewById(rootView, id);
      if (cardFollowups == null) {
        break missingId;
      }

      id = R.id.cardGdpr;
      CardView cardGdpr = ViewBindings.findChildViewById(rootView, id);
      if (cardGdpr == null) {
        break missingId;
      }

      id = R.id.cardHobex;
      CardView cardHobex = ViewBindings.findChildViewById(rootView, id);
      if (cardHobex == null) {
        break missingId;
      }

      id = R.id.cardInventory;
      CardView cardInventory = ViewBindings.findChildViewById(rootView, id);
      if (cardInventory == null) {
        break missingId;
      }

      id = R.id.cardInvoices;
      CardView cardInvoices = ViewBindings.findChildViewById(rootView, id);
      if (cardInvoices == null) {
        break missingId;
      }

      id = R.id.cardLoyalty;
      CardView cardLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (cardLoyalty == null) {
        break missingId;
      }

      id = R.id.cardMedia;
      CardView cardMedia = ViewBindings.findChildViewById(rootView, id);
      if (cardMedia == null) {
        break missingId;
      }

      id = R.id.cardMediaOptimize;
      CardView cardMediaOptimize = ViewBindings.findChildViewById(rootView, id);
      if (cardMediaOptimize == null) {
        break missingId;
      }

      id = R.id.cardMessages;
      CardView cardMessages = ViewBindings.findChildViewById(rootView, id);
      if (cardMessages == null) {
        break missingId;
      }

      id = R.id.cardNewsletter;
      CardView cardNewsletter = ViewBindings.findChildViewById(rootView, id);
      if (cardNewsletter == null) {
        break missingId;
      }

      id = R.id.cardOrders;
      CardView cardOrders = ViewBindings.findChildViewById(rootView, id);
      if (cardOrders == null) {
        break missingId;
      }

      id = R.id.cardPosCheckout;
      CardView cardPosCheckout = ViewBindings.findChildViewById(rootView, id);
      if (cardPosCheckout == null) {
        break missingId;
      }

      id = R.id.cardPosSession;
      CardView cardPosSession = ViewBindings.findChildViewById(rootView, id);
      if (cardPosSession == null) {
        break missingId;
      }

      id = R.id.cardProducts;
      CardView cardProducts = ViewBindings.findChildViewById(rootView, id);
      if (cardProducts == null) {
        break missingId;
      }

      id = R.id.cardPushSend;
      CardView cardPushSend = ViewBindings.findChildViewById(rootView, id);
      if (cardPushSend == null) {
        break missingId;
      }

      id = R.id.cardQuickAdd;
      CardView cardQuickAdd = ViewBindings.findChildViewById(rootView, id);
      if (cardQuickAdd == null) {
        break missingId;
      }

      id = R.id.cardReferrals;
      CardView cardReferrals = ViewBindings.findChildViewById(rootView, id);
      if (cardReferrals == null) {
        break missingId;
      }

      id = R.id.cardReports;
      CardView cardReports = ViewBindings.findChildViewById(rootView, id);
      if (cardReports == null) {
        break missingId;
      }

      id = R.id.cardReviews;
      CardView cardReviews = ViewBindings.findChildViewById(rootView, id);
      if (cardReviews == null) {
        break missingId;
      }

      id = R.id.cardSegments;
      CardView cardSegments = ViewBindings.findChildViewById(rootView, id);
      if (cardSegments == null) {
        break missingId;
      }

      id = R.id.cardServices;
      CardView cardServices = ViewBindings.findChildViewById(rootView, id);
      if (cardServices == null) {
        break missingId;
      }

      id = R.id.cardSettings;
      CardView cardSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardSettings == null) {
        break missingId;
      }

      id = R.id.cardShipping;
      CardView cardShipping = ViewBindings.findChildViewById(rootView, id);
      if (cardShipping == null) {
        break missingId;
      }

      id = R.id.cardStaff;
      CardView cardStaff = ViewBindings.findChildViewById(rootView, id);
      if (cardStaff == null) {
        break missingId;
      }

      id = R.id.cardStamps;
      CardView cardStamps = ViewBindings.findChildViewById(rootView, id);
      if (cardStamps == null) {
        break missingId;
      }

      id = R.id.cardSync;
      CardView cardSync = ViewBindings.findChildViewById(rootView, id);
      if (cardSync == null) {
        break missingId;
      }

      id = R.id.cardUsers;
      CardView cardUsers = ViewBindings.findChildViewById(rootView, id);
      if (cardUsers == null) {
        break missingId;
      }

      id = R.id.cardVoucherRedeem;
      CardView cardVoucherRedeem = ViewBindings.findChildViewById(rootView, id);
      if (cardVoucherRedeem == null) {
        break missingId;
      }

      id = R.id.cardVouchers;
      CardView cardVouchers = ViewBindings.findChildViewById(rootView, id);
      if (cardVouchers == null) {
        break missingId;
      }

      id = R.id.cardWebAdmin;
      CardView cardWebAdmin = ViewBindings.findChildViewById(rootView, id);
      if (cardWebAdmin == null) {
        break missingId;
      }

      id = R.id.cardWebBons;
      CardView cardWebBons = ViewBindings.findChildViewById(rootView, id);
      if (cardWebBons == null) {
        break missingId;
      }

      id = R.id.cardWebCms;
      CardView cardWebCms = ViewBindings.findChildViewById(rootView, id);
      if (cardWebCms == null) {
        break missingId;
      }

      id = R.id.cardWebCustomerImport;
      CardView cardWebCustomerImport = ViewBindings.findChildViewById(rootView, id);
      if (cardWebCustomerImport == null) {
        break missingId;
      }

      id = R.id.cardWebDatev;
      CardView cardWebDatev = ViewBindings.findChildViewById(rootView, id);
      if (cardWebDatev == null) {
        break missingId;
      }

      id = R.id.cardWebEmailTest;
      CardView cardWebEmailTest = ViewBindings.findChildViewById(rootView, id);
      if (cardWebEmailTest == null) {
        break missingId;
      }

      id = R.id.cardWebPos;
      CardView cardWebPos = ViewBindings.findChildViewById(rootView, id);
      if (cardWebPos == null) {
        break missingId;
      }

      id = R.id.cardWebProductAdvisor;
      CardView cardWebProductAdvisor = ViewBindings.findChildViewById(rootView, id);
      if (cardWebProductAdvisor == null) {
        break missingId;
      }

      id = R.id.cardWebReady2order;
      CardView cardWebReady2order = ViewBindings.findChildViewById(rootView, id);
      if (cardWebReady2order == null) {
        break missingId;
      }

      id = R.id.cardWebRecommendations;
      CardView cardWebRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (cardWebRecommendations == null) {
        break missingId;
      }

      id = R.id.cardWebSecurity;
      CardView cardWebSecurity = ViewBindings.findChildViewById(rootView, id);
      if (cardWebSecurity == null) {
        break missingId;
      }

      id = R.id.cardWebServiceFollowups;
      CardView cardWebServiceFollowups = ViewBindings.findChildViewById(rootView, id);
      if (cardWebServiceFollowups == null) {
        break missingId;
      }

      id = R.id.cardWebServiceVariants;
      CardView cardWebServiceVariants = ViewBindings.findChildViewById(rootView, id);
      if (cardWebServiceVariants == null) {
        break missingId;
      }

      id = R.id.cardWebTaxReport;
      CardView cardWebTaxReport = ViewBindings.findChildViewById(rootView, id);
      if (cardWebTaxReport == null) {
        break missingId;
      }

      id = R.id.cardWebVoucherIo;
      CardView cardWebVoucherIo = ViewBindings.findChildViewById(rootView, id);
      if (cardWebVoucherIo == null) {
        break missingId;
      }

      id = R.id.cardWeekBookings;
      CardView cardWeekBookings = ViewBindings.findChildViewById(rootView, id);
      if (cardWeekBookings == null) {
        break missingId;
      }

      // Hero lookups come after all sixty-six cards and before the toolbar, matching the field
      // order used in the constructor call below.
      id = R.id.heroAppts;
      TextView heroAppts = ViewBindings.findChildViewById(rootView, id);
      if (heroAppts == null) {
        break missingId;
      }

      id = R.id.heroRevenue;
      TextView heroRevenue = ViewBindings.findChildViewById(rootView, id);
      if (heroRevenue == null) {
        break missingId;
      }

      // Last lookup; a view with this ID whose class is not the appcompat Toolbar fails with
      // ClassCastException at this assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seventy-five lookups returned non-null; the cast of rootView to
      // LinearLayout happens here, last, so a root of another type is only detected once every
      // child ID has been found.
      return new ActivityAdminMainBinding((LinearLayout) rootView, badgeAppts, badgeInvoices,
          badgeMessages, badgeOrders, badgeReviews, badgeVouchers, cardAnalytics, cardAnamneseList,
          cardAppDownload, cardAppointments, cardAudit, cardBackups, cardBlog, cardBookingBlocks,
          cardBroadcast, cardCalendarWeek, cardChatThreads, cardCompliance, cardCoupons,
          cardCustomerApp, cardCustomerProducts, cardCustomers, cardDashboard, cardDunning,
          cardEmailTemplates, cardErrors, cardFeedback, cardFollowups, cardGdpr, cardHobex,
          cardInventory, cardInvoices, cardLoyalty, cardMedia, cardMediaOptimize, cardMessages,
          cardNewsletter, cardOrders, cardPosCheckout, cardPosSession, cardProducts, cardPushSend,
          cardQuickAdd, cardReferrals, cardReports, cardReviews, cardSegments, cardServices,
          cardSettings, cardShipping, cardStaff, cardStamps, cardSync, cardUsers, cardVoucherRedeem,
          cardVouchers, cardWebAdmin, cardWebBons, cardWebCms, cardWebCustomerImport, cardWebDatev,
          cardWebEmailTest, cardWebPos, cardWebProductAdvisor, cardWebReady2order,
          cardWebRecommendations, cardWebSecurity, cardWebServiceFollowups, cardWebServiceVariants,
          cardWebTaxReport, cardWebVoucherIo, cardWeekBookings, heroAppts, heroRevenue, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name of the form
    // package:type/entry. For example, a missing toolbar is reported as "de.misavex.app:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means inflate and bind never hand back a partial
    // binding; the message is the fixed prefix "Missing required view with ID: " followed by the
    // full resource name of the view that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
