package androidx.swiperefreshlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968643;
        public static final int font = 2130970061;
        public static final int fontProviderAuthority = 2130970063;
        public static final int fontProviderCerts = 2130970064;
        public static final int fontProviderFetchStrategy = 2130970066;
        public static final int fontProviderFetchTimeout = 2130970067;
        public static final int fontProviderPackage = 2130970068;
        public static final int fontProviderQuery = 2130970069;
        public static final int fontStyle = 2130970071;
        public static final int fontVariationSettings = 2130970072;
        public static final int fontWeight = 2130970073;
        public static final int ttcIndex = 2130971112;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131103059;
        public static final int notification_icon_bg_color = 2131103060;
        public static final int ripple_material_light = 2131103162;
        public static final int secondary_text_default_material_light = 2131103173;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165452;
        public static final int compat_button_inset_vertical_material = 2131165453;
        public static final int compat_button_padding_horizontal_material = 2131165454;
        public static final int compat_button_padding_vertical_material = 2131165455;
        public static final int compat_control_corner_material = 2131165456;
        public static final int compat_notification_large_icon_max_height = 2131165457;
        public static final int compat_notification_large_icon_max_width = 2131165458;
        public static final int notification_action_icon_size = 2131168442;
        public static final int notification_action_text_size = 2131168443;
        public static final int notification_big_circle_margin = 2131168444;
        public static final int notification_content_margin_start = 2131168445;
        public static final int notification_large_icon_height = 2131168446;
        public static final int notification_large_icon_width = 2131168447;
        public static final int notification_main_column_padding_top = 2131168448;
        public static final int notification_media_narrow_margin = 2131168449;
        public static final int notification_right_icon_size = 2131168450;
        public static final int notification_right_side_padding_top = 2131168451;
        public static final int notification_small_icon_background_padding = 2131168452;
        public static final int notification_small_icon_size_as_large = 2131168453;
        public static final int notification_subtext_size = 2131168454;
        public static final int notification_top_pad = 2131168455;
        public static final int notification_top_pad_large_text = 2131168456;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131233163;
        public static final int notification_bg = 2131233164;
        public static final int notification_bg_low = 2131233165;
        public static final int notification_bg_low_normal = 2131233166;
        public static final int notification_bg_low_pressed = 2131233167;
        public static final int notification_bg_normal = 2131233168;
        public static final int notification_bg_normal_pressed = 2131233169;
        public static final int notification_icon_background = 2131233170;
        public static final int notification_template_icon_bg = 2131233173;
        public static final int notification_template_icon_low_bg = 2131233174;
        public static final int notification_tile_bg = 2131233175;
        public static final int notify_panel_notification_icon_bg = 2131233176;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361866;
        public static final int action_divider = 2131361868;
        public static final int action_image = 2131361869;
        public static final int action_text = 2131361875;
        public static final int actions = 2131361876;
        public static final int async = 2131361999;
        public static final int blocking = 2131362030;
        public static final int chronometer = 2131362162;
        public static final int forever = 2131362574;
        public static final int icon = 2131362675;
        public static final int icon_group = 2131362679;
        public static final int info = 2131362712;
        public static final int italic = 2131362723;
        public static final int line1 = 2131362864;
        public static final int line3 = 2131362866;
        public static final int normal = 2131363131;
        public static final int notification_background = 2131363217;
        public static final int notification_main_column = 2131363222;
        public static final int notification_main_column_container = 2131363223;
        public static final int right_icon = 2131363454;
        public static final int right_side = 2131363455;
        public static final int tag_transition_group = 2131363704;
        public static final int tag_unhandled_key_event_manager = 2131363705;
        public static final int tag_unhandled_key_listeners = 2131363706;
        public static final int text = 2131363711;
        public static final int text2 = 2131363712;
        public static final int time = 2131363752;
        public static final int title = 2131363768;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427475;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558969;
        public static final int notification_action_tombstone = 2131558970;
        public static final int notification_template_custom_big = 2131558977;
        public static final int notification_template_icon_group = 2131558978;
        public static final int notification_template_part_chronometer = 2131558982;
        public static final int notification_template_part_time = 2131558983;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131953684;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132018215;
        public static final int TextAppearance_Compat_Notification_Info = 2132018216;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132018218;
        public static final int TextAppearance_Compat_Notification_Time = 2132018221;
        public static final int TextAppearance_Compat_Notification_Title = 2132018223;
        public static final int Widget_Compat_NotificationActionContainer = 2132018795;
        public static final int Widget_Compat_NotificationActionText = 2132018796;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 0x00000003;
        public static final int ColorStateListItem_android_alpha = 0x00000001;
        public static final int ColorStateListItem_android_color = 0x00000000;
        public static final int ColorStateListItem_android_lStar = 0x00000002;
        public static final int ColorStateListItem_lStar = 0x00000004;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFallbackQuery = 0x00000002;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000003;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000004;
        public static final int FontFamily_fontProviderPackage = 0x00000005;
        public static final int FontFamily_fontProviderQuery = 0x00000006;
        public static final int FontFamily_fontProviderSystemFontFamily = 0x00000007;
        public static final int GradientColorItem_android_color = 0x00000000;
        public static final int GradientColorItem_android_offset = 0x00000001;
        public static final int GradientColor_android_centerColor = 0x00000007;
        public static final int GradientColor_android_centerX = 0x00000003;
        public static final int GradientColor_android_centerY = 0x00000004;
        public static final int GradientColor_android_endColor = 0x00000001;
        public static final int GradientColor_android_endX = 0x0000000A;
        public static final int GradientColor_android_endY = 0x0000000B;
        public static final int GradientColor_android_gradientRadius = 0x00000005;
        public static final int GradientColor_android_startColor = 0x00000000;
        public static final int GradientColor_android_startX = 0x00000008;
        public static final int GradientColor_android_startY = 0x00000009;
        public static final int GradientColor_android_tileMode = 0x00000006;
        public static final int GradientColor_android_type = 0x00000002;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968643, 2130970257};
        public static final int[] FontFamily = {2130970063, 2130970064, 2130970065, 2130970066, 2130970067, 2130970068, 2130970069, 2130970070};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130970061, 2130970071, 2130970072, 2130970073, 2130971112};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
