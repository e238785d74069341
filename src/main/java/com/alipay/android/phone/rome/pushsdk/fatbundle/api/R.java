package com.alipay.android.phone.rome.pushsdk.fatbundle.api;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}

        public static final int notification_custom_big_content_view = 0x7f0b0092;
    }

    public static final class id {
        private id() {}

        public static final int iv_app_icon = 0x7f0800fa;
        public static final int iv_msg_icon = 0x7f080103;
        public static final int iv_msg_image = 0x7f080104;
        public static final int tv_msg_content = 0x7f08028f;
        public static final int tv_msg_time = 0x7f080290;
        public static final int tv_msg_title = 0x7f080291;
        public static final int ll_title_container = 0x7f080139;
    }
}
