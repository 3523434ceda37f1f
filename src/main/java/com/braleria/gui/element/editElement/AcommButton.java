package com.braleria.gui.element.editElement;

/** A text-only action button of a designer's title panel. */
public class AcommButton extends CommButton {

	public AcommButton(String text) {
		super(text);
	}
}
