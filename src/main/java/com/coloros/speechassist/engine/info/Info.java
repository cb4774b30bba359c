/*
 * Holds only compile-time constants: string keys and small integer codes, grouped by topic into
 * nested holders such as weather, calls, messages, maps and device control. No type here has
 * methods or mutable state, so there is no call order to keep and nothing to set up. A static
 * final String or int set from a literal is inlined into every class that reads it, so a changed
 * value reaches callers only after they are recompiled. Many groups reuse the same literal, such
 * as "url", "name" or "names", so a key string alone does not show which group it came from.
 */
package com.coloros.speechassist.engine.info;

/**
 * Outer holder with no fields of its own. Each member is a nested static class or interface, so
 * callers reach a key as Info.Weather.CITY and never build an instance of Info.
 */
public class Info {

    /**
     * A single key, "status". The class defines no constants for the values stored under it.
     */
    public static final class SystemSwitches {
        // 开关状态
        public static final String STATUS = "status";
    }

    /**
     * Keys for one question-and-answer turn, plus push data. PUSH_TYPE is the key, and
     * PUSH_TYPE_UNKOWN (1) and PUSH_TYPE_LINKED (2) are its two defined codes. No constant here is
     * 0, so a 0 read under that key matches neither code.
     */
    public static final class Dialog {
        public static final String QUESTION = "question";
        public static final String ANSWER = "answer";
        public static final String NAME = "name";
        public static final String URL = "url";

        //PUSH来源
        public static final String PUSH_TYPE = "push_type";
        //PUSH来源：未知
        public static final int PUSH_TYPE_UNKOWN = 1;
        //PUSH来源：链接类
        public static final int PUSH_TYPE_LINKED = 2;

        //推送Title
        public static final String PUSH_TIP = "push_tip";
        //推送URL
        public static final String PUSH_URL = "push_url";
    }

    /**
     * REQUIRE is a string key, and UNNECESSARY (-1) and EXACT (1) are the only int codes defined
     * beside it. Any other number, 0 included, matches neither constant, so a comparison against
     * these two falls through.
     */
    public static final class Gps {
        public static final String REQUIRE = "require";
        public static final int UNNECESSARY = -1;
        public static final int EXACT = 1;
    }

    /**
     * ACTION is the key, and ACTION_SHOW_BATTERY (1) is the only code declared for it here.
     */
    public static final class Operation {
        public static final String ACTION = "action";
        public static final int ACTION_SHOW_BATTERY = 1;
    }

    public static final class Screen {
        public static final String IS_WORD_BY_WORD = "is_word_by_word";
    }

    /**
     * TYPE takes TYPE_SPECIFIC (1) or TYPE_COMPLEX (2), and the groups of keys further down are
     * split by those two types. URL is "url", the same literal used in many other groups, so it is
     * distinct only by where it is read.
     */
    public static final class Lottery {
        public static final String DATE = "date";
        public static final String URL = "url";
        public static final String NUMBER_URL = "number_url";
        public static final String BUY_URL = "buy_url";
        public static final String HISTORY_URL = "history_url";
        public static final String TYPE = "type";
        public static final int TYPE_SPECIFIC = 1;
        public static final int TYPE_COMPLEX = 2;
        public static final String TITLE = "title";

        // for specific lottery
        public static final String BLUE_NUM = "blue_num";
        public static final String NUMBER = "number";

        // for complex lottery
        public static final String COMPLEX_VALUES = "complex_values";
        public static final String START_DATE = "start_date";
        public static final String END_DATE = "end_date";
    }

    public static final class Restaurant {
        /**
         * These key strings themselves begin with "m", for example "mPageTotal". A key written
         * without that prefix, or in another case, is a different string and will not match,
         * because Java string comparison is exact.
         */
        public static final String PAGE_TOTAL = "mPageTotal";
        public static final String PAGE_INDEX = "mPageIndex";
        public static final String SHOP = "mShop";
        public static final String MORE_URL = "mMoreUrl";
        public static final String CITY = "city";
        public static final String CATEGORY = "mCategory";
        public static final String KEYWORD = "mKeyword";
        public static final String SERVER_URL = "mServerUrl";
        public static final String CATEGORY_ID = "mCategory_ID";
        public static final String CITY_ID = "mCity_ID";
        public static final String DATA_SOURCE_ID = "mDataSource_ID";
        public static final String DATA_SOURCE = "mDataSource";

        /**
         * DATA_TYPE and URL break the pattern above: they are "dataType" and "url", with no "m"
         * prefix.
         */
        public static final String DATA_TYPE = "dataType";
        public static final String URL = "url";

        /**
         * Keys for the fields of one shop entry, in camelCase without the "m" prefix. Shop.URL and
         * the outer Restaurant.URL are both "url", so only the nesting level tells them apart.
         */
        public static final class Shop {
            public static final String NAME = "name";
            public static final String ID = "id";
            public static final String BRANCH_NAME = "branchName";
            public static final String SCORE = "score";
            public static final String SCORE_TEXT = "scoreText";
            public static final String PIC = "pic";
            public static final String CATEGORY = "category";
            public static final String DISH_TAGS = "dishTags";
            public static final String URL = "url";
            public static final String ADDRESS = "address";
            public static final String PHONE_NUMBERS = "phoneNumbers";
            public static final String AVG_PRICE = "avgPrice";
            public static final String SHOP_TAGS = "shopTags";
            public static final String LONGITUDE = "longitude";
            public static final String LATITUDE = "latitude";
            public static final String DISTANCE = "distance";
        }
    }

    /**
     * Plain lower-case keys. TAG and CATEGORY reuse literals that also appear in Cate, Application
     * and other groups.
     */
    public static final class Music {
        public static final String TAG = "tag";
        public static final String SINGER = "singer";
        public static final String SONG = "song";
        public static final String ALBUM = "album";
        public static final String CATEGORY = "category";
        public static final String RESPONSE = "response";
        public static final String QUERY = "query";
    }

    /**
     * DATA is "data" and END_DATA is "end_data", while TIME and END_TIME are the matching time
     * keys. The pairs differ by one word, so a mix-up between them silently reads the wrong field.
     */
    public static final class Reminder {
        public static final String REPEAT = "repeat";
        public static final String NAME = "name";
        public static final String TIME = "time";
        public static final String DATA = "data";
        public static final String CONTENT = "content";
        public static final String END_TIME = "end_time";
        public static final String END_DATA = "end_data";
        public static final String RRULE = "rrule";
    }

    /**
     * CODE is the singular "code". Sms uses the plural "codes", so the two groups cannot share one
     * key for the same purpose.
     */
    public static final class Contacts {
        public static final String CODE = "code";
        public static final String NAMES = "names";
        public static final String RECEIVER = "receiver";
    }

    public static final class Notification {
        public static final String APP_NAME = "app_name";
    }

    /**
     * NAMES and PHONE_NUMS are plural keys, while PHONE_NUM, WHICH_NUM and DISPLAY_NAME are
     * singular. NAMES_PINYIN is a separate key, so initials never overwrite the names list.
     */
    public static final class PhoneCall {
        public static final String NAMES = "names";
        public static final String PHONE_NUM = "phone_num";
        public static final String WHICH_NUM = "which_num";
        public static final String DISPLAY_NAME = "display_name";
        public static final String PHONE_NUMS = "phone_nums";
        //待机时联系人姓名首字母缩写
        public static final String NAMES_PINYIN = "names_pinyin";

        public static final String USER_CARRIER = "user_carrier";
        // 指定拨号的手机卡卡槽参数定义
        public static final int SIM_CARD_SLOT_NO_SPECIFIED = -1;
        /**
         * Each slot code is one less than the slot number: SIM_CARD_SLOT_1 is 0 and
         * SIM_CARD_SLOT_2 is 1, and the -1 above means no slot was picked. SIM_CARD_SLOT is the
         * string key "simcard_slot".
         */
        public static final int SIM_CARD_SLOT_1 = 0;
        public static final int SIM_CARD_SLOT_2 = 1;
        public static final String SIM_CARD_SLOT = "simcard_slot";
        /**
         * TOKEN ("token") is the last key in this group and has no codes defined with it.
         */
        public static final String TOKEN = "token";
    }


    /**
     * A single key, "keyword". SettingsSearch declares the same literal separately.
     */
    public static final class Tips {
        public static final String KEYWORD = "keyword";
    }

    /**
     * TYPE takes TYPE_SHOW (1) or TYPE_CHANNEL (2). DAYTIME is "day_time", with an underscore the
     * constant name lacks, and RESULTCOUNT is "result_count".
     */
    public static final class TVShow {
        public static final String CHANNEL = "channel";
        public static final String NAME = "name";
        public static final String DAYTIME = "day_time";
        public static final String SHOW = "show";
        public static final String GENRE = "genre";
        public static final String VALUES = "values";
        public static final String RESULTCOUNT = "result_count";
        public static final String WEEKDAY = "weekday";
        public static final String TYPE = "type";
        public static final int TYPE_SHOW = 1;
        public static final int TYPE_CHANNEL = 2;

    }

    /**
     * TYPE here is only a key. Unlike TVShow, this group defines no int codes for its value.
     */
    public static final class Radio {
        public static final String CHANNEL = "channel";
        public static final String FREQUENCY = "frequency";
        public static final String MODULATION = "modulation";
        public static final String CATEGORY = "category";
        public static final String TYPE = "type";
        public static final String QUERY = "query";
    }

    /**
     * USER_CARRIER and the slot codes repeat the PhoneCall definitions with equal values. They are
     * still separate constants, so editing one group leaves the others unchanged.
     */
    public static final class Sms {
        public static final String USER_CARRIER = "user_carrier";

        public static final String NAMES = "names";
        public static final String CODES = "codes";
        public static final String CONTENT = "content";
        // 指定短信的手机卡卡槽参数定义
        public static final int SIM_CARD_SLOT_NO_SPECIFIED = -1;
        /**
         * Same mapping as in PhoneCall: slot 1 is 0, slot 2 is 1, and -1 above means no slot was
         * chosen. SIM_CARD_SLOT is the key "simcard_slot".
         */
        public static final int SIM_CARD_SLOT_1 = 0;
        public static final int SIM_CARD_SLOT_2 = 1;
        public static final String SIM_CARD_SLOT = "simcard_slot";
    }

    /**
     * HEAD_NUM and TAIL_NUM are separate keys for the two ends of a number. CODE is the singular
     * "code", as in Contacts.
     */
    public static final class Telephone {
        public static final String NAMES = "names";
        public static final String CODE = "code";
        public static final String HEAD_NUM = "head_num";
        public static final String TAIL_NUM = "tail_num";
        public static final String OPERATOR = "operator";
        public static final String CATEGORY = "category";

        //挂断时所需参数
        //操作行为类型
        public static final String ACTION_TYPE = "action_type";
        //呼入类型
        public static final String ACTION_CALL = "call";
        //接听类型
        public static final String ACTION_ACCEPT = "accept";
        //挂断类型
        public static final String ACTION_REJECT = "reject";

        // 指定打电话的手机卡卡槽参数定义
        public static final int SIM_CARD_SLOT_NO_SPECIFIED = -1;
        /**
         * The third copy of the same slot codes, after PhoneCall and Sms. Values must be kept
         * equal across the three copies by hand if any one is edited.
         */
        public static final int SIM_CARD_SLOT_1 = 0;
        public static final int SIM_CARD_SLOT_2 = 1;
        public static final String SIM_CARD_SLOT = "simcard_slot";
    }

    /**
     * The first group of keys is upper-case strings that match their constant names exactly, such
     * as "HIGH_TEMPERATURE". CITY and COUNTY below are lower-case, so the group mixes two naming
     * styles.
     */
    public static final class Weather {
        public static final String SUN_RISE_SET = "SUN_RISE_SET";
        public static final String ULTRAVIOLET = "ULTRAVIOLET";// 紫外线
        public static final String WEATHER = "WEATHER";
        public static final String HIGH_TEMPERATURE = "HIGH_TEMPERATURE";
        public static final String LOW_TEMPERATURE = "LOW_TEMPERATURE";
        public static final String TEMPERATURE = "TEMPERATURE";
        public static final String WIND = "WIND";
        public static final String CITY = "city";
        public static final String COUNTY = "county";

        public static final String DESCRIPTION = "description";

        /**
         * These four type keys are snake_case, unlike the upper-case keys and the camelCase asking
         * keys in the same group.
         */
        public static final String REPLY_TYPE = "reply_type";
        public static final String CARD_TYPE = "card_type";
        public static final String AIR_QUALITY_TYPE = "air_quality_type";
        public static final String WEATHER_TYPE = "weather_type";

        // 天气类型
        public static final String RAIN = "RAIN";
        /**
         * The weather kinds are upper-case values, not keys. The strings equal their constant
         * names, so "FOG" and Weather.FOG are interchangeable.
         */
        public static final String FOG = "FOG";
        public static final String SNOW = "SNOW";
        public static final String SUNNY = "SUNNY";
        public static final String CLOUDY = "CLOUDY";

        /**
         * These three keys are camelCase: "askingPeriod", "askingDate" and "askingType".
         */
        public static final String ASKING_PERIOD = "askingPeriod";
        public static final String ASKING_DATE = "askingDate";
        public static final String ASKING_TYPE = "askingType";

    }

    /**
     * TYPE, TITLE and SOURCE_TYPE describe the card, and the later keys carry its body. TYPE's
     * expected values are the CardType names below.
     */
    public static final class RenderCard {
        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String SOURCE_TYPE = "source_type";
        // for card
        public static final String CONTENT = "content";
        public static final String IMAGE_SRC = "image_src";
        public static final String LINK_URL = "link_url";
        public static final String LINK_ANCHORTEXT = "link_anchortext";
        public static final String LIST_ITEM = "list_item";
        public static final String IMAGE_LIST = "image_list";

        /**
         * Fields declared in an interface are implicitly public static final, so these behave like
         * the class constants elsewhere. Their values are upper-camel names such as "TextCard".
         */
        public interface CardType{
            String TEXT_CARD = "TextCard";
            String STANDARD_CARD = "StandardCard";
            String IMAGELIST_CARD = "ImageListCard";
            String LIST_CARD = "ListCard";
        }
    }

    /**
     * Two keys, "datetime" and "day". DATETIME has no separator inside the string.
     */
    public static final class RenderDate {
        public static final String DATETIME = "datetime";
        public static final String DAY = "day";
    }

    /**
     * THUMB_URL is the string "thumb", not "thumb_url", so a key built from the constant name
     * would not match.
     */
    public static final class Picture {
        public static final String URL = "url";
        public static final String NAME = "name";
        public static final String THUMB_URL = "thumb";
        public static final String TYPE = "type";
        public static final String SIZE = "size";
        public static final String HEIGHT = "height";
        public static final String WIDTH = "width";
        public static final String VALUES = "values";
        public static final String DESCRIPTION = "description";
    }

    /**
     * A single key, "url".
     */
    public static final class Tickets {
        public static final String URL = "url";
    }

    /**
     * TRANS_RESULT is "transresult" with no separator, while TRANS_RESULT_URL adds "_url".
     */
    public static final class Translation {
        public static final String TRANS_RESULT = "transresult";
        public static final String TRANS_RESULT_URL = "transresult_url";
    }


    /**
     * NAME, CODE and TYPE reuse literals that also appear in other groups. Only the group chosen
     * by the reader separates them.
     */
    public static final class Website {
        public static final String NAME = "name";
        public static final String CODE = "code";
        public static final String TYPE = "type";
    }

    /**
     * CONDITION is the key for the nested Condition keys below. HIGH, LOW and TEMP are short keys,
     * unlike Weather's upper-case temperature keys.
     */
    public static final class Forecast {
        public static final String CITY = "city";
        public static final String DATE = "date";
        public static final String HIGH = "high";
        public static final String LOW = "low";
        public static final String TEMP = "temp";
        public static final String HUMIDITY = "humidity";
        public static final String CONDITION = "condition";
        public static final String WIND = "wind";

        /**
         * Keys inside one condition entry. IMAGEBG is camelCase "imageBg", while IMAGE is plain
         * "image".
         */
        public static final class Condition {
            public static final String DESCRIPTION = "description";
            public static final String IMAGEBG = "imageBg";
            public static final String IMAGE = "image";
        }
    }

    /**
     * TYPE takes TYPE_DELECIOUS (1) or TYPE_MATERIAL (2). The constant names and their strings
     * differ in several places: CONTENT_LINK is "linkurl", CONTENT is "linkcontent" and IMAGE_SRC
     * is "imgsrc".
     */
    public static final class Cate {
        public static final int TYPE_DELECIOUS = 1;
        public static final int TYPE_MATERIAL = 2;

        public static final String TITLE = "title";
        public static final String TAG = "tag";
        public static final String STYLE = "style";
        public static final String METHOD = "method";
        public static final String DIFFICULT_LEVEL = "difficult_level";
        public static final String COOKING_TIME = "cooking_time";
        public static final String PREPARE_TIME = "prepare_time";
        public static final String STAPLE = "staple";
        public static final String TASTE = "taste";
        public static final String SEASONING = "seasoning";
        public static final String ACCESSORY = "accessory";
        public static final String CONTENT_LINK = "linkurl";
        public static final String IMAGE_SRC = "imgsrc";
        public static final String HEIGHT = "height";
        public static final String WIDTH = "width";
        public static final String LINK = "link";
        public static final String CONTENT = "linkcontent";
        public static final String TYPE = "type";
        public static final String VALUES = "values";
    }

    /**
     * SORTTYPE and TRACKNUMBER map to the camelCase strings "sortType" and "trackNumber".
     */
    public static final class Unicast {
        public static final String QUERY = "query";
        public static final String CATEGORY = "category";
        public static final String SORTTYPE = "sortType";
        public static final String TRACK = "track";
        public static final String TRACKNUMBER = "trackNumber";
        public static final String ARTIST = "artist";
        public static final String ALBUM = "album";
    }

    /**
     * UNKNOWN_INTENT is a key, "unknown_intent". SpeechMap uses "intent_unknow" as a value, a
     * different string.
     */
    public static final class Search {
        public static final String URL = "url";
        public static final String KEY = "key";
        public static final String UNKNOWN_INTENT = "unknown_intent";
    }

    /**
     * IS_NOT_SWITCH is "isNotSwitch", camelCase unlike KEYWORD.
     */
    public static final class SettingsSearch {
        public static final String KEYWORD = "keyword";
        public static final String IS_NOT_SWITCH = "isNotSwitch";
    }

    /**
     * TYPE takes TYPE_MOVIE (1), TYPE_COMMON (2) or TYPE_SERIAL (3). The remaining strings are
     * keys for one video entry.
     */
    public static final class Video {
        public static final int TYPE_MOVIE = 1;
        public static final int TYPE_COMMON = 2;
        public static final int TYPE_SERIAL = 3;

        public static final String DATE = "date";
        public static final String TITLE = "title";
        public static final String LINK_URL = "link_url";
        public static final String PIC_URL = "pic_url";
        public static final String MORE_URL = "more_url";
        public static final String SCORE = "score";
        public static final String ZONE = "zone";
        public static final String SITE_NAME = "site_name";
        public static final String SITE = "site";
        public static final String DURATION = "duration";
        public static final String TOTAL_EPISODE = "total_episode";
        //1正在上映，2即将上映
        public static final String ONLINE_SHOW = "online_show";
        /**
         * INTRODUCE maps to the shorter string "intro".
         */
        public static final String INTRODUCE = "intro";
        public static final String HD = "hd";
        public static final String FINISH = "finish";
        public static final String CARTOON = "cartoon";
        public static final String ACTORS = "actors";
        public static final String DIRECTOR = "director";
        public static final String STYLE = "style";
        public static final String DOWNLOAD_URL = "download_url";
        public static final String TYPE = "type";
    }

    /**
     * COORD_URL is the string "coord", with no "url" part.
     */
    public static final class CustomService {
        public static final String TEL = "tel";
        public static final String NAME = "name";
        public static final String ADDRESS = "address";
        public static final String VALUES = "values";
        public static final String VENDOR = "vendor";
        public static final String COORD_URL = "coord";
        public static final String CITY = "city";
        public static final String DISTANCE = "distance";
    }

    /**
     * VAULES holds "values", so it equals Picture.VALUES and Cate.VALUES despite its spelling.
     */
    public static final class Oil {
        public static final String NAME = "name";
        public static final String VAULES = "values";
        public static final String PRICE = "price";
        public static final String ADDRESS = "address";
        public static final String URL = "url";
    }

    /**
     * TYPE_ANSWER (3) is the only code declared for TYPE here. Values 1 and 2 have no constant in
     * this group.
     */
    public static final class KnowledgeMap {
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String ICON_ADDRESS = "iconaddress";
        public static final String RELATIVE_LINK = "relativeLink";
        public static final String CONTENT = "content";
        public static final String ENTITY_TYPE = "entitytype";
        public static final String TYPE = "type";
        public static final int TYPE_ANSWER = 3;
    }

    /**
     * VALUES is the singular "value", unlike the "values" used by Picture, Cate and others. URl is
     * "url". TYPE takes the four codes below, numbered 1 to 4.
     */
    public static final class InterestRate {
        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String VALUES = "value";
        public static final String RATE = "rate";
        public static final String NAME = "name";
        public static final String URl = "url";

        public static final int TYPE_DEPOSIT = 1;
        public static final int TYPE_LOAN = 2;
        //外汇存款
        public static final int TYPE_FOREIGN_EXCHANGE_DEPOSIT = 3;
        //信用卡透支
        public static final int TYPE_CREDIT_CARD_OVERDRAFT = 4;


    }

    /**
     * BEGIN and END are the span keys, and ALL_REMINDER below is a separate key, "all_reminder".
     */
    public static final class Schedule {
        public static final String CONTENT = "content";
        public static final String BEGIN = "begin";
        public static final String END = "end";
        public static final String TYPE = "type";
        //表示一天的所有日程
        public static final String ALL_REMINDER = "all_reminder";
    }

    /**
     * EXTRA_MODE is "mode", a different key from PHONE_MODE ("phone_mode"). The string values of
     * PhoneMode, at the end of Info, are upper-case names such as "AIRPLANE_MODE".
     */
    public static final class DeviceControl {
        //不带参数的action
        public static final String WIFI = "wifi";
        public static final String HOTSPOT = "hotspot";
        //带参数的action
        public static final String CELLULAR = "cellular";
        public static final String PHONE_MODE = "phone_mode";
        public static final String EXTRA_MODE = "mode";
        public static final String GPS = "gps";
        public static final String BLUETOOTH = "bluetooth";
        public static final String NFC = "nfc";
        public static final String ASSISTIVE_TOUCH = "assistive_touch";
        public static final String PORTRAIT_LOCK = "portrait_lock";
        public static final String MUTE = "mute";
        public static final String VIBRATION = "vibration";
        public static final String VPN = "vpn";
        public static final String VOLUME = "volume";
        public static final String PHONE_POWER = "phone_power";
        public static final String BRIGHTNESS = "brightness";
        public static final String ADJUST_BRIGHTNESS = "adjust_brightness";
        public static final String FONT_VALUE = "font_value";
        public static final String IME_NAME = "ime_name";
        public static final String CELLULAR_MODE = "cellular_mode";
        public static final String SYNCHRONIZATION = "synchronization";
        public static final String SCREEN_OFF_TIME_VALUE = "screen_off_time_value";
        public static final String SCREEN_OFF_TIME_UNIT = "screen_off_time_unit";
    }

    /**
     * Every key in this group begins with "stock_". The grouping comments sort them into identity,
     * market status and trading figures.
     */
    public static final class StockSearch {

        //stock info
        public static final String STOCK_NAME = "stock_name";
        public static final String STOCK_CODE = "stock_code";

        //stock deal status
        public static final String STOCK_MARKET_STATUS = "stock_market_status";
        public static final String STOCK_MARKET_PRICE = "stock_market_price";
        public static final String STOCK_MARKET_PRICE_DATE_TIME = "stock_market_price_date_time";
        public static final String STOCK_MARKET_NAME = "stock_market_name";
        public static final String STOCK_MARKET_TIMEZONE_DESC = "stock_market_timezone_desc";

        //stock dealing info
        public static final String STOCK_CHANGE_IN_PRICE = "stock_change_in_price";
        public static final String STOCK_CHANGE_IN_PERCENTAGE = "stock_change_in_percentage";

        public static final String STOCK_DAY_HIGH_PRICE = "stock_day_high_price";
        public static final String STOCK_DAY_LOW_PRICE = "stock_day_low_price";
        public static final String STOCK_DAY_VOLUME = "stock_day_volume";

        public static final String STOCK_OPEN_PRICE = "stock_open_price";
        public static final String STOCK_PREVIOUS_CLOSE_PRICE = "stock_previous_close_price";
        public static final String STOCK_PRICE_EARNING_RATIO = "stock_price_earning_ratio";
        public static final String STOCK_MARKET_CAP = "stock_market_cap";

    }

    /**
     * Holds three kinds of constant: KEY_ strings name fields, ACTION_ strings are action values,
     * and INTENT_ strings are intent values. KEY_ACTION is "action", while ACTION_NAME is the
     * separate key "action_name".
     */
    public static final class SpeechMap {
        public static final String KEY_INTENT = "intent";
        public static final String KEY_CITY = "city";
        public static final String KEY_ORIGIN = "origin";
        public static final String KEY_DESTINATION = "destination";
        public static final String KEY_PASSING_POINT = "passing_point";
        public static final String KEY_TRAVEL_MODE = "travel_mode";
        public static final String KEY_PRE_DESTINATION = "pre_destination";
        public static final String KEY_ACTION = "action";
        public static final String KEY_HIGHWAY = "highway";
        public static final String KEY_ROUTE_CHOICE = "route_choice";
        public static final String KEY_WHICH_ROUTE = "which_route";

        public static final String ACTION_NAME = "action_name";
        public static final String ACTION_CHANGE_TO_DRIVE = "change_to_drive";
        public static final String ACTION_CHANGE_TO_BUS = "change_to_bus";
        public static final String ACTION_CHANGE_TO_RIDE = "change_to_ride";
        public static final String ACTION_CHANGE_TO_WALK = "change_to_walk";
        public static final String ACTION_AVOID_JAM = "avoid_jam";
        public static final String ACTION_AVOID_CHARGE = "avoid_charge";
        public static final String ACTION_AVOID_EXPRESSWAY = "avoid_expressway";
        public static final String ACTION_AVOID_JAM_AND_CHARGE = "avoid_jam_and_charge";
        public static final String ACTION_AVOID_JAM_AND_EXPRESSWAY = "avoid_jam_and_expressway";
        public static final String ACTION_AVOID_CHARGE_AND_EXPRESSWAY = "avoid_charge_and_expressway";
        public static final String ACTION_NAV_HOME = "nav_home";
        public static final String ACTION_REPEAT_SPEAK = "repeat_speak";
        public static final String ACTION_SWAP_START_END_POI = "swap_start_end_poi";
        public static final String ACTION_NAV_COMPANY = "nav_company";
        public static final String ACTION_END_NAV = "end_nav";
        public static final String ACTION_OPEN_ROAD_CONDITION = "open_road_condition";
        public static final String ACTION_CLOSE_ROAD_CONDITION = "close_road_condition";
        public static final String ACTION_ENLARGE_MAP = "enlarge_map";
        public static final String ACTION_NARROW_MAP = "narrow_map";
        public static final String ACTION_OPEN_OVERVIEW = "open_overview";
        public static final String ACTION_CLOSE_OVERVIEW = "close_overview";
        public static final String ACTION_FAVORITE_SITE = "favorite_site";
        public static final String ACTION_FAVORITE_ROUTE = "favorite_route";
        public static final String ACTION_CHOOSE_ROUTE = "choose_route";
        public static final String ACTION_TURN_UP_NAV_VOLUME = "turn_up_nav_volume";
        public static final String ACTION_TURN_DOWN_NAV_VOLUME = "turn_down_nav_volume";

        public static final String INTENT_START_NAVI = "intent_start_navi";
        public static final String INTENT_QUIT_NAVI = "intent_quit_navi";
        public static final String INTENT_ROUTE_SEARCH = "intent_route_search";
        public static final String INTENT_POI_SEARCH = "intent_poi_search";
        public static final String INTENT_TRAFFIC_CONDITION = "intent_traffic_condition";
        public static final String INTENT_MY_POSITION = "intent_my_position";
        public static final String INTENT_UNKNOW = "intent_unknow";
        public static final String INTENT_ROUTE_PREFERENCE = "intent_route_preference";
        public static final String INTENT_MODIFY_DESTINATION = "intent_modify_destination";
        public static final String INTENT_REMAINING_DISTANCE = "intent_remaining_distance";
        public static final String INTENT_REMAINING_TIME = "intent_remaining_time";
        public static final String INTENT_REMAINING_ROAD_CONDITIONS = "intent_remaining_road_conditions";
        /**
         * HIGHWAY is the string "1", not the int 1, so it must be compared with equals against a
         * string, never against a number.
         */
        public static final String HIGHWAY = "1";
        public static final String MAP_EXTRA_INFO = "map_extra_info";

        public static final String BAIDU_MAP = "baidu_map";
        public static final String AMAP = "amap";
        /**
         * PERFERED_MAP is set from the first of the two map constants above rather than from its
         * own literal. It therefore always equals that string and is still a compile-time
         * constant.
         */
        public static final String PERFERED_MAP = BAIDU_MAP; //首选地图

        public static final String IS_LOCAL = "isLocal";
        public static final String DEST_LON = "dest_lon";
        public static final String DEST_LAT = "dest_lat";
        public static final String DEST_NAME = "dest_name";
        public static final String POINT = "point";
        public static final String ROUTE = "route";
        public static final String EXE_RESULT = "exe_result";
        public static final String SEARCH_DISTANCE = "search_distance";
        public static final String SEARCH_DURATION = "search_duration";
        public static final String URL = "url";
        public static final String LOCATE = "locate";
        /**
         * The three route-choice constants hold "path_" strings, not the "route_" their names
         * suggest.
         */
        public static final String ROUTE_CHOICE_SPEED = "path_speed";
        public static final String ROUTE_CHOICE_CONDITION = "path_condition";
        public static final String ROUTE_CHOICE_DISTANCE = "path_distance";
    }

    /**
     * DEEP_LINK is "deep_link" and PACKAGE_NAME is "package_name". Both are snake_case, unlike the
     * camelCase keys in some other groups.
     */
    public static final class Application {
        public static final String NAME = "name";
        public static final String PACKAGE_NAME = "package_name";
        public static final String CATEGORY = "category";
        public static final String DEEP_LINK = "deep_link";
    }

    public static final class AreaCode {
        public static final String AREA = "area";
        public static final String CODE = "code";
    }

    /**
     * VIBERATE holds "viberate", spelled as the name is. DAYS and LENGTH are plain lower-case
     * keys.
     */
    public static final class CLOCK {
        public static final String HOUR = "hour";
        public static final String MINUTES = "minutes";
        public static final String DAYS = "days";
        public static final String LENGTH = "length";
        public static final String MESSAGE = "message";
        public static final String VIBERATE = "viberate";
    }

    /**
     * PUBLIC_TIME and PUBLIC_DESC_TIME are separate keys, "public_time" and "public_desc_time".
     */
    public static final class NEWS {
        public static final String LIST = "list";
        public static final String TITLE = "title";
        public static final String SUMMARY = "summary";
        public static final String SOURCE = "source";
        public static final String IMAGE = "image";
        public static final String URL = "url";
        public static final String PUBLIC_TIME = "public_time";
        public static final String PUBLIC_DESC_TIME = "public_desc_time";
    }

    /**
     * Declared as an interface, so its strings are implicitly public static final. Each value
     * equals its constant name exactly, such as "NO_DISTURB".
     */
    public interface PhoneMode {
        String AIRPLANE_MODE = "AIRPLANE_MODE";
        String DRIVING_MODE = "DRIVING_MODE";
        String EYE_PROTECTION_MODE = "EYE_PROTECTION_MODE";
        String NIGHT_MODE = "NIGHT_MODE";
        String NO_DISTURB = "NO_DISTURB";
        String POWER_SAVING_MODE = "POWER_SAVING_MODE";
    }
}
