package com.tellelix.newsapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新闻发布时间的显示：一分钟内为“刚刚”，一小时内为“N分钟前”，一天内为“N小时前”，否则为日期
 */
public class TimeUtils {

    public static String getFromatTime(String pubdate) {
        if (pubdate == null || pubdate.length() == 0) {
            return "";
        }
        Date date;
        try {
            // Text that does not parse is shown unchanged rather than dropped.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(pubdate);
        } catch (ParseException e) {
            return pubdate;
        }
        // Counts whole minutes, truncated. A time in the future gives a negative count and so is
        // shown as just now. Example: 150 minutes ago gives 150 / 60 = 2 hours.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
