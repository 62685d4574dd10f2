/*
 * Collects the app's shared helpers. They read intent extras with defaults, check e-mail text,
 * build lists of upcoming days, and reformat or compare date strings. They also work out the
 * device's UTC offset and its list position, choose type icons, and open links in other apps.
 * getNextDays, getTypeIcon and getTypeToolbarIcon branch on the static ActIntro.serverAppID (1–4),
 * so the same input gives variant-specific output, and any other ID falls through to a default.
 * getNextDays calls existInArray, getDateDayOfWeek and englishDayPrefix. getLocalTimeZoneIndex
 * takes the mixed-unit value that getLocalTimeZone returns.
 */
package solrator.mobile2ds.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Holds no state of its own. The static members can be called directly, but existInArray,
 * getDateDayOfWeek and getNextDays need a Utils instance.
 */
public class Utils {
    /**
     * Returns the named String extra, or the empty string when the intent has no such extra. A
     * null intent throws NullPointerException inside the try, which is swallowed, so the caller
     * still gets the empty string.
     */
    public static String getIntentStringValue(String name, Intent intent)
    {
        String res = "";

        try{
            // hasExtra is checked first so an absent key keeps the empty-string default instead of
            // the null that Bundle.getString returns for a missing key.
            if (intent.hasExtra(name)) {
                Bundle extras = intent.getExtras();
                res = extras.getString(name);
            }
        }catch (NullPointerException e){

        }

        return res;
    }

    /**
     * Works like getIntentStringValue but for int extras: 0 when the extra is absent or the intent
     * is null. A stored 0 and a missing extra both come back as 0.
     */
    public static Integer getIntentIntValue(String name, Intent intent)
    {
        Integer res = 0;

        try{
            if (intent.hasExtra(name)) {
                Bundle extras = intent.getExtras();
                res = extras.getInt(name);
            }
        }catch (NullPointerException e){
            res = 0;
        }

        return res;
    }

    public static boolean testEmail (String email){
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.find();
    }

    /**
     * Scans the array in order and returns true at the first element whose string equals val
     * exactly (case-sensitive, via contentEquals). A null or empty array gives false without
     * looping. An element that throws while being read or compared is printed and skipped, and the
     * scan goes on with the next index.
     */
    boolean existInArray (JSONArray array, String val){
        boolean res = false;

        if ((array != null) && (array.length() > 0)) {
            for (int i = 0; i < array.length(); i++) {
                String currPos = "";

                try {
                    currPos = array.getString(i);

                    if (currPos.contentEquals(val)) {
                        res = true;
                        // Stopping at the first hit means duplicate entries in the array never
                        // change the result.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK value to a localized string resource, 1 (Calendar.SUNDAY)
     * through 7 (Calendar.SATURDAY). Any other number returns the empty string. The application
     * context must be an App, or the cast throws ClassCastException.
     */
    public String getDateDayOfWeek (int dnum, Context ctx){
        String res = "";

        switch (dnum){
            case 1:
                res = ((App)ctx.getApplicationContext()).getString(R.string.day_sunday);
                break;
            case 2:
                res = ((App)ctx.getApplicationContext()).getString(R.string.day_monday);
                break;
            case 3:
                res = ((App)ctx.getApplicationContext()).getString(R.string.day_tuesday);
                break;
            case 4:
                res = ((App)ctx.getApplicationContext()).getString(R.string.day_wednesday);
                break;
            case 5:
                res = ((App)ctx.getApplicationContext()).getString(R.string.day_thursday);
                break;
            case 6:
                res = ((App)ctx.getApplicationContext()).getString(R.string.day_friday);
                break;
            case 7:
                res = ((App)ctx.getApplicationContext()).getString(R.string.day_saturday);
                break;
        }

        return res;
    }

    /**
     * Builds the list of pickable days starting with today. Today is tried first, then the loop
     * tries cnt more consecutive days, so the result holds at most cnt + 1 entries. A day is kept
     * when availableDays is null or contains its "yyyy-MM-dd" string, so an empty array keeps
     * none. Each MyDate gets a label (the today text or a weekday name) plus four formatted forms
     * of the same day, with patterns chosen by ActIntro.serverAppID. An ID outside 1–4 returns an
     * empty list.
     */
    public ArrayList<MyDate> getNextDays(int cnt, boolean selected, JSONArray availableDays, Context ctx){
        ArrayList<MyDate> res = new ArrayList<MyDate>();
        // A single Calendar in the default zone moves forward one day at a time, so month and year
        // rollovers come from Calendar.add.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df1;
        SimpleDateFormat df2;
        SimpleDateFormat df4;
        SimpleDateFormat df5;
        SimpleDateFormat df6;
        SimpleDateFormat df7;
        String todayText;

        switch (ActIntro.serverAppID){
            case 1:
                // Variant 1: the second and fourth MyDate arguments use "MM d" (day 5 of month 3
                // prints "03 5"), the third is the ISO key, and the fifth is short month and day
                // over the abbreviated weekday. Labels end with ", MMM d".
                df1 = new SimpleDateFormat("MM d", Locale.US);
                df2 = new SimpleDateFormat("yyyy-MM-dd");
                df5 = new SimpleDateFormat(", MMMM d", Locale.US);
                df6 = new SimpleDateFormat("MMM d\nEEE");
                df7 = new SimpleDateFormat(", MMM d", Locale.US);

                todayText =  ((App)ctx.getApplicationContext()).getString(R.string.day_today);

                // The date suffix goes on the today label only when selected is true. Later days
                // always carry it after their weekday name.
                if (selected)
                    todayText += df7.format(c.getTime());


                // df2 gives the "yyyy-MM-dd" text matched against availableDays, so entries there
                // must use exactly that form.
                if ((availableDays == null) || existInArray(availableDays, df2.format(c.getTime()))) {
                    res.add(new MyDate(todayText, df1.format(c.getTime()), df2.format(c.getTime()), df1.format(c.getTime()), df6.format(c.getTime())));
                }

                // Advancing before the loop makes its first pass handle tomorrow instead of
                // repeating today.
                c.add(Calendar.DATE, 1);

                for (int i = 0; i < cnt; i++){
                    if ((availableDays == null) || existInArray(availableDays, df2.format(c.getTime()))) {
                        res.add(new MyDate(getDateDayOfWeek(c.get(Calendar.DAY_OF_WEEK), ctx) + df7.format(c.getTime()), df1.format(c.getTime()), df2.format(c.getTime()), df1.format(c.getTime()), df6.format(c.getTime())));
                    }

                    c.add(Calendar.DATE, 1);
                }
                break;
            case 2:
                // Variant 2 puts an English ordinal suffix after the day number, so "dd" is
                // formatted and read back as an int to choose it. If parsing failed, curDay stays
                // 0, which englishDayPrefix maps to "th".
                df4 = new SimpleDateFormat("dd");

                int curDay = 0;

                try {
                    curDay = Integer.parseInt(df4.format(c.getTime()));
                }catch (NumberFormatException e){}

                String dayExt = englishDayPrefix(curDay);

                // The suffix sits in single quotes so SimpleDateFormat copies it literally. For
                // day 22 the pattern becomes "dd'nd' MMMM", printing 22nd and then the English
                // month name.
                df1 = new SimpleDateFormat("dd'" + dayExt + "' MMMM", Locale.ENGLISH);
                df2 = new SimpleDateFormat(" - dd'" + dayExt + "' MMMM", Locale.ENGLISH);
                df5 = new SimpleDateFormat("dd'" + dayExt + "' MMM\nEEE");
                df6 = new SimpleDateFormat("yyyy-MM-dd");

                todayText =  ((App)ctx.getApplicationContext()).getString(R.string.day_today);

                if (selected)
                    todayText += df2.format(c.getTime());

                // In this variant df6 is the ISO key and df5 the two-line form. The same variable
                // names play other roles than in variant 1.
                if ((availableDays == null) || existInArray(availableDays, df6.format(c.getTime()))) {
                    res.add(new MyDate(todayText, df1.format(c.getTime()), df6.format(c.getTime()), df1.format(c.getTime()), df5.format(c.getTime())));
                }

                c.add(Calendar.DATE, 1);

                for (int i = 0; i < cnt; i++){
                    if ((availableDays == null) || existInArray(availableDays, df6.format(c.getTime()))) {
                        // The suffix depends on the day, so it and the three patterns embedding it
                        // are rebuilt for each kept day. Reusing today's patterns would print day
                        // 21 as "21th" if today were the 4th.
                        curDay = 0;

                        try {
                            curDay = Integer.parseInt(df4.format(c.getTime()));
                        }catch (NumberFormatException e){}

                        dayExt = englishDayPrefix(curDay);

                        df1 = new SimpleDateFormat("dd'" + dayExt + "' MMMM", Locale.ENGLISH);
                        df2 = new SimpleDateFormat(" - dd'" + dayExt + "' MMMM", Locale.ENGLISH);
                        df5 = new SimpleDateFormat("dd'" + dayExt + "' MMM\nEEE");

                        res.add(new MyDate(getDateDayOfWeek(c.get(Calendar.DAY_OF_WEEK), ctx) + df2.format(c.getTime()), df1.format(c.getTime()), df6.format(c.getTime()), df1.format(c.getTime()), df5.format(c.getTime())));
                    }

                    c.add(Calendar.DATE, 1);
                }
                break;
            case 3:
                // Variant 3 prints day then short month in the device locale. The second and
                // fourth MyDate arguments come from two identical "d MMM" patterns, and labels end
                // with " - d MMM".
                df1 = new SimpleDateFormat("d MMM", Locale.getDefault());
                df2 = new SimpleDateFormat("d MMM", Locale.getDefault());
                df6 = new SimpleDateFormat("yyyy-MM-dd");
                df7 = new SimpleDateFormat(" - d MMM", Locale.getDefault());
                df5 = new SimpleDateFormat("MMM d\nEEE");

                todayText =  ((App)ctx.getApplicationContext()).getString(R.string.day_today);

                if (selected)
                    todayText += df7.format(c.getTime());

                // The argument order differs from variant 1: the ISO key (df6) is third, and df2
                // fills the fourth slot.
                if ((availableDays == null) || existInArray(availableDays, df6.format(c.getTime()))) {
                    res.add(new MyDate(todayText, df1.format(c.getTime()), df6.format(c.getTime()), df2.format(c.getTime()), df5.format(c.getTime())));
                }

                c.add(Calendar.DATE, 1);

                for (int i = 0; i < cnt; i++){
                    if ((availableDays == null) || existInArray(availableDays, df6.format(c.getTime()))) {
                        res.add(new MyDate(getDateDayOfWeek(c.get(Calendar.DAY_OF_WEEK), ctx) + df7.format(c.getTime()), df1.format(c.getTime()), df6.format(c.getTime()), df2.format(c.getTime()), df5.format(c.getTime())));
                    }

                    c.add(Calendar.DATE, 1);
                }
                break;
            case 4:
                // Variant 4 uses dotted numeric dates: "dd.MM." for the short slots and
                // "dd.MM.yyyy" for the fourth argument. The label suffix " - dd.M.yyyy" drops the
                // month's leading zero, so month 3 shows as 3 there but 03 in the short form.
                df1 = new SimpleDateFormat("dd.MM.");
                df6 = new SimpleDateFormat("yyyy-MM-dd");
                df2 = new SimpleDateFormat(" - dd.M.yyyy");
                df5 = new SimpleDateFormat("dd.MM.\nEEE");
                df7 = new SimpleDateFormat("dd.MM.yyyy");

                todayText =  ((App)ctx.getApplicationContext()).getString(R.string.day_today);

                if (selected)
                    todayText += df2.format(c.getTime());

                if ((availableDays == null) || existInArray(availableDays, df6.format(c.getTime()))) {
                    res.add(new MyDate(todayText, df1.format(c.getTime()), df6.format(c.getTime()), df7.format(c.getTime()), df5.format(c.getTime())));
                }

                c.add(Calendar.DATE, 1);

                for (int i = 0; i < cnt; i++){
                    if ((availableDays == null) || existInArray(availableDays, df6.format(c.getTime()))) {
                        res.add(new MyDate(getDateDayOfWeek(c.get(Calendar.DAY_OF_WEEK), ctx) + df2.format(c.getTime()), df1.format(c.getTime()), df6.format(c.getTime()), df7.format(c.getTime()), df5.format(c.getTime())));
                    }

                    c.add(Calendar.DATE, 1);
                }
                break;
        }

        return  res;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" timestamp and reprints only its date in the default locale. df
     * is a DateFormat style constant such as DateFormat.SHORT or DateFormat.LONG, and the time
     * part is dropped.
     */
    public static String reformatSQLDateTimeShort (String date, int df){
        String res = date;

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        SimpleDateFormat df2 = (SimpleDateFormat)DateFormat.getDateInstance(df);

        try {
            // DateFormat.parse(String) may stop before the end of the text, so trailing seconds
            // are accepted and ignored. A real parse failure prints the stack trace and returns
            // the input unchanged.
            Date d = fmt.parse(date);
            res = df2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Formats the current device time. "h:mma" gives e.g. 9:05PM, with no leading zero and no
     * space before the marker, while "HH:mm" gives 21:05. The default locale sets the AM/PM text.
     */
    public static  String getCurrentTime (boolean is12Hours){
        String res = "";
        SimpleDateFormat fmt;

        if (is12Hours){
            fmt = new SimpleDateFormat("h:mma");
        }else {
            fmt = new SimpleDateFormat("HH:mm");
        }

        res = fmt.format(Calendar.getInstance().getTime());

        return res;
    }

    // TimeZone is string like Europe/Kiev
    public static boolean isDateActual (String timestamp, String electroTimeZone){
        // Returns true only when the timestamp, read as wall-clock time in the named zone, is
        // strictly later than now. A parse failure, null input or any other exception leaves it
        // false. For an unknown zone ID, TimeZone.getTimeZone falls back to GMT instead of
        // failing.
        boolean res = false;

        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            df.setTimeZone(TimeZone.getTimeZone(electroTimeZone));

            // Both sides are divided by 1000 and truncated to whole seconds, so a timestamp in the
            // current second counts as not actual.
            long dateUnix = df.parse(timestamp).getTime() / 1000;

            // Time.toMillis gives the absolute instant of now, so the result compares two instants
            // and does not depend on the device zone.
            Time nowTime = new Time();
            nowTime.setToNow();
            long nowUnix = nowTime.toMillis(false) / 1000;

            res = (nowUnix < dateUnix);
        }catch (Exception e){
        }

        return res;
    }

    /**
     * Returns the device's current UTC offset, including daylight saving when it applies now, in
     * mixed units. Whole-hour offsets come back in hours, and the seven listed offsets 3:30, 4:30,
     * 5:30, 6:30, 8:45, 9:30 and 10:30 come back in minutes. Any other offset comes back in hours
     * truncated toward zero. So +3h gives 3, +5:30 gives 330, +5:45 (345 min) gives 5, and -2:30
     * (-150 min) gives -2. getLocalTimeZoneIndex expects exactly this mix.
     */
    public static int getLocalTimeZone(){

        int res = 0;
        GregorianCalendar cal = new GregorianCalendar();
        TimeZone timeZone = cal.getTimeZone();
        // getRawOffset leaves out daylight saving, which is why it is added next, but only when
        // inDaylightTime holds for the present moment.
        int tzInMilliseconds = timeZone.getRawOffset();

        if (timeZone.inDaylightTime(new Date()))
            tzInMilliseconds += timeZone.getDSTSavings();

        // MINUTES.convert truncates, but real offsets are whole minutes, so nothing is lost at
        // this step.
        res = (int) TimeUnit.MINUTES.convert(tzInMilliseconds, TimeUnit.MILLISECONDS);

        // Whole-hour check: 180 % 60 == 0, so +3h is turned into 3 hours.
        if (res % 60 == 0) {
            res = (int) TimeUnit.HOURS.convert(tzInMilliseconds, TimeUnit.MILLISECONDS);
        }else if (res == 210 || res == 270 || res == 330 || res == 390 || res == 525 || res == 570 || res == 630){
            // these non-whole-hour offsets stay in minutes
        }else {
            res = (int) TimeUnit.HOURS.convert(tzInMilliseconds, TimeUnit.MILLISECONDS);
        }

        return res;
    }

    /**
     * Maps the value from getLocalTimeZone to a list position. Hours -12 to 9 map to 0–21 (hour +
     * 12), 570 (9:30) to 22, 10 to 23, 630 (10:30) to 24, and 11 to 14 to 25–28, so positions
     * follow offset order. Any other input keeps ActIntro.dateTimeZoneListPos, including the
     * explicit 330 and 390 cases and 210, 270 and 525.
     */
    public static int getLocalTimeZoneIndex(int tzMinutes){
        int res = ActIntro.dateTimeZoneListPos;

        switch (tzMinutes){
        case -12:
            res = 0;
            break;
        case -11:
            res = 1;
            break;
        case -10:
            res = 2;
            break;
        case -9:
            res = 3;
            break;
        case -8:
            res = 4;
            break;
        case -7:
            res = 5;
            break;
        case -6:
            res = 6;
            break;
        case -5:
            res = 7;
            break;
        case -4:
            res = 8;
            break;
        case -3:
            res = 9;
            break;
        case -2:
            res = 10;
            break;
        case -1:
            res = 11;
            break;
        case 0:
            res = 12;
            break;
        case 1:
            res = 13;
            break;
        case 2:
            res = 14;
            break;
        case 3:
            res = 15;
            break;
        case 4:
            res = 16;
            break;
        case 5:
            res = 17;
            break;
        case 6:
            res = 18;
            break;
        case 7:
            res = 19;
            break;
        case 8:
            res = 20;
            break;
        case 9:
            res = 21;
            break;
        case 10:
            res = 23;
            break;
        case 11:
            res = 25;
            break;
        case 12:
            res = 26;
            break;
        case 13:
            res = 27;
            break;
        case 14:
            res = 28;
            break;
        case 330:
            break;
        case 390:
            break;
        case 570:
            res = 22;
            break;
        case 630:
            res = 24;
            break;
        }

        return res;
    }

    /**
     * Picks the list drawable for a type ID from the table for the current ActIntro.serverAppID.
     * Several IDs can share a drawable, and the tables cover different IDs. Variants 1, 2 and 4
     * have no default branch, so an uncovered ID returns 0 instead of a drawable, and so does an
     * unknown serverAppID. Variant 3 falls back to t0.
     */
    public static int getTypeIcon (int typeID){
        int res = 0;

        switch (ActIntro.serverAppID) {
            case 1:
                switch (typeID) {
                    // 99 maps to t99 in every variant. -1 and 0 map to t0 by case in variants 1, 2
                    // and 4, and through the default in variant 3.
                    case 99:
                        res = R.drawable.t99;
                        break;
                    case -1:
                    case 0:
                        res = R.drawable.t0;
                        break;
                    case 1:
                        res = R.drawable.t1_1;
                        break;
                    case 2:
                        res = R.drawable.t2_1;
                        break;
                    case 3:
                        res = R.drawable.t3_1;
                        break;
                    case 4:
                        res = R.drawable.t4_1;
                        break;
                    case 5:
                        res = R.drawable.t5_1;
                        break;
                    case 6:
                        res = R.drawable.t6_1;
                        break;
                    case 7:
                        res = R.drawable.t7_1;
                        break;
                    case 8:
                        res = R.drawable.t8_1;
                        break;
                    case 9:
                        res = R.drawable.t9_1;
                        break;
                    case 10:
                        res = R.drawable.t10_1;
                        break;
                    case 11:
                        res = R.drawable.t11_1;
                        break;
                    case 12:
                        res = R.drawable.t12_1;
                        break;
                    case 13:
                        res = R.drawable.t13_1;
                        break;
                    case 14:
                        res = R.drawable.t14_1;
                        break;
                    case 15:
                        res = R.drawable.t15_1;
                        break;
                    case 17:
                        res = R.drawable.t17_1;
                        break;
                    case 18:
                    // 18, 22 and 23 fall through to one shared drawable.
                    case 22:
                    case 23:
                        res = R.drawable.t18_1;
                        break;
                    case 16:
                        res = R.drawable.t16_1;
                        break;
                    case 19:
                        res = R.drawable.t19_1;
                        break;
                    case 20:
                        res = R.drawable.t20_1;
                        break;
                    case 21:
                        res = R.drawable.t21_1;
                        break;
                    case 24:
                        res = R.drawable.t24_1;
                        break;
                    case 25:
                        res = R.drawable.t25_1;
                        break;
                    case 26:
                        res = R.drawable.t26_1;
                        break;
                    case 27:
                        res = R.drawable.t27_1;
                        break;
                    case 28:
                        res = R.drawable.t28_1;
                        break;
                    case 29:
                        res = R.drawable.t29_1;
                        break;
                    case 30:
                        res = R.drawable.t30_1;
                        break;
                    case 31:
                        res = R.drawable.t31_1;
                        break;
                    case 32:
                        res = R.drawable.t32_1;
                        break;
                }
                break;
            case 2:
                switch (typeID) {
                    case 99:
                        res = R.drawable.t99;
                        break;
                    case -1:
                    case 0:
                        res = R.drawable.t0;
                        break;
                    case 1:
                        res = R.drawable.t1;
                        break;
                    case 7:
                        res = R.drawable.t7;
                        break;
                    case 11:
                        res = R.drawable.t11;
                        break;
                    case 19:
                        res = R.drawable.t19;
                        break;
                    case 13:
                        res = R.drawable.t13;
                        break;
                    case 17:
                        res = R.drawable.t17;
                        break;
                    case 12:
                        res = R.drawable.t12;
                        break;
                    case 14:
                        res = R.drawable.t14;
                        break;
                    case 16:
                        res = R.drawable.t16;
                        break;
                    case 15:
                    // 15 and 28 share a drawable here, as do 5 and 27 further down.
                    case 28:
                        res = R.drawable.t15;
                        break;
                    case 10:
                        res = R.drawable.t10;
                        break;
                    case 26:
                        res = R.drawable.t26;
                        break;
                    case 22:
                        res = R.drawable.t22;
                        break;
                    case 18:
                        res = R.drawable.t18;
                        break;
                    case 8:
                        res = R.drawable.t8;
                        break;
                    case 20:
                        res = R.drawable.t20;
                        break;
                    case 29:
                        res = R.drawable.t29;
                        break;
                    case 32:
                        res = R.drawable.t32;
                        break;
                    case 30:
                        res = R.drawable.t30;
                        break;
                    case 4:
                        res = R.drawable.t4;
                        break;
                    case 24:
                        res = R.drawable.t24;
                        break;
                    case 21:
                        res = R.drawable.t21;
                        break;
                    case 9:
                        res = R.drawable.t9;
                        break;
                    case 25:
                        res = R.drawable.t25;
                        break;
                    case 31:
                        res = R.drawable.t31;
                        break;
                    case 5:
                    case 27:
                        res = R.drawable.t5;
                        break;
                    case 23:
                        res = R.drawable.t23;
                        break;
                    // 33 is covered only in variant 2, and it borrows a variant 3 drawable.
                    case 33:
                        res = R.drawable.t26_3;
                        break;
                }
                break;
            case 3:
                switch (typeID) {
                    case 99:
                        res = R.drawable.t99;
                        break;
                    case 1:
                        res = R.drawable.t1_3;
                        break;
                    case 6:
                        res = R.drawable.t6_3;
                        break;
                    case 9:
                        res = R.drawable.t9_3;
                        break;
                    case 26:
                        res = R.drawable.t26_3;
                        break;
                    case 5:
                        res = R.drawable.t5_3;
                        break;
                    case 20:
                        res = R.drawable.t20_3;
                        break;
                    case 21:
                        res = R.drawable.t21_3;
                        break;
                    case 11:
                        res = R.drawable.t11_3;
                        break;
                    case 16:
                        res = R.drawable.t16_3;
                        break;
                    case 7:
                        res = R.drawable.t7_3;
                        break;
                    case 24:
                        res = R.drawable.t24_3;
                        break;
                    case 18:
                        res = R.drawable.t18_3;
                        break;
                    // Some IDs in this table use drawables named after other IDs: 29 uses t31, 30
                    // uses t32, 28 uses t30 and 31 uses t5.
                    case 29:
                        res = R.drawable.t31;
                        break;
                    case 8:
                        res = R.drawable.t8_3;
                        break;
                    case 17:
                        res = R.drawable.t17_3;
                        break;
                    case 15:
                        res = R.drawable.t15_3;
                        break;
                    case 14:
                        res = R.drawable.t14_3;
                        break;
                    case 25:
                        res = R.drawable.t25_3;
                        break;
                    case 13:
                        res = R.drawable.t13_3;
                        break;
                    case 10:
                        res = R.drawable.t10_3;
                        break;
                    case 22:
                        res = R.drawable.t22_3;
                        break;
                    case 12:
                        res = R.drawable.t12_3;
                        break;
                    case 30:
                        res = R.drawable.t32;
                        break;
                    case 27:
                        res = R.drawable.t27_3;
                        break;
                    case 23:
                        res = R.drawable.t23_3;
                        break;
                    case 19:
                        res = R.drawable.t19_3;
                        break;
                    case 28:
                        res = R.drawable.t30;
                        break;
                    case 31:
                        res = R.drawable.t5;
                        break;
                    case 4:
                        res = R.drawable.t4_3;
                        break;
                    // Only variant 3 has a default, and it also catches -1 and 0, which have no
                    // case of their own here.
                    default:
                        res = R.drawable.t0;
                        break;
                }
                break;
            case 4:
                switch (typeID) {
                    case 99:
                        res = R.drawable.t99;
                        break;
                    case -1:
                    case 0:
                        res = R.drawable.t0;
                        break;
                    case 1:
                        res = R.drawable.t1_4;
                        break;
                    // Variant 4 maps 28 and 30 to the unsuffixed t1, not to t1_4.
                    case 28:
                    case 30:
                        res = R.drawable.t1;
                        break;
                    case 29:
                        res = R.drawable.t43;
                        break;
                    case 20:
                        res = R.drawable.t20_4;
                        break;
                    case 22:
                        res = R.drawable.t22_4;
                        break;
                    case 4:
                        res = R.drawable.t4_4;
                        break;
                    case 12:
                        res = R.drawable.t12_4;
                        break;
                    case 18:
                        res = R.drawable.t18_4;
                        break;
                    case 15:
                        res = R.drawable.t15_4;
                        break;
                    case 16:
                        res = R.drawable.t16_4;
                        break;
                    case 10:
                        res = R.drawable.t10_4;
                        break;
                    case 23:
                        res = R.drawable.t23_4;
                        break;
                    case 9:
                        res = R.drawable.t9_4;
                        break;
                    case 27:
                        res = R.drawable.t35;
                        break;
                    case 7:
                        res = R.drawable.t7_4;
                        break;
                    case 17:
                        res = R.drawable.t17_4;
                        break;
                    case 24:
                        res = R.drawable.t24_4;
                        break;
                    case 25:
                        res = R.drawable.t25_4;
                        break;
                    case 31:
                        res = R.drawable.t26_3;
                        break;
                    case 21:
                        res = R.drawable.t21_4;
                        break;
                    case 14:
                        res = R.drawable.t14_4;
                        break;
                    case 6:
                        res = R.drawable.t6_4;
                        break;
                    case 13:
                        res = R.drawable.t13_4;
                        break;
                    case 26:
                        res = R.drawable.t26_4;
                        break;
                    case 11:
                        res = R.drawable.t11_4;
                        break;
                    case 19:
                        res = R.drawable.t19_4;
                        break;
                    case 5:
                        res = R.drawable.t5_4;
                        break;
                    case 8:
                        res = R.drawable.t8_4;
                        break;
                }
                break;
        }

        return  res;
    }

    /**
     * Toolbar counterpart of getTypeIcon using tt-prefixed drawables. It never returns 0: res
     * starts at tt0 for an unknown serverAppID, and every inner switch defaults to tt0. Each ID
     * maps to the same drawable as in getTypeIcon, with the tt prefix, except variant 1's ID 4 and
     * variant 2's ID 33, which have no case here and get tt0.
     */
    public static int getTypeToolbarIcon (int typeID){
        int res = R.drawable.tt0;

        switch (ActIntro.serverAppID) {
            case 1:
                switch (typeID) {
                    case 99:
                        res = R.drawable.tt99;
                        break;
                    case 1:
                        res = R.drawable.tt1_1;
                        break;
                    case 2:
                        res = R.drawable.tt2_1;
                        break;
                    case 3:
                        res = R.drawable.tt3_1;
                        break;
                    case 5:
                        res = R.drawable.tt5_1;
                        break;
                    case 6:
                        res = R.drawable.tt6_1;
                        break;
                    case 7:
                        res = R.drawable.tt7_1;
                        break;
                    case 8:
                        res = R.drawable.tt8_1;
                        break;
                    case 9:
                        res = R.drawable.tt9_1;
                        break;
                    case 10:
                        res = R.drawable.tt10_1;
                        break;
                    case 11:
                        res = R.drawable.tt11_1;
                        break;
                    case 12:
                        res = R.drawable.tt12_1;
                        break;
                    case 13:
                        res = R.drawable.tt13_1;
                        break;
                    case 14:
                        res = R.drawable.tt14_1;
                        break;
                    case 15:
                        res = R.drawable.tt15_1;
                        break;
                    case 17:
                        res = R.drawable.tt17_1;
                        break;
                    case 18:
                    case 22:
                    case 23:
                        res = R.drawable.tt18_1;
                        break;
                    case 16:
                        res = R.drawable.tt16_1;
                        break;
                    case 19:
                        res = R.drawable.tt19_1;
                        break;
                    case 20:
                        res = R.drawable.tt20_1;
                        break;
                    case 21:
                        res = R.drawable.tt21_1;
                        break;
                    case 24:
                        res = R.drawable.tt24_1;
                        break;
                    case 25:
                        res = R.drawable.tt25_1;
                        break;
                    case 26:
                        res = R.drawable.tt26_1;
                        break;
                    case 27:
                        res = R.drawable.tt27_1;
                        break;
                    case 28:
                        res = R.drawable.tt28_1;
                        break;
                    case 29:
                        res = R.drawable.tt29_1;
                        break;
                    case 30:
                        res = R.drawable.tt30_1;
                        break;
                    case 31:
                        res = R.drawable.tt31_1;
                        break;
                    case 32:
                        res = R.drawable.tt32_1;
                        break;
                    default:
                        res = R.drawable.tt0;
                        break;
                }
                break;
            case 2:
                switch (typeID) {
                    case 99:
                        res = R.drawable.tt99;
                        break;
                    case 1:
                        res = R.drawable.tt1;
                        break;
                    case 7:
                        res = R.drawable.tt7;
                        break;
                    case 11:
                        res = R.drawable.tt11;
                        break;
                    case 19:
                        res = R.drawable.tt19;
                        break;
                    case 13:
                        res = R.drawable.tt13;
                        break;
                    case 17:
                        res = R.drawable.tt17;
                        break;
                    case 12:
                        res = R.drawable.tt12;
                        break;
                    case 14:
                        res = R.drawable.tt14;
                        break;
                    case 16:
                        res = R.drawable.tt16;
                        break;
                    case 15:
                    case 28:
                        res = R.drawable.tt15;
                        break;
                    case 10:
                        res = R.drawable.tt10;
                        break;
                    case 26:
                        res = R.drawable.tt26;
                        break;
                    case 22:
                        res = R.drawable.tt22;
                        break;
                    case 18:
                        res = R.drawable.tt18;
                        break;
                    case 8:
                        res = R.drawable.tt8;
                        break;
                    case 20:
                        res = R.drawable.tt20;
                        break;
                    case 29:
                        res = R.drawable.tt29;
                        break;
                    case 32:
                        res = R.drawable.tt32;
                        break;
                    case 30:
                        res = R.drawable.tt30;
                        break;
                    case 4:
                        res = R.drawable.tt4;
                        break;
                    case 24:
                        res = R.drawable.tt24;
                        break;
                    case 21:
                        res = R.drawable.tt21;
                        break;
                    case 9:
                        res = R.drawable.tt9;
                        break;
                    case 25:
                        res = R.drawable.tt25;
                        break;
                    case 31:
                        res = R.drawable.tt31;
                        break;
                    case 5:
                    case 27:
                        res = R.drawable.tt5;
                        break;
                    case 23:
                        res = R.drawable.tt23;
                        break;
                    default:
                        res = R.drawable.tt0;
                        break;
                }
                break;
            case 3:
                switch (typeID) {
                    case 99:
                        res = R.drawable.tt99;
                        break;
                    case 1:
                        res = R.drawable.tt1_3;
                        break;
                    case 6:
                        res = R.drawable.tt6_3;
                        break;
                    case 9:
                        res = R.drawable.tt9_3;
                        break;
                    case 26:
                        res = R.drawable.tt26_3;
                        break;
                    case 5:
                        res = R.drawable.tt5_3;
                        break;
                    case 20:
                        res = R.drawable.tt20_3;
                        break;
                    case 21:
                        res = R.drawable.tt21_3;
                        break;
                    case 11:
                        res = R.drawable.tt11_3;
                        break;
                    case 16:
                        res = R.drawable.tt16_3;
                        break;
                    case 7:
                        res = R.drawable.tt7_3;
                        break;
                    case 24:
                        res = R.drawable.tt24_3;
                        break;
                    case 18:
                        res = R.drawable.tt18_3;
                        break;
                    case 29:
                        res = R.drawable.tt31;
                        break;
                    case 8:
                        res = R.drawable.tt8_3;
                        break;
                    case 17:
                        res = R.drawable.tt17_3;
                        break;
                    case 15:
                        res = R.drawable.tt15_3;
                        break;
                    case 14:
                        res = R.drawable.tt14_3;
                        break;
                    case 25:
                        res = R.drawable.tt25_3;
                        break;
                    case 13:
                        res = R.drawable.tt13_3;
                        break;
                    case 10:
                        res = R.drawable.tt10_3;
                        break;
                    case 22:
                        res = R.drawable.tt22_3;
                        break;
                    case 12:
                        res = R.drawable.tt12_3;
                        break;
                    case 30:
                        res = R.drawable.tt32;
                        break;
                    case 27:
                        res = R.drawable.tt27_3;
                        break;
                    case 23:
                        res = R.drawable.tt23_3;
                        break;
                    case 19:
                        res = R.drawable.tt19_3;
                        break;
                    case 28:
                        res = R.drawable.tt30;
                        break;
                    case 31:
                        res = R.drawable.tt5;
                        break;
                    case 4:
                        res = R.drawable.tt4_3;
                        break;
                    default:
                        res = R.drawable.tt0;
                        break;
                }
                break;
            case 4:
                switch (typeID) {
                    case 99:
                        res = R.drawable.tt99;
                        break;
                    case 1:
                        res = R.drawable.tt1_4;
                        break;
                    // As in getTypeIcon, variant 4 sends 28 and 30 to the unsuffixed tt1.
                    case 28:
                    case 30:
                        res = R.drawable.tt1;
                        break;
                    case 29:
                        res = R.drawable.tt43;
                        break;
                    case 20:
                        res = R.drawable.tt20_4;
                        break;
                    case 22:
                        res = R.drawable.tt22_4;
                        break;
                    case 4:
                        res = R.drawable.tt4_4;
                        break;
                    case 12:
                        res = R.drawable.tt12_4;
                        break;
                    case 18:
                        res = R.drawable.tt18_4;
                        break;
                    case 15:
                        res = R.drawable.tt15_4;
                        break;
                    case 16:
                        res = R.drawable.tt16_4;
                        break;
                    case 10:
                        res = R.drawable.tt10_4;
                        break;
                    case 23:
                        res = R.drawable.tt23_4;
                        break;
                    case 9:
                        res = R.drawable.tt9_4;
                        break;
                    case 27:
                        res = R.drawable.tt35;
                        break;
                    case 7:
                        res = R.drawable.tt7_4;
                        break;
                    case 17:
                        res = R.drawable.tt17_4;
                        break;
                    case 24:
                        res = R.drawable.tt24_4;
                        break;
                    case 25:
                        res = R.drawable.tt25_4;
                        break;
                    case 31:
                        res = R.drawable.tt26_3;
                        break;
                    case 21:
                        res = R.drawable.tt21_4;
                        break;
                    case 14:
                        res = R.drawable.tt14_4;
                        break;
                    case 6:
                        res = R.drawable.tt6_4;
                        break;
                    case 13:
                        res = R.drawable.tt13_4;
                        break;
                    case 26:
                        res = R.drawable.tt26_4;
                        break;
                    case 11:
                        res = R.drawable.tt11_4;
                        break;
                    case 19:
                        res = R.drawable.tt19_4;
                        break;
                    case 5:
                        res = R.drawable.tt5_4;
                        break;
                    case 8:
                        res = R.drawable.tt8_4;
                        break;
                    default:
                        res = R.drawable.tt0;
                        break;
                }
                break;
        }

        return  res;
    }

    /**
     * Returns the English ordinal suffix for a day number. Values whose last two digits are 11, 12
     * or 13 take "th"; the rest follow their last digit. Examples: 1 gives st, 2 gives nd, 3 gives
     * rd, 11 gives th, 21 gives st, 22 gives nd, 30 gives th. A negative day gives a negative
     * array index and throws ArrayIndexOutOfBoundsException.
     */
    public static String englishDayPrefix(int day){

        String[] suffixes =           //    0     1     2     3     4     5     6     7     8     9
                { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        // The % 100 check must come before the last-digit lookup, or 11 would get "st" from
        // suffixes[1].
        switch (day % 100) {
            case 11:
            case 12:
            case 13:
                return "th";
            default:
                return suffixes[day % 10];

        }

    }

    /**
     * Returns true only when the named package is installed and its application is enabled.
     * getPackageInfo throws NameNotFoundException for a missing package, which is printed and
     * turned into false. The Activity is used only for its PackageManager.
     */
    public static boolean isAppInstalled(String uri, Activity ctx) {
        PackageManager pm = ctx.getPackageManager();
        boolean app_installed = false;

        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = pm.getApplicationInfo(uri, 0).enabled;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }

        return app_installed;
    }

    /**
     * Looks up a resource ID by name and type, such as "drawable", in this app's own package.
     * getIdentifier returns 0 when nothing matches; -1 is returned only if the lookup throws.
     */
    public static int getProjectResourceID(Context ctx, String resourceName, String resourceType){
        int res = -1;

        try{
            res = ctx.getResources().getIdentifier(resourceName, resourceType, ctx.getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Parses HTML into styled text. It uses the two-argument call with FROM_HTML_MODE_LEGACY on
     * API 24 (N) and later, and the deprecated one-argument call before that. Legacy mode matches
     * the old call's output, and the annotation silences its deprecation warning.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" timestamp into the full weekday name, a comma and space, then the
     * LONG date style; the time is dropped. Parsing and output use the default locale and zone.
     */
    public static String reformatSQLDateTime (String date){
        String res = date;

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df1 = new SimpleDateFormat("EEEE, ");
        SimpleDateFormat df2 = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.LONG);

        try {
            Date d = fmt.parse(date);
            // Both formatters read the same parsed Date, so the weekday and the date always
            // describe the same day. On parse failure the input string is returned as given.
            res = df1.format(d) + df2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns true when the epoch-millisecond value falls at any time on the calendar day after
     * today, in the default zone.
     */
    public static boolean isDateTommorow (long date){
        boolean res = false;
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(date);

        // Moving cal1 forward one day lets Calendar.add handle month and year rollover, so
        // comparing year, month and day of month separately stays correct at month and year ends.
        cal1.add(Calendar.DATE, 1);

        res = (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) && (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));

        return res;
    }

    /**
     * Opens the URL in whatever activity handles ACTION_VIEW. resolveActivity is checked first so
     * that, with no handler, nothing happens instead of startActivity throwing
     * ActivityNotFoundException.
     */
    public static void viewInBrowser(Context ctx, String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Opens a page link, preferring a dedicated app for networks 0–3. Each case picks a package
     * name and a URL form suited to that app. If the package lookup then succeeds, the adapted URL
     * is viewed; otherwise the original url is. The intent names no package, so the system picks
     * the handler for whichever URL is used.
     */
    public static void openSocialUrl(int network, String url, Context ctx){
        String socUrl = "";
        String socPackage = "";
        Intent intent;
        PackageManager pm = ctx.getPackageManager();

        switch (network){
            case 0:
                // Network 0 inserts "_u/" after every ".com/" in the URL, since String.replace
                // changes each occurrence: ".com/name" becomes ".com/_u/name".
                socUrl = url.replace(".com/", ".com/_u/");
                socPackage = "com.instagram.android";
                break;
            case 1:
                socPackage = "com.twitter.android";
                socUrl = url;
                break;
            case 2:
                socPackage = "com.facebook.katana";

                try {
                    // Network 2 wraps the URL in a custom scheme prefix only when the app is
                    // present and enabled. A failed lookup or a disabled app keeps the plain URL.
                    boolean flag=pm.getApplicationInfo(socPackage, 0).enabled;
                    if(flag)
                        socUrl = "fb://facewebmodal/f?href=" + url;
                    else
                        socUrl = url;

                }catch (Exception e){
                    socUrl = url;
                }
                break;
            case 3:
                socPackage = "com.google.android.youtube";
                socUrl = url;
                break;
        }

        try{
            // getPackageInfo is called only for its exception: when the package is missing, the
            // catch switches back to the unmodified url.
            pm.getPackageInfo(socPackage, 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socUrl));
        }catch (Exception e){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        ctx.startActivity(intent);
    }

    /**
     * Returns today's date in the default zone as "yyyy-MM-dd", the same form getNextDays uses to
     * match availableDays.
     */
    public static String getCurrentDate (){
        String res = "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        res = fmt.format(Calendar.getInstance().getTime());

        return res;
    }

    /**
     * Background task that sends a named error text to the server object held by App. The
     * constructor only stores the context, name and text. Nothing is sent until execute() is
     * called, and the task's params and result are unused.
     */
    public static class ReportErrorToDB extends AsyncTask<Object, Object, Object> {
        Context m_ctx;
        String mName;
        String mError;


        public ReportErrorToDB (Context ctx, String name, String error){
            m_ctx = ctx;
            mName = name;
            mError = error;
        }

        /**
         * Nothing runs after completion, so the caller gets no sign of success or failure.
         */
        @Override
        protected void onPostExecute(Object result){
        }

        /**
         * reportError runs on the worker thread, so whatever it does stays off the UI thread. The
         * stored context's application must be an App, or the cast throws ClassCastException
         * there.
         */
        @Override
        protected Object doInBackground(Object... params) {
            ((App)m_ctx.getApplicationContext()).getExternalServerObj().reportError(mName, mError);

            return null;
        }
    }

    /**
     * Encodes the clock choice as an ID: 2 for 12-hour and 1 for 24-hour, from the same flag
     * getCurrentTime takes.
     */
    public static int getTimeformatID(boolean is12Hours){
        int res = 1;

        if (is12Hours){
            res = 2;
        }else {
            res = 1;
        }

        return res;
    }
}
