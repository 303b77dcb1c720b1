/*
 * Holds shared length and port constants and a date formatter for display.
 */
package cz.dravivia;

import java.util.Calendar;

public final class Utils {
	
	public static final int PORT = 51978;

	public static final int SMS_MESSAGE_LENGTH = 500;
	
	public static final int FILE_NAME_LENGTH = 10;
	
	public static final int PASSWORD_LENGTH = 20;
	
	private Utils() {

	}
	
	/**
	 *  Returns date formatted properly.
	 * @param date
	 * @return
	 */
	public static String formatDate(Calendar date) {
		// Builds D.M YEAR H:MM: for day 5, zero-based MONTH 2, hour 9 and minute 7 it gives "5.3
		// <year> 9:07"; only minutes are zero-padded.
		StringBuffer sb =  new StringBuffer();
		sb.append((date.get(Calendar.DAY_OF_MONTH) + ".")).
				append((date.get(Calendar.MONTH) + 1) + " ").
				append(date.get(Calendar.YEAR) + " ").
				append(date.get(Calendar.HOUR_OF_DAY) + ":");
		
		int min = date.get(Calendar.MINUTE);
		if (min < 10) {
			sb.append("0");
		}
		sb.append(min);

		return sb.toString(); 
	}
}
