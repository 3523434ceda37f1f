package com.braleria.gui.element.editElement;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An editor of dates written yyyy-MM-dd; fires a Date, or null when emptied. Text that is no date
 * puts the last value back. The two texts of the constructor are bounds; the callers give none.
 */
public class DateEdit extends EditElement {

	private static final String PATTERN = "yyyy-MM-dd";

	public DateEdit(String name, boolean isMust, boolean isReadOnly, String max, String min) {
		super(name, isMust, isReadOnly, 0);
	}

	protected String toText(Object value) {
		if (value instanceof Date)
			return new SimpleDateFormat(PATTERN).format((Date) value);
		return String.valueOf(value);
	}

	protected Object toValue(String text) throws Exception {
		if (text.trim().length() == 0)
			return null;
		SimpleDateFormat format = new SimpleDateFormat(PATTERN);
		format.setLenient(false);
		return format.parse(text.trim());
	}
}
