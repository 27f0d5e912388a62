package androidx.core;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int alpha = 2130903079;
        public static final int font = 2130903168;
        public static final int fontProviderAuthority = 2130903170;
        public static final int fontProviderCerts = 2130903171;
        public static final int fontProviderFetchStrategy = 2130903172;
        public static final int fontProviderFetchTimeout = 2130903173;
        public static final int fontProviderPackage = 2130903174;
        public static final int fontProviderQuery = 2130903175;
        public static final int fontStyle = 2130903176;
        public static final int fontVariationSettings = 2130903177;
        public static final int fontWeight = 2130903178;
        public static final int ttcIndex = 2130903337;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131034205;
        public static final int notification_icon_bg_color = 2131034206;
        public static final int ripple_material_light = 2131034217;
        public static final int secondary_text_default_material_light = 2131034219;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131099724;
        public static final int compat_button_inset_vertical_material = 2131099725;
        public static final int compat_button_padding_horizontal_material = 2131099726;
        public static final int compat_button_padding_vertical_material = 2131099727;
        public static final int compat_control_corner_material = 2131099728;
        public static final int compat_notification_large_icon_max_height = 2131099729;
        public static final int compat_notification_large_icon_max_width = 2131099730;
        public static final int notification_action_icon_size = 2131099773;
        public static final int notification_action_text_size = 2131099774;
        public static final int notification_big_circle_margin = 2131099775;
        public static final int notification_content_margin_start = 2131099776;
        public static final int notification_large_icon_height = 2131099777;
        public static final int notification_large_icon_width = 2131099778;
        public static final int notification_main_column_padding_top = 2131099779;
        public static final int notification_media_narrow_margin = 2131099780;
        public static final int notification_right_icon_size = 2131099781;
        public static final int notification_right_side_padding_top = 2131099782;
        public static final int notification_small_icon_background_padding = 2131099783;
        public static final int notification_small_icon_size_as_large = 2131099784;
        public static final int notification_subtext_size = 2131099785;
        public static final int notification_top_pad = 2131099786;
        public static final int notification_top_pad_large_text = 2131099787;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131165416;
        public static final int notification_bg = 2131165417;
        public static final int notification_bg_low = 2131165418;
        public static final int notification_bg_low_normal = 2131165419;
        public static final int notification_bg_low_pressed = 2131165420;
        public static final int notification_bg_normal = 2131165421;
        public static final int notification_bg_normal_pressed = 2131165422;
        public static final int notification_icon_background = 2131165423;
        public static final int notification_template_icon_bg = 2131165424;
        public static final int notification_template_icon_low_bg = 2131165425;
        public static final int notification_tile_bg = 2131165426;
        public static final int notify_panel_notification_icon_bg = 2131165427;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131230735;
        public static final int action_divider = 2131230737;
        public static final int action_image = 2131230738;
        public static final int action_text = 2131230746;
        public static final int actions = 2131230747;
        public static final int async = 2131230760;
        public static final int blocking = 2131230778;
        public static final int chronometer = 2131230800;
        public static final int forever = 2131230866;
        public static final int icon = 2131230881;
        public static final int icon_group = 2131230882;
        public static final int info = 2131230889;
        public static final int italic = 2131230890;
        public static final int line1 = 2131230906;
        public static final int line3 = 2131230907;
        public static final int normal = 2131230945;
        public static final int notification_background = 2131230946;
        public static final int notification_main_column = 2131230947;
        public static final int notification_main_column_container = 2131230948;
        public static final int right_icon = 2131230970;
        public static final int right_side = 2131230971;
        public static final int tag_transition_group = 2131231026;
        public static final int tag_unhandled_key_event_manager = 2131231027;
        public static final int tag_unhandled_key_listeners = 2131231028;
        public static final int text = 2131231029;
        public static final int text2 = 2131231030;
        public static final int time = 2131231041;
        public static final int title = 2131231056;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131296266;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131361864;
        public static final int notification_action_tombstone = 2131361865;
        public static final int notification_template_custom_big = 2131361866;
        public static final int notification_template_icon_group = 2131361867;
        public static final int notification_template_part_chronometer = 2131361868;
        public static final int notification_template_part_time = 2131361869;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131493054;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131558654;
        public static final int TextAppearance_Compat_Notification_Info = 2131558655;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558656;
        public static final int TextAppearance_Compat_Notification_Time = 2131558657;
        public static final int TextAppearance_Compat_Notification_Title = 2131558658;
        public static final int Widget_Compat_NotificationActionContainer = 2131558765;
        public static final int Widget_Compat_NotificationActionText = 2131558766;
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset;
        public static final int GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX;
        public static final int GradientColor_android_centerY;
        public static final int GradientColor_android_endColor;
        public static final int GradientColor_android_endX;
        public static final int GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor;
        public static final int GradientColor_android_startX;
        public static final int GradientColor_android_startY;
        public static final int GradientColor_android_tileMode;
        public static final int GradientColor_android_type;

        public static final int[] ColorStateListItem;

        public static final int[] FontFamily;

        public static final int[] FontFamilyFont;

        public static final int[] GradientColor;

        public static final int[] GradientColorItem;

        private styleable() {}

        static {
            int[] colorStateListItemAttrs = {16843173, 16843551, R.attr.alpha};
            ColorStateListItem = colorStateListItemAttrs;
            ColorStateListItem_alpha = 2;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_color = 0;
            int[] fontFamilyAttrs = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
            FontFamily = fontFamilyAttrs;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            int[] fontFamilyFontAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
            FontFamilyFont = fontFamilyFontAttrs;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            int[] gradientColorAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColor = gradientColorAttrs;
            GradientColor_android_centerColor = 7;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_endColor = 1;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_startColor = 0;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_tileMode = 6;
            GradientColor_android_type = 2;
            int[] gradientColorItemAttrs = {16843173, 16844052};
            GradientColorItem = gradientColorItemAttrs;
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
        }
    }
}
