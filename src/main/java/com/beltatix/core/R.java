package com.beltatix.core;

public final class R {

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class drawable {
        public static final int ic_close = 2131099810;
        public static final int ic_close2 = 2131099811;

        public final static int notification_action_background = 2131099844;
        public final static int notification_bg = 2131099845;
        public final static int notification_bg_low = 2131099846;
        public final static int notification_bg_low_normal = 2131099847;
        public final static int notification_bg_low_pressed = 2131099848;
        public final static int notification_bg_normal = 2131099849;
        public final static int notification_bg_normal_pressed = 2131099850;
        public final static int notification_icon_background = 2131099851;
        public final static int notification_template_icon_bg = 2131099852;
        public final static int notification_template_icon_low_bg = 2131099853;
        public final static int notification_tile_bg = 2131099854;
        public final static int notify_panel_notification_icon_bg = 2131099855;

        public static final int bg_arsen = 2131099736;
        public static final int bg_white_transparent = 2131099739;
        public static final int test = 2131099862;
    }

    public static final class attr {
        public static final int font = 2130837644;
        public static final int fontProviderAuthority = 2130837646;
        public static final int fontProviderCerts = 2130837647;
        public static final int fontProviderFetchStrategy = 2130837648;
        public static final int fontProviderFetchTimeout = 2130837649;
        public static final int fontProviderPackage = 2130837650;
        public static final int fontProviderQuery = 2130837651;
        public static final int fontStyle = 2130837652;
        public static final int fontWeight = 2130837653;
    }

    public static final class color {
        public final static int notification_action_color_filter = 2130968671;
        public final static int notification_icon_bg_color = 2130968672;
        public final static int ripple_material_light = 2130968683;
        public final static int secondary_text_default_material_light = 2130968685;
    }

    public static final class anim {
        public static final int floating0 = 2130771979;
        public static final int floating1 = 2130771980;

        public static final int pulse = 2130771987;
        public static final int shake = 2130771991;
        public static final int slide_in = 2130771998;
    }

    public final static class id {
        public final static int action_container = 2131165199;
        public final static int action_divider = 2131165201;
        public final static int action_image = 2131165202;
        public final static int action_text = 2131165208;
        public final static int actions = 2131165209;
        public final static int ad_image = 2131165211;
        public final static int async = 2131165219;
        public final static int blocking = 2131165224;
        public final static int icon = 2131165295;
        public final static int icon_group = 2131165296;
        public final static int info = 2131165303;
        public final static int italic = 2131165305;
        public final static int line1 = 2131165322;
        public final static int line3 = 2131165323;
        public final static int normal = 2131165342;
        public final static int notification_background = 2131165343;
        public final static int notification_main_column = 2131165344;
        public final static int notification_main_column_container = 2131165345;
        public final static int right_icon = 2131165364;
        public final static int right_side = 2131165365;
        public final static int text = 2131165401;
        public final static int text2 = 2131165402;
        public final static int time = 2131165406;
        public final static int title = 2131165407;

        public final static int btn_close = 2131165241;
        public final static int chronometer = 2131165262;
        public final static int forever = 2131165292;
        public final static int prototype = 2131165360;
    }

    public static final class layout {
        public static final int interstitial_ad_layout = 2131296293;
        public final static int notification_action = 2131296301;
        public final static int notification_action_tombstone = 2131296302;
        public final static int notification_template_custom_big = 2131296309;
        public final static int notification_template_icon_group = 2131296310;
        public final static int notification_template_part_chronometer = 2131296314;
        public final static int notification_template_part_time = 2131296315;
    }

    public static final class string {
        public static final int cancel = 2131427362;
        public static final int ok = 2131427413;
        public static final int rate_negative = 2131427415;
        public static final int rate_never = 2131427416;
        public static final int rate_positive = 2131427417;
        public static final int rating_content = 2131427418;

        public final static int status_bar_notification_info_overflow = 2131427432;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131230725;
    }

    public final static class dimen {
        public final static int notification_action_icon_size = 2131034234;
        public final static int notification_action_text_size = 2131034235;
        public final static int notification_big_circle_margin = 2131034236;
        public final static int notification_content_margin_start = 2131034237;
        public final static int notification_large_icon_height = 2131034238;
        public final static int notification_large_icon_width = 2131034239;
        public final static int notification_main_column_padding_top = 2131034240;
        public final static int notification_media_narrow_margin = 2131034241;
        public final static int notification_right_icon_size = 2131034242;
        public final static int notification_right_side_padding_top = 2131034243;
        public final static int notification_small_icon_background_padding = 2131034244;
        public final static int notification_small_icon_size_as_large = 2131034245;
        public final static int notification_subtext_size = 2131034246;
        public final static int notification_top_pad = 2131034247;
        public final static int notification_top_pad_large_text = 2131034248;

        public static final int compat_button_inset_horizontal_material = 2131034209;
        public static final int compat_button_inset_vertical_material = 2131034210;
        public static final int compat_button_padding_horizontal_material = 2131034211;
        public static final int compat_button_padding_vertical_material = 2131034212;
        public static final int compat_control_corner_material = 2131034213;
    }

    public static final class style {
        public static final int btn_arsen = 2131493248;
        public static final int btn_white_transparent = 2131493249;

        public static final int TextAppearance_Compat_Notification = 2131493132;
        public static final int TextAppearance_Compat_Notification_Info = 2131493133;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493135;
        public static final int TextAppearance_Compat_Notification_Time = 2131493138;
        public static final int TextAppearance_Compat_Notification_Title = 2131493140;
        public static final int Widget_Compat_NotificationActionContainer = 2131493246;
        public static final int Widget_Compat_NotificationActionText = 2131493247;
    }

    public static final class styleable {
        public static final int[] FontFamily = {
                2130837646, 2130837647, 2130837648, 2130837649,
                2130837650, 2130837651
        };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        public static final int TypefacedTextView_fontStyle = 0;

        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095,
                2130837644, 2130837652, 2130837653
        };

        public static final int[] TypefacedTextView = {
                2130837652
        };
    }
}
