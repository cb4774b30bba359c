/*
 * Holds integer dimension resource ids as static final fields. An id is only a key that Resources
 * turns into a size. AlarmTimeView reads time_size_mini with getDimension and dp_force_alert_20
 * with getDimensionPixelSize through R.dimen, and both calls return pixels. Most ids are set in
 * their declarations, and seventeen are blank finals assigned in the static block.
 */
package com.oplus.forcealertcomponent;

public final class R$dimen {
    /**
     * Inline-initialized fields such as this one are constant variables, so they may be used in
     * switch case labels and annotation values.
     */
    public static final int button_margin_bottom_mini = 2131165348;
    public static final int button_margin_mini = 2131165349;
    public static final int dp_force_alert_10 = 2131167299;
    public static final int dp_force_alert_100 = 2131167300;
    public static final int dp_force_alert_104 = 2131167301;
    public static final int dp_force_alert_106 = 2131167302;
    public static final int dp_force_alert_107 = 2131167303;
    public static final int dp_force_alert_108 = 2131167304;
    public static final int dp_force_alert_109 = 2131167305;
    public static final int dp_force_alert_10_5 = 2131167306;
    public static final int dp_force_alert_11 = 2131167307;
    public static final int dp_force_alert_110 = 2131167308;
    public static final int dp_force_alert_12 = 2131167309;
    public static final int dp_force_alert_120 = 2131167310;
    public static final int dp_force_alert_123 = 2131167311;
    public static final int dp_force_alert_126 = 2131167312;
    public static final int dp_force_alert_127 = 2131167313;
    public static final int dp_force_alert_128 = 2131167314;
    public static final int dp_force_alert_129 = 2131167315;
    public static final int dp_force_alert_138 = 2131167316;
    public static final int dp_force_alert_139 = 2131167317;
    /**
     * Blank final: the static block below supplies its only value, and giving it an initializer
     * here as well would not compile, since a final field can be assigned only once.
     */
    public static final int dp_force_alert_14;
    public static final int dp_force_alert_140 = 2131167319;
    public static final int dp_force_alert_141 = 2131167320;
    public static final int dp_force_alert_15 = 2131167321;
    public static final int dp_force_alert_152 = 2131167322;
    public static final int dp_force_alert_16 = 2131167323;
    public static final int dp_force_alert_16_33 = 2131167324;
    public static final int dp_force_alert_17 = 2131167325;
    public static final int dp_force_alert_171 = 2131167326;
    public static final int dp_force_alert_18;
    public static final int dp_force_alert_186 = 2131167328;
    public static final int dp_force_alert_19 = 2131167329;
    public static final int dp_force_alert_19_37 = 2131167330;
    public static final int dp_force_alert_19_99 = 2131167331;
    public static final int dp_force_alert_2;
    /**
     * AlarmTimeView resolves this with getDimensionPixelSize into the date line's left margin when
     * the formatted time has two lines that both start with '1'.
     */
    public static final int dp_force_alert_20;
    public static final int dp_force_alert_207;
    public static final int dp_force_alert_22 = 2131167335;
    public static final int dp_force_alert_220 = 2131167336;
    public static final int dp_force_alert_221 = 2131167337;
    public static final int dp_force_alert_22_77 = 2131167338;
    public static final int dp_force_alert_236 = 2131167339;
    public static final int dp_force_alert_23_19 = 2131167340;
    public static final int dp_force_alert_24;
    public static final int dp_force_alert_24_29 = 2131167342;
    public static final int dp_force_alert_250 = 2131167343;
    public static final int dp_force_alert_26 = 2131167344;
    public static final int dp_force_alert_260 = 2131167345;
    public static final int dp_force_alert_267 = 2131167346;
    public static final int dp_force_alert_27 = 2131167347;
    public static final int dp_force_alert_28 = 2131167348;
    public static final int dp_force_alert_289 = 2131167349;
    public static final int dp_force_alert_2_67 = 2131167350;
    public static final int dp_force_alert_3 = 2131167351;
    public static final int dp_force_alert_30 = 2131167352;
    public static final int dp_force_alert_302 = 2131167353;
    public static final int dp_force_alert_30_32;
    public static final int dp_force_alert_31 = 2131167355;
    public static final int dp_force_alert_312 = 2131167356;
    public static final int dp_force_alert_32 = 2131167357;
    public static final int dp_force_alert_320 = 2131167358;
    public static final int dp_force_alert_325 = 2131167359;
    public static final int dp_force_alert_32_34;
    public static final int dp_force_alert_330 = 2131167361;
    public static final int dp_force_alert_33_11;
    public static final int dp_force_alert_34 = 2131167363;
    public static final int dp_force_alert_344 = 2131167364;
    public static final int dp_force_alert_346 = 2131167365;
    public static final int dp_force_alert_35_32;
    public static final int dp_force_alert_36 = 2131167367;
    public static final int dp_force_alert_4;
    public static final int dp_force_alert_40 = 2131167369;
    public static final int dp_force_alert_42 = 2131167370;
    public static final int dp_force_alert_44 = 2131167371;
    public static final int dp_force_alert_46 = 2131167372;
    public static final int dp_force_alert_462 = 2131167373;
    public static final int dp_force_alert_47 = 2131167374;
    public static final int dp_force_alert_48 = 2131167375;
    public static final int dp_force_alert_4_4 = 2131167376;
    public static final int dp_force_alert_5 = 2131167377;
    public static final int dp_force_alert_50 = 2131167378;
    public static final int dp_force_alert_52 = 2131167379;
    public static final int dp_force_alert_53 = 2131167380;
    public static final int dp_force_alert_542 = 2131167381;
    public static final int dp_force_alert_55 = 2131167382;
    public static final int dp_force_alert_56 = 2131167383;
    public static final int dp_force_alert_58 = 2131167384;
    public static final int dp_force_alert_6 = 2131167385;
    public static final int dp_force_alert_60 = 2131167386;
    public static final int dp_force_alert_633 = 2131167387;
    public static final int dp_force_alert_7 = 2131167388;
    public static final int dp_force_alert_70 = 2131167389;
    public static final int dp_force_alert_72 = 2131167390;
    public static final int dp_force_alert_74 = 2131167391;
    public static final int dp_force_alert_74_09 = 2131167392;
    public static final int dp_force_alert_78 = 2131167393;
    public static final int dp_force_alert_8 = 2131167394;
    public static final int dp_force_alert_80 = 2131167395;
    public static final int dp_force_alert_84 = 2131167396;
    public static final int dp_force_alert_8_19 = 2131167397;
    public static final int dp_force_alert_8_33 = 2131167398;
    public static final int dp_force_alert_9 = 2131167399;
    public static final int dp_force_alert_94 = 2131167400;
    public static final int dp_force_alert_9_33 = 2131167401;
    public static final int dp_force_alert_divider = 2131167402;
    public static final int dp_force_alert_negative_2 = 2131167403;
    public static final int dp_min_margin = 2131167404;
    /**
     * Also a blank final filled in by the static block, like every other field declared here
     * without a value.
     */
    public static final int dp_top_window_stroke;
    public static final int side_margin_mini = 2131168662;
    public static final int sp_force_alert_11;
    public static final int sp_force_alert_12;
    public static final int sp_force_alert_13 = 2131168698;
    public static final int sp_force_alert_14;
    public static final int sp_force_alert_15 = 2131168700;
    public static final int sp_force_alert_16 = 2131168701;
    public static final int sp_force_alert_17 = 2131168702;
    public static final int sp_force_alert_18;
    public static final int sp_force_alert_20 = 2131168704;
    public static final int sp_force_alert_21_67 = 2131168705;
    public static final int sp_force_alert_24 = 2131168706;
    public static final int sp_force_alert_48 = 2131168707;
    /**
     * Looked up with getDimension, which returns pixels, and applied with COMPLEX_UNIT_PX as the
     * clock text size in mini mode.
     */
    public static final int time_size_mini;
    public static final int top_margin_mini = 2131169026;
    public static final int top_window_app_icon_size = 2131169038;
    public static final int top_window_height = 2131169039;
    public static final int top_window_margin_left_right = 2131169040;
    public static final int top_window_margin_top = 2131169041;
    public static final int top_window_title_height = 2131169042;
    public static final int top_window_title_margin_top = 2131169043;

    static {
        // This block runs once, at class initialization, before any of these blank finals can be
        // read. Its seventeen fields are not constant variables, so they cannot appear in switch
        // case labels, and a read from another class triggers this initialization.
        dp_force_alert_14 = 2131167318;
        dp_force_alert_18 = 2131167327;
        dp_force_alert_2 = 2131167332;
        dp_force_alert_20 = 2131167333;
        dp_force_alert_207 = 2131167334;
        dp_force_alert_24 = 2131167341;
        dp_force_alert_30_32 = 2131167354;
        dp_force_alert_32_34 = 2131167360;
        dp_force_alert_33_11 = 2131167362;
        dp_force_alert_35_32 = 2131167366;
        dp_force_alert_4 = 2131167368;
        dp_top_window_stroke = 2131167405;
        sp_force_alert_11 = 2131168696;
        sp_force_alert_12 = 2131168697;
        sp_force_alert_14 = 2131168699;
        sp_force_alert_18 = 2131168703;
        time_size_mini = 2131168884;
    }

    /**
     * Private constructor: the class only carries static ids and is never instantiated.
     */
    private R$dimen() {
    }
}
