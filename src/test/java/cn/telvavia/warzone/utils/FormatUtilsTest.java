package cn.telvavia.warzone.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class FormatUtilsTest {
    @Test
    public void tickerSaysHowLongAgo() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", FormatUtils.date2countdown(now - 59 * 1000));
        assertEquals("5分钟前", FormatUtils.date2countdown(now - 5 * 60 * 1000 - 500));
        assertEquals("23小时前", FormatUtils.date2countdown(now - 23 * 3600 * 1000 - 59 * 60 * 1000));
        assertEquals("2天前", FormatUtils.date2countdown(now - 49 * 3600 * 1000));
    }

    @Test
    public void countdownRunsToTheNextMidnight() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 14, 23, 59, 58);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(2000, FormatUtils.getMillisInFutureOfToday(c.getTimeInMillis()));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        assertEquals(24L * 3600 * 1000, FormatUtils.getMillisInFutureOfToday(c.getTimeInMillis()));
        assertEquals("01:02:03", FormatUtils.timestamp2Countdown(3723999));
    }
}
