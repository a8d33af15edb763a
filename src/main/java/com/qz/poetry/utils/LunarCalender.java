/*
 * Builds comma-separated date strings with java.util.Calendar and android.icu ChineseCalendar.
 * getToday gives today's Gregorian date with an English month name, a Chinese weekday, a fixed
 * festival name and a Sunday flag. getLunarString converts a Gregorian day to its lunar date. The
 * year is named by stem, branch and zodiac animal, the month gets a 闰 prefix when it is a leap
 * month, and the day uses traditional wording. The string ends with the lunar month's length.
 */
package com.qz.poetry.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 公历与农历日期
 */
public class LunarCalender {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] E_MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 今天：年,月,英文月份,日,星期,节日,是否红字（主日为 1）
     */
    public String getToday() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
        // subtracting 1 indexes WEEKDAYS.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        int week = today.get(Calendar.DAY_OF_WEEK);
        return today.get(Calendar.YEAR) + "," + month + "," + E_MONTHS[month - 1] + "," + day + ","
                + WEEKDAYS[week - 1] + "," + getFestival(month, day) + "," + (week == Calendar.SUNDAY ? "1" : "0");
    }

    /**
     * 农历：年（干支生肖）,月,日,本月天数
     */
    public String getLunarString(int year, int month, int day) {
        // GregorianCalendar takes a zero-based month, so the 1-based argument is shifted down.
        ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        // YEAR 为六十甲子中的序号，1 为甲子
        int index = lunar.get(ChineseCalendar.YEAR) - 1;
        // Stem and branch advance together through the 60-year cycle, and the animal follows the
        // branch. Index 0 gives 甲子鼠; index 10 gives GAN[0] and ZHI[10], which is 甲戌狗.
        String yearName = GAN[index % 10] + ZHI[index % 12] + ANIMALS[index % 12] + "年";
        // ChineseCalendar.MONTH is zero-based, so it indexes MONTHS directly. A leap month repeats
        // the preceding month's name with 闰 in front.
        String monthName = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[lunarMonth] + "月";
        // getActualMaximum gives the length of this lunar month.
        return yearName + "," + monthName + "," + dayName(lunarDay) + "," + lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
    }

    private static String dayName(int day) {
        // 10, 20 and 30 are handled first because day % 10 would be 0, and NUMBERS has no entry
        // for zero.
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿"};
        // tens picks the prefix by decade and NUMBERS the unit, e.g. 3 gives 初三, 15 gives 十五 and
        // 21 gives 廿一.
        return tens[day / 10] + NUMBERS[day % 10 - 1];
    }

    /**
     * 中文月份，如 12 -> 十二月
     */
    public String coverMonth(String month) {
        int m = Integer.parseInt(month);
        // Months up to 10 map straight to NUMBERS. 11 and 12 put 十 before 一 or 二, giving 十一月 and
        // 十二月. Non-numeric input throws NumberFormatException.
        return (m <= 10 ? NUMBERS[m - 1] : "十" + NUMBERS[m - 11]) + "月";
    }

    private static String getFestival(int month, int day) {
        // Only these two fixed Gregorian dates are recognized. Any other day gives an empty
        // festival field, which leaves two adjacent commas in getToday's output.
        if (month == 1 && day == 1) {
            return "元旦";
        } else if (month == 12 && day == 25) {
            return "圣诞节";
        }
        return "";
    }
}
