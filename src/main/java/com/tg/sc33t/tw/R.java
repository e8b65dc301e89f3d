package com.tg.sc33t.tw;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230847;

        public static int push = 2131230863;
        public static int push_small = 2131230864;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int __sq_appsflyer_key = 2131689472;
        public static int __sq_facebook_app_id = 2131689475;
        public static int __sq_facebook_client_token = 2131689476;
        public static int __sq_fb_login_protocol_scheme = 2131689477;
        public static int __sq_google_admob_ad_unit_id = 2131689478;
        public static int __sq_google_admob_app_id = 2131689479;
        public static int __sq_gp_server_client_id = 2131689480;
        public static int __sq_thinking_data_app_id = 2131689482;
        public static int __sq_thinking_data_server_url = 2131689483;
        public static int app_name = 2131689515;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131689516;
        public static int default_web_client_id = 2131689559;
        public static int gcm_defaultSenderId = 2131689564;
        public static int google_api_key = 2131689566;
        public static int google_app_id = 2131689567;
        public static int google_crash_reporting_api_key = 2131689568;
        public static int google_storage_bucket = 2131689569;
        public static int project_id = 2131689573;

        private string() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131886085;

        private xml() {
        }
    }
}
