/*
 * Converts between reminder repeat settings held in RepeatData and a semicolon-separated rule
 * string of KEY=VALUE items (FREQ, INTERVAL, UNTIL or COUNT, WKST). getRuleStr writes that string
 * and analyzing reads it back, after isValidRepeatRule has checked it. The getters turn a
 * RepeatData into display text from app resources. nextAlarmTimeByRepeat steps a past alarm
 * forward by the rule's frequency until it lies after the current time, then applies the
 * end-by-date or end-by-count limit. Returns of -1 mean no further alarm.
 */
package com.nearme.note.remind;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.coloros.note.R;
import com.nearme.note.MyApplication;
import com.nearme.note.remind.bean.RepeatData;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.utils.TimeFormatUtils;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class RepeatManage {
    private static final String BYDAY = "BYDAY";
    private static final String BYMONTHDAY = "BYMONTHDAY";
    private static final String COUNT = "COUNT";
    private static final String DAYS_DELIMITER = ",";
    private static final String FREQ = "FREQ";
    private static final String INTERVAL = "INTERVAL";
    private static final String RULE_EQUALS_SIR = "=";
    private static final String RULE_STRDELIMITER = ";";
    public static final String STRING_EMPTY = "";
    private static final String TAG = "RepeatManage";
    private static final String UNTIL = "UNTIL";
    private static final String UNTIL_TIME_FORMAT = "yyyyMMdd'T'000000'Z'";
    private static final String WKST = "WKST";
    /**
     * Values stored as RepeatData's chosen repeat type. analyzing only produces 0 to 5, and the
     * hint methods return an empty string for 6.
     */
    public static final int RE_TYPE_ONCE = 0;
    public static final int RE_TYPE_DAYLY = 1;
    public static final int RE_TYPE_WEEKLY = 2;
    public static final int RE_TYPE_TWO_WEEKLY = 3;
    public static final int RE_TYPE_MONTHLY = 4;
    public static final int RE_TYPE_YEARLY = 5;
    public static final int RE_TYPE_CUSTOM = 6;
    /**
     * The INTERVAL value that analyzing tests (as a literal 2) to map a WEEKLY rule to
     * RE_TYPE_TWO_WEEKLY.
     */
    public static final int RE_TYPE_TWO_WEEKLY_FREQ_NUMNER = 2;
    /**
     * The index into this array is the frequency type (FREQ_TYPE_*). getRuleStr reads it to write
     * FREQ, and analyzing searches it to read FREQ back.
     */
    public static final String[] FREQ_TYPE_ARR_STR = {"DAILY", "WEEKLY", "MONTHLY", "YEARLY"};
    /**
     * Only index 0 is used, as the WKST value that getRuleStr always appends.
     */
    public static final String[] WEEKS_ARR_STR = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    public static final int INTERVAL__DEFAULT = 1;
    /**
     * End-check states kept in RepeatData: 0 means no end, 1 ends at the UNTIL date, and 2 ends
     * after COUNT occurrences.
     */
    public static final int CHECK_STATE_NEVER = 0;
    public static final int CHECK_STATE_DATE = 1;
    public static final int CHECK_STATE_NUMBER = 2;
    public static final int CHECK_NUMBER_DEFAULT = 1;
    public static final int NO_CHOSE_STATE = -1;
    public static final int FREQ_TYPE_DAY = 0;
    public static final int FREQ_TYPE_WEEK = 1;
    public static final int FREQ_TYPE_MONTH = 2;
    public static final int FREQ_TYPE_YEAR = 3;

    private static String addEqualsStr(String str) {
        return str + RULE_EQUALS_SIR;
    }

    /**
     * Parses a rule string into a new RepeatData. It returns null when the string is empty or
     * fails isValidRepeatRule. It sets only the chosen repeat type and the end fields, not the
     * frequency type or number.
     */
    public static RepeatData analyzing(String ruleStr) {
        if (!TextUtils.isEmpty(ruleStr) && isValidRepeatRule(ruleStr)) {
            RepeatData repeatData = new RepeatData();
            String[] rule_item = ruleStr.split(";");
            if (rule_item != null && rule_item.length != 0) {
                HashMap<String, String> prop_val_map = new HashMap<>();
                for (String rule_item_str : rule_item) {
                    // An item without "=" or without a value is skipped, and for a repeated key
                    // the last item wins.
                    String[] prop_val_item = rule_item_str.split(RULE_EQUALS_SIR);
                    if (prop_val_item.length > 1) {
                        prop_val_map.put(prop_val_item[0], prop_val_item[1]);
                    }
                }
                String mFreqTypeStr = prop_val_map.get(FREQ);
                int type = -1;
                int i = 0;
                while (true) {
                    String[] strArr = FREQ_TYPE_ARR_STR;
                    if (i >= strArr.length) {
                        break;
                    } else if (mFreqTypeStr.equals(strArr[i])) {
                        type = i;
                        break;
                    } else {
                        i++;
                    }
                }
                int mFreqNumber = 1;
                if (prop_val_map.containsKey(INTERVAL)) {
                    // Validation guarantees INTERVAL exists and parses, so the fallback of 1 only
                    // guards the helper.
                    mFreqNumber = NumberUtils.safeParseIntFromMap(prop_val_map, INTERVAL, 1);
                }
                // Example: FREQ=WEEKLY;INTERVAL=2 gives index 1 with interval 2, and so type 3.
                // DAILY gives 1, MONTHLY 4 and YEARLY 5 whatever their interval, and WEEKLY gives
                // 2 for interval 1. A WEEKLY rule with any other interval, such as 3, keeps type
                // 0.
                int choseRepeatType = 0;
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2) {
                            choseRepeatType = 4;
                        } else if (type == 3) {
                            choseRepeatType = 5;
                        }
                    } else if (mFreqNumber == 2) {
                        choseRepeatType = 3;
                    } else if (mFreqNumber == 1) {
                        choseRepeatType = 2;
                    }
                } else {
                    choseRepeatType = 1;
                }
                LoggerTags.general.log(Log.DEBUG, TAG, "analyzing: mChoseRepeatType = " + choseRepeatType);
                repeatData.setChoseRepeatType(choseRepeatType);
                int endCheckType = 0;
                int endRepeatNumber = 1;
                long endTime;
                // UNTIL is checked first, so a rule holding both UNTIL and COUNT ends by date and
                // its count stays at the default of 1.
                if (prop_val_map.containsKey(UNTIL)) {
                    Time time = new Time();
                    // The parsed time is then given the device's current time zone before
                    // conversion, so the UNTIL value is read as local time.
                    time.parse(prop_val_map.get(UNTIL));
                    time.timezone = Time.getCurrentTimezone();
                    endTime = time.toMillis(false);
                    endCheckType = 1;
                } else {
                    if (prop_val_map.containsKey(COUNT)) {
                        endRepeatNumber = NumberUtils.safeParseIntFromMap(prop_val_map, COUNT, 1);
                        endCheckType = 2;
                    }
                    endTime = -1L;
                }
                // The temp copies get the same values as the committed ones, so both start out
                // identical after parsing.
                repeatData.setEndCheckType(endCheckType);
                repeatData.setTempEndCheckType(endCheckType);
                repeatData.setEndRepeatDate(endTime);
                repeatData.setTempEndRepeatDate(endTime);
                repeatData.setEndRepeatNumber(endRepeatNumber);
                repeatData.setTempEndRepeatNumber(endRepeatNumber);
                return repeatData;
            }
            LoggerTags.general.error(TAG, "analyzing split error .String[] is null!");
            return repeatData;
        }
        LoggerTags.general.error(TAG, "analyzing error .ruleStr is null!");
        return null;
    }

    /**
     * Builds the end-of-repeat label. A date end is formatted as a medium-style date (DateFormat
     * style 2) in the configuration locale. A count end uses the plural resource chosen by that
     * count. A null RepeatData or any other end type gives the never-ends text.
     */
    public static String getEndRepeatInfoStr(Context context, RepeatData repeatData) {
        if (repeatData == null) {
            LoggerTags.general.error(TAG, "getEndRepeatInfoStr error. RepeatEnd is null!");
            return context.getResources().getString(R.string.end_repeat_never);
        }
        return repeatData.getEndCheckType() == 1 ? String.format(context.getResources().getString(R.string.end_repeat_date_hint), DateFormat.getDateInstance(2, context.getResources().getConfiguration().locale).format(Long.valueOf(repeatData.getEndRepeatDate()))) : repeatData.getEndCheckType() == 2 ? context.getResources().getQuantityString(R.plurals.end_repeat_number_hint, repeatData.getEndRepeatNumber(), Integer.valueOf(repeatData.getEndRepeatNumber())) : context.getResources().getString(R.string.end_repeat_never);
    }

    /**
     * Maps the chosen repeat type to its resource label. Type 0 and a null RepeatData give the
     * does-not-repeat text, while 6 and unknown values give an empty string.
     */
    public static String getRepeatHint(Context context, RepeatData repeatData) {
        if (repeatData == null) {
            LoggerTags.general.error(TAG, "getRepeatHint error. RepeatData is null!");
            return context.getResources().getString(R.string.does_not_repeat);
        }
        switch (repeatData.getChoseRepeatType()) {
            case 0:
                return context.getResources().getString(R.string.does_not_repeat);
            case 1:
                return context.getResources().getString(R.string.daily);
            case 2:
                return context.getResources().getString(R.string.weekly_plain);
            case 3:
                return context.getResources().getString(R.string.every_two_weeks);
            case 4:
                return context.getResources().getString(R.string.monthly);
            case 5:
                return context.getResources().getString(R.string.yearly_plain);
            case 6:
            default:
                return "";
        }
    }

    /**
     * Same mapping as getRepeatHint but prefixed with ", " so it can be appended to other text. A
     * null RepeatData, type 0, 6 and unknown values all give an empty string, so nothing is
     * appended.
     */
    public static String getRepeatHintStr(Context context, RepeatData repeatData) {
        if (repeatData == null) {
            LoggerTags.general.error(TAG, "getRepeatHintStr error. RepeatData is null!");
            return "";
        }
        int mChoseRepeatType = repeatData.getChoseRepeatType();
        LoggerTags.general.log(Log.DEBUG, TAG, "getRepeatHintStr: mChoseRepeatType = " + mChoseRepeatType);
        switch (mChoseRepeatType) {
            case 0:
                return "";
            case 1:
                return ", " + context.getResources().getString(R.string.daily);
            case 2:
                return ", " + context.getResources().getString(R.string.weekly_plain);
            case 3:
                return ", " + context.getResources().getString(R.string.every_two_weeks);
            case 4:
                return ", " + context.getResources().getString(R.string.monthly);
            case 5:
                return ", " + context.getResources().getString(R.string.yearly_plain);
            case 6:
            default:
                return "";
        }
    }

    /**
     * Serialises RepeatData into the rule format that isValidRepeatRule and analyzing accept.
     * Example: frequency type 2, interval 1 and a count end of 3 give
     * "FREQ=MONTHLY;INTERVAL=1;COUNT=3;WKST=SU".
     */
    public static String getRuleStr(RepeatData repeatData) {
        if (repeatData == null) {
            LoggerTags.general.error(TAG, "getRuleStr error. RepeatData is null!");
            return "";
        } else if (repeatData.getChoseRepeatType() == 0) {
            return "";
        } else {
            StringBuilder str = new StringBuilder();
            str.append(addEqualsStr(FREQ));
            // getFreqType must be 0 to 3, since it indexes FREQ_TYPE_ARR_STR directly; any other
            // value throws ArrayIndexOutOfBoundsException.
            str.append(FREQ_TYPE_ARR_STR[repeatData.getFreqType()]);
            str.append(";");
            str.append(addEqualsStr(INTERVAL));
            str.append(repeatData.getFreqNumber());
            str.append(";");
            if (repeatData.getEndCheckType() == 1) {
                str.append(addEqualsStr(UNTIL));
                // Writes only the year, month and day of the end date, followed by the literal
                // text T000000Z, so the time of day is dropped.
                str.append((CharSequence) android.text.format.DateFormat.format(UNTIL_TIME_FORMAT, repeatData.getEndRepeatDate()));
                str.append(";");
            } else if (repeatData.getEndCheckType() == 2) {
                str.append(addEqualsStr(COUNT));
                str.append(repeatData.getEndRepeatNumber());
                str.append(";");
            }
            // WKST is always the last item and has no trailing ";".
            str.append(addEqualsStr(WKST));
            str.append(WEEKS_ARR_STR[0]);
            return str.toString();
        }
    }

    /**
     * Checks only what analyzing depends on: that FREQ is one of the four frequency names and that
     * INTERVAL parses as an int. Other keys are not checked.
     */
    public static boolean isValidRepeatRule(String ruleStr) {
        if (TextUtils.isEmpty(ruleStr)) {
            // An empty rule counts as valid and means the reminder does not repeat; analyzing
            // still returns null for it.
            return true;
        }
        String[] rule_item = ruleStr.split(";");
        if (rule_item != null && rule_item.length != 0) {
            Map<String, String> itemMap = new HashMap<>();
            for (String item : rule_item) {
                String[] property_value = item.split(RULE_EQUALS_SIR);
                if (property_value.length > 1) {
                    itemMap.put(property_value[0], property_value[1]);
                }
            }
            // Both keys are required, so for example "FREQ=DAILY" alone fails, as does
            // "FREQ=HOURLY;INTERVAL=1" below.
            if (!itemMap.containsKey(FREQ) || !itemMap.containsKey(INTERVAL)) {
                return false;
            }
            String repeatType = itemMap.get(FREQ);
            int i = 0;
            while (true) {
                String[] strArr = FREQ_TYPE_ARR_STR;
                if (i >= strArr.length) {
                    LoggerTags.general.error(TAG, "analyzing FREQ error");
                    return false;
                } else if (strArr[i].equals(repeatType)) {
                    try {
                        Integer.parseInt(itemMap.get(INTERVAL));
                        return true;
                    } catch (NumberFormatException e) {
                        LoggerTags.general.error(TAG, "analyzing INTERVAL error");
                        return false;
                    }
                } else {
                    i++;
                }
            }
        } else {
            LoggerTags.general.error(TAG, "analyzing split error .String[] is null!");
            return false;
        }
    }

    /**
     * Returns the first repeat time after now, or -1 when the repeat type is once, the RepeatData
     * is null, or the end limit stops the repeat.
     */
    public static long nextAlarmTimeByRepeat(RepeatData repeat, long alarmTime) {
        long nextTime;
        if (repeat == null || repeat.getChoseRepeatType() == 0) {
            LoggerTags.general.error(TAG, "repeat is null or RE_TYPE_ONCE");
            return -1L;
        }
        Context context = MyApplication.getAppContext();
        GregorianCalendar alarmCalendar = new GregorianCalendar();
        alarmCalendar.setTimeInMillis(alarmTime);
        LoggerTags.general.log(Log.DEBUG, TAG, "repeat alarmCalendar = " + TimeFormatUtils.formatTime(context, alarmCalendar.getTimeInMillis(), true));
        GregorianCalendar currentCalendar = new GregorianCalendar();
        // The stepping is compared against the wall-clock time at the moment of the call.
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        LoggerTags.general.log(Log.DEBUG, TAG, "repeat  currentCalendar = " + TimeFormatUtils.formatTime(context, currentCalendar.getTimeInMillis(), true));
        long nextTime2 = nextAlarmTimeByRepeat(alarmCalendar, currentCalendar, repeat.getFreqType(), repeat.getFreqNumber());
        LoggerTags.general.log(Log.DEBUG, TAG, "repeat nextTime = " + nextTime2 + " , " + TimeFormatUtils.formatTime(context, nextTime2, true));
        // This branch is taken exactly when the end type is 1 (a date end).
        if (repeat.getEndCheckType() == 1 && repeat.getEndCheckType() != 2) {
            GregorianCalendar endCanlendar = new GregorianCalendar();
            endCanlendar.setTimeInMillis(repeat.getEndRepeatDate());
            // Moves to the next day and clears the hour (11), minute (12) and second (13). The end
            // date therefore counts inclusively: an occurrence at any time on that day is still
            // allowed.
            endCanlendar.add(5, 1);
            endCanlendar.set(13, 0);
            endCanlendar.set(12, 0);
            endCanlendar.set(11, 0);
            if (nextTime2 < endCanlendar.getTimeInMillis()) {
                LoggerTags.general.log(Log.DEBUG, TAG, "repeat EndType Date ");
                nextTime = nextTime2;
            } else {
                nextTime = -1;
                LoggerTags.general.error(TAG, "repeat EndType Date. error. nextTime < endTime  " + nextTime2);
            }
        } else if (repeat.getEndCheckType() != 2 || repeat.getEndCheckType() == 1) {
            nextTime = nextTime2;
        } else if (repeat.getEndRepeatNumber() > 1) {
            nextTime = nextTime2;
            LoggerTags.general.log(Log.DEBUG, TAG, "repeat EndType Count ");
        } else {
            nextTime = -1;
            LoggerTags.general.log(Log.DEBUG, TAG, "repeat EndType Count.error. Count < 1 ");
        }
        return nextTime;
    }

    /**
     * Mutates alarmCalendar in place, adding one interval per pass until the time is after
     * currentCalendar. It always steps at least once, so the result is at least one interval after
     * the original alarm even if that alarm is already in the future. Example: daily with interval
     * 2, alarm 3 days ago: after one step it is 1 day ago, and after two steps it is tomorrow.
     */
    private static long nextAlarmTimeByRepeat(GregorianCalendar alarmCalendar, GregorianCalendar currentCalendar, int freqType, int freqNumber) {
        GregorianCalendar gregorianCalendar;
        // An interval of 0 or below is treated as 1, so each pass moves the time forward.
        int freqNumber2 = freqNumber < 1 ? 1 : freqNumber;
        // The original day of the month (field 5), kept so that month and year steps can return to
        // it after Calendar.add clamps it.
        int day = alarmCalendar.get(5);
        boolean isAddDay = false;
        while (true) {
            // Type 0 adds days and type 1 adds weeks as 7-day blocks; both set isAddDay. Type 2
            // adds months (field 2) and type 3 adds years (field 1).
            if (freqType == 0) {
                gregorianCalendar = alarmCalendar;
                gregorianCalendar.add(5, freqNumber2);
                isAddDay = true;
            } else if (freqType != 1) {
                if (freqType == 2) {
                    gregorianCalendar = alarmCalendar;
                    gregorianCalendar.add(2, freqNumber2);
                } else if (freqType == 3) {
                    gregorianCalendar = alarmCalendar;
                    gregorianCalendar.add(1, freqNumber2);
                } else {
                    gregorianCalendar = alarmCalendar;
                }
            } else {
                gregorianCalendar = alarmCalendar;
                gregorianCalendar.add(5, freqNumber2 * 7);
                isAddDay = true;
            }
            // Example: a monthly alarm on day 31 that lands in a 30-day month is clamped to 30 and
            // rejected. The next step reaches a 31-day month, and there the day is set back to 31.
            int actualMaximum = gregorianCalendar.getActualMaximum(5);
            if (!isAddDay && actualMaximum >= day) {
                gregorianCalendar.set(5, day);
            }
            // Month/year steps continue until the target month holds the original day.
            if (gregorianCalendar.getTimeInMillis() > currentCalendar.getTimeInMillis() && (actualMaximum >= day || isAddDay)) {
                break;
            }
            alarmCalendar = gregorianCalendar;
        }
        // Restores the original day for month and year steps; the check above has already made
        // sure the month is long enough.
        if (!isAddDay) {
            gregorianCalendar.set(5, day);
        }
        return gregorianCalendar.getTimeInMillis();
    }
}
