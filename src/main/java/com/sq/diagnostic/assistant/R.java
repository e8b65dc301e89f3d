package com.sq.diagnostic.assistant;

public final class R {
    private R() { }

    public static final class string {
        private string() { }

        public static int sdk_assistant_entrance_dialog_title = 2131689576;
        public static int sdk_assistant_entrance_dialog_hint = 2131689574;
        public static int sdk_assistant_entrance_dialog_network_test = 2131689575;
        public static int sdk_assistant_entrance_dialog_update_log = 2131689577;

        public static int sdk_assistant_network_test_dialog_title = 2131689586;
        public static int sdk_assistant_network_test_dialog_start_test = 2131689583;
        public static int sdk_assistant_network_test_dialog_copy_result = 2131689578;
        public static int sdk_assistant_network_test_dialog_copy_tips = 2131689579;
        public static int sdk_assistant_network_test_dialog_restart_test = 2131689582;
        public static int sdk_assistant_network_test_dialog_test_tips = 2131689585;
        public static int sdk_assistant_network_test_dialog_test_result = 2131689584;
        public static int sdk_assistant_network_test_dialog_not_domain_tips = 2131689580;
        public static int sdk_assistant_network_test_dialog_not_network_tips = 2131689581;

        public static int sdk_assistant_update_log_dialog_title = 2131689599;
        public static int sdk_assistant_update_log_dialog_problem_description = 2131689593;
        public static int sdk_assistant_update_log_dialog_problem_description_tips = 2131689595;
        public static int sdk_assistant_update_log_dialog_problem_description_hint = 2131689594;
        public static int sdk_assistant_update_log_dialog_log_date = 2131689590;
        public static int sdk_assistant_update_log_dialog_log_date_hint = 2131689591;
        public static int sdk_assistant_update_log_dialog_select_date_tips = 2131689598;
        public static int sdk_assistant_update_log_dialog_hint = 2131689589;
        public static int sdk_assistant_update_log_dialog_update_log = 2131689602;
        public static int sdk_assistant_update_log_dialog_progress_title = 2131689597;
        public static int sdk_assistant_update_log_dialog_progress_message = 2131689596;
        public static int sdk_assistant_update_log_dialog_update_fail = 2131689600;
        public static int sdk_assistant_update_log_dialog_update_fail_no_support = 2131689601;
        public static int sdk_assistant_update_log_dialog_update_success = 2131689605;
        public static int sdk_assistant_update_log_dialog_current_devices_id = 2131689588;
        public static int sdk_assistant_update_log_dialog_copy_tips = 2131689587;
        public static int sdk_assistant_update_log_dialog_not_network_tips = 2131689592;
        public static int sdk_assistant_update_log_dialog_update_log_fail_hint_1 = 2131689603;
        public static int sdk_assistant_update_log_dialog_update_log_fail_hint_2 = 2131689604;
    }

    public static final class drawable {
        public static int sdk_assistant_bar_arrows_left_black = 2131230866;
        public static int sdk_assistant_home_logo = 2131230869;
        public static int sdk_assistant_arrows_right_ic = 2131230865;
        public static int sdk_assistant_network_test_logo = 2131230870;
        public static int sdk_assistant_update_log_logo = 2131230871;
        public static int sdk_assistant_edit_text_bg = 2131230868;


        public static int sdk_assistant_button_circle_selector = 2131230867;

        private drawable() { }
    }

    public static final class layout {
        public static int sdk_assistant_entrance_dialog = 2131492916;
        public static int sdk_assistant_network_test_dialog = 2131492917;
        public static int sdk_assistant_update_log_dialog = 2131492918;

        private layout() { }
    }

    public static final class id {
        public static int iv_assistant_entrance_go_back = 2131296598;
        public static int fl_assistant_entrance_network_test = 2131296525;
        public static int fl_assistant_entrance_update_log = 2131296526;

        public static int iv_assistant_network_test_go_back = 2131296599;
        public static int btn_assistant_network_test_start = 2131296396;
        public static int btn_assistant_network_test_copy = 2131296394;
        public static int tv_assistant_network_test_flow_content = 2131296895;
        public static int btn_assistant_network_test_result = 2131296395;
        public static int btn_assistant_network_test_tips = 2131296397;

        public static int iv_assistant_update_log_go_back = 2131296600;
        public static int fl_assistant_update_log_select_date = 2131296527;
        public static int btn_assistant_update_log_button = 2131296398;
        public static int et_assistant_update_log_reason_text = 2131296510;
        public static int tv_assistant_update_log_date_text = 2131296897;
        public static int tv_assistant_update_fail_hint = 2131296896;
        public static int ll_assistant_update_log_copy = 2131296662;
        public static int tv_assistant_update_log_device_id = 2131296898;
        private id() { }
    }

    public static final class style {
        public static int AssistantBaseDialogTheme = 2131755013;
        private style() { }
    }
}
