/*
 * Checks getComeTime at both ends: a time a year back, with the same day and month, gives null,
 * and one second ago gives "刚刚".
 */
package com.dorderix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;

/** getComeTime counts the hours of today only. */
public class DateUtilTest {

	@Test
	public void theSameDayOfAnEarlierMonthIsNotToday() {
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);
		assertNull(DateUtil.getComeTime(yearAgo.getTimeInMillis()));
		assertEquals("刚刚", DateUtil.getComeTime(System.currentTimeMillis() - 1000));
	}
}
