/*
 * Checks DateUtil's conversions between Date values, millisecond times and strings in several
 * patterns, and its relative labels that step from seconds up to years. The relative cases build a
 * date a fixed number of milliseconds before the clock reading, so each expected label follows
 * from that delta alone.
 */
package com.dorrobex.calendarmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    /**
     * Gives the label DateUtil.format returns for a moment millis before now; a negative millis
     * lands in the future.
     */
    private static String ago(long millis) {
        return DateUtil.format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void formatStepsFromSecondsToYears() {
        // 30.5 s reads 30秒前, so part units are dropped, while a date 5 s in the future still reads
        // 1秒前.
        assertEquals("30秒前", ago(30500));
        assertEquals("1秒前", ago(-5000));
        assertEquals("10分钟前", ago(10 * 60000 + 500));
        // 50 minutes already reads 1小时前, so the hour step starts below a full hour.
        assertEquals("1小时前", ago(50 * 60000));
        assertEquals("5小时前", ago(5 * 3600000L + 500));
        assertEquals("昨天", ago(30 * 3600000L));
        assertEquals("5天前", ago(5 * 86400000L + 500));
        // 61 days gives 2月前 and 335 days 11月前, both whole month counts; 400 days moves on to
        // years.
        assertEquals("2月前", ago(61 * 86400000L));
        assertEquals("11月前", ago(335 * 86400000L));
        assertEquals("1年前", ago(400 * 86400000L));
    }

    @Test
    public void getTimeTreatsItsArgumentAsSeconds() {
        // The argument is seconds, shown only while under a minute: 150 s prints 2分钟, 3725 s (1 h
        // 2 min 5 s) prints 1小时2分钟, and 90061 s (1 d 1 h 1 min 1 s) prints 1天1小时1分钟.
        assertEquals("59秒", DateUtil.getTime(59));
        assertEquals("2分钟", DateUtil.getTime(150));
        assertEquals("1小时2分钟", DateUtil.getTime(3725));
        assertEquals("1天1小时1分钟", DateUtil.getTime(90061));
    }

    @Test
    public void stringToDateTriesBothDayFormats() {
        Date day = DateUtil.stringToDate("2024-03-05");
        assertEquals("2024-03-05", DateUtil.dateToString(day));
        // The compact yyyyMMdd spelling gives the same Date as the dashed one, and text that
        // neither pattern reads gives null rather than an exception.
        assertEquals(day, DateUtil.stringToDate("20240305"));
        assertNull(DateUtil.stringToDate(""));
        assertNull(DateUtil.stringToDate("March"));
        // With an explicit pattern only that pattern is tried, so the slashed form gives null.
        assertNull(DateUtil.stringToDate("5/3/2024", "yyyy-MM-dd"));
    }

    @Test
    public void formattingAndReformatting() {
        Date date = DateUtil.stringToDate("2024-03-05 07:08:09", DateUtil.DATE_TIME_FORMAT);
        assertEquals("2024-03-05 07:08:09", DateUtil.dateToDateTime(date));
        assertEquals("2024-03-05 07:08:09", DateUtil.getDateToString(date.getTime()));
        // DATE_FORMAT_DAY drops the year and the leading zeros of month and day, but keeps
        // two-digit hours and minutes.
        assertEquals("3月5日 07:08", DateUtil.dateToString(date, DateUtil.DATE_FORMAT_DAY));
        assertEquals("2024年3月5日", DateUtil.dateStringFormate("2024-03-05", DateUtil.DATE_FORMAT, DateUtil.DATE_FORMAT_CHINESE));
        // Empty or unreadable input gives the placeholder -- instead of throwing.
        assertEquals("--", DateUtil.dateStringFormate("", DateUtil.DATE_FORMAT, DateUtil.DATE_FORMAT_CHINESE));
        assertEquals("--", DateUtil.dateStringFormate("x", DateUtil.DATE_FORMAT, DateUtil.DATE_FORMAT_CHINESE));
        assertTrue(DateUtil.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(DateUtil.getCurrentDateTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(DateUtil.getCurrentDateTime("yyyy"), DateUtil.getCurTime().substring(0, 4));
    }

    @Test
    public void dateDistensReadsADateTimeOrGivesEmpty() {
        // dateDistens reads a full date-time string, here 3 days and 5 s back, and answers in the
        // same label style; empty input or a date without a time gives an empty string.
        assertEquals("3天前", DateUtil.dateDistens(DateUtil.getDateToString(System.currentTimeMillis() - 3 * 86400000L - 5000)));
        assertEquals("", DateUtil.dateDistens(""));
        assertEquals("", DateUtil.dateDistens("2024-03-05"));
    }
}
