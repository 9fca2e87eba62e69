/*
 * Static helpers that find the directory the code runs from and do day arithmetic on Date values
 * in the default time zone.
 */
package com.dv.util;

import java.io.File;
import java.net.URISyntaxException;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

public class LicenseUtil {

	/**
	 * 运行中的 jar 所在目录（未打包运行时为 classes 目录），绝对路径，末尾不带分隔符
	 */
	public static String getJarPath() throws URISyntaxException {
		File location = new File(LicenseUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// A jar location is a file, so its parent directory is used; a classes directory is used
		// as it is.
		return (location.isDirectory() ? location : location.getParentFile()).getAbsolutePath();
	}

	/**
	 * 日期加上指定天数
	 */
	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	/**
	 * 从第一个日期到第二个日期相差的自然日数，第二个日期在前时为负
	 */
	public static int daysOfTwo(Date first, Date second) {
		ZoneId zone = ZoneId.systemDefault();
		// Both dates become local dates first, so the time of day is ignored: Dec 30 12:00 to Jan
		// 2 08:00 counts as 3.
		return (int) ChronoUnit.DAYS.between(first.toInstant().atZone(zone).toLocalDate(), second.toInstant().atZone(zone).toLocalDate());
	}
}
