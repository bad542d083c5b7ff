/*
 * Checks that TimeUtil parses unpadded date text and formats epoch seconds and milliseconds into
 * its several patterns. It also checks the relative labels of friendlyTime, which are measured
 * back from the current clock, so those expectations depend on when the test runs.
 */
package com.elvinix.tagsay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** Times come as epoch seconds, epoch milliseconds or "yyyy-MM-dd HH:mm:ss" text. */
public class TimeUtilTest {

	/**
	 * Millisecond units for building offsets back from now.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long DAY = 24 * 60 * MINUTE;

	@Test
	public void parsesAndFormats() {
		// the date-time pickers build unpadded text
		Date date = TimeUtil.toDate("2017-3-5 9:30:00");
		Calendar cal = Calendar.getInstance();
		// clear() also zeroes the milliseconds, so the expected Date equals the parsed one
		// exactly.
		cal.clear();
		cal.set(2017, Calendar.MARCH, 5, 9, 30, 0);
		assertEquals(cal.getTime(), date);
		// Unparseable text gives null, not an exception.
		assertNull(TimeUtil.toDate("下周"));

		// Epoch seconds as text; the same formatters are also fed millisecond values.
		long seconds = date.getTime() / 1000;
		assertEquals("2017-03-05 09:30:00", TimeUtil.toStringDate("" + seconds));
		assertEquals("2017-03-05 09:30:00", TimeUtil.toStringDate(date.getTime()));
		assertEquals("2017-03-05", TimeUtil.toStringDateYMD("" + seconds));
		assertEquals("2017年3月5日 星期日 09:30", TimeUtil.toDetailTime("" + seconds));
		assertEquals("2017年3月5日 09:30", TimeUtil.toFriendStringDate(seconds));

		// A date earlier in the current year, for which the friendly form drops the year, unlike
		// the 2017 example above.
		Calendar thisYear = Calendar.getInstance();
		thisYear.set(Calendar.MONTH, Calendar.JANUARY);
		thisYear.set(Calendar.DAY_OF_MONTH, 2);
		thisYear.set(Calendar.HOUR_OF_DAY, 8);
		thisYear.set(Calendar.MINUTE, 5);
		assertEquals("1月2日 08:05", TimeUtil.toFriendStringDate(thisYear.getTimeInMillis() / 1000));
	}

	@Test
	public void friendlyTimeCountsBackFromNow() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", TimeUtil.friendlyTime("" + (now - 20 * 1000L)));
		// seconds and milliseconds give the same answer
		assertEquals("5分钟前", TimeUtil.friendlyTime("" + (now - 5 * MINUTE - 1000)));
		assertEquals("5分钟前", TimeUtil.friendlyTime("" + (now - 5 * MINUTE - 1000) / 1000));
		// Formatted date text is accepted too. It drops the milliseconds, so the extra second
		// keeps the gap at three hours.
		assertEquals("3小时前", TimeUtil.friendlyTime(TimeUtil.toStringDate(now - 3 * 60 * MINUTE - 1000)));
		assertEquals("3天前", TimeUtil.friendlyTime("" + (now - 3 * DAY)));
		// Dates further back are shown as the date alone.
		assertEquals("2016-02-01", TimeUtil.friendlyTime("2016-02-01 10:00:00"));
		assertEquals("", TimeUtil.friendlyTime(null));
		// Text that is not a time comes back unchanged, and null gives an empty string.
		assertEquals("不详", TimeUtil.friendlyTime("不详"));
	}
}
