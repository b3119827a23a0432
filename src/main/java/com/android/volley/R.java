package com.android.volley;

public final class R {
    private R() {}

    public static final class color {
        public static final int photo_crop_dim_color = 2131099838;
        public static final int photo_crop_highlight_color = 2131099839;
        public static final int solid_black = 2131100238;

        private color() {}
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131166293;
        public static final int photo_crop_width = 2131166294;
        public static final int photo_preview_size = 2131166295;

        private dimen() {}
    }

    public static final class string {
        public static final int auth_failed = 2131755063;
        public static final int generic_error = 2131755161;
        public static final int generic_server_down = 2131755162;
        public static final int generic_server_timeout = 2131755163;
        public static final int no_internet = 2131755213;
        public static final int no_network_connection = 2131755214;
        public static final int parsing_failed = 2131755225;

        private string() {}
    }
}
