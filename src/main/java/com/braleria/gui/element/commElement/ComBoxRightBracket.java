/*
 * Offers zero to three closing brackets; the fired index equals the count, so "))" fires 2.
 */
package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** Closing brackets of find conditions. */
public class ComBoxRightBracket extends ComBoxList {

	public ComBoxRightBracket() {
		super(new String[] { "", ")", "))", ")))" });
	}
}
