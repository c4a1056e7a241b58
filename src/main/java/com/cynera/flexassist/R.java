package com.cynera.flexassist;

/**
 * Application resource identifiers for the RoboFlex Assist app.
 */
public final class R {

    private R() {}

    public static final class string {
        private string() {}

        public static int app_name                                = 0x7f0f0022;
        public static int accessibility_service_label             = 0x7f0f001c;
        public static int accessibility_service_description       = 0x7f0f001b;
        public static int default_web_client_id                   = 0x7f0f0043;
        public static int gcm_defaultSenderId                     = 0x7f0f004f;
        public static int project_id                              = 0x7f0f009d;
        public static int google_app_id                           = 0x7f0f0054;
        public static int google_api_key                          = 0x7f0f0053;
        public static int google_storage_bucket                   = 0x7f0f0056;
        public static int google_crash_reporting_api_key          = 0x7f0f0055;
    }

    public static final class style {
        private style() {}

        public static int Theme_RoboFlexAssist                    = 0x7f100110;
    }

    public static final class xml {
        private xml() {}

        public static int accessibility_service_config            = 0x7f120000;
        public static int network_security_config                 = 0x7f120002;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher                             = 0x7f0d0000;
        public static int ic_launcher_round                       = 0x7f0d0001;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background                  = 0x7f08007e;
        public static int ic_launcher_foreground                  = 0x7f08007f;
    }
}
