/*
 * Offers zero to three opening brackets; the fired index equals the count, so "((" fires 2.
 */
package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** Opening brackets of find conditions. */
public class ComBoxLeftBracket extends ComBoxList {

	public ComBoxLeftBracket() {
		super(new String[] { "", "(", "((", "(((" });
	}
}
