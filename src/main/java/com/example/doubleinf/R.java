package com.example.doubleinf;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int slide_in_left = 0x7f010030;
        public static int slide_out_left = 0x7f010031;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int colorAccent = 0x7f060030;
        public static int colorPrimary = 0x7f060031;
        public static int colorPrimaryDark = 0x7f060032;
        public static int colorRed = 0x7f060033;
        public static int purple_500 = 0x7f0603b0;
        public static int purple_700 = 0x7f0603b1;
        public static int white = 0x7f0603c0;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 0x7f0700b5;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bookmark_icon = 0x7f08007a;
        public static int delete_icon = 0x7f080083;
        public static int edit_icon = 0x7f080089;
        public static int ic_launcher_background = 0x7f0800e5;
        public static int ic_launcher_foreground = 0x7f0800e6;
        public static int logo = 0x7f0800f0;
        public static int menu = 0x7f080107;
        public static int menu_close = 0x7f080108;
        public static int sort_icon = 0x7f08013c;

        private drawable() {
        }
    }

    public static final class id {
        public static int FirstFragment = 0x7f0a0005;
        public static int SecondFragment = 0x7f0a000d;
        public static int action_FirstFragment_to_SecondFragment = 0x7f0a0037;
        public static int action_SecondFragment_to_FirstFragment = 0x7f0a0038;
        public static int action_bookmarks = 0x7f0a0040;
        public static int actvCategory = 0x7f0a004d;
        public static int actvFaculty = 0x7f0a004e;
        public static int actvUniversity = 0x7f0a004f;
        public static int actvYear = 0x7f0a0050;
        public static int bookmarkDate = 0x7f0a006f;
        public static int bookmarkTitle = 0x7f0a0070;
        public static int bookmarksRecyclerView = 0x7f0a0071;
        public static int btnCheckStatus = 0x7f0a0077;
        public static int btnGetFullAccess = 0x7f0a0078;
        public static int btnLogin = 0x7f0a0079;
        public static int btnRegister = 0x7f0a007a;
        public static int btnToPayment = 0x7f0a007b;
        public static int butBibl = 0x7f0a007c;
        public static int butBookmarks = 0x7f0a007d;
        public static int butDeleteAll = 0x7f0a007e;
        public static int butLogin = 0x7f0a007f;
        public static int butMain = 0x7f0a0080;
        public static int butMedia = 0x7f0a0081;
        public static int butSort = 0x7f0a0082;
        public static int butTest = 0x7f0a0083;
        public static int butToc = 0x7f0a0084;
        public static int buttonsContainer = 0x7f0a0086;
        public static int cbConsent = 0x7f0a008c;
        public static int checkButton = 0x7f0a0095;
        public static int clearNoteBtn = 0x7f0a009a;
        public static int clearSearchButton = 0x7f0a009b;
        public static int closeButton = 0x7f0a00a0;
        public static int commentTextView = 0x7f0a00a3;
        public static int container = 0x7f0a00a7;
        public static int currentTimeText = 0x7f0a00b1;
        public static int deleteBookmarkBtn = 0x7f0a00ba;
        public static int demoRecyclerView = 0x7f0a00bc;
        public static int durationText = 0x7f0a00d4;
        public static int emptyTestsText = 0x7f0a00de;
        public static int emptyText = 0x7f0a00df;
        public static int errorMessage = 0x7f0a00e6;
        public static int errorProgressBar = 0x7f0a00e7;
        public static int errorRetryButton = 0x7f0a00e8;
        public static int error_layout = 0x7f0a00e9;
        public static int error_layout_root = 0x7f0a00ea;
        public static int etConfirmPassword = 0x7f0a00ec;
        public static int etEmail = 0x7f0a00ed;
        public static int etFullName = 0x7f0a00ee;
        public static int etGroupNumber = 0x7f0a00ef;
        public static int etLogin = 0x7f0a00f0;
        public static int etPassword = 0x7f0a00f1;
        public static int etPhone = 0x7f0a00f2;
        public static int feedbackTextView = 0x7f0a0128;
        public static int fileIcon = 0x7f0a0129;
        public static int fileTitle = 0x7f0a012a;
        public static int fragmentPreview = 0x7f0a013b;
        public static int frameLayoutMenu = 0x7f0a013d;
        public static int goToTextbookButton = 0x7f0a0143;
        public static int imageButMenu = 0x7f0a0159;
        public static int imageButMenuClose = 0x7f0a015a;
        public static int imageViewLogo = 0x7f0a015b;
        public static int main = 0x7f0a0174;
        public static int mediaRecyclerView = 0x7f0a018e;
        public static int menuOverlay = 0x7f0a0191;
        public static int nav_graph = 0x7f0a01b4;
        public static int nextButton = 0x7f0a01c3;
        public static int noteBtn = 0x7f0a01c9;
        public static int noteEditText = 0x7f0a01ca;
        public static int notePreview = 0x7f0a01cb;
        public static int optionsContainer = 0x7f0a01e4;
        public static int photoWebView = 0x7f0a01f3;
        public static int playPauseButton = 0x7f0a01f5;
        public static int playerView = 0x7f0a01f6;
        public static int progressBar = 0x7f0a01fb;
        public static int progressText = 0x7f0a01fc;
        public static int questionTextView = 0x7f0a01ff;
        public static int saveNoteBut = 0x7f0a020d;
        public static int scrollView = 0x7f0a0216;
        public static int searchEditText = 0x7f0a0218;
        public static int seekBar = 0x7f0a0223;
        public static int textViewSlogan = 0x7f0a026a;
        public static int textViewTitle = 0x7f0a026b;
        public static int toolbar = 0x7f0a027b;
        public static int toolbarTitle = 0x7f0a027c;
        public static int topPanel = 0x7f0a027e;
        public static int topicArrow = 0x7f0a0280;
        public static int topicCounter = 0x7f0a0281;
        public static int topicTitle = 0x7f0a0282;
        public static int topicsListView = 0x7f0a0283;
        public static int tvPaymentStatus = 0x7f0a0290;
        public static int tvPrivacyPolicy = 0x7f0a0291;
        public static int tvWaitingMessage = 0x7f0a0292;
        public static int upper_bg = 0x7f0a0297;
        public static int webViewBibl = 0x7f0a02a6;
        public static int webViewToc = 0x7f0a02a7;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_audio_player = 0x7f0d001c;
        public static int activity_base = 0x7f0d001d;
        public static int activity_bibl = 0x7f0d001e;
        public static int activity_bookmarks = 0x7f0d001f;
        public static int activity_demo = 0x7f0d0020;
        public static int activity_login = 0x7f0d0021;
        public static int activity_main = 0x7f0d0022;
        public static int activity_media = 0x7f0d0023;
        public static int activity_note_detail = 0x7f0d0024;
        public static int activity_photo_viewer = 0x7f0d0025;
        public static int activity_register = 0x7f0d0026;
        public static int activity_test = 0x7f0d0027;
        public static int activity_test_selection = 0x7f0d0028;
        public static int activity_toc = 0x7f0d0029;
        public static int activity_video_player = 0x7f0d002a;
        public static int activity_waiting_for_payment = 0x7f0d002b;
        public static int error_layout = 0x7f0d003c;
        public static int fragment_menu = 0x7f0d0048;
        public static int item_bookmark = 0x7f0d004b;
        public static int item_media_file = 0x7f0d004c;
        public static int item_media_topic = 0x7f0d004d;
        public static int item_question = 0x7f0d004e;
        public static int toolbar = 0x7f0d0097;

        private layout() {
        }
    }

    public static final class menu {
        public static int main_menu = 0x7f0f0000;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_foreground = 0x7f100001;
        public static int ic_launcher_round = 0x7f100002;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 0x7f110000;

        private navigation() {
        }
    }

    public static final class plurals {
        public static int error_retry_seconds = 0x7f120000;

        private plurals() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f13001c;
        public static int authoriz_title_text = 0x7f13001e;
        public static int btn_cancel = 0x7f130024;
        public static int btn_ok = 0x7f130025;
        public static int btn_retry = 0x7f130026;
        public static int but_authorization_text = 0x7f130027;
        public static int but_bibl_text = 0x7f130028;
        public static int but_bookmarks_text = 0x7f130029;
        public static int but_media_text = 0x7f13002a;
        public static int but_test_text = 0x7f13002b;
        public static int but_toc_text = 0x7f13002c;
        public static int error_network = 0x7f13003b;
        public static int error_not_found = 0x7f13003c;
        public static int error_payment_status = 0x7f13003d;
        public static int error_registration = 0x7f13003e;
        public static int error_server = 0x7f13003f;
        public static int error_timeout = 0x7f130040;
        public static int error_unauthorized = 0x7f130041;
        public static int error_unknown = 0x7f130042;
        public static int first_fragment_label = 0x7f13007b;
        public static int next = 0x7f1300ec;
        public static int previous = 0x7f1300f2;
        public static int second_fragment_label = 0x7f1300f7;
        public static int slogan_text = 0x7f1300fa;
        public static int title_text = 0x7f1300fc;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Doubleinf = 0x7f140058;
        public static int Theme_Doubleinf = 0x7f140291;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f160000;
        public static int data_extraction_rules = 0x7f160001;

        private xml() {
        }
    }
}
