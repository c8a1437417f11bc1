package com.zalririx.sdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        // Assigned in a static initializer, so the value is not a compile-time constant.
        public static final int zalririx_sdk_ic_notification;

        static {
            zalririx_sdk_ic_notification = 2131231100;
        }

        private drawable() {
        }
    }

    public static final class string {
        public static final int zalririx_sdk_auto_checkout_msg = 2131886993;
        public static final int zalririx_sdk_auto_checkout_warning_msg = 2131886994;
        public static final int zalririx_sdk_notification_message;
        public static final int zalririx_sdk_notification_title;

        static {
            zalririx_sdk_notification_message = 2131886995;
            zalririx_sdk_notification_title = 2131886996;
        }

        private string() {
        }
    }
}
