package com.sq.tools.network.httpdns;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int thinking_analytics_tag_view_fragment_name = 2131296868;
        public static int thinking_analytics_tag_view_id = 2131296869;
        public static int thinking_analytics_tag_view_ignored = 2131296870;
        public static int thinking_analytics_tag_view_onclick_timestamp = 2131296871;
        public static int thinking_analytics_tag_view_properties = 2131296872;
        public static int thinking_analytics_tag_view_value = 2131296873;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131689515;
    }

}
