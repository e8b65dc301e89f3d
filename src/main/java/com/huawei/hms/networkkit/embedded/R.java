package com.huawei.hms.networkkit.embedded;

public final class R {

    private R() {
    }

    public static final class string {
        public static int aimodule_exclude_domain = 2131689511;

        public static int networkkit_httpdns_domain = 2131689570;

        public static int spec_ip_0 = 2131689609;

        public static int spec_ip_1 = 2131689610;

        public static int spec_ip_2 = 2131689611;

        private string() {
        }
    }

    public static final class array {
        public static int huawei_module_network_services = 2130903041;

        private array() {
        }
    }
}
