/*
 * Checks that daysOfTwo counts calendar dates rather than elapsed hours, and that addDays rolls
 * over a month end while keeping the time.
 */
package com.dv.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class LicenseUtilTest {

	/**
	 * Parses in the default time zone, the same zone that both helpers use.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Test
	public void daysOfTwoCountsCalendarDays() throws Exception {
		assertEquals(3, LicenseUtil.daysOfTwo(format.parse("2025-12-30 12:00"), format.parse("2026-01-02 08:00")));
		assertEquals(-3, LicenseUtil.daysOfTwo(format.parse("2026-01-02 08:00"), format.parse("2025-12-30 12:00")));
		// The same date with the second time earlier still gives 0.
		assertEquals(0, LicenseUtil.daysOfTwo(format.parse("2026-03-05 23:59"), format.parse("2026-03-05 00:01")));
	}

	@Test
	public void addDaysCrossesMonthEnd() throws Exception {
		Date moved = LicenseUtil.addDays(format.parse("2026-01-30 10:00"), 3);
		assertEquals(format.parse("2026-02-02 10:00"), moved);
	}
}
