/*
 * Orders GregorianCalendar values by time via their Date instants; any argument of another type
 * throws ClassCastException, and a null throws NullPointerException.
 */
package org.altetix.IROSAconnect;

import java.util.Comparator;
import java.util.GregorianCalendar;

public final class CalendarComparator implements Comparator {

	@Override
	public final int compare(final Object o1, final Object o2) {

		final GregorianCalendar time1 = (GregorianCalendar) o1;
		final GregorianCalendar time2 = (GregorianCalendar) o2;

		return time1.getTime().compareTo(time2.getTime());
	}
}
