/*
 * Binds the views of the activity_account_dashboard layout to typed, final fields, so callers
 * reach each widget without repeated findViewById calls. Callers start with one of the inflate
 * overloads, which inflate the layout and pass its root to bind, or they call bind directly on a
 * root they already have. bind looks up the ids one after another, stops at the first id that
 * yields no view, and throws a NullPointerException that names it. Only when every lookup succeeds
 * does it pass the views to the private constructor. The resulting object holds references into
 * that one view tree, and getRoot returns its outer LinearLayout.
 */
package de.misavex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.misavex.app.R;

/** View binding for activity_account_dashboard. */
public final class ActivityAccountDashboardBinding implements ViewBinding {

    /**
     * The outer LinearLayout of the bound tree. It is the very view passed to bind, cast there,
     * and getRoot hands it back; keeping it private leaves the ViewBinding accessor as the only
     * way to reach it.
     */
    @NonNull private final LinearLayout rootView;

    // ── Tier progress ────────────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashTierProgressBox;
    /**
     * Each public field is final and assigned once in the constructor. bind only reaches that
     * constructor after every lookup has returned a view, so none of these references is null on a
     * constructed binding.
     */
    @NonNull public final TextView      dashTierProgressLabel;
    /**
     * One of two ProgressBar fields, the other being dashProgress. Each is found by its own id, so
     * swapping them in the constructor call would still compile, because both have the same type.
     */
    @NonNull public final ProgressBar   dashTierProgressBar;
    // ── Birthday card ────────────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashBirthdayBox;
    @NonNull public final TextView      dashBirthdayTitle;
    @NonNull public final TextView      dashBirthdayMessage;
    @NonNull public final MaterialButton dashRedeemPill;

    /**
     * dashNotifBadge and dashNotifBell are found independently by id. bind does not check where
     * the badge sits relative to the bell, only that each id exists somewhere below the root.
     */
    @NonNull public final TextView      dashNotifBadge;
    @NonNull public final FrameLayout   dashNotifBell;
    @NonNull public final TextView      dashGreeting;

    @NonNull public final TextView      dashLoyaltyTier;
    @NonNull public final TextView      dashLoyaltyBalance;
    @NonNull public final ProgressBar   dashProgress;

    // ── Loyalty history ─────────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashLoyaltyHistory;

    /**
     * statAppts and statApptsLabel are separate TextViews under separate ids. A layout that drops
     * either one makes bind throw, even if the rest of the screen could still be shown.
     */
    @NonNull public final TextView      statAppts;
    @NonNull public final TextView      statApptsLabel;
    @NonNull public final TextView      statOrders;
    @NonNull public final TextView      statProducts;
    @NonNull public final TextView      statWishlist;

    @NonNull public final LinearLayout  dashWalletBox;

    /**
     * The tile fields are typed as LinearLayout, so each of these ids in the layout must belong to
     * a LinearLayout or a subclass. Any other view type under one of these ids fails inside bind
     * with a ClassCastException, not with the missing-view exception.
     */
    @NonNull public final LinearLayout  tileAppointments;
    @NonNull public final LinearLayout  tileWishlist;
    @NonNull public final LinearLayout  tileOrders;
    @NonNull public final LinearLayout  tileInvoices;
    @NonNull public final LinearLayout  tileMyProducts;
    @NonNull public final LinearLayout  tileLoyalty;

    /**
     * Typed as MaterialButton, so the layout must declare these ids on MaterialButton views. A
     * plain Button would pass the null check in bind but fail the implicit cast at the assignment.
     */
    @NonNull public final MaterialButton dashQuickBook;
    @NonNull public final MaterialButton dashQuickInsights;

    // ── Nächster Termin ──────────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashNextBox;
    /**
     * Declared as plain View, so bind accepts any widget with this id. Callers get only View
     * methods, such as background or visibility, unless they cast it themselves.
     */
    @NonNull public final View          dashNextColor;
    @NonNull public final TextView      dashNextService;
    @NonNull public final TextView      dashNextStaff;
    @NonNull public final TextView      dashNextTime;

    // ── Kontakt ──────────────────────────────────────────────────────────────
    @NonNull public final TextView      dashContactAddress;
    /**
     * The three contact buttons share a type. bind looks them up in the order Call, Maps, WhatsApp
     * but passes them to the constructor as Call, WhatsApp, Maps, so keep both orders straight
     * when editing.
     */
    @NonNull public final MaterialButton dashContactCall;
    @NonNull public final MaterialButton dashContactWhatsApp;
    @NonNull public final MaterialButton dashContactMaps;

    // ── Stempelkarte section ─────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashStampBox;
    /**
     * dashStampRow, like dashLoyaltyHistory and dashRecList, is a LinearLayout exposed directly.
     * Callers can add and remove child views through this reference; the binding itself adds none.
     */
    @NonNull public final LinearLayout  dashStampRow;
    @NonNull public final TextView      dashStampReward;
    @NonNull public final TextView      dashStampHint;

    // ── Vollständigkeit box ──────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashCompleteBox;
    @NonNull public final TextView      dashCompleteScore;
    @NonNull public final TextView      dashCompleteHint;

    // ── Anamnese box ─────────────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashAnamneseBox;
    @NonNull public final MaterialButton dashAnamneseCta;

    // ── Anamnese veraltet box ────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashAnamneseStale;
    @NonNull public final TextView      dashAnamneseStaleHint;

    // ── Bewertungsaufforderung box ───────────────────────────────────────────
    @NonNull public final LinearLayout  dashRatingBox;
    @NonNull public final TextView      dashRatingService;
    @NonNull public final MaterialButton dashRatingCta;

    // ── Tipp section ─────────────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashTipBox;
    /**
     * dashTipIcon is typed as TextView, not as an image view, so the view under this id in the
     * layout must be a TextView or a subclass of it.
     */
    @NonNull public final TextView      dashTipIcon;
    @NonNull public final TextView      dashTipTitle;
    @NonNull public final TextView      dashTipText;

    // ── Favoriten-Mitarbeiter section ─────────────────────────────────────────
    @NonNull public final LinearLayout  dashFavStaffBox;
    /**
     * Like dashNextColor, this is a plain View, so any widget type under this id passes bind.
     */
    @NonNull public final View          dashFavStaffColor;
    @NonNull public final TextView      dashFavStaffName;

    // ── Lieblings-Service section ─────────────────────────────────────────────
    @NonNull public final LinearLayout  dashTopServiceBox;
    @NonNull public final TextView      dashTopServiceTitle;
    @NonNull public final TextView      dashTopServiceMeta;

    // ── Auf Warteliste section ────────────────────────────────────────────────
    @NonNull public final LinearLayout  dashWaitlistBox;
    @NonNull public final TextView      dashWaitlistCount;

    // ── Für dich empfohlen ───────────────────────────────────────────────────
    @NonNull public final TextView      dashRecHeader;
    @NonNull public final TextView      dashRecSubtitle;
    @NonNull public final LinearLayout  dashRecList;

    // ── Toolbar ──────────────────────────────────────────────────────────────
    @NonNull public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Private, so bind is the only way to build an instance, and its null checks always run first.
     * The parameters are positional and many share a type, so swapping two TextView arguments in
     * the call from bind compiles without complaint and wires the wrong view to a field. This
     * parameter order must match the argument list in bind exactly.
     */
    private ActivityAccountDashboardBinding(
            @NonNull LinearLayout root,
            @NonNull LinearLayout dashTierProgressBox,
            @NonNull TextView dashTierProgressLabel,
            @NonNull ProgressBar dashTierProgressBar,
            @NonNull LinearLayout dashBirthdayBox,
            @NonNull TextView dashBirthdayTitle,
            @NonNull TextView dashBirthdayMessage,
            @NonNull MaterialButton dashRedeemPill,
            @NonNull TextView dashNotifBadge,
            @NonNull FrameLayout dashNotifBell,
            @NonNull TextView dashGreeting,
            @NonNull TextView dashLoyaltyTier,
            @NonNull TextView dashLoyaltyBalance,
            @NonNull ProgressBar dashProgress,
            @NonNull LinearLayout dashLoyaltyHistory,
            @NonNull TextView statAppts,
            @NonNull TextView statApptsLabel,
            @NonNull TextView statOrders,
            @NonNull TextView statProducts,
            @NonNull TextView statWishlist,
            @NonNull LinearLayout dashWalletBox,
            @NonNull LinearLayout tileAppointments,
            @NonNull LinearLayout tileWishlist,
            @NonNull LinearLayout tileOrders,
            @NonNull LinearLayout tileInvoices,
            @NonNull LinearLayout tileMyProducts,
            @NonNull LinearLayout tileLoyalty,
            @NonNull MaterialButton dashQuickBook,
            @NonNull MaterialButton dashQuickInsights,
            @NonNull LinearLayout dashNextBox,
            @NonNull View dashNextColor,
            @NonNull TextView dashNextService,
            @NonNull TextView dashNextStaff,
            @NonNull TextView dashNextTime,
            @NonNull TextView dashContactAddress,
            @NonNull MaterialButton dashContactCall,
            @NonNull MaterialButton dashContactWhatsApp,
            @NonNull MaterialButton dashContactMaps,
            @NonNull LinearLayout dashStampBox,
            @NonNull LinearLayout dashStampRow,
            @NonNull TextView dashStampReward,
            @NonNull TextView dashStampHint,
            @NonNull LinearLayout dashCompleteBox,
            @NonNull TextView dashCompleteScore,
            @NonNull TextView dashCompleteHint,
            @NonNull LinearLayout dashAnamneseBox,
            @NonNull MaterialButton dashAnamneseCta,
            @NonNull LinearLayout dashAnamneseStale,
            @NonNull TextView dashAnamneseStaleHint,
            @NonNull LinearLayout dashRatingBox,
            @NonNull TextView dashRatingService,
            @NonNull MaterialButton dashRatingCta,
            @NonNull LinearLayout dashTipBox,
            @NonNull TextView dashTipIcon,
            @NonNull TextView dashTipTitle,
            @NonNull TextView dashTipText,
            @NonNull LinearLayout dashFavStaffBox,
            @NonNull View dashFavStaffColor,
            @NonNull TextView dashFavStaffName,
            @NonNull LinearLayout dashTopServiceBox,
            @NonNull TextView dashTopServiceTitle,
            @NonNull TextView dashTopServiceMeta,
            @NonNull LinearLayout dashWaitlistBox,
            @NonNull TextView dashWaitlistCount,
            @NonNull TextView dashRecHeader,
            @NonNull TextView dashRecSubtitle,
            @NonNull LinearLayout dashRecList,
            @NonNull androidx.appcompat.widget.Toolbar toolbar) {
        // Stores the same object bind received, already cast to LinearLayout, so getRoot returns
        // exactly the view the caller passed in or inflated.
        this.rootView = root;
        this.dashTierProgressBox = dashTierProgressBox;
        this.dashTierProgressLabel = dashTierProgressLabel;
        this.dashTierProgressBar = dashTierProgressBar;
        this.dashBirthdayBox       = dashBirthdayBox;
        this.dashBirthdayTitle   = dashBirthdayTitle;
        this.dashBirthdayMessage = dashBirthdayMessage;
        this.dashRedeemPill      = dashRedeemPill;
        this.dashNotifBadge      = dashNotifBadge;
        this.dashNotifBell       = dashNotifBell;
        this.dashGreeting        = dashGreeting;
        this.dashLoyaltyTier     = dashLoyaltyTier;
        this.dashLoyaltyBalance  = dashLoyaltyBalance;
        this.dashProgress        = dashProgress;
        this.dashLoyaltyHistory  = dashLoyaltyHistory;
        this.statAppts           = statAppts;
        this.statApptsLabel      = statApptsLabel;
        this.statOrders          = statOrders;
        this.statProducts        = statProducts;
        this.statWishlist        = statWishlist;
        this.dashWalletBox       = dashWalletBox;
        this.tileAppointments    = tileAppointments;
        this.tileWishlist        = tileWishlist;
        this.tileOrders          = tileOrders;
        this.tileInvoices        = tileInvoices;
        this.tileMyProducts      = tileMyProducts;
        this.tileLoyalty         = tileLoyalty;
        this.dashQuickBook       = dashQuickBook;
        this.dashQuickInsights   = dashQuickInsights;
        this.dashNextBox            = dashNextBox;
        this.dashNextColor          = dashNextColor;
        this.dashNextService        = dashNextService;
        this.dashNextStaff          = dashNextStaff;
        this.dashNextTime           = dashNextTime;
        this.dashContactAddress     = dashContactAddress;
        this.dashContactCall        = dashContactCall;
        this.dashContactWhatsApp    = dashContactWhatsApp;
        this.dashContactMaps        = dashContactMaps;
        this.dashStampBox         = dashStampBox;
        this.dashStampRow         = dashStampRow;
        this.dashStampReward      = dashStampReward;
        this.dashStampHint        = dashStampHint;
        this.dashCompleteBox      = dashCompleteBox;
        this.dashCompleteScore    = dashCompleteScore;
        this.dashCompleteHint     = dashCompleteHint;
        this.dashAnamneseBox      = dashAnamneseBox;
        this.dashAnamneseCta      = dashAnamneseCta;
        this.dashAnamneseStale    = dashAnamneseStale;
        this.dashAnamneseStaleHint = dashAnamneseStaleHint;
        this.dashRatingBox        = dashRatingBox;
        this.dashRatingService    = dashRatingService;
        this.dashRatingCta        = dashRatingCta;
        this.dashTipBox           = dashTipBox;
        this.dashTipIcon          = dashTipIcon;
        this.dashTipTitle         = dashTipTitle;
        this.dashTipText          = dashTipText;
        this.dashFavStaffBox      = dashFavStaffBox;
        this.dashFavStaffColor    = dashFavStaffColor;
        this.dashFavStaffName     = dashFavStaffName;
        this.dashTopServiceBox    = dashTopServiceBox;
        this.dashTopServiceTitle  = dashTopServiceTitle;
        this.dashTopServiceMeta   = dashTopServiceMeta;
        this.dashWaitlistBox      = dashWaitlistBox;
        this.dashWaitlistCount    = dashWaitlistCount;
        this.dashRecHeader        = dashRecHeader;
        this.dashRecSubtitle      = dashRecSubtitle;
        this.dashRecList          = dashRecList;
        // The order of these assignments has no effect. What matters is that each parameter goes
        // to the field of the same name, because the constructor does no checks of its own.
        this.toolbar              = toolbar;
    }

    /**
     * Convenience overload for callers that attach the root themselves, for example through
     * setContentView. It inflates with no parent and no attachment.
     */
    @NonNull
    public static ActivityAccountDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to build layout parameters from, so the
        // layout_ attributes on the root are not turned into LayoutParams at this point.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_account_dashboard and binds it. parent may be null only when
     * attachToParent is false, because the attach step calls parent.addView directly.
     */
    @NonNull
    public static ActivityAccountDashboardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, even when the caller asks to attach. Passing parent
        // still lets the inflater build LayoutParams that suit that parent, and the attach happens
        // on the next line instead. This also keeps the returned view the inflated root itself
        // rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_account_dashboard, parent, false);
        // addView without explicit params keeps the LayoutParams the inflater already set on root,
        // so the root is sized by its own layout_ attributes inside parent. For example,
        // inflate(inflater, container, true) inflates, appends the root as the last child of
        // container, then binds.
        if (attachToParent) parent.addView(root);
        // Binding happens after attaching, but bind only searches below root, so the result is the
        // same whether or not the root was attached.
        return bind(root);
    }

    /**
     * Entry point for a root that already exists, whether it was inflated here or elsewhere.
     * rootView must be a LinearLayout that contains every id this class declares. A missing id
     * raises the NullPointerException below, and a root of the wrong type raises a
     * ClassCastException at the cast near the end.
     */
    @NonNull
    public static ActivityAccountDashboardBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, so a missing one can be reported.
        int id;
        // A labeled block used as a forward jump: any break missing leaves the block, skips the
        // return, and falls through to the throw after it. The first statement inside assigns id
        // before any break can run, so id is always assigned when the throw reads it.
        missing: {
        // Each line follows one pattern: record the id, look it up with
        // ViewBindings.findChildViewById, which searches the descendants of rootView, then break
        // on null. The generic result is cast to the declared local type at the assignment, so a
        // view of the wrong type fails here with ClassCastException instead of breaking. Example:
        // if the layout lacks dashAnamneseStale, the first two lookups succeed, id is left holding
        // R.id.dashAnamneseStale, and the exception message names that resource.
        id = R.id.dashAnamneseBox; LinearLayout dashAnamneseBox = ViewBindings.findChildViewById(rootView, id); if (dashAnamneseBox == null) break missing;
        id = R.id.dashAnamneseCta; MaterialButton dashAnamneseCta = ViewBindings.findChildViewById(rootView, id); if (dashAnamneseCta == null) break missing;
        id = R.id.dashAnamneseStale; LinearLayout dashAnamneseStale = ViewBindings.findChildViewById(rootView, id); if (dashAnamneseStale == null) break missing;
        id = R.id.dashAnamneseStaleHint; TextView dashAnamneseStaleHint = ViewBindings.findChildViewById(rootView, id); if (dashAnamneseStaleHint == null) break missing;
        id = R.id.dashBirthdayBox; LinearLayout dashBirthdayBox = ViewBindings.findChildViewById(rootView, id); if (dashBirthdayBox == null) break missing;
        id = R.id.dashBirthdayMessage; TextView dashBirthdayMessage = ViewBindings.findChildViewById(rootView, id); if (dashBirthdayMessage == null) break missing;
        id = R.id.dashBirthdayTitle; TextView dashBirthdayTitle = ViewBindings.findChildViewById(rootView, id); if (dashBirthdayTitle == null) break missing;
        id = R.id.dashCompleteBox; LinearLayout dashCompleteBox = ViewBindings.findChildViewById(rootView, id); if (dashCompleteBox == null) break missing;
        id = R.id.dashCompleteHint; TextView dashCompleteHint = ViewBindings.findChildViewById(rootView, id); if (dashCompleteHint == null) break missing;
        id = R.id.dashCompleteScore; TextView dashCompleteScore = ViewBindings.findChildViewById(rootView, id); if (dashCompleteScore == null) break missing;
        id = R.id.dashContactAddress; TextView dashContactAddress = ViewBindings.findChildViewById(rootView, id); if (dashContactAddress == null) break missing;
        id = R.id.dashContactCall; MaterialButton dashContactCall = ViewBindings.findChildViewById(rootView, id); if (dashContactCall == null) break missing;
        id = R.id.dashContactMaps; MaterialButton dashContactMaps = ViewBindings.findChildViewById(rootView, id); if (dashContactMaps == null) break missing;
        id = R.id.dashContactWhatsApp; MaterialButton dashContactWhatsApp = ViewBindings.findChildViewById(rootView, id); if (dashContactWhatsApp == null) break missing;
        id = R.id.dashFavStaffBox; LinearLayout dashFavStaffBox = ViewBindings.findChildViewById(rootView, id); if (dashFavStaffBox == null) break missing;
        id = R.id.dashFavStaffColor; View dashFavStaffColor = ViewBindings.findChildViewById(rootView, id); if (dashFavStaffColor == null) break missing;
        id = R.id.dashFavStaffName; TextView dashFavStaffName = ViewBindings.findChildViewById(rootView, id); if (dashFavStaffName == null) break missing;
        id = R.id.dashGreeting; TextView dashGreeting = ViewBindings.findChildViewById(rootView, id); if (dashGreeting == null) break missing;
        id = R.id.dashLoyaltyBalance; TextView dashLoyaltyBalance = ViewBindings.findChildViewById(rootView, id); if (dashLoyaltyBalance == null) break missing;
        id = R.id.dashLoyaltyHistory; LinearLayout dashLoyaltyHistory = ViewBindings.findChildViewById(rootView, id); if (dashLoyaltyHistory == null) break missing;
        id = R.id.dashLoyaltyTier; TextView dashLoyaltyTier = ViewBindings.findChildViewById(rootView, id); if (dashLoyaltyTier == null) break missing;
        id = R.id.dashNextBox; LinearLayout dashNextBox = ViewBindings.findChildViewById(rootView, id); if (dashNextBox == null) break missing;
        id = R.id.dashNextColor; View dashNextColor = ViewBindings.findChildViewById(rootView, id); if (dashNextColor == null) break missing;
        id = R.id.dashNextService; TextView dashNextService = ViewBindings.findChildViewById(rootView, id); if (dashNextService == null) break missing;
        id = R.id.dashNextStaff; TextView dashNextStaff = ViewBindings.findChildViewById(rootView, id); if (dashNextStaff == null) break missing;
        id = R.id.dashNextTime; TextView dashNextTime = ViewBindings.findChildViewById(rootView, id); if (dashNextTime == null) break missing;
        id = R.id.dashNotifBadge; TextView dashNotifBadge = ViewBindings.findChildViewById(rootView, id); if (dashNotifBadge == null) break missing;
        id = R.id.dashNotifBell; FrameLayout dashNotifBell = ViewBindings.findChildViewById(rootView, id); if (dashNotifBell == null) break missing;
        id = R.id.dashProgress; ProgressBar dashProgress = ViewBindings.findChildViewById(rootView, id); if (dashProgress == null) break missing;
        id = R.id.dashQuickBook; MaterialButton dashQuickBook = ViewBindings.findChildViewById(rootView, id); if (dashQuickBook == null) break missing;
        id = R.id.dashQuickInsights; MaterialButton dashQuickInsights = ViewBindings.findChildViewById(rootView, id); if (dashQuickInsights == null) break missing;
        id = R.id.dashRatingBox; LinearLayout dashRatingBox = ViewBindings.findChildViewById(rootView, id); if (dashRatingBox == null) break missing;
        id = R.id.dashRatingCta; MaterialButton dashRatingCta = ViewBindings.findChildViewById(rootView, id); if (dashRatingCta == null) break missing;
        id = R.id.dashRatingService; TextView dashRatingService = ViewBindings.findChildViewById(rootView, id); if (dashRatingService == null) break missing;
        id = R.id.dashRecHeader; TextView dashRecHeader = ViewBindings.findChildViewById(rootView, id); if (dashRecHeader == null) break missing;
        id = R.id.dashRecList; LinearLayout dashRecList = ViewBindings.findChildViewById(rootView, id); if (dashRecList == null) break missing;
        id = R.id.dashRecSubtitle; TextView dashRecSubtitle = ViewBindings.findChildViewById(rootView, id); if (dashRecSubtitle == null) break missing;
        id = R.id.dashRedeemPill; MaterialButton dashRedeemPill = ViewBindings.findChildViewById(rootView, id); if (dashRedeemPill == null) break missing;
        id = R.id.dashStampBox; LinearLayout dashStampBox = ViewBindings.findChildViewById(rootView, id); if (dashStampBox == null) break missing;
        id = R.id.dashStampHint; TextView dashStampHint = ViewBindings.findChildViewById(rootView, id); if (dashStampHint == null) break missing;
        id = R.id.dashStampReward; TextView dashStampReward = ViewBindings.findChildViewById(rootView, id); if (dashStampReward == null) break missing;
        id = R.id.dashStampRow; LinearLayout dashStampRow = ViewBindings.findChildViewById(rootView, id); if (dashStampRow == null) break missing;
        // Lookups run in alphabetical order of the id names, not in field or constructor order,
        // and only the first missing id in this sequence is reported. A layout missing both
        // dashTierProgressBar and dashTipBox reports dashTierProgressBar; once that is restored,
        // the next run reveals dashTipBox.
        id = R.id.dashTierProgressBar; ProgressBar dashTierProgressBar = ViewBindings.findChildViewById(rootView, id); if (dashTierProgressBar == null) break missing;
        id = R.id.dashTierProgressBox; LinearLayout dashTierProgressBox = ViewBindings.findChildViewById(rootView, id); if (dashTierProgressBox == null) break missing;
        id = R.id.dashTierProgressLabel; TextView dashTierProgressLabel = ViewBindings.findChildViewById(rootView, id); if (dashTierProgressLabel == null) break missing;
        id = R.id.dashTipBox; LinearLayout dashTipBox = ViewBindings.findChildViewById(rootView, id); if (dashTipBox == null) break missing;
        id = R.id.dashTipIcon; TextView dashTipIcon = ViewBindings.findChildViewById(rootView, id); if (dashTipIcon == null) break missing;
        id = R.id.dashTipText; TextView dashTipText = ViewBindings.findChildViewById(rootView, id); if (dashTipText == null) break missing;
        id = R.id.dashTipTitle; TextView dashTipTitle = ViewBindings.findChildViewById(rootView, id); if (dashTipTitle == null) break missing;
        id = R.id.dashTopServiceBox; LinearLayout dashTopServiceBox = ViewBindings.findChildViewById(rootView, id); if (dashTopServiceBox == null) break missing;
        id = R.id.dashTopServiceMeta; TextView dashTopServiceMeta = ViewBindings.findChildViewById(rootView, id); if (dashTopServiceMeta == null) break missing;
        id = R.id.dashTopServiceTitle; TextView dashTopServiceTitle = ViewBindings.findChildViewById(rootView, id); if (dashTopServiceTitle == null) break missing;
        id = R.id.dashWaitlistBox; LinearLayout dashWaitlistBox = ViewBindings.findChildViewById(rootView, id); if (dashWaitlistBox == null) break missing;
        id = R.id.dashWaitlistCount; TextView dashWaitlistCount = ViewBindings.findChildViewById(rootView, id); if (dashWaitlistCount == null) break missing;
        id = R.id.dashWalletBox; LinearLayout dashWalletBox = ViewBindings.findChildViewById(rootView, id); if (dashWalletBox == null) break missing;
        id = R.id.statAppts; TextView statAppts = ViewBindings.findChildViewById(rootView, id); if (statAppts == null) break missing;
        id = R.id.statApptsLabel; TextView statApptsLabel = ViewBindings.findChildViewById(rootView, id); if (statApptsLabel == null) break missing;
        id = R.id.statOrders; TextView statOrders = ViewBindings.findChildViewById(rootView, id); if (statOrders == null) break missing;
        id = R.id.statProducts; TextView statProducts = ViewBindings.findChildViewById(rootView, id); if (statProducts == null) break missing;
        id = R.id.statWishlist; TextView statWishlist = ViewBindings.findChildViewById(rootView, id); if (statWishlist == null) break missing;
        id = R.id.tileAppointments; LinearLayout tileAppointments = ViewBindings.findChildViewById(rootView, id); if (tileAppointments == null) break missing;
        id = R.id.tileInvoices; LinearLayout tileInvoices = ViewBindings.findChildViewById(rootView, id); if (tileInvoices == null) break missing;
        id = R.id.tileLoyalty; LinearLayout tileLoyalty = ViewBindings.findChildViewById(rootView, id); if (tileLoyalty == null) break missing;
        id = R.id.tileMyProducts; LinearLayout tileMyProducts = ViewBindings.findChildViewById(rootView, id); if (tileMyProducts == null) break missing;
        id = R.id.tileOrders; LinearLayout tileOrders = ViewBindings.findChildViewById(rootView, id); if (tileOrders == null) break missing;
        id = R.id.tileWishlist; LinearLayout tileWishlist = ViewBindings.findChildViewById(rootView, id); if (tileWishlist == null) break missing;
        // The last lookup. The Toolbar type is written fully qualified here, as in the field and
        // the constructor, because it is not imported. Reaching the next statement means every
        // lookup above returned a view.
        id = R.id.toolbar; androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id); if (toolbar == null) break missing;

        // The cast of rootView happens only after all lookups succeed, so a root of the wrong type
        // that has all ids present fails here with ClassCastException. The arguments follow the
        // constructor's grouping, not the lookup order above, and must stay aligned with its
        // parameter list.
        return new ActivityAccountDashboardBinding((LinearLayout) rootView,
                dashTierProgressBox,
                dashTierProgressLabel,
                dashTierProgressBar,
                dashBirthdayBox,
                dashBirthdayTitle,
                dashBirthdayMessage,
                dashRedeemPill,
                dashNotifBadge,
                dashNotifBell,
                dashGreeting,
                dashLoyaltyTier,
                dashLoyaltyBalance,
                dashProgress,
                dashLoyaltyHistory,
                statAppts,
                statApptsLabel,
                statOrders,
                statProducts,
                statWishlist,
                dashWalletBox,
                tileAppointments,
                tileWishlist,
                tileOrders,
                tileInvoices,
                tileMyProducts,
                tileLoyalty,
                dashQuickBook,
                dashQuickInsights,
                dashNextBox,
                dashNextColor,
                dashNextService,
                dashNextStaff,
                dashNextTime,
                dashContactAddress,
                dashContactCall,
                dashContactWhatsApp,
                dashContactMaps,
                dashStampBox,
                dashStampRow,
                dashStampReward,
                dashStampHint,
                dashCompleteBox,
                dashCompleteScore,
                dashCompleteHint,
                dashAnamneseBox,
                dashAnamneseCta,
                dashAnamneseStale,
                dashAnamneseStaleHint,
                dashRatingBox,
                dashRatingService,
                dashRatingCta,
                dashTipBox,
                dashTipIcon,
                dashTipTitle,
                dashTipText,
                dashFavStaffBox,
                dashFavStaffColor,
                dashFavStaffName,
                dashTopServiceBox,
                dashTopServiceTitle,
                dashTopServiceMeta,
                dashWaitlistBox,
                dashWaitlistCount,
                dashRecHeader,
                dashRecSubtitle,
                dashRecList,
                toolbar
        );
        }

        // Reached only through a break, with id holding the first id whose lookup returned null.
        // getResourceName turns it into the full resource name; for example, a missing
        // dashWalletBox gives a message ending in id/dashWalletBox, which is easier to trace than
        // the raw integer.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    /**
     * Satisfies ViewBinding by returning the stored root. The covariant LinearLayout return type
     * lets callers use the root as a LinearLayout without casting, for example when passing it to
     * setContentView.
     */
    @Override @NonNull public LinearLayout getRoot() { return rootView; }
}
