package de.misavex.app;

public final class R {
  private R() {}

  public static final class anim {
    public static int fade_slide_up=0x7f01001c;

    private anim() {}
  }

  public static final class color {
    public static int aob_alert=0x7f06001d;

    public static int aob_border=0x7f06001e;

    public static int aob_chip_bg=0x7f06001f;

    public static int aob_dark_bg=0x7f060020;

    public static int aob_gold=0x7f060021;

    public static int aob_gold_dark=0x7f060022;

    public static int aob_gold_light=0x7f060023;

    public static int aob_header_bg=0x7f060024;

    public static int aob_header_text=0x7f060025;

    public static int aob_muted=0x7f060026;

    public static int aob_primary=0x7f060027;

    public static int aob_primary_dark=0x7f060028;

    public static int aob_soft_bg=0x7f060029;

    public static int aob_success=0x7f06002a;

    public static int aob_text=0x7f06002b;

    public static int aob_white=0x7f06002c;

    public static int background=0x7f06002d;

    public static int bottom_nav_color=0x7f060033;

    public static int error=0x7f060077;

    public static int on_background=0x7f06030e;

    public static int on_primary=0x7f06030f;

    public static int on_surface=0x7f060310;

    public static int surface=0x7f060320;

    public static int time_chip_text=0x7f060327;

    private color() {}
  }

  public static final class drawable {
    public static int aob_logo_white=0x7f080077;

    public static int bg_avatar_bot=0x7f08007a;

    public static int bg_calendar_day_available=0x7f08007b;

    public static int bg_calendar_day_selected=0x7f08007c;

    public static int bg_card=0x7f08007d;

    public static int bg_cart_badge=0x7f08007e;

    public static int bg_category_chip=0x7f08007f;

    public static int bg_chat_bubble_bot=0x7f080080;

    public static int bg_chat_bubble_user=0x7f080081;

    public static int bg_gold_gradient=0x7f080082;

    public static int bg_match_danger=0x7f080083;

    public static int bg_match_success=0x7f080084;

    public static int bg_match_warning=0x7f080085;

    public static int bg_pin_display=0x7f080086;

    public static int bg_pin_glow_bottom=0x7f080087;

    public static int bg_pin_glow_top=0x7f080088;

    public static int bg_pin_key=0x7f080089;

    public static int bg_pin_screen_gradient=0x7f08008a;

    public static int bg_premium_card=0x7f08008b;

    public static int bg_send_button=0x7f08008c;

    public static int bg_status_chip=0x7f08008d;

    public static int bg_suggestion_chip=0x7f08008e;

    public static int bg_tier_bronze=0x7f08008f;

    public static int bg_tier_diamant=0x7f080090;

    public static int bg_tier_gold=0x7f080091;

    public static int bg_tier_silber=0x7f080092;

    public static int bg_time_chip=0x7f080093;

    public static int bg_unread_dot=0x7f080094;

    public static int bg_warning_box=0x7f080095;

    public static int ic_account=0x7f0800ba;

    public static int ic_admin=0x7f0800bb;

    public static int ic_calendar=0x7f0800be;

    public static int ic_cart=0x7f0800c5;

    public static int ic_chevron_right=0x7f0800c6;

    public static int ic_feedback=0x7f0800c9;

    public static int ic_home=0x7f0800ca;

    public static int ic_info=0x7f0800cb;

    public static int ic_launcher_background=0x7f0800cd;

    public static int ic_launcher_foreground=0x7f0800ce;

    public static int ic_logout=0x7f0800cf;

    public static int ic_more=0x7f0800d3;

    public static int ic_notifications=0x7f0800d8;

    public static int ic_settings=0x7f0800da;

    public static int ic_star=0x7f0800db;

    public static int splash_bg=0x7f080126;

    private drawable() {}
  }

  public static final class id {
    public static int acCode=0x7f09000e;

    public static int acDelete=0x7f09000f;

    public static int acMeta=0x7f090010;

    public static int acToggle=0x7f090011;

    public static int acValue=0x7f090012;

    public static int accountAnamneseStaleText=0x7f090035;

    public static int accountAnamneseStaleTile=0x7f090036;

    public static int accountAvatar=0x7f090037;

    public static int accountBirthdayBadge=0x7f090038;

    public static int accountCompletenessBlock=0x7f090039;

    public static int accountCompletenessCta=0x7f09003a;

    public static int accountCompletenessText=0x7f09003b;

    public static int accountDailyTipIcon=0x7f09003c;

    public static int accountDailyTipText=0x7f09003d;

    public static int accountDailyTipTile=0x7f09003e;

    public static int accountDailyTipTitle=0x7f09003f;

    public static int accountEmail=0x7f090040;

    public static int accountGreeting=0x7f090041;

    public static int accountGuestSubtitle=0x7f090042;

    public static int accountLoginBtn=0x7f090043;

    public static int accountName=0x7f090044;

    public static int accountNextAppointmentTile=0x7f090045;

    public static int accountNextApptCalendarBtn=0x7f090046;

    public static int accountNextApptDate=0x7f090047;

    public static int accountNextApptService=0x7f090048;

    public static int accountNextApptStaff=0x7f090049;

    public static int accountNextApptStatus=0x7f09004a;

    public static int accountNotifBadge=0x7f09004b;

    public static int accountPendingRatingText=0x7f09004c;

    public static int accountPendingRatingTile=0x7f09004d;

    public static int accountQuickAppts=0x7f09004e;

    public static int accountQuickPoints=0x7f09004f;

    public static int accountQuickPointsValue=0x7f090050;

    public static int accountQuickRows=0x7f090051;

    public static int accountQuickStats=0x7f090052;

    public static int accountQuickVouchers=0x7f090053;

    public static int accountRecentActivityBlock=0x7f090054;

    public static int accountRecentActivityRows=0x7f090055;

    public static int accountRedeemSubtitle=0x7f090056;

    public static int accountRedeemTile=0x7f090057;

    public static int accountRedeemTitle=0x7f090058;

    public static int accountStampCardCounter=0x7f090059;

    public static int accountStampCardReward=0x7f09005a;

    public static int accountStampCardRow=0x7f09005b;

    public static int accountStampCardTile=0x7f09005c;

    public static int accountSwipeRefresh=0x7f09005d;

    public static int accountThemeQuickSwitch=0x7f09005e;

    public static int accountTierChip=0x7f09005f;

    public static int accountTierProgressBar=0x7f090060;

    public static int accountTierProgressBlock=0x7f090061;

    public static int accountTierProgressLabel=0x7f090062;

    public static int accountTopServiceMeta=0x7f090063;

    public static int accountTopServiceTile=0x7f090064;

    public static int accountTopServiceTitle=0x7f090065;

    public static int achievementsContainer=0x7f090066;

    public static int achievementsProgress=0x7f090067;

    public static int action_export_ics=0x7f090075;

    public static int action_export_pdf=0x7f090076;

    public static int action_mark_all_read=0x7f090078;

    public static int action_subscribe_ics=0x7f09007e;

    public static int addrDefaultChip=0x7f090083;

    public static int addrDelete=0x7f090084;

    public static int addrEdit=0x7f090085;

    public static int addrEmpty=0x7f090086;

    public static int addrFormCity=0x7f090087;

    public static int addrFormCountry=0x7f090088;

    public static int addrFormLabel=0x7f090089;

    public static int addrFormName=0x7f09008a;

    public static int addrFormPhone=0x7f09008b;

    public static int addrFormStreet=0x7f09008c;

    public static int addrFormZip=0x7f09008d;

    public static int addrLabel=0x7f09008e;

    public static int addrLines=0x7f09008f;

    public static int addrName=0x7f090090;

    public static int addrRecycler=0x7f090091;

    public static int addrSetDefault=0x7f090092;

    public static int adminApptDateLabel=0x7f090095;

    public static int adminApptEmpty=0x7f090096;

    public static int adminApptList=0x7f090097;

    public static int adminApptProgress=0x7f090098;

    public static int adminBlogList=0x7f090099;

    public static int adminBlogProgress=0x7f09009a;

    public static int adminCustomersEmpty=0x7f09009b;

    public static int adminCustomersList=0x7f09009c;

    public static int adminCustomersProgress=0x7f09009d;

    public static int adminCustomersSearch=0x7f09009e;

    public static int adminOrdersEmpty=0x7f09009f;

    public static int adminOrdersFilter=0x7f0900a0;

    public static int adminOrdersList=0x7f0900a1;

    public static int adminOrdersProgress=0x7f0900a2;

    public static int adminProductList=0x7f0900a3;

    public static int adminProductProgress=0x7f0900a4;

    public static int adminServiceList=0x7f0900a5;

    public static int adminServiceProgress=0x7f0900a6;

    public static int adminStaffList=0x7f0900a7;

    public static int adminStaffProgress=0x7f0900a8;

    public static int advAmount=0x7f0900a9;

    public static int advApprove=0x7f0900aa;

    public static int advCancel=0x7f0900ab;

    public static int advCode=0x7f0900ac;

    public static int advMeta=0x7f0900ad;

    public static int advStatus=0x7f0900ae;

    public static int allergensFlex=0x7f0900b3;

    public static int allergiesInput=0x7f0900b4;

    public static int amBody=0x7f0900b6;

    public static int amMarkRead=0x7f0900b7;

    public static int amMeta=0x7f0900b8;

    public static int amName=0x7f0900b9;

    public static int amReply=0x7f0900ba;

    public static int amSubject=0x7f0900bb;

    public static int amUnreadDot=0x7f0900bc;

    public static int anamneseBox=0x7f0900bd;

    public static int anamneseEmpty=0x7f0900be;

    public static int anamneseProgress=0x7f0900bf;

    public static int aobAppBar=0x7f0900c5;

    public static int aobHeaderAvatar=0x7f0900c6;

    public static int aobHeaderBack=0x7f0900c7;

    public static int aobHeaderCart=0x7f0900c8;

    public static int aobHeaderCartBadge=0x7f0900c9;

    public static int aobHeaderNotifBadge=0x7f0900ca;

    public static int aobHeaderNotifications=0x7f0900cb;

    public static int aobLogo=0x7f0900cc;

    public static int arApprove=0x7f0900cd;

    public static int arMeta=0x7f0900ce;

    public static int arReject=0x7f0900cf;

    public static int arReply=0x7f0900d0;

    public static int arReplyBtn=0x7f0900d1;

    public static int arStars=0x7f0900d2;

    public static int arTarget=0x7f0900d3;

    public static int arText=0x7f0900d4;

    public static int asDelete=0x7f0900d7;

    public static int asEdit=0x7f0900d8;

    public static int asLabel=0x7f0900d9;

    public static int asMeta=0x7f0900da;

    public static int asPrice=0x7f0900db;

    public static int asToggle=0x7f0900dc;

    public static int availDi=0x7f0900e2;

    public static int availDo=0x7f0900e3;

    public static int availFr=0x7f0900e4;

    public static int availMi=0x7f0900e5;

    public static int availMo=0x7f0900e6;

    public static int availSa=0x7f0900e7;

    public static int availSo=0x7f0900e8;

    public static int avatarPreview=0x7f0900e9;

    public static int avatarProgress=0x7f0900ea;

    public static int baAfter=0x7f0900eb;

    public static int baBefore=0x7f0900ec;

    public static int baEmpty=0x7f0900ed;

    public static int baItemAfter=0x7f0900ee;

    public static int baItemBefore=0x7f0900ef;

    public static int baItemDate=0x7f0900f0;

    public static int baItemNotes=0x7f0900f1;

    public static int baItemTitle=0x7f0900f2;

    public static int baNotes=0x7f0900f3;

    public static int baProgress=0x7f0900f4;

    public static int baRecycler=0x7f0900f5;

    public static int baSave=0x7f0900f6;

    public static int baTreatment=0x7f0900f7;

    public static int badgeAppts=0x7f0900f8;

    public static int badgeFlex=0x7f0900f9;

    public static int badgeInvoices=0x7f0900fa;

    public static int badgeMessages=0x7f0900fb;

    public static int badgeOrders=0x7f0900fc;

    public static int badgeReviews=0x7f0900fd;

    public static int badgeVouchers=0x7f0900fe;

    public static int blockAccount=0x7f090104;

    public static int blogCategory=0x7f090106;

    public static int blogDate=0x7f090107;

    public static int blogEmpty=0x7f090108;

    public static int blogExcerpt=0x7f090109;

    public static int blogImage=0x7f09010a;

    public static int blogStatusGroup=0x7f09010b;

    public static int blogTitle=0x7f09010c;

    public static int bonsContainer=0x7f09010d;

    public static int bonsProgress=0x7f09010e;

    public static int bonsTabs=0x7f09010f;

    public static int bookCalendar=0x7f090110;

    public static int bookGlobalProgress=0x7f090111;

    public static int bookServicesRecycler=0x7f090112;

    public static int bookStepConfirm=0x7f090113;

    public static int bookStepService=0x7f090114;

    public static int bookStepSlot=0x7f090115;

    public static int bookStepVariant=0x7f090116;

    public static int bookVariantsRecycler=0x7f090117;

    public static int botAvatar=0x7f090118;

    public static int bottomNav=0x7f09011a;

    public static int broadcastBody=0x7f09011f;

    public static int broadcastProgress=0x7f090120;

    public static int broadcastResult=0x7f090121;

    public static int broadcastSegActive=0x7f090122;

    public static int broadcastSegAll=0x7f090123;

    public static int broadcastSegInactive=0x7f090124;

    public static int broadcastSegment=0x7f090125;

    public static int broadcastSendBtn=0x7f090126;

    public static int btnAddAddress=0x7f090127;

    public static int btnAddPost=0x7f090128;

    public static int btnAddProduct=0x7f090129;

    public static int btnAddService=0x7f09012a;

    public static int btnAddShipping=0x7f09012b;

    public static int btnAddStaff=0x7f09012c;

    public static int btnAddToCalendar=0x7f09012d;

    public static int btnAddToCart=0x7f09012e;

    public static int btnAdmin=0x7f09012f;

    public static int btnAnamnesePdf=0x7f090130;

    public static int btnBackToService=0x7f090131;

    public static int btnBlogPickGallery=0x7f090132;

    public static int btnBlogTakePhoto=0x7f090133;

    public static int btnBookFollowup=0x7f090134;

    public static int btnBookService=0x7f090135;

    public static int btnCalNext=0x7f090136;

    public static int btnCalPrev=0x7f090137;

    public static int btnCalToday=0x7f090138;

    public static int btnCallStudio=0x7f090139;

    public static int btnCancel=0x7f09013a;

    public static int btnChangePassword=0x7f09013b;

    public static int btnClaimCode=0x7f09013c;

    public static int btnClear=0x7f09013d;

    public static int btnConfirmAppt=0x7f09013e;

    public static int btnConfirmBook=0x7f09013f;

    public static int btnCopyCode=0x7f090140;

    public static int btnDownload=0x7f090141;

    public static int btnEditNotes=0x7f090142;

    public static int btnGoToCart=0x7f090143;

    public static int btnLogout=0x7f090144;

    public static int btnLogoutAllOthers=0x7f090145;

    public static int btnLoyaltyRedeem=0x7f090146;

    public static int btnNavigateStudio=0x7f090147;

    public static int btnNextDay=0x7f090148;

    public static int btnNotifyAvailable=0x7f090149;

    public static int btnPick=0x7f09014a;

    public static int btnPickDate=0x7f09014b;

    public static int btnPickGallery=0x7f09014c;

    public static int btnPlaceOrder=0x7f09014d;

    public static int btnPrevDay=0x7f09014e;

    public static int btnPrivacyDelete=0x7f09014f;

    public static int btnPrivacyExport=0x7f090150;

    public static int btnPrivacyNewsletterOff=0x7f090151;

    public static int btnPushSend=0x7f090152;

    public static int btnQtyMinus=0x7f090153;

    public static int btnQtyPlus=0x7f090154;

    public static int btnRate=0x7f090155;

    public static int btnRecheck=0x7f090156;

    public static int btnRemove=0x7f090157;

    public static int btnRemoveFavorite=0x7f090158;

    public static int btnReorderItems=0x7f090159;

    public static int btnRequestVoucher=0x7f09015a;

    public static int btnReschedule=0x7f09015b;

    public static int btnResetCustom=0x7f09015c;

    public static int btnSaveAnamnese=0x7f09015d;

    public static int btnSaveBlog=0x7f09015e;

    public static int btnSaveCustom=0x7f09015f;

    public static int btnSaveProduct=0x7f090160;

    public static int btnSaveService=0x7f090161;

    public static int btnSeedShipping=0x7f090162;

    public static int btnSend=0x7f090163;

    public static int btnSettingsSave=0x7f090164;

    public static int btnSetup2fa=0x7f090165;

    public static int btnShareAppointment=0x7f090166;

    public static int btnShareCode=0x7f090167;

    public static int btnSign=0x7f090168;

    public static int btnSubmitRating=0x7f090169;

    public static int btnSubmitReview=0x7f09016a;

    public static int btnSvcPickGallery=0x7f09016b;

    public static int btnSvcTakePhoto=0x7f09016c;

    public static int btnTake=0x7f09016d;

    public static int btnTakePhoto=0x7f09016e;

    public static int btnToday=0x7f09016f;

    public static int btnTrackOrder=0x7f090170;

    public static int btnVariantBack=0x7f090171;

    public static int btnWeekNext=0x7f090172;

    public static int btnWeekPrev=0x7f090173;

    public static int btnWeekToday=0x7f090174;

    public static int btnWishlist=0x7f090175;

    public static int btnWizardBack=0x7f090176;

    public static int btnWizardNext=0x7f090177;

    public static int btnWriteReview=0x7f090178;

    public static int bubbleCard=0x7f090179;

    public static int bubbleText=0x7f09017a;

    public static int calDayDetail=0x7f09017d;

    public static int calDayGrid=0x7f09017e;

    public static int calGrid=0x7f09017f;

    public static int calMonthLabel=0x7f090180;

    public static int calMonthYear=0x7f090181;

    public static int calNext=0x7f090182;

    public static int calPrev=0x7f090183;

    public static int calProgress=0x7f090184;

    public static int cardAnalytics=0x7f090187;

    public static int cardAnamneseList=0x7f090188;

    public static int cardAppDownload=0x7f090189;

    public static int cardAppointments=0x7f09018a;

    public static int cardAudit=0x7f09018b;

    public static int cardBackups=0x7f09018c;

    public static int cardBlog=0x7f09018d;

    public static int cardBookingBlocks=0x7f09018e;

    public static int cardBroadcast=0x7f09018f;

    public static int cardCalendarWeek=0x7f090190;

    public static int cardChatThreads=0x7f090191;

    public static int cardCompliance=0x7f090192;

    public static int cardCoupons=0x7f090193;

    public static int cardCustomerApp=0x7f090194;

    public static int cardCustomerProducts=0x7f090195;

    public static int cardCustomers=0x7f090196;

    public static int cardDashboard=0x7f090197;

    public static int cardDunning=0x7f090198;

    public static int cardEmailTemplates=0x7f090199;

    public static int cardErrors=0x7f09019a;

    public static int cardFeedback=0x7f09019b;

    public static int cardFollowups=0x7f09019c;

    public static int cardGdpr=0x7f09019d;

    public static int cardHobex=0x7f09019e;

    public static int cardInventory=0x7f09019f;

    public static int cardInvoices=0x7f0901a0;

    public static int cardLoyalty=0x7f0901a1;

    public static int cardMedia=0x7f0901a2;

    public static int cardMediaOptimize=0x7f0901a3;

    public static int cardMessages=0x7f0901a4;

    public static int cardNewsletter=0x7f0901a5;

    public static int cardOrders=0x7f0901a6;

    public static int cardPosCheckout=0x7f0901a7;

    public static int cardPosSession=0x7f0901a8;

    public static int cardProducts=0x7f0901a9;

    public static int cardPushSend=0x7f0901aa;

    public static int cardQuickAdd=0x7f0901ab;

    public static int cardQuickAppointment=0x7f0901ac;

    public static int cardQuickChats=0x7f0901ad;

    public static int cardQuickCustomer=0x7f0901ae;

    public static int cardQuickPos=0x7f0901af;

    public static int cardQuickPush=0x7f0901b0;

    public static int cardQuickRevenue=0x7f0901b1;

    public static int cardReferrals=0x7f0901b2;

    public static int cardReports=0x7f0901b3;

    public static int cardReviews=0x7f0901b4;

    public static int cardSegments=0x7f0901b5;

    public static int cardServices=0x7f0901b6;

    public static int cardSettings=0x7f0901b7;

    public static int cardShipping=0x7f0901b8;

    public static int cardStaff=0x7f0901b9;

    public static int cardStamps=0x7f0901ba;

    public static int cardSync=0x7f0901bb;

    public static int cardUsers=0x7f0901bc;

    public static int cardVoucherRedeem=0x7f0901bd;

    public static int cardVouchers=0x7f0901be;

    public static int cardWebAdmin=0x7f0901bf;

    public static int cardWebBons=0x7f0901c0;

    public static int cardWebCms=0x7f0901c1;

    public static int cardWebCustomerImport=0x7f0901c2;

    public static int cardWebDatev=0x7f0901c3;

    public static int cardWebEmailTest=0x7f0901c4;

    public static int cardWebPos=0x7f0901c5;

    public static int cardWebProductAdvisor=0x7f0901c6;

    public static int cardWebReady2order=0x7f0901c7;

    public static int cardWebRecommendations=0x7f0901c8;

    public static int cardWebSecurity=0x7f0901c9;

    public static int cardWebServiceFollowups=0x7f0901ca;

    public static int cardWebServiceVariants=0x7f0901cb;

    public static int cardWebTaxReport=0x7f0901cc;

    public static int cardWebVoucherIo=0x7f0901cd;

    public static int cardWeekBookings=0x7f0901ce;

    public static int cartCheckoutBtn=0x7f0901d0;

    public static int cartCouponApply=0x7f0901d1;

    public static int cartCouponHint=0x7f0901d2;

    public static int cartCouponInput=0x7f0901d3;

    public static int cartCrossSellBlock=0x7f0901d4;

    public static int cartCrossSellList=0x7f0901d5;

    public static int cartDiscount=0x7f0901d6;

    public static int cartDiscountRow=0x7f0901d7;

    public static int cartEmpty=0x7f0901d8;

    public static int cartFooter=0x7f0901d9;

    public static int cartItemBrand=0x7f0901da;

    public static int cartItemImage=0x7f0901db;

    public static int cartItemTitle=0x7f0901dc;

    public static int cartItemTotal=0x7f0901dd;

    public static int cartItemUnitPrice=0x7f0901de;

    public static int cartProgress=0x7f0901df;

    public static int cartQtyDisplay=0x7f0901e0;

    public static int cartQtyMinus=0x7f0901e1;

    public static int cartQtyPlus=0x7f0901e2;

    public static int cartRecycler=0x7f0901e3;

    public static int cartRemove=0x7f0901e4;

    public static int cartShipDhlExpress=0x7f0901e5;

    public static int cartShipDhlStandard=0x7f0901e6;

    public static int cartShipPickup=0x7f0901e7;

    public static int cartShipping=0x7f0901e8;

    public static int cartShippingGroup=0x7f0901e9;

    public static int cartSubtotal=0x7f0901ea;

    public static int cartTotal=0x7f0901eb;

    public static int cashBox=0x7f0901ec;

    public static int cashReceivedEur=0x7f0901ed;

    public static int cbAutoimmune=0x7f0901ee;

    public static int cbBloodThinner=0x7f0901ef;

    public static int cbCancer=0x7f0901f0;

    public static int cbDiabetes=0x7f0901f1;

    public static int cbHerpes=0x7f0901f2;

    public static int cbPregnancy=0x7f0901f3;

    public static int changeText=0x7f0901fc;

    public static int chatImageBtn=0x7f0901fd;

    public static int chatImageProgress=0x7f0901fe;

    public static int chatImageSaveBtn=0x7f0901ff;

    public static int chatImageShareBtn=0x7f090200;

    public static int chatImageView=0x7f090201;

    public static int chatInput=0x7f090202;

    public static int chatList=0x7f090203;

    public static int chatMessages=0x7f090204;

    public static int chatProgress=0x7f090205;

    public static int chatScroll=0x7f090206;

    public static int chatSend=0x7f090207;

    public static int checkoutAgbAccept=0x7f09020a;

    public static int checkoutBtn=0x7f09020b;

    public static int checkoutError=0x7f09020c;

    public static int checkoutLinkAgb=0x7f09020d;

    public static int checkoutLinkRevocation=0x7f09020e;

    public static int checkoutProgress=0x7f09020f;

    public static int checkoutRevocationAccept=0x7f090210;

    public static int checkoutTotal=0x7f090211;

    public static int chipAll=0x7f090212;

    public static int chipConcernAkne=0x7f090213;

    public static int chipConcernAugenringe=0x7f090214;

    public static int chipConcernCellulite=0x7f090215;

    public static int chipConcernFalten=0x7f090216;

    public static int chipConcernHaarausfall=0x7f090217;

    public static int chipConcernPigment=0x7f090218;

    public static int chipConcernPoren=0x7f090219;

    public static int chipConcernRoetung=0x7f09021a;

    public static int chipCrueltyFree=0x7f09021b;

    public static int chipDelivered=0x7f09021c;

    public static int chipInStock=0x7f09021d;

    public static int chipOnSale=0x7f09021e;

    public static int chipPaid=0x7f09021f;

    public static int chipParabenFree=0x7f090220;

    public static int chipPending=0x7f090221;

    public static int chipPregnancy=0x7f090222;

    public static int chipShipped=0x7f090223;

    public static int chipVegan=0x7f090224;

    public static int coDiscount=0x7f09022c;

    public static int coDiscountRow=0x7f09022d;

    public static int coShipping=0x7f09022e;

    public static int coShippingEta=0x7f09022f;

    public static int coSubtotal=0x7f090230;

    public static int coTax=0x7f090231;

    public static int colorPreview=0x7f090234;

    public static int colorRecycler=0x7f090235;

    public static int confirmError=0x7f090239;

    public static int confirmNotes=0x7f09023a;

    public static int confirmPrice=0x7f09023b;

    public static int confirmProgress=0x7f09023c;

    public static int confirmService=0x7f09023d;

    public static int confirmSlot=0x7f09023e;

    public static int couponsEmpty=0x7f090249;

    public static int couponsProgress=0x7f09024a;

    public static int couponsRecycler=0x7f09024b;

    public static int ctaButton=0x7f09024d;

    public static int custBirth=0x7f09024f;

    public static int custEmail=0x7f090250;

    public static int custName=0x7f090251;

    public static int custPhone=0x7f090252;

    public static int customerBadge=0x7f090255;

    public static int customerNote=0x7f090256;

    public static int customerSearch=0x7f090257;

    public static int customerSuggestions=0x7f090258;

    public static int dashAnamneseBox=0x7f09025b;

    public static int dashAnamneseCta=0x7f09025c;

    public static int dashAnamneseStale=0x7f09025d;

    public static int dashAnamneseStaleHint=0x7f09025e;

    public static int dashBirthdayBox=0x7f09025f;

    public static int dashBirthdayMessage=0x7f090260;

    public static int dashBirthdayTitle=0x7f090261;

    public static int dashCompleteBox=0x7f090262;

    public static int dashCompleteHint=0x7f090263;

    public static int dashCompleteScore=0x7f090264;

    public static int dashContactAddress=0x7f090265;

    public static int dashContactCall=0x7f090266;

    public static int dashContactMaps=0x7f090267;

    public static int dashContactWhatsApp=0x7f090268;

    public static int dashFavStaffBox=0x7f090269;

    public static int dashFavStaffColor=0x7f09026a;

    public static int dashFavStaffName=0x7f09026b;

    public static int dashGreeting=0x7f09026c;

    public static int dashLoyaltyBalance=0x7f09026d;

    public static int dashLoyaltyHistory=0x7f09026e;

    public static int dashLoyaltyTier=0x7f09026f;

    public static int dashMonthAppts=0x7f090270;

    public static int dashMonthNewCustomers=0x7f090271;

    public static int dashMonthRevenue=0x7f090272;

    public static int dashNextBox=0x7f090273;

    public static int dashNextColor=0x7f090274;

    public static int dashNextService=0x7f090275;

    public static int dashNextStaff=0x7f090276;

    public static int dashNextText=0x7f090277;

    public static int dashNextTime=0x7f090278;

    public static int dashNotifBadge=0x7f090279;

    public static int dashNotifBell=0x7f09027a;

    public static int dashPendingAppts=0x7f09027b;

    public static int dashPendingOrders=0x7f09027c;

    public static int dashPendingShipping=0x7f09027d;

    public static int dashProgress=0x7f09027e;

    public static int dashQuickBook=0x7f09027f;

    public static int dashQuickInsights=0x7f090280;

    public static int dashRatingBox=0x7f090281;

    public static int dashRatingCta=0x7f090282;

    public static int dashRatingService=0x7f090283;

    public static int dashRecHeader=0x7f090284;

    public static int dashRecList=0x7f090285;

    public static int dashRecSubtitle=0x7f090286;

    public static int dashRedeemPill=0x7f090287;

    public static int dashStampBox=0x7f090288;

    public static int dashStampHint=0x7f090289;

    public static int dashStampReward=0x7f09028a;

    public static int dashStampRow=0x7f09028b;

    public static int dashTierProgressBar=0x7f09028c;

    public static int dashTierProgressBox=0x7f09028d;

    public static int dashTierProgressLabel=0x7f09028e;

    public static int dashTipBox=0x7f09028f;

    public static int dashTipIcon=0x7f090290;

    public static int dashTipText=0x7f090291;

    public static int dashTipTitle=0x7f090292;

    public static int dashTodayAppts=0x7f090293;

    public static int dashTodayOrders=0x7f090294;

    public static int dashTodayRevenue=0x7f090295;

    public static int dashTopServiceBox=0x7f090296;

    public static int dashTopServiceMeta=0x7f090297;

    public static int dashTopServiceTitle=0x7f090298;

    public static int dashWaitlistBox=0x7f090299;

    public static int dashWaitlistCount=0x7f09029a;

    public static int dashWalletBox=0x7f09029b;

    public static int dashWeekAppts=0x7f09029c;

    public static int dashWeekRevenue=0x7f09029d;

    public static int dayBreakdown=0x7f09029f;

    public static int dayDate=0x7f0902a0;

    public static int dayHours=0x7f0902a1;

    public static int dayMonth=0x7f0902a2;

    public static int dayTotal=0x7f0902a3;

    public static int dayWeekday=0x7f0902a4;

    public static int detailAftercareBlock=0x7f0902b0;

    public static int detailAftercareText=0x7f0902b1;

    public static int detailBody=0x7f0902b2;

    public static int detailCancellationPolicy=0x7f0902b3;

    public static int detailConfirmBlock=0x7f0902b4;

    public static int detailConfirmHint=0x7f0902b5;

    public static int detailConfirmedLabel=0x7f0902b6;

    public static int detailDate=0x7f0902b7;

    public static int detailDay=0x7f0902b8;

    public static int detailDuration=0x7f0902b9;

    public static int detailImage=0x7f0902ba;

    public static int detailNotes=0x7f0902bb;

    public static int detailOpenWeb=0x7f0902bc;

    public static int detailPrepBlock=0x7f0902bd;

    public static int detailPrepText=0x7f0902be;

    public static int detailPrice=0x7f0902bf;

    public static int detailProgress=0x7f0902c0;

    public static int detailService=0x7f0902c1;

    public static int detailStatus=0x7f0902c2;

    public static int detailTime=0x7f0902c3;

    public static int detailTitle=0x7f0902c4;

    public static int detailVariant=0x7f0902c5;

    public static int detailWeekdayMonth=0x7f0902c6;

    public static int dialogStaffActive=0x7f0902c7;

    public static int dialogStaffColor=0x7f0902c8;

    public static int dialogStaffName=0x7f0902c9;

    public static int dialogStaffPrimary=0x7f0902ca;

    public static int discountEur=0x7f0902d2;

    public static int editBlogProgress=0x7f0902e2;

    public static int editProductProgress=0x7f0902e3;

    public static int editServiceProgress=0x7f0902e4;

    public static int emptyBookButton=0x7f0902e9;

    public static int emptyView=0x7f0902ea;

    public static int errorText=0x7f0902ef;

    public static int fabCreateCoupon=0x7f0902f4;

    public static int fabCreateVoucher=0x7f0902f5;

    public static int faqContainer=0x7f0902f7;

    public static int feedbackProgress=0x7f0902f8;

    public static int feedbackText=0x7f0902f9;

    public static int fieldAllergens=0x7f0902fa;

    public static int fieldApplication=0x7f0902fb;

    public static int fieldBlogBody=0x7f0902fc;

    public static int fieldBlogExcerpt=0x7f0902fd;

    public static int fieldBlogReadingMin=0x7f0902fe;

    public static int fieldBlogSubtitle=0x7f0902ff;

    public static int fieldBlogTitle=0x7f090300;

    public static int fieldBrand=0x7f090301;

    public static int fieldCategory=0x7f090302;

    public static int fieldContraindications=0x7f090303;

    public static int fieldDescription=0x7f090304;

    public static int fieldIngredients=0x7f090305;

    public static int fieldPoints=0x7f090306;

    public static int fieldPrice=0x7f090307;

    public static int fieldSalePrice=0x7f090308;

    public static int fieldShortDesc=0x7f090309;

    public static int fieldSizeG=0x7f09030a;

    public static int fieldSizeMl=0x7f09030b;

    public static int fieldSkinConcerns=0x7f09030c;

    public static int fieldSkinTypes=0x7f09030d;

    public static int fieldStock=0x7f09030e;

    public static int fieldSvcAftercare=0x7f09030f;

    public static int fieldSvcCategory=0x7f090310;

    public static int fieldSvcCleanupBuffer=0x7f090311;

    public static int fieldSvcContraindications=0x7f090312;

    public static int fieldSvcDescription=0x7f090313;

    public static int fieldSvcDuration=0x7f090314;

    public static int fieldSvcMinAge=0x7f090315;

    public static int fieldSvcPrep=0x7f090316;

    public static int fieldSvcPrice=0x7f090317;

    public static int fieldSvcSkinConcerns=0x7f090318;

    public static int fieldSvcSkinTypes=0x7f090319;

    public static int fieldSvcSubtitle=0x7f09031a;

    public static int fieldSvcTitle=0x7f09031b;

    public static int fieldTitle=0x7f09031c;

    public static int fieldUsageDuration=0x7f09031d;

    public static int followupBlock=0x7f090330;

    public static int followupChipsFlex=0x7f090331;

    public static int heroAppts=0x7f09033f;

    public static int heroCta=0x7f090340;

    public static int heroImage=0x7f090341;

    public static int heroRevenue=0x7f090342;

    public static int hexInput=0x7f090343;

    public static int hexLabel=0x7f090344;

    public static int histDate=0x7f090347;

    public static int histDelta=0x7f090348;

    public static int histReason=0x7f090349;

    public static int homePersonalBox=0x7f09034c;

    public static int homePersonalGreeting=0x7f09034d;

    public static int homeProgress=0x7f09034e;

    public static int homeSwipeRefresh=0x7f09034f;

    public static int imgBlogHero=0x7f09035a;

    public static int imgPreview=0x7f09035b;

    public static int imgSvcPreview=0x7f09035c;

    public static int ingredientsHeader=0x7f090361;

    public static int ingredientsToggle=0x7f090362;

    public static int inputMessage=0x7f090363;

    public static int insightsApptsHours=0x7f090364;

    public static int insightsApptsTotal=0x7f090365;

    public static int insightsApptsYear=0x7f090366;

    public static int insightsLoyaltyTotal=0x7f090367;

    public static int insightsMember=0x7f090368;

    public static int insightsOrdersSpent=0x7f090369;

    public static int insightsOrdersTotal=0x7f09036a;

    public static int insightsOrdersYear=0x7f09036b;

    public static int insightsProgress=0x7f09036c;

    public static int insightsReferrals=0x7f09036d;

    public static int insightsTopServiceBox=0x7f09036e;

    public static int insightsTopServiceCount=0x7f09036f;

    public static int insightsTopServiceTitle=0x7f090370;

    public static int invList=0x7f090371;

    public static int invProgress=0x7f090372;

    public static int invoicesContainer=0x7f090374;

    public static int invoicesEmpty=0x7f090375;

    public static int invoicesList=0x7f090376;

    public static int invoicesProgress=0x7f090377;

    public static int invoicesTabs=0x7f090378;

    public static int itemAdminProductActive=0x7f09037c;

    public static int itemAdminProductBrand=0x7f09037d;

    public static int itemAdminProductImage=0x7f09037e;

    public static int itemAdminProductPrice=0x7f09037f;

    public static int itemAdminProductStock=0x7f090380;

    public static int itemAdminProductTitle=0x7f090381;

    public static int itemAdminServiceActive=0x7f090382;

    public static int itemAdminServiceAnamnese=0x7f090383;

    public static int itemAdminServiceDuration=0x7f090384;

    public static int itemAdminServiceImage=0x7f090385;

    public static int itemAdminServicePrice=0x7f090386;

    public static int itemAdminServiceSubtitle=0x7f090387;

    public static int itemAdminServiceTitle=0x7f090388;

    public static int itemApptBtnMenu=0x7f090389;

    public static int itemApptCustomer=0x7f09038a;

    public static int itemApptNotes=0x7f09038b;

    public static int itemApptService=0x7f09038c;

    public static int itemApptStatus=0x7f09038d;

    public static int itemApptTime=0x7f09038e;

    public static int itemBlogDate=0x7f09038f;

    public static int itemBlogMenu=0x7f090390;

    public static int itemBlogStatus=0x7f090391;

    public static int itemBlogSubtitle=0x7f090392;

    public static int itemBlogTitle=0x7f090393;

    public static int itemCancelBtn=0x7f090394;

    public static int itemCustEmail=0x7f090395;

    public static int itemCustName=0x7f090396;

    public static int itemCustStats=0x7f090397;

    public static int itemCustTier=0x7f090398;

    public static int itemDay=0x7f090399;

    public static int itemInvImage=0x7f09039a;

    public static int itemInvMinus=0x7f09039b;

    public static int itemInvPlus=0x7f09039c;

    public static int itemInvStock=0x7f09039d;

    public static int itemInvTitle=0x7f09039e;

    public static int itemInvWarn=0x7f09039f;

    public static int itemInvoiceAmount=0x7f0903a0;

    public static int itemInvoiceDate=0x7f0903a1;

    public static int itemInvoiceNo=0x7f0903a2;

    public static int itemInvoiceStatus=0x7f0903a3;

    public static int itemInvoiceView=0x7f0903a4;

    public static int itemMonth=0x7f0903a5;

    public static int itemNotes=0x7f0903a6;

    public static int itemOrderAmount=0x7f0903a7;

    public static int itemOrderCustomer=0x7f0903a8;

    public static int itemOrderDate=0x7f0903a9;

    public static int itemOrderItems=0x7f0903aa;

    public static int itemOrderNumber=0x7f0903ab;

    public static int itemOrderStatus=0x7f0903ac;

    public static int itemPrice=0x7f0903ad;

    public static int itemRebookBtn=0x7f0903ae;

    public static int itemRedeemBtn=0x7f0903af;

    public static int itemRedeemCost=0x7f0903b0;

    public static int itemRedeemLabel=0x7f0903b1;

    public static int itemReviewBody=0x7f0903b2;

    public static int itemReviewDate=0x7f0903b3;

    public static int itemReviewDelete=0x7f0903b4;

    public static int itemReviewImage=0x7f0903b5;

    public static int itemReviewProductTitle=0x7f0903b6;

    public static int itemReviewStars=0x7f0903b7;

    public static int itemReviewTitle=0x7f0903b8;

    public static int itemReviewVerified=0x7f0903b9;

    public static int itemService=0x7f0903ba;

    public static int itemStaffActive=0x7f0903bb;

    public static int itemStaffColor=0x7f0903bc;

    public static int itemStaffInfo=0x7f0903bd;

    public static int itemStaffName=0x7f0903be;

    public static int itemStatus=0x7f0903bf;

    public static int itemTime=0x7f0903c0;

    public static int loadingBar=0x7f0903cf;

    public static int loginBiometric=0x7f0903d1;

    public static int loginButton=0x7f0903d2;

    public static int loginEmail=0x7f0903d3;

    public static int loginEmailLayout=0x7f0903d4;

    public static int loginError=0x7f0903d5;

    public static int loginPassword=0x7f0903d6;

    public static int loginPasswordLayout=0x7f0903d7;

    public static int loginProgress=0x7f0903d8;

    public static int loginRegister=0x7f0903d9;

    public static int loginSkip=0x7f0903da;

    public static int loyaltyBenefitsBlock=0x7f0903db;

    public static int loyaltyBenefitsText=0x7f0903dc;

    public static int loyaltyBox=0x7f0903dd;

    public static int loyaltyHistory=0x7f0903de;

    public static int loyaltyHistoryEmpty=0x7f0903df;

    public static int loyaltyLabel=0x7f0903e0;

    public static int loyaltyNext=0x7f0903e1;

    public static int loyaltyPoints=0x7f0903e2;

    public static int loyaltyProgress=0x7f0903e3;

    public static int loyaltyTier=0x7f0903e4;

    public static int loyaltyTierBlock=0x7f0903e5;

    public static int loyaltyTierCurrent=0x7f0903e6;

    public static int loyaltyTierNextLabel=0x7f0903e7;

    public static int loyaltyTierProgress=0x7f0903e8;

    public static int loyaltyTierProgressLabel=0x7f0903e9;

    public static int mainFragmentHost=0x7f0903ec;

    public static int matchBanner=0x7f0903ef;

    public static int matchEmoji=0x7f0903f0;

    public static int matchReasonsBox=0x7f0903f1;

    public static int matchScore=0x7f0903f2;

    public static int matchTitle=0x7f0903f3;

    public static int medsInput=0x7f09040b;

    public static int messagesEmpty=0x7f09040d;

    public static int messagesProgress=0x7f09040e;

    public static int messagesRecycler=0x7f09040f;

    public static int messagesTabs=0x7f090410;

    public static int modeRecycler=0x7f090413;

    public static int myProdBrand=0x7f090433;

    public static int myProdExpires=0x7f090434;

    public static int myProdImage=0x7f090435;

    public static int myProdNote=0x7f090436;

    public static int myProdPrice=0x7f090437;

    public static int myProdTitle=0x7f090438;

    public static int myProductsAnamneseTip=0x7f090439;

    public static int myProductsEmpty=0x7f09043a;

    public static int myProductsList=0x7f09043b;

    public static int myProductsProgress=0x7f09043c;

    public static int myReviewsEmpty=0x7f09043d;

    public static int myReviewsList=0x7f09043e;

    public static int myReviewsProgress=0x7f09043f;

    public static int nav_account=0x7f090440;

    public static int nav_book=0x7f090441;

    public static int nav_home=0x7f090442;

    public static int nav_more=0x7f090443;

    public static int nav_shop=0x7f090444;

    public static int notesInput=0x7f090454;

    public static int notifBody=0x7f090455;

    public static int notifFilterAll=0x7f090456;

    public static int notifFilterUnread=0x7f090457;

    public static int notifIcon=0x7f090458;

    public static int notifTime=0x7f090459;

    public static int notifTitle=0x7f09045a;

    public static int notifUnreadDot=0x7f09045b;

    public static int obDots=0x7f090460;

    public static int obIcon=0x7f090461;

    public static int obNext=0x7f090462;

    public static int obProgress=0x7f090463;

    public static int obSkip=0x7f090464;

    public static int obText=0x7f090465;

    public static int obTitle=0x7f090466;

    public static int orderCreatedAt=0x7f090478;

    public static int orderDate=0x7f090479;

    public static int orderDetailProgress=0x7f09047a;

    public static int orderItems=0x7f09047b;

    public static int orderItemsList=0x7f09047c;

    public static int orderNo=0x7f09047d;

    public static int orderNote=0x7f09047e;

    public static int orderNumber=0x7f09047f;

    public static int orderPayment=0x7f090480;

    public static int orderRatingBtn=0x7f090481;

    public static int orderShippingAddress=0x7f090482;

    public static int orderShippingHeader=0x7f090483;

    public static int orderStatus=0x7f090484;

    public static int orderTimeline=0x7f090485;

    public static int orderTotal=0x7f090486;

    public static int orderTrackingBtn=0x7f090487;

    public static int orderTrackingCard=0x7f090488;

    public static int orderTrackingCarrier=0x7f090489;

    public static int orderTrackingHint=0x7f09048a;

    public static int orderTrackingNumber=0x7f09048b;

    public static int payCash=0x7f090498;

    public static int payInvoice=0x7f090499;

    public static int payStripe=0x7f09049a;

    public static int paymentGroup=0x7f09049b;

    public static int paymentMethods=0x7f09049c;

    public static int pickCheck=0x7f09049f;

    public static int pickColor=0x7f0904a0;

    public static int pickLabel=0x7f0904a1;

    public static int pickerContainer=0x7f0904a2;

    public static int pinDisplay=0x7f0904a4;

    public static int pinPad=0x7f0904a5;

    public static int posProgress=0x7f0904a7;

    public static int posTabs=0x7f0904a8;

    public static int prefBookingConfirmed=0x7f0904ab;

    public static int prefNews=0x7f0904ac;

    public static int prefProgress=0x7f0904ad;

    public static int prefPromo=0x7f0904ae;

    public static int prefQuietClear=0x7f0904af;

    public static int prefQuietEnd=0x7f0904b0;

    public static int prefQuietStart=0x7f0904b1;

    public static int prefReminder24h=0x7f0904b2;

    public static int prefReminder2h=0x7f0904b3;

    public static int prefReminderWeek=0x7f0904b4;

    public static int prefSave=0x7f0904b5;

    public static int privacyCreated=0x7f0904ba;

    public static int privacyEmail=0x7f0904bb;

    public static int privacyNewsletterStatus=0x7f0904bc;

    public static int privacyProgress=0x7f0904bd;

    public static int prodBrand=0x7f0904be;

    public static int prodDesc=0x7f0904bf;

    public static int prodImage=0x7f0904c0;

    public static int prodPrice=0x7f0904c1;

    public static int prodStock=0x7f0904c2;

    public static int prodTitle=0x7f0904c3;

    public static int prodWishlistToggle=0x7f0904c4;

    public static int productApplication=0x7f0904c5;

    public static int productBrand=0x7f0904c6;

    public static int productContraindications=0x7f0904c7;

    public static int productDescription=0x7f0904c8;

    public static int productImage=0x7f0904c9;

    public static int productImageDots=0x7f0904ca;

    public static int productImagePager=0x7f0904cb;

    public static int productIngredients=0x7f0904cc;

    public static int productPoints=0x7f0904cd;

    public static int productPrice=0x7f0904ce;

    public static int productPriceStrike=0x7f0904cf;

    public static int productProgress=0x7f0904d0;

    public static int productRatingCount=0x7f0904d1;

    public static int productRatingRow=0x7f0904d2;

    public static int productRatingStars=0x7f0904d3;

    public static int productRatingValue=0x7f0904d4;

    public static int productSizeLabel=0x7f0904d5;

    public static int productSoldCount=0x7f0904d6;

    public static int productStock=0x7f0904d7;

    public static int productTitle=0x7f0904d8;

    public static int profBirthday=0x7f0904d9;

    public static int profCity=0x7f0904da;

    public static int profEmail=0x7f0904db;

    public static int profFirstName=0x7f0904dc;

    public static int profLastName=0x7f0904dd;

    public static int profPhone=0x7f0904de;

    public static int profProgress=0x7f0904df;

    public static int profSave=0x7f0904e0;

    public static int profStreet=0x7f0904e1;

    public static int profZip=0x7f0904e2;

    public static int progress=0x7f0904e3;

    public static int promoCopyCode=0x7f0904e6;

    public static int promoInput=0x7f0904e7;

    public static int promoProgress=0x7f0904e8;

    public static int promoResultBody=0x7f0904e9;

    public static int promoResultBox=0x7f0904ea;

    public static int promoResultTitle=0x7f0904eb;

    public static int promoSubmit=0x7f0904ec;

    public static int pushMessage=0x7f0904ed;

    public static int pushProgress=0x7f0904ee;

    public static int pushTargetGroup=0x7f0904ef;

    public static int pushTitle=0x7f0904f0;

    public static int pwdConfirm=0x7f0904f1;

    public static int pwdCurrent=0x7f0904f2;

    public static int pwdError=0x7f0904f3;

    public static int pwdNew=0x7f0904f4;

    public static int pwdProgress=0x7f0904f5;

    public static int pwdSave=0x7f0904f6;

    public static int qrAchievements=0x7f0904f7;

    public static int qrAddresses=0x7f0904f8;

    public static int qrAdminBlock=0x7f0904f9;

    public static int qrAdminCenter=0x7f0904fa;

    public static int qrAnamnese=0x7f0904fb;

    public static int qrAppointments=0x7f0904fc;

    public static int qrAvatar=0x7f0904fd;

    public static int qrBeforeAfter=0x7f0904fe;

    public static int qrBlog=0x7f0904ff;

    public static int qrCalendar=0x7f090500;

    public static int qrChat=0x7f090501;

    public static int qrComplaint=0x7f090502;

    public static int qrCustomColor=0x7f090503;

    public static int qrDashboard=0x7f090504;

    public static int qrFavStaff=0x7f090505;

    public static int qrGiftVoucher=0x7f090506;

    public static int qrHelpFaq=0x7f090507;

    public static int qrInsights=0x7f090508;

    public static int qrInvoices=0x7f090509;

    public static int qrLanguage=0x7f09050a;

    public static int qrLegal=0x7f09050b;

    public static int qrLoyalty=0x7f09050c;

    public static int qrMyProducts=0x7f09050d;

    public static int qrMyReviews=0x7f09050e;

    public static int qrNotifPrefs=0x7f09050f;

    public static int qrNotifications=0x7f090510;

    public static int qrOrders=0x7f090511;

    public static int qrPasswordChange=0x7f090512;

    public static int qrPrivacy=0x7f090513;

    public static int qrProfileEdit=0x7f090514;

    public static int qrPromoCheck=0x7f090515;

    public static int qrReferral=0x7f090516;

    public static int qrSecurity=0x7f090517;

    public static int qrShareApp=0x7f090518;

    public static int qrSkinReport=0x7f090519;

    public static int qrStampCard=0x7f09051a;

    public static int qrTheme=0x7f09051b;

    public static int qrTimeline=0x7f09051c;

    public static int qrVouchers=0x7f09051d;

    public static int qrWaitlist=0x7f09051e;

    public static int qrWallet=0x7f09051f;

    public static int qrWishlist=0x7f090520;

    public static int qtyDisplay=0x7f090521;

    public static int rateDoneAt=0x7f090523;

    public static int rateDoneBlock=0x7f090524;

    public static int rateDoneStars=0x7f090525;

    public static int rateDoneText=0x7f090526;

    public static int rateInfo=0x7f090527;

    public static int rateProgress=0x7f090528;

    public static int rateStars=0x7f090529;

    public static int rateStarsLabel=0x7f09052a;

    public static int rateSubmit=0x7f09052b;

    public static int rateText=0x7f09052c;

    public static int ratingAlreadyDone=0x7f09052d;

    public static int ratingBar=0x7f09052e;

    public static int ratingOrderInfo=0x7f09052f;

    public static int ratingProgress=0x7f090530;

    public static int ratingStars=0x7f090531;

    public static int ratingText=0x7f090532;

    public static int rbBlogDraft=0x7f090534;

    public static int rbBlogPublished=0x7f090535;

    public static int rbBlogScheduled=0x7f090536;

    public static int rbTargetAdmins=0x7f090537;

    public static int rbTargetAll=0x7f090538;

    public static int receiptItemsContainer=0x7f090539;

    public static int recentApptsList=0x7f09053a;

    public static int recentOrdersList=0x7f09053b;

    public static int recycler=0x7f09053d;

    public static int redeemBalance=0x7f09053f;

    public static int redeemList=0x7f090540;

    public static int redeemPoints=0x7f090541;

    public static int redeemProgress=0x7f090542;

    public static int referralCode=0x7f090543;

    public static int referralCount=0x7f090544;

    public static int referralProgress=0x7f090545;

    public static int referralQrImage=0x7f090546;

    public static int relBrand=0x7f090547;

    public static int relImage=0x7f090548;

    public static int relPrice=0x7f090549;

    public static int relReason=0x7f09054a;

    public static int relTitle=0x7f09054b;

    public static int relatedList=0x7f09054c;

    public static int repAppts=0x7f09054d;

    public static int repCancelled=0x7f09054e;

    public static int repNewCustomers=0x7f09054f;

    public static int repOrders=0x7f090550;

    public static int repRevenue=0x7f090551;

    public static int repRevenueDetail=0x7f090552;

    public static int repTopProducts=0x7f090553;

    public static int repTopServices=0x7f090554;

    public static int reportsProgress=0x7f090556;

    public static int reportsTabs=0x7f090557;

    public static int rescheduleBlock=0x7f090558;

    public static int rescheduleCalendar=0x7f090559;

    public static int rescheduleChips=0x7f09055a;

    public static int reviewBody=0x7f09055c;

    public static int reviewProgress=0x7f09055d;

    public static int reviewStars=0x7f09055e;

    public static int reviewTitle=0x7f09055f;

    public static int reviewsAggregate=0x7f090560;

    public static int reviewsAvgBig=0x7f090561;

    public static int reviewsBreakdown=0x7f090562;

    public static int reviewsCountText=0x7f090563;

    public static int reviewsEmpty=0x7f090564;

    public static int reviewsList=0x7f090565;

    public static int reviewsProgress=0x7f090566;

    public static int reviewsRecycler=0x7f090567;

    public static int reviewsStarsRow=0x7f090568;

    public static int reviewsTabs=0x7f090569;

    public static int rowAbout=0x7f090570;

    public static int rowAppointments=0x7f090571;

    public static int rowFeedback=0x7f090572;

    public static int rowIcon=0x7f090573;

    public static int rowLoyalty=0x7f090574;

    public static int rowNotifications=0x7f090575;

    public static int rowOnboarding=0x7f090576;

    public static int rowText=0x7f090577;

    public static int rowUpdate=0x7f090578;

    public static int sectionAllergens=0x7f090590;

    public static int sectionApplication=0x7f090591;

    public static int sectionContraindications=0x7f090592;

    public static int sectionIngredients=0x7f090593;

    public static int sectionRelated=0x7f090594;

    public static int sectionReviews=0x7f090595;

    public static int sectionSkinConcerns=0x7f090596;

    public static int sectionSkinTypes=0x7f090597;

    public static int security2faStatus=0x7f090598;

    public static int securityLastLogin=0x7f090599;

    public static int securityProgress=0x7f09059a;

    public static int securitySessionsList=0x7f09059b;

    public static int seekB=0x7f09059c;

    public static int seekG=0x7f09059d;

    public static int seekR=0x7f09059e;

    public static int serviceSearchInput=0x7f0905a4;

    public static int servicesRecycler=0x7f0905a5;

    public static int settingsContainer=0x7f0905a6;

    public static int settingsEmail=0x7f0905a7;

    public static int settingsName=0x7f0905a8;

    public static int settingsProgress=0x7f0905a9;

    public static int shipEta=0x7f0905ac;

    public static int shipHint=0x7f0905ad;

    public static int shipIcon=0x7f0905ae;

    public static int shipLabel=0x7f0905af;

    public static int shipPrice=0x7f0905b0;

    public static int shippingAddress=0x7f0905b1;

    public static int shippingMethodsEmpty=0x7f0905b2;

    public static int shippingMethodsProgress=0x7f0905b3;

    public static int shippingMethodsRecycler=0x7f0905b4;

    public static int shippingPickerEmpty=0x7f0905b5;

    public static int shippingPickerProgress=0x7f0905b6;

    public static int shippingPickerRecycler=0x7f0905b7;

    public static int shippingPickerSubtotal=0x7f0905b8;

    public static int shopBestBlock=0x7f0905b9;

    public static int shopBestList=0x7f0905ba;

    public static int shopEmpty=0x7f0905bb;

    public static int shopFilters=0x7f0905bc;

    public static int shopForYouBlock=0x7f0905bd;

    public static int shopForYouList=0x7f0905be;

    public static int shopNewBlock=0x7f0905bf;

    public static int shopNewList=0x7f0905c0;

    public static int shopProgress=0x7f0905c1;

    public static int shopRecentBlock=0x7f0905c2;

    public static int shopRecentList=0x7f0905c3;

    public static int shopRecycler=0x7f0905c4;

    public static int shopSearch=0x7f0905c5;

    public static int shopSort=0x7f0905c6;

    public static int shopSwipeRefresh=0x7f0905c7;

    public static int sigPlaceholder=0x7f0905cc;

    public static int signaturePad=0x7f0905cd;

    public static int signedName=0x7f0905ce;

    public static int simpleContainer=0x7f0905cf;

    public static int simpleProgress=0x7f0905d0;

    public static int skinConcernsChips=0x7f0905d2;

    public static int skinConcernsFlex=0x7f0905d3;

    public static int skinDry=0x7f0905d4;

    public static int skinMixed=0x7f0905d5;

    public static int skinNormal=0x7f0905d6;

    public static int skinOily=0x7f0905d7;

    public static int skinSensitive=0x7f0905d8;

    public static int skinTypeGroup=0x7f0905d9;

    public static int skinTypesFlex=0x7f0905da;

    public static int slotDay=0x7f0905de;

    public static int slotMonth=0x7f0905df;

    public static int slotPickedService=0x7f0905e0;

    public static int slotPickedSubtitle=0x7f0905e1;

    public static int slotTime=0x7f0905e2;

    public static int slotWeekday=0x7f0905e3;

    public static int slotsEmpty=0x7f0905e4;

    public static int spacerBot=0x7f0905ee;

    public static int spacerUser=0x7f0905ef;

    public static int spinnerBlogCategory=0x7f0905f2;

    public static int staffCheckmark=0x7f0905fc;

    public static int staffColorDot=0x7f0905fd;

    public static int staffEmpty=0x7f0905fe;

    public static int staffName=0x7f0905ff;

    public static int staffProgress=0x7f090600;

    public static int staffRecycler=0x7f090601;

    public static int staffRole=0x7f090602;

    public static int stampCardsCompleted=0x7f090603;

    public static int stampClaimBtn=0x7f090604;

    public static int stampGridRow1=0x7f090605;

    public static int stampGridRow2=0x7f090606;

    public static int stampGridSubtitle=0x7f090607;

    public static int stampHeroTitle=0x7f090608;

    public static int stampHeroValue=0x7f090609;

    public static int stampHistoryContainer=0x7f09060a;

    public static int stampHistoryEmpty=0x7f09060b;

    public static int stampProgress=0x7f09060c;

    public static int stampProgressBar=0x7f09060d;

    public static int stampProgressLabel=0x7f09060e;

    public static int stampRedemptionsContainer=0x7f09060f;

    public static int stampRedemptionsEmpty=0x7f090610;

    public static int stampRemainingLabel=0x7f090611;

    public static int stampVoucherBlock=0x7f090612;

    public static int stampVoucherCode=0x7f090613;

    public static int stampVoucherCopyBtn=0x7f090614;

    public static int stampVoucherShareBtn=0x7f090615;

    public static int stampVoucherValue=0x7f090616;

    public static int statAppts=0x7f09061c;

    public static int statApptsLabel=0x7f09061d;

    public static int statOrders=0x7f09061e;

    public static int statProducts=0x7f09061f;

    public static int statWishlist=0x7f090620;

    public static int stripeOrderInfo=0x7f090625;

    public static int stripeProgress=0x7f090626;

    public static int stripeWebView=0x7f090627;

    public static int subtotalText=0x7f09062a;

    public static int suggestionsContainer=0x7f09062b;

    public static int suggestionsRow=0x7f09062c;

    public static int sunGroup=0x7f09062d;

    public static int sunHigh=0x7f09062e;

    public static int sunLow=0x7f09062f;

    public static int sunMedium=0x7f090630;

    public static int svcAftercareBlock=0x7f090632;

    public static int svcAftercareText=0x7f090633;

    public static int svcAnamnesePflichtBlock=0x7f090634;

    public static int svcCategory=0x7f090635;

    public static int svcCompatBanner=0x7f090636;

    public static int svcCompatList=0x7f090637;

    public static int svcContraBlock=0x7f090638;

    public static int svcContraText=0x7f090639;

    public static int svcDetailDescription=0x7f09063a;

    public static int svcDetailDuration=0x7f09063b;

    public static int svcDetailImage=0x7f09063c;

    public static int svcDetailPrice=0x7f09063d;

    public static int svcDetailProgress=0x7f09063e;

    public static int svcDetailSubtitle=0x7f09063f;

    public static int svcDetailTitle=0x7f090640;

    public static int svcDuration=0x7f090641;

    public static int svcImage=0x7f090642;

    public static int svcMatchBanner=0x7f090643;

    public static int svcMatchReasonsBox=0x7f090644;

    public static int svcMatchSubtitle=0x7f090645;

    public static int svcMatchTitle=0x7f090646;

    public static int svcPrepBlock=0x7f090647;

    public static int svcPrepText=0x7f090648;

    public static int svcPrice=0x7f090649;

    public static int svcSkinTypesBlock=0x7f09064a;

    public static int svcSkinTypesFlex=0x7f09064b;

    public static int svcSubtitle=0x7f09064c;

    public static int svcTitle=0x7f09064d;

    public static int swatchGrid=0x7f09064e;

    public static int swipeRefresh=0x7f09064f;

    public static int switchCrueltyFree=0x7f090650;

    public static int switchParabenFree=0x7f090651;

    public static int switchPregnancySafe=0x7f090652;

    public static int switchSvcPregnancySafe=0x7f090653;

    public static int switchSvcRequiresAnamnese=0x7f090654;

    public static int switchVegan=0x7f090655;

    public static int tabs=0x7f090658;

    public static int taxContainer=0x7f090666;

    public static int taxProgress=0x7f090667;

    public static int taxTabs=0x7f090668;

    public static int tierBenefitsContainer=0x7f090679;

    public static int tierBenefitsTitle=0x7f09067a;

    public static int tierCompareContainer=0x7f09067b;

    public static int tierCompareTitle=0x7f09067c;

    public static int tileAppointments=0x7f09067d;

    public static int tileInvoices=0x7f09067e;

    public static int tileLoyalty=0x7f09067f;

    public static int tileMyProducts=0x7f090680;

    public static int tileOrders=0x7f090681;

    public static int tileWishlist=0x7f090682;

    public static int timeChipsContainer=0x7f090684;

    public static int timeChipsFlex=0x7f090685;

    public static int timeChipsHeader=0x7f090686;

    public static int timelineContainer=0x7f090687;

    public static int timelineEmpty=0x7f090688;

    public static int timelineProgress=0x7f090689;

    public static int timelineScroll=0x7f09068a;

    public static int timelineSwipe=0x7f09068b;

    public static int timestampText=0x7f09068c;

    public static int toolbar=0x7f090691;

    public static int totalText=0x7f090694;

    public static int updateChangelogBody=0x7f0906a5;

    public static int updateChangelogVersion=0x7f0906a6;

    public static int updateIcon=0x7f0906a7;

    public static int updateProgress=0x7f0906a8;

    public static int updateState=0x7f0906a9;

    public static int updateStatus=0x7f0906aa;

    public static int updateVersions=0x7f0906ab;

    public static int userInfo=0x7f0906ad;

    public static int usersContainer=0x7f0906ae;

    public static int usersProgress=0x7f0906af;

    public static int usersTabs=0x7f0906b0;

    public static int variantDescription=0x7f0906b1;

    public static int variantDuration=0x7f0906b2;

    public static int variantPickedService=0x7f0906b3;

    public static int variantPrice=0x7f0906b4;

    public static int variantTitle=0x7f0906b5;

    public static int vdBalance=0x7f0906b6;

    public static int vdBtnCopy=0x7f0906b7;

    public static int vdBtnShare=0x7f0906b8;

    public static int vdCode=0x7f0906b9;

    public static int vdFace=0x7f0906ba;

    public static int vdGift=0x7f0906bb;

    public static int vdMessage=0x7f0906bc;

    public static int vdProgress=0x7f0906bd;

    public static int vdQrCaption=0x7f0906be;

    public static int vdQrImage=0x7f0906bf;

    public static int vdStatus=0x7f0906c0;

    public static int vdValidUntil=0x7f0906c1;

    public static int versionHint=0x7f0906c2;

    public static int versionLabel=0x7f0906c3;

    public static int voucherBalance=0x7f0906cd;

    public static int voucherBox=0x7f0906ce;

    public static int voucherCode=0x7f0906cf;

    public static int voucherFace=0x7f0906d0;

    public static int voucherStatus=0x7f0906d1;

    public static int voucherValidUntil=0x7f0906d2;

    public static int vouchersEmpty=0x7f0906d3;

    public static int vouchersProgress=0x7f0906d4;

    public static int vouchersRecycler=0x7f0906d5;

    public static int vouchersTabs=0x7f0906d6;

    public static int vrAmount=0x7f0906d7;

    public static int vrAmountLabel=0x7f0906d8;

    public static int vrDeliveryEmail=0x7f0906d9;

    public static int vrDeliveryGroup=0x7f0906da;

    public static int vrDeliveryPickup=0x7f0906db;

    public static int vrDeliveryPostal=0x7f0906dc;

    public static int vrMessage=0x7f0906dd;

    public static int vrProgress=0x7f0906de;

    public static int vrRecipientEmail=0x7f0906df;

    public static int vrRecipientName=0x7f0906e0;

    public static int vrSubmit=0x7f0906e1;

    public static int walletBtnInvoices=0x7f0906e2;

    public static int walletBtnLoyalty=0x7f0906e3;

    public static int walletBtnVouchers=0x7f0906e4;

    public static int walletHeroLabel=0x7f0906e5;

    public static int walletHeroValue=0x7f0906e6;

    public static int walletInvoiceList=0x7f0906e7;

    public static int walletInvoiceSum=0x7f0906e8;

    public static int walletLoyaltyEur=0x7f0906e9;

    public static int walletLoyaltyPoints=0x7f0906ea;

    public static int walletLoyaltyTier=0x7f0906eb;

    public static int walletProgress=0x7f0906ec;

    public static int walletVoucherList=0x7f0906ed;

    public static int walletVoucherSum=0x7f0906ee;

    public static int weekDaysContainer=0x7f0906ef;

    public static int weekHeader=0x7f0906f0;

    public static int weekProgress=0x7f0906f1;

    public static int wishEmpty=0x7f0906f4;

    public static int wishProgress=0x7f0906f5;

    public static int wizardContent=0x7f0906f9;

    public static int wizardProgress=0x7f0906fa;

    public static int wizardSaveProgress=0x7f0906fb;

    public static int wizardSubtitle=0x7f0906fc;

    public static int wizardTitle=0x7f0906fd;

    private id() {}
  }

  public static final class layout {
    public static int activity_account_dashboard=0x7f0c001c;

    public static int activity_account_insights=0x7f0c001d;

    public static int activity_account_wallet=0x7f0c001e;

    public static int activity_achievements=0x7f0c001f;

    public static int activity_address_book=0x7f0c0020;

    public static int activity_admin_anamnese_view=0x7f0c0021;

    public static int activity_admin_appointments=0x7f0c0022;

    public static int activity_admin_blog_edit=0x7f0c0023;

    public static int activity_admin_blog_list=0x7f0c0024;

    public static int activity_admin_bons=0x7f0c0025;

    public static int activity_admin_bookings_week=0x7f0c0026;

    public static int activity_admin_broadcast=0x7f0c0027;

    public static int activity_admin_coupons=0x7f0c0028;

    public static int activity_admin_customers=0x7f0c0029;

    public static int activity_admin_dashboard=0x7f0c002a;

    public static int activity_admin_inventory=0x7f0c002b;

    public static int activity_admin_invoices=0x7f0c002c;

    public static int activity_admin_main=0x7f0c002d;

    public static int activity_admin_messages=0x7f0c002e;

    public static int activity_admin_orders=0x7f0c002f;

    public static int activity_admin_pos_checkout=0x7f0c0030;

    public static int activity_admin_product_edit=0x7f0c0031;

    public static int activity_admin_product_list=0x7f0c0032;

    public static int activity_admin_push_send=0x7f0c0033;

    public static int activity_admin_quick_add=0x7f0c0034;

    public static int activity_admin_reports=0x7f0c0035;

    public static int activity_admin_reviews=0x7f0c0036;

    public static int activity_admin_service_edit=0x7f0c0037;

    public static int activity_admin_service_list=0x7f0c0038;

    public static int activity_admin_settings=0x7f0c0039;

    public static int activity_admin_shipping_methods=0x7f0c003a;

    public static int activity_admin_simple_list=0x7f0c003b;

    public static int activity_admin_staff=0x7f0c003c;

    public static int activity_admin_tax_report=0x7f0c003d;

    public static int activity_admin_users=0x7f0c003e;

    public static int activity_admin_vouchers=0x7f0c003f;

    public static int activity_ai_concierge=0x7f0c0040;

    public static int activity_anamnese=0x7f0c0041;

    public static int activity_anamnese_signature=0x7f0c0042;

    public static int activity_appointment_detail=0x7f0c0043;

    public static int activity_appointment_rate=0x7f0c0044;

    public static int activity_appointments=0x7f0c0045;

    public static int activity_appointments_calendar=0x7f0c0046;

    public static int activity_avatar_upload=0x7f0c0047;

    public static int activity_before_after=0x7f0c0048;

    public static int activity_blog=0x7f0c0049;

    public static int activity_blog_detail=0x7f0c004a;

    public static int activity_cart=0x7f0c004b;

    public static int activity_chat=0x7f0c004c;

    public static int activity_chat_image_viewer=0x7f0c004d;

    public static int activity_checkout=0x7f0c004e;

    public static int activity_custom_color=0x7f0c004f;

    public static int activity_favorite_staff_picker=0x7f0c0050;

    public static int activity_feedback=0x7f0c0051;

    public static int activity_help_faq=0x7f0c0052;

    public static int activity_invoices=0x7f0c0053;

    public static int activity_language_picker=0x7f0c0054;

    public static int activity_login=0x7f0c0055;

    public static int activity_loyalty=0x7f0c0056;

    public static int activity_loyalty_redeem=0x7f0c0057;

    public static int activity_main=0x7f0c0058;

    public static int activity_my_products=0x7f0c0059;

    public static int activity_my_reviews=0x7f0c005a;

    public static int activity_notification_prefs=0x7f0c005b;

    public static int activity_notifications=0x7f0c005c;

    public static int activity_onboarding=0x7f0c005d;

    public static int activity_order_detail=0x7f0c005e;

    public static int activity_order_rating=0x7f0c005f;

    public static int activity_orders=0x7f0c0060;

    public static int activity_password_change=0x7f0c0061;

    public static int activity_pos_pin_login=0x7f0c0062;

    public static int activity_privacy=0x7f0c0063;

    public static int activity_product_detail=0x7f0c0064;

    public static int activity_profile_edit=0x7f0c0065;

    public static int activity_promo_check=0x7f0c0066;

    public static int activity_referral=0x7f0c0067;

    public static int activity_review_write=0x7f0c0068;

    public static int activity_security=0x7f0c0069;

    public static int activity_service_detail=0x7f0c006a;

    public static int activity_settings=0x7f0c006b;

    public static int activity_shipping_picker=0x7f0c006c;

    public static int activity_skin_type_wizard=0x7f0c006d;

    public static int activity_splash=0x7f0c006e;

    public static int activity_stamp_card=0x7f0c006f;

    public static int activity_stripe_payment=0x7f0c0070;

    public static int activity_theme_picker=0x7f0c0071;

    public static int activity_timeline=0x7f0c0072;

    public static int activity_update=0x7f0c0073;

    public static int activity_voucher_detail=0x7f0c0074;

    public static int activity_voucher_request=0x7f0c0075;

    public static int activity_vouchers=0x7f0c0076;

    public static int activity_wishlist=0x7f0c0077;

    public static int dialog_address_form=0x7f0c0088;

    public static int dialog_staff_availability=0x7f0c0089;

    public static int dialog_staff_edit=0x7f0c008a;

    public static int fragment_account=0x7f0c008d;

    public static int fragment_book=0x7f0c008e;

    public static int fragment_home=0x7f0c008f;

    public static int fragment_shop=0x7f0c0090;

    public static int include_aob_header=0x7f0c0094;

    public static int include_settings_row=0x7f0c0095;

    public static int item_address=0x7f0c0096;

    public static int item_admin_appointment=0x7f0c0097;

    public static int item_admin_blog=0x7f0c0098;

    public static int item_admin_coupon=0x7f0c0099;

    public static int item_admin_customer=0x7f0c009a;

    public static int item_admin_inventory=0x7f0c009b;

    public static int item_admin_message=0x7f0c009c;

    public static int item_admin_order=0x7f0c009d;

    public static int item_admin_product=0x7f0c009e;

    public static int item_admin_review=0x7f0c009f;

    public static int item_admin_service=0x7f0c00a0;

    public static int item_admin_shipping_method=0x7f0c00a1;

    public static int item_admin_staff=0x7f0c00a2;

    public static int item_admin_voucher=0x7f0c00a3;

    public static int item_admin_week_day=0x7f0c00a4;

    public static int item_ai_chat_message=0x7f0c00a5;

    public static int item_appointment=0x7f0c00a6;

    public static int item_before_after=0x7f0c00a7;

    public static int item_blog=0x7f0c00a8;

    public static int item_cart=0x7f0c00a9;

    public static int item_invoice=0x7f0c00aa;

    public static int item_loyalty_history=0x7f0c00ab;

    public static int item_my_product=0x7f0c00ac;

    public static int item_my_review=0x7f0c00ad;

    public static int item_notification=0x7f0c00ae;

    public static int item_order=0x7f0c00af;

    public static int item_pickable=0x7f0c00b0;

    public static int item_product_card=0x7f0c00b1;

    public static int item_redeem_offer=0x7f0c00b2;

    public static int item_related_product=0x7f0c00b3;

    public static int item_service_card=0x7f0c00b4;

    public static int item_shipping_method=0x7f0c00b5;

    public static int item_slot_card=0x7f0c00b6;

    public static int item_staff_picker=0x7f0c00b7;

    public static int item_variant=0x7f0c00b8;

    public static int item_voucher=0x7f0c00b9;

    public static int view_aob_calendar=0x7f0c0107;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav=0x7f0e0000;

    public static int menu_appointments=0x7f0e0001;

    public static int menu_notifications=0x7f0e0002;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0f0000;

    public static int ic_launcher_round=0x7f0f0001;

    private mipmap() {}
  }

  public static final class string {
    public static int account_guest_subtitle=0x7f12001b;

    public static int account_login_cta=0x7f12001c;

    public static int account_section_orders=0x7f12001d;

    public static int account_section_quick=0x7f12001e;

    public static int account_section_vouchers=0x7f12001f;

    public static int account_title=0x7f120020;

    public static int action_cancel=0x7f120021;

    public static int action_choose_photo=0x7f120022;

    public static int action_close=0x7f120023;

    public static int action_delete=0x7f120024;

    public static int action_edit=0x7f120025;

    public static int action_logout=0x7f120026;

    public static int action_refresh=0x7f120027;

    public static int action_retry=0x7f120028;

    public static int action_save=0x7f120029;

    public static int action_select=0x7f12002a;

    public static int action_settings=0x7f12002b;

    public static int action_take_photo=0x7f12002c;

    public static int app_name=0x7f12002e;

    public static int app_subtitle=0x7f12002f;

    public static int appointments_empty=0x7f120031;

    public static int appointments_filter_all=0x7f120032;

    public static int appointments_filter_past=0x7f120033;

    public static int appointments_filter_upcoming=0x7f120034;

    public static int appointments_title=0x7f120035;

    public static int avatar_pick=0x7f120036;

    public static int avatar_remove=0x7f120037;

    public static int avatar_take=0x7f120038;

    public static int avatar_title=0x7f120039;

    public static int avatar_upload_failed=0x7f12003a;

    public static int avatar_uploaded=0x7f12003b;

    public static int ba_add=0x7f12003c;

    public static int ba_after=0x7f12003d;

    public static int ba_before=0x7f12003e;

    public static int ba_empty=0x7f12003f;

    public static int ba_notes_label=0x7f120040;

    public static int ba_save=0x7f120041;

    public static int ba_title=0x7f120042;

    public static int ba_treatment_label=0x7f120043;

    public static int blog_empty=0x7f120044;

    public static int blog_read_more=0x7f120045;

    public static int blog_title=0x7f120046;

    public static int book_back_to_service=0x7f120047;

    public static int book_confirm=0x7f120048;

    public static int book_error=0x7f120049;

    public static int book_no_slots=0x7f12004a;

    public static int book_notes_hint=0x7f12004b;

    public static int book_select_slot=0x7f12004c;

    public static int book_step_confirm=0x7f12004d;

    public static int book_step_service=0x7f12004e;

    public static int book_step_slot=0x7f12004f;

    public static int book_step_variant=0x7f120050;

    public static int book_success=0x7f120051;

    public static int book_title=0x7f120052;

    public static int feedback_error=0x7f120080;

    public static int feedback_rating=0x7f120081;

    public static int feedback_send=0x7f120082;

    public static int feedback_subtitle=0x7f120083;

    public static int feedback_text_hint=0x7f120084;

    public static int feedback_thanks=0x7f120085;

    public static int feedback_title=0x7f120086;

    public static int gcm_defaultSenderId=0x7f12008e;

    public static int google_api_key=0x7f120092;

    public static int google_app_id=0x7f120093;

    public static int google_crash_reporting_api_key=0x7f120094;

    public static int google_storage_bucket=0x7f120095;

    public static int home_about_text=0x7f120097;

    public static int home_about_title=0x7f120098;

    public static int home_hero_cta=0x7f120099;

    public static int home_services_subtitle=0x7f12009a;

    public static int home_services_title=0x7f12009b;

    public static int home_subtitle=0x7f12009c;

    public static int home_welcome=0x7f12009d;

    public static int language_title=0x7f1200a0;

    public static int login_biometric=0x7f1200a1;

    public static int login_button=0x7f1200a2;

    public static int login_email=0x7f1200a3;

    public static int login_invalid=0x7f1200a4;

    public static int login_offline=0x7f1200a5;

    public static int login_password=0x7f1200a6;

    public static int login_register=0x7f1200a7;

    public static int login_skip=0x7f1200a8;

    public static int login_title=0x7f1200a9;

    public static int loyalty_empty=0x7f1200aa;

    public static int loyalty_history=0x7f1200ab;

    public static int loyalty_next=0x7f1200ac;

    public static int loyalty_title=0x7f1200ad;

    public static int nav_account=0x7f120112;

    public static int nav_admin=0x7f120113;

    public static int nav_book=0x7f120114;

    public static int nav_home=0x7f120115;

    public static int nav_more=0x7f120116;

    public static int notifications_empty=0x7f120118;

    public static int notifications_title=0x7f120119;

    public static int offline_subtitle=0x7f12011a;

    public static int offline_title=0x7f12011b;

    public static int project_id=0x7f120122;

    public static int settings_about=0x7f120127;

    public static int settings_account=0x7f120128;

    public static int settings_appointments=0x7f120129;

    public static int settings_avatar=0x7f12012a;

    public static int settings_before_after=0x7f12012b;

    public static int settings_feedback=0x7f12012c;

    public static int settings_language=0x7f12012d;

    public static int settings_logout_confirm=0x7f12012e;

    public static int settings_loyalty=0x7f12012f;

    public static int settings_notifications=0x7f120130;

    public static int settings_personalization=0x7f120131;

    public static int settings_theme=0x7f120132;

    public static int settings_title=0x7f120133;

    public static int settings_version=0x7f120134;

    public static int shop_buy_external=0x7f120135;

    public static int shop_empty=0x7f120136;

    public static int shop_in_stock=0x7f120137;

    public static int shop_out_of_stock=0x7f120138;

    public static int shop_title=0x7f120139;

    public static int theme_mode_dark=0x7f12013e;

    public static int theme_mode_light=0x7f12013f;

    public static int theme_mode_system=0x7f120140;

    public static int theme_title=0x7f120141;

    private string() {}
  }

  public static final class style {
    public static int AnamneseSection=0x7f130002;

    public static int Theme_AobApp=0x7f13022c;

    public static int Theme_AobApp_BlackWhite=0x7f13022d;

    public static int Theme_AobApp_Bronze=0x7f13022e;

    public static int Theme_AobApp_Burgundy=0x7f13022f;

    public static int Theme_AobApp_Coral=0x7f130230;

    public static int Theme_AobApp_Forest=0x7f130231;

    public static int Theme_AobApp_Lavender=0x7f130232;

    public static int Theme_AobApp_Mint=0x7f130233;

    public static int Theme_AobApp_Ocean=0x7f130234;

    public static int Theme_AobApp_Rose=0x7f130235;

    public static int Theme_AobApp_Slate=0x7f130236;

    public static int Theme_AobApp_Splash=0x7f130237;

    public static int Widget_AobApp_BottomNav=0x7f130313;

    public static int Widget_AobApp_Button=0x7f130314;

    public static int Widget_AobApp_Button_Outline=0x7f130315;

    public static int Widget_AobApp_TextInputLayout=0x7f130316;

    private style() {}
  }

  public static final class xml {
    public static int file_paths=0x7f150000;

    public static int network_security_config=0x7f150001;

    private xml() {}
  }
}
