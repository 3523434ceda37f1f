package com.braleria.gui.element.editElement;

/** A text editor for longer texts (memos, conditions); fires a String like EditElement. */
public class MemoEdit extends EditElement {

	public MemoEdit() {
		super();
	}

	public MemoEdit(String name, boolean isMust, boolean isReadOnly, int maxLength) {
		super(name, isMust, isReadOnly, maxLength);
	}
}
