package com.mivorio.dev451650.app418034;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are stored as "yyyy-MM-dd HH:mm:ss" in UTC, so that their text order is their time order.
 */
public final class DateFormatter {
	private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

	// RFC 822 forms seen in RSS feeds; "Z" also parses zone names such as GMT or EST.
	private static final String[] RFC822_FORMATS = {
			"EEE, d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z", "d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm Z" };

	private static SimpleDateFormat storedFormat() {
		SimpleDateFormat format = new SimpleDateFormat(STORED_FORMAT, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/**
	 * Turns an RFC 822 (RSS) or ISO 8601 (Atom) date into the stored form. Unparseable input gives
	 * the current date.
	 */
	public static String formatDate(String feedDate) {
		Date date = parseFeedDate(feedDate.trim());
		return date != null ? storedFormat().format(date) : currentDate();
	}

	private static Date parseFeedDate(String text) {
		for (String pattern : RFC822_FORMATS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setLenient(false);
			try {
				return format.parse(text);
			} catch (ParseException e) {
			}
		}
		// ISO 8601: with an offset, else taken as UTC, else a bare date.
		try {
			return Date.from(OffsetDateTime.parse(text).toInstant());
		} catch (DateTimeParseException e) {
		}
		try {
			return Date.from(LocalDateTime.parse(text).toInstant(ZoneOffset.UTC));
		} catch (DateTimeParseException e) {
		}
		try {
			return Date.from(LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC));
		} catch (DateTimeParseException e) {
		}
		return null;
	}

	public static String currentDate() {
		return storedFormat().format(new Date());
	}

	/**
	 * Reads a stored date back; null when it is not in the stored form.
	 */
	public static Date parseDate(String stored) {
		try {
			return storedFormat().parse(stored);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * "5 minutes ago", "3 hours ago", "2 days ago", else the date.
	 */
	public static String formatRelative(Date date, Date now) {
		return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS)
				.toString();
	}
}
