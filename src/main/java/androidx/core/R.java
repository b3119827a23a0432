package androidx.core;

public final class R {
    private R() {}

    public static final class attr {
        public static final int alpha = 2130968624;
        public static final int font = 2130968865;
        public static final int fontProviderAuthority = 2130968867;
        public static final int fontProviderCerts = 2130968868;
        public static final int fontProviderFetchStrategy = 2130968869;
        public static final int fontProviderFetchTimeout = 2130968870;
        public static final int fontProviderPackage = 2130968871;
        public static final int fontProviderQuery = 2130968872;
        public static final int fontStyle = 2130968873;
        public static final int fontVariationSettings = 2130968874;
        public static final int fontWeight = 2130968875;
        public static final int ttcIndex = 2130969332;

        private attr() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099832;
        public static final int notification_icon_bg_color = 2131099833;
        public static final int ripple_material_light = 2131100226;
        public static final int secondary_text_default_material_light = 2131100231;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165992;
        public static final int compat_button_inset_vertical_material = 2131165993;
        public static final int compat_button_padding_horizontal_material = 2131165994;
        public static final int compat_button_padding_vertical_material = 2131165995;
        public static final int compat_control_corner_material = 2131165996;
        public static final int compat_notification_large_icon_max_height = 2131165997;
        public static final int compat_notification_large_icon_max_width = 2131165998;
        public static final int notification_action_icon_size = 2131166258;
        public static final int notification_action_text_size = 2131166259;
        public static final int notification_big_circle_margin = 2131166260;
        public static final int notification_content_margin_start = 2131166261;
        public static final int notification_large_icon_height = 2131166262;
        public static final int notification_large_icon_width = 2131166263;
        public static final int notification_main_column_padding_top = 2131166264;
        public static final int notification_media_narrow_margin = 2131166265;
        public static final int notification_right_icon_size = 2131166266;
        public static final int notification_right_side_padding_top = 2131166267;
        public static final int notification_small_icon_background_padding = 2131166268;
        public static final int notification_small_icon_size_as_large = 2131166269;
        public static final int notification_subtext_size = 2131166270;
        public static final int notification_top_pad = 2131166271;
        public static final int notification_top_pad_large_text = 2131166272;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231266;
        public static final int notification_bg = 2131231267;
        public static final int notification_bg_low = 2131231268;
        public static final int notification_bg_low_normal = 2131231269;
        public static final int notification_bg_low_pressed = 2131231270;
        public static final int notification_bg_normal = 2131231271;
        public static final int notification_bg_normal_pressed = 2131231272;
        public static final int notification_icon_background = 2131231273;
        public static final int notification_template_icon_bg = 2131231274;
        public static final int notification_template_icon_low_bg = 2131231275;
        public static final int notification_tile_bg = 2131231276;
        public static final int notify_panel_notification_icon_bg = 2131231277;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 2131296276;
        public static final int action_divider = 2131296278;
        public static final int action_image = 2131296279;
        public static final int action_text = 2131296285;
        public static final int actions = 2131296287;
        public static final int async = 2131296303;
        public static final int blocking = 2131296306;
        public static final int chronometer = 2131296376;
        public static final int forever = 2131296465;
        public static final int icon = 2131296481;
        public static final int icon_group = 2131296482;
        public static final int info = 2131296492;
        public static final int italic = 2131296493;
        public static final int line1 = 2131296553;
        public static final int line3 = 2131296554;
        public static final int normal = 2131296599;
        public static final int notification_background = 2131296600;
        public static final int notification_main_column = 2131296601;
        public static final int notification_main_column_container = 2131296602;
        public static final int right_icon = 2131296666;
        public static final int right_side = 2131296667;
        public static final int tag_transition_group = 2131296734;
        public static final int tag_unhandled_key_event_manager = 2131296735;
        public static final int tag_unhandled_key_listeners = 2131296736;
        public static final int text = 2131296738;
        public static final int text2 = 2131296739;
        public static final int time = 2131296748;
        public static final int title = 2131296753;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361810;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 2131492969;
        public static final int notification_action_tombstone = 2131492970;
        public static final int notification_template_custom_big = 2131492977;
        public static final int notification_template_icon_group = 2131492978;
        public static final int notification_template_part_chronometer = 2131492982;
        public static final int notification_template_part_time = 2131492983;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755277;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820836;
        public static final int TextAppearance_Compat_Notification_Info = 2131820837;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820839;
        public static final int TextAppearance_Compat_Notification_Time = 2131820842;
        public static final int TextAppearance_Compat_Notification_Title = 2131820844;
        public static final int Widget_Compat_NotificationActionContainer = 2131821027;
        public static final int Widget_Compat_NotificationActionText = 2131821028;

        private style() {}
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968624 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130968865,
                2130968873, 2130968874, 2130968875, 2130969332
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {
                2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872
        };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = { 16843173, 16844052 };
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] GradientColor = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };

        private styleable() {}
    }
}
