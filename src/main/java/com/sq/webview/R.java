package com.sq.webview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int error_hint = 2130968825;
        public static int loading_hint = 2130968987;
        public static int show_forward = 2130969110;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int sy37_web_view_default_img_loading = 2131230988;
        public static int sy37_web_view_default_loading_anim = 2131230989;
        public static int sy37_web_view_default_net_error = 2131230990;
        public static int sy37_web_view_default_shape_load_bg = 2131230991;
        public static int sy37_web_view_default_web_back_enable = 2131230992;
        public static int sy37_web_view_default_web_exit = 2131230993;
        public static int sy37_web_view_default_web_forward_enable = 2131230994;
        public static int sy37_web_view_default_web_refresh = 2131230995;
        public static int sy37_web_view_img_loading = 2131230996;
        public static int sy37_web_view_img_title_back = 2131230997;
        public static int sy37_web_view_img_title_close = 2131230998;
        public static int sy37_web_view_img_title_refresh = 2131230999;
        public static int sy37_web_view_loading_anim = 2131231000;
        public static int sy37_web_view_round_title_bar_bg = 2131231001;
        public static int sy37_web_view_shape_progress_load_bg = 2131231002;
        public static int sy37_web_view_toast_anim = 2131231003;
    }

    public static final class id {
        private id() {
        }

        public static int default_web_tool_bar = 2131296465;
        public static int default_web_view = 2131296466;
        public static int iv_back = 2131296601;
        public static int iv_back_bar = 2131296602;
        public static int iv_close = 2131296603;
        public static int iv_close_bar = 2131296604;
        public static int iv_forward_bar = 2131296605;
        public static int iv_net_error = 2131296607;
        public static int iv_refresh = 2131296608;
        public static int iv_refresh_bar = 2131296609;
        public static int ll_web_dialog_view = 2131296664;
        public static int pb_loading = 2131296738;
        public static int rl_error_view = 2131296768;
        public static int rl_loading = 2131296769;
        public static int sq_web_view = 2131296807;
        public static int sq_wv = 2131296808;
        public static int sy37_progressBar = 2131296845;
        public static int sy37_web_toolbar = 2131296847;
        public static int title_bar = 2131296879;
        public static int tv_error_hint = 2131296899;
        public static int tv_loading_hint = 2131296900;
        public static int tv_title = 2131296902;
        public static int web_back_bar = 2131296928;
        public static int web_close_bar = 2131296929;
        public static int web_forward_bar = 2131296930;
        public static int web_refresh_bar = 2131296931;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_web_view = 2131492892;
        public static int sy37_web_view_layout_dialog = 2131492988;
        public static int sy37_web_view_layout_fragment = 2131492989;
        public static int sy37_web_view_layout_function_web = 2131492990;
        public static int sy37_web_view_layout_sq_web = 2131492991;
        public static int sy37_web_view_layout_title_bar = 2131492992;
        public static int sy37_web_view_layout_web_tool_bar = 2131492993;
        public static int sy37_web_view_loading_dialog = 2131492994;
    }

    public static final class style {
        private style() {
        }

        public static int Dialog = 2131755174;
        public static int FullScreenDialogStyle = 2131755175;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] DefaultWebToolBar = {2130969110};
        public static int DefaultWebToolBar_show_forward = 0;
        public static int[] FunctionWebView = {2130968825, 2130968987};
        public static int FunctionWebView_error_hint = 0;
        public static int FunctionWebView_loading_hint = 1;
    }

}
