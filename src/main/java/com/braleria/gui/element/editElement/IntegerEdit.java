package com.braleria.gui.element.editElement;

/**
 * An editor of whole numbers; fires an Integer. The bounds are texts, null for none; a number
 * outside them is set to the nearest bound, text that is no number puts the last value back.
 */
public class IntegerEdit extends EditElement {

	private Integer m_max;
	private Integer m_min;

	public IntegerEdit(String name, boolean isMust, boolean isReadOnly, int maxLength, String max, String min) {
		super(name, isMust, isReadOnly, maxLength);
		m_max = max == null || max.trim().length() == 0 ? null : Integer.valueOf(max.trim());
		m_min = min == null || min.trim().length() == 0 ? null : Integer.valueOf(min.trim());
	}

	protected Object toValue(String text) throws Exception {
		int value = Integer.parseInt(text.trim());
		if (m_max != null && value > m_max.intValue())
			value = m_max.intValue();
		if (m_min != null && value < m_min.intValue())
			value = m_min.intValue();
		if (!text.equals(String.valueOf(value)))
			showText(String.valueOf(value));
		return new Integer(value);
	}
}
