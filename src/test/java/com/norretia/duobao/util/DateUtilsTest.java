/*
 * Checks DateUtils' relative-time text, which picks seconds, minutes, hours or a full date from
 * the gap, and its handling of empty or unparseable input. now is passed in fixed, so results
 * never depend on the clock.
 */
package com.norretia.duobao.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void timeAgoPicksTheUnitByTheGap() {
        long now = 1_700_000_000_000L;
        assertEquals("现在", DateUtils.formatTimeAgo(now, now));
        assertEquals("59秒前", DateUtils.formatTimeAgo(now - 59_000, now));
        assertEquals("3分钟前", DateUtils.formatTimeAgo(now - 180_000, now));
        // The gap is 82,800,001 ms, one millisecond past 23 hours, and still reads as 23 hours.
        assertEquals("23小时前", DateUtils.formatTimeAgo(now - 23 * 3_600_000L - 1, now));
        // A gap of a full day, 86,400,000 ms, switches to a formatted date. The expected text is
        // built with formatDate, so it matches whatever time zone the run uses.
        assertEquals(DateUtils.formatDate(new java.util.Date(now - 86_400_000L), "yyyy-MM-dd HH:mm"),
                DateUtils.formatTimeAgo(now - 86_400_000L, now));
    }

    @Test
    public void emptyOrUnparseableTimestampsGiveEmptyText() {
        // Each formatter gives empty text for these inputs rather than throwing.
        assertEquals("", DateUtils.formatDayLabel(""));
        assertEquals("", DateUtils.formatDateTime("1.5"));
        assertEquals("", DateUtils.formatTimestamp("abc"));
    }
}
