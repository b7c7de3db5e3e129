package com.selvera.jobpre;

public final class R {

    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int blink = 0x7f01000c;
        public static int rotate = 0x7f01002b;
    }

    public static final class color {
        private color() {
        }

        public static int black = 0x7f050021;
        public static int gray = 0x7f05005c;
        public static int purple_200 = 0x7f0502d8;
        public static int purple_500 = 0x7f0502d9;
        public static int purple_700 = 0x7f0502da;
        public static int red_primary = 0x7f0502db;
        public static int teal_200 = 0x7f0502e8;
        public static int teal_700 = 0x7f0502e9;
        public static int white = 0x7f0502ec;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int card_corner_radius = 0x7f060052;
        public static int card_corner_radius_large = 0x7f060053;
        public static int card_corner_radius_small = 0x7f060054;
        public static int card_corner_radius_standard = 0x7f060055;
        public static int card_elevation = 0x7f060056;
        public static int card_elevation_large = 0x7f060057;
        public static int header_height = 0x7f060099;
        public static int header_icon_padding = 0x7f06009a;
        public static int header_icon_size = 0x7f06009b;
        public static int list_bottom_padding = 0x7f0600a6;
        public static int margin_extra_large = 0x7f060211;
        public static int margin_large = 0x7f060212;
        public static int margin_small = 0x7f060213;
        public static int margin_standard = 0x7f060214;
        public static int margin_tiny = 0x7f060215;
        public static int social_card_height = 0x7f06030e;
        public static int social_icon_size = 0x7f06030f;
        public static int text_body = 0x7f060310;
        public static int text_body_large = 0x7f060311;
        public static int text_button = 0x7f060312;
        public static int text_card_title = 0x7f060313;
        public static int text_heading = 0x7f060314;
        public static int text_small = 0x7f060315;
        public static int text_social_label = 0x7f060316;
        public static int text_subheading = 0x7f060317;
        public static int text_welcome_subtitle = 0x7f060318;
        public static int text_welcome_title = 0x7f060319;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_badge_active = 0x7f070079;
        public static int bg_badge_pending = 0x7f07007a;
        public static int bg_badge_success = 0x7f07007b;
        public static int bg_badge_warning = 0x7f07007c;
        public static int bg_bottom_nav = 0x7f07007d;
        public static int bg_card_qbank = 0x7f07007e;
        public static int bg_card_subject = 0x7f07007f;
        public static int bg_card_video = 0x7f070080;
        public static int bg_close_border = 0x7f070081;
        public static int bg_correct_pill = 0x7f070082;
        public static int bg_dialog_rounded = 0x7f070083;
        public static int bg_glass_circle = 0x7f070084;
        public static int bg_header_gradient = 0x7f070085;
        public static int bg_header_gradient_red = 0x7f070086;
        public static int bg_history_icon_circle = 0x7f070087;
        public static int bg_icon_circle = 0x7f070088;
        public static int bg_submit_btn = 0x7f070089;
        public static int bg_timer_box = 0x7f07008a;
        public static int bg_wallet_card_gradient = 0x7f07008b;
        public static int bg_white_pill = 0x7f07008c;
        public static int bg_wrong_pill = 0x7f07008d;
        public static int circle_background = 0x7f070096;
        public static int circle_bg_blue = 0x7f070097;
        public static int circle_progress_background = 0x7f070098;
        public static int ic_arrow_back = 0x7f07009e;
        public static int ic_book = 0x7f0700a0;
        public static int ic_check = 0x7f0700a1;
        public static int ic_check_circle = 0x7f0700a2;
        public static int ic_close = 0x7f0700a5;
        public static int ic_course = 0x7f0700a6;
        public static int ic_default_profile = 0x7f0700a7;
        public static int ic_facebook = 0x7f0700a8;
        public static int ic_history = 0x7f0700a9;
        public static int ic_info = 0x7f0700aa;
        public static int ic_launcher_background = 0x7f0700ac;
        public static int ic_launcher_icon = 0x7f0700ad;
        public static int ic_library = 0x7f0700ae;
        public static int ic_lock = 0x7f0700af;
        public static int ic_logout = 0x7f0700b0;
        public static int ic_menu_hamburger = 0x7f0700b4;
        public static int ic_money = 0x7f0700b5;
        public static int ic_payment = 0x7f0700ba;
        public static int ic_refresh = 0x7f0700bb;
        public static int ic_verified = 0x7f0700bd;
        public static int ic_wallet = 0x7f0700be;
        public static int ic_whatsapp = 0x7f0700bf;
        public static int ic_youtube = 0x7f0700c0;
        public static int icon = 0x7f0700c1;
        public static int item_bg = 0x7f0700c2;
        public static int rounded_bg_score = 0x7f07010a;
    }

    public static final class id {
        private id() {
        }

        public static int action_custom_menu = 0x7f08003c;
        public static int action_profile = 0x7f080044;
        public static int action_refresh = 0x7f080045;
        public static int appBarLayout = 0x7f080053;
        public static int bottomBar = 0x7f080062;
        public static int boxCorrectAnswers = 0x7f080067;
        public static int boxDate = 0x7f080068;
        public static int boxDuration = 0x7f080069;
        public static int boxMarks = 0x7f08006a;
        public static int boxMeritPosition = 0x7f08006b;
        public static int boxNegativeMarks = 0x7f08006c;
        public static int boxNotAttempted = 0x7f08006d;
        public static int boxQuestions = 0x7f08006e;
        public static int boxTotalQuestions = 0x7f08006f;
        public static int boxWrongAnswers = 0x7f080070;
        public static int btnAction = 0x7f080071;
        public static int btnAuthLogin = 0x7f080072;
        public static int btnBuyNow = 0x7f080073;
        public static int btnCancel = 0x7f080074;
        public static int btnClose = 0x7f080075;
        public static int btnConfirm = 0x7f080076;
        public static int btnDisclaimer = 0x7f080077;
        public static int btnDownloadSyllabus = 0x7f080078;
        public static int btnFacebook = 0x7f080079;
        public static int btnGeneralMode = 0x7f08007a;
        public static int btnGotIt = 0x7f08007b;
        public static int btnHeaderHistory = 0x7f08007c;
        public static int btnHeaderRecharge = 0x7f08007d;
        public static int btnHome = 0x7f08007e;
        public static int btnJoinNow = 0x7f08007f;
        public static int btnLogin = 0x7f080080;
        public static int btnLogout = 0x7f080081;
        public static int btnQuizMode = 0x7f080082;
        public static int btnRechargeNow = 0x7f080083;
        public static int btnRegister = 0x7f080084;
        public static int btnResult = 0x7f080085;
        public static int btnSave = 0x7f080086;
        public static int btnSeeAnswer = 0x7f080087;
        public static int btnStartExam = 0x7f080088;
        public static int btnStartSelfTest = 0x7f080089;
        public static int btnSubmit = 0x7f08008a;
        public static int btnSubmitQuiz = 0x7f08008b;
        public static int btnSubmitRecharge = 0x7f08008c;
        public static int btnViewHistory = 0x7f08008d;
        public static int btnViewResult = 0x7f08008e;
        public static int btnWebsite = 0x7f08008f;
        public static int btnWhatsapp = 0x7f080090;
        public static int cardCorrect = 0x7f080095;
        public static int cardCourses = 0x7f080096;
        public static int cardFBGroup = 0x7f080097;
        public static int cardFBPage = 0x7f080098;
        public static int cardQBank = 0x7f080099;
        public static int cardScore = 0x7f08009a;
        public static int cardSubject = 0x7f08009b;
        public static int cardTotal = 0x7f08009c;
        public static int cardUnanswered = 0x7f08009d;
        public static int cardVideo = 0x7f08009e;
        public static int cardWalletHeader = 0x7f08009f;
        public static int cardWhatsApp = 0x7f0800a0;
        public static int cardWrong = 0x7f0800a1;
        public static int cbRememberMe = 0x7f0800a3;
        public static int customLoader = 0x7f0800c4;
        public static int cvLogin = 0x7f0800c7;
        public static int cvProfileImage = 0x7f0800c8;
        public static int cvRegister = 0x7f0800c9;
        public static int cvScoreTracker = 0x7f0800ca;
        public static int divider = 0x7f0800df;
        public static int dropdownMethod = 0x7f0800e8;
        public static int etAmount = 0x7f0800f6;
        public static int etConfirmPassword = 0x7f0800f7;
        public static int etEmail = 0x7f0800f8;
        public static int etMobile = 0x7f0800f9;
        public static int etName = 0x7f0800fa;
        public static int etPassword = 0x7f0800fb;
        public static int etPhone = 0x7f0800fc;
        public static int etTrxId = 0x7f0800fd;
        public static int etTrxnId = 0x7f0800fe;
        public static int guidelineEnd = 0x7f08011c;
        public static int guidelineStart = 0x7f08011d;
        public static int guideline_v50 = 0x7f08011e;
        public static int headerBackground = 0x7f08011f;
        public static int iconContainer = 0x7f080127;
        public static int incWalletHeader = 0x7f08012e;
        public static int infoPill = 0x7f080132;
        public static int ivArrow = 0x7f080137;
        public static int ivClose = 0x7f080138;
        public static int ivCourseImage = 0x7f080139;
        public static int ivDate = 0x7f08013a;
        public static int ivEditIcon = 0x7f08013b;
        public static int ivHeaderIcon = 0x7f08013c;
        public static int ivIcon = 0x7f08013d;
        public static int ivLock = 0x7f08013e;
        public static int ivLogo = 0x7f08013f;
        public static int ivMenuProfile = 0x7f080140;
        public static int ivProfile = 0x7f080141;
        public static int ivSuccessIcon = 0x7f080142;
        public static int ivTime = 0x7f080143;
        public static int ivWalletInfo = 0x7f080144;
        public static int ivWalletLock = 0x7f080145;
        public static int layoutAuthWarning = 0x7f08014a;
        public static int layoutLiveBadge = 0x7f08014b;
        public static int layoutLiveTests = 0x7f08014c;
        public static int layoutMyCourses = 0x7f08014d;
        public static int layoutRecommended = 0x7f08014e;
        public static int llClose = 0x7f080157;
        public static int llContact = 0x7f080158;
        public static int llSignIn = 0x7f080159;
        public static int llSignUp = 0x7f08015a;
        public static int loaderIcon = 0x7f08015b;
        public static int menuAbout = 0x7f080176;
        public static int menuContact = 0x7f080177;
        public static int menuDisclaimer = 0x7f080178;
        public static int menuHome = 0x7f080179;
        public static int menuProfile = 0x7f08017a;
        public static int progressBar = 0x7f0801c4;
        public static int progressContainer = 0x7f0801c5;
        public static int radioGroupOptions = 0x7f0801c9;
        public static int rbOption1 = 0x7f0801cb;
        public static int rbOption2 = 0x7f0801cc;
        public static int rbOption3 = 0x7f0801cd;
        public static int rbOption4 = 0x7f0801ce;
        public static int rbOption5 = 0x7f0801cf;
        public static int recyclerView = 0x7f0801d1;
        public static int recyclerViewChapters = 0x7f0801d2;
        public static int recyclerViewOrg = 0x7f0801d3;
        public static int recyclerViewQuestions = 0x7f0801d4;
        public static int recyclerViewQuiz = 0x7f0801d5;
        public static int recyclerViewSolutions = 0x7f0801d6;
        public static int recyclerViewSubjects = 0x7f0801d7;
        public static int rgOptions = 0x7f0801d9;
        public static int rvAllTests = 0x7f0801e0;
        public static int rvHistory = 0x7f0801e1;
        public static int rvLiveTests = 0x7f0801e2;
        public static int rvMyCourses = 0x7f0801e3;
        public static int rvRecommendedCourses = 0x7f0801e4;
        public static int rvUpcomingTests = 0x7f0801e5;
        public static int scoreContainer = 0x7f0801ea;
        public static int swipeRefresh = 0x7f080232;
        public static int tilAmount = 0x7f080251;
        public static int tilConfirmPassword = 0x7f080252;
        public static int tilEmail = 0x7f080253;
        public static int tilMethod = 0x7f080254;
        public static int tilMobile = 0x7f080255;
        public static int tilName = 0x7f080256;
        public static int tilPassword = 0x7f080257;
        public static int tilPhone = 0x7f080258;
        public static int tilTrxId = 0x7f080259;
        public static int tilTrxnId = 0x7f08025a;
        public static int toolbar = 0x7f080260;
        public static int tvAmount = 0x7f08026c;
        public static int tvBalanceLabel = 0x7f08026d;
        public static int tvChapName = 0x7f08026e;
        public static int tvChapterName = 0x7f08026f;
        public static int tvContent = 0x7f080270;
        public static int tvCorrect = 0x7f080271;
        public static int tvCorrectAnswer = 0x7f080272;
        public static int tvCorrectAnswers = 0x7f080273;
        public static int tvCorrectCount = 0x7f080274;
        public static int tvCountdown = 0x7f080275;
        public static int tvCourseName = 0x7f080276;
        public static int tvCoursePrice = 0x7f080277;
        public static int tvCourseTitle = 0x7f080278;
        public static int tvDescription = 0x7f080279;
        public static int tvDetails = 0x7f08027a;
        public static int tvDisclaimerContent = 0x7f08027b;
        public static int tvDueDate = 0x7f08027c;
        public static int tvDuration = 0x7f08027d;
        public static int tvEmail = 0x7f08027e;
        public static int tvEmpty = 0x7f08027f;
        public static int tvExamDate = 0x7f080280;
        public static int tvExamName = 0x7f080281;
        public static int tvExamTime = 0x7f080282;
        public static int tvExamTitle = 0x7f080283;
        public static int tvFooter = 0x7f080284;
        public static int tvForgotPassword = 0x7f080285;
        public static int tvHeaderBalance = 0x7f080286;
        public static int tvHeaderExpiry = 0x7f080287;
        public static int tvIndex = 0x7f080288;
        public static int tvInstructionTitle = 0x7f080289;
        public static int tvMarks = 0x7f08028a;
        public static int tvMenuName = 0x7f08028b;
        public static int tvMenuPhone = 0x7f08028c;
        public static int tvMeritPosition = 0x7f08028d;
        public static int tvMethod = 0x7f08028e;
        public static int tvMobile = 0x7f08028f;
        public static int tvNegativeMarks = 0x7f080290;
        public static int tvNoMyCourses = 0x7f080291;
        public static int tvNotAttempted = 0x7f080292;
        public static int tvOrgName = 0x7f080293;
        public static int tvPageTitle = 0x7f080294;
        public static int tvPaymentMethodLabel = 0x7f080295;
        public static int tvPreviousHeader = 0x7f080296;
        public static int tvPrice = 0x7f080297;
        public static int tvQuestionName = 0x7f080298;
        public static int tvQuestionTitle = 0x7f080299;
        public static int tvQuizInfo = 0x7f08029a;
        public static int tvScore = 0x7f08029b;
        public static int tvScoreCirlce = 0x7f08029c;
        public static int tvScorePercentage = 0x7f08029d;
        public static int tvSendMoney = 0x7f08029e;
        public static int tvSenderMobileLabel = 0x7f08029f;
        public static int tvSignInLink = 0x7f0802a0;
        public static int tvSignUpLink = 0x7f0802a1;
        public static int tvSourcesContent = 0x7f0802a2;
        public static int tvStartTime = 0x7f0802a3;
        public static int tvStatus = 0x7f0802a4;
        public static int tvStep1 = 0x7f0802a5;
        public static int tvStep2 = 0x7f0802a6;
        public static int tvSubjectName = 0x7f0802a7;
        public static int tvSubtitle = 0x7f0802a8;
        public static int tvSyllabus = 0x7f0802a9;
        public static int tvSyllabusLabel = 0x7f0802aa;
        public static int tvTestName = 0x7f0802ab;
        public static int tvTime = 0x7f0802ac;
        public static int tvTimer = 0x7f0802ad;
        public static int tvTitle = 0x7f0802ae;
        public static int tvTotal = 0x7f0802af;
        public static int tvTotalMarks = 0x7f0802b0;
        public static int tvTotalQuestions = 0x7f0802b1;
        public static int tvTrxIdLabel = 0x7f0802b2;
        public static int tvTypeBadge = 0x7f0802b3;
        public static int tvUnanswered = 0x7f0802b4;
        public static int tvUpcomingHeader = 0x7f0802b5;
        public static int tvVersion = 0x7f0802b6;
        public static int tvWelcome = 0x7f0802b7;
        public static int tvWrong = 0x7f0802b8;
        public static int tvWrongAnswers = 0x7f0802b9;
        public static int tvWrongCount = 0x7f0802ba;
        public static int tvYourScore = 0x7f0802bb;
        public static int viewHeader = 0x7f0802c2;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_about = 0x7f0b001c;
        public static int activity_chapter_detail = 0x7f0b001d;
        public static int activity_chapters = 0x7f0b001e;
        public static int activity_course_details = 0x7f0b001f;
        public static int activity_courses = 0x7f0b0020;
        public static int activity_dashboard = 0x7f0b0021;
        public static int activity_disclaimer = 0x7f0b0022;
        public static int activity_info = 0x7f0b0023;
        public static int activity_login = 0x7f0b0024;
        public static int activity_main = 0x7f0b0025;
        public static int activity_model_test = 0x7f0b0026;
        public static int activity_model_test_detail = 0x7f0b0027;
        public static int activity_model_test_question_view = 0x7f0b0028;
        public static int activity_model_test_result = 0x7f0b0029;
        public static int activity_payment = 0x7f0b002a;
        public static int activity_profile = 0x7f0b002b;
        public static int activity_question_detail = 0x7f0b002c;
        public static int activity_questions = 0x7f0b002d;
        public static int activity_quiz = 0x7f0b002e;
        public static int activity_quiz_result = 0x7f0b002f;
        public static int activity_register = 0x7f0b0030;
        public static int activity_subjects = 0x7f0b0031;
        public static int bottom_sheet_menu = 0x7f0b0032;
        public static int card_wallet_header = 0x7f0b0033;
        public static int dialog_exam_submitted = 0x7f0b0044;
        public static int dialog_model_test_details = 0x7f0b0045;
        public static int dialog_recharge = 0x7f0b0046;
        public static int dialog_recharge_history = 0x7f0b0047;
        public static int dialog_result_details = 0x7f0b0048;
        public static int dialog_self_test = 0x7f0b0049;
        public static int dialog_wallet_expired = 0x7f0b004a;
        public static int dialog_wallet_info = 0x7f0b004b;
        public static int item_chapter = 0x7f0b004c;
        public static int item_course = 0x7f0b004d;
        public static int item_live_test = 0x7f0b004e;
        public static int item_model_test = 0x7f0b004f;
        public static int item_organization = 0x7f0b0050;
        public static int item_question = 0x7f0b0051;
        public static int item_quiz = 0x7f0b0052;
        public static int item_recharge_history = 0x7f0b0053;
        public static int item_solution = 0x7f0b0054;
        public static int item_subject = 0x7f0b0055;
        public static int view_custom_loader = 0x7f0b0093;
    }

    public static final class menu {
        private menu() {
        }

        public static int menu_main = 0x7f0d0000;
        public static int menu_refresh = 0x7f0d0001;
    }

    public static final class string {
        private string() {
        }

        public static int already_user = 0x7f0f001b;
        public static int app_name = 0x7f0f001d;
        public static int confirm_password_hint = 0x7f0f0029;
        public static int contact_us = 0x7f0f002a;
        public static int dont_have_account = 0x7f0f002b;
        public static int email_hint = 0x7f0f002c;
        public static int email_or_mobile_hint = 0x7f0f002d;
        public static int error_msg = 0x7f0f0030;
        public static int forgot_password = 0x7f0f0034;
        public static int loading = 0x7f0f0038;
        public static int login_title = 0x7f0f0039;
        public static int name_hint = 0x7f0f009d;
        public static int or_any_question = 0x7f0f009e;
        public static int password_hint = 0x7f0f009f;
        public static int phone_hint = 0x7f0f00a5;
        public static int register_title = 0x7f0f00a6;
        public static int remember_me = 0x7f0f00a7;
        public static int sign_in = 0x7f0f00ae;
        public static int sign_up = 0x7f0f00af;
        public static int title_activity_detail = 0x7f0f00b1;
        public static int title_activity_questions = 0x7f0f00b2;
    }

    public static final class style {
        private style() {
        }

        public static int MaterialAlertDialog_Rounded = 0x7f100130;
        public static int ShapeAppearance_App_MediumComponent = 0x7f100150;
        public static int Theme_QBank = 0x7f10026a;
        public static int Theme_QBank_Auth = 0x7f10026b;
        public static int Widget_App_RadioButton = 0x7f1002db;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f120000;
        public static int data_extraction_rules = 0x7f120001;
    }
}
