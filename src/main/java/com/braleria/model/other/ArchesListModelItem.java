package com.braleria.model.other;

/** An item of a list: a key with the text shown for it. */
public class ArchesListModelItem {
	private final Integer key;
	private final String text;

	public ArchesListModelItem(Integer key, String text) {
		this.key = key;
		this.text = text;
	}

	public Integer getKey() {
		return key;
	}

	public String toString() {
		return text;
	}
}
