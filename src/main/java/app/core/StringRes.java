/*
 * Holds integer identifiers for named string entries. The 21 values run consecutively, one apart,
 * in declaration order, and the code uses them only by name.
 */
package app.core;

public final class StringRes {
    /**
     * Most constants share one prefix and name relative-time and duration wordings in days, hours,
     * minutes and seconds.
     */
    public static final int joda_time_android_abbrev_in_num_days = 2131755008;
    public static final int joda_time_android_abbrev_in_num_hours = 2131755009;
    public static final int joda_time_android_abbrev_in_num_minutes = 2131755010;
    public static final int joda_time_android_abbrev_in_num_seconds = 2131755011;
    public static final int joda_time_android_abbrev_num_days_ago = 2131755012;
    public static final int joda_time_android_abbrev_num_hours_ago = 2131755013;
    public static final int joda_time_android_abbrev_num_minutes_ago = 2131755014;
    public static final int joda_time_android_abbrev_num_seconds_ago = 2131755015;
    public static final int joda_time_android_duration_hours = 2131755016;
    public static final int joda_time_android_duration_minutes = 2131755017;
    public static final int joda_time_android_duration_seconds = 2131755018;
    public static final int joda_time_android_in_num_days = 2131755019;
    public static final int joda_time_android_in_num_hours = 2131755020;
    public static final int joda_time_android_in_num_minutes = 2131755021;
    public static final int joda_time_android_in_num_seconds = 2131755022;
    public static final int joda_time_android_num_days_ago = 2131755023;
    public static final int joda_time_android_num_hours_ago = 2131755024;
    public static final int joda_time_android_num_minutes_ago = 2131755025;
    public static final int joda_time_android_num_seconds_ago = 2131755026;
    public static final int mtrl_badge_content_description = 2131755027;
    public static final int payment_monthly_fee = 2131755028;
}
