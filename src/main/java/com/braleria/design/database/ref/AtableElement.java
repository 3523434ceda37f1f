/*
 * Empty subclass with no behaviour beyond TableDisplayElement's.
 */
package com.braleria.design.database.ref;

import com.braleria.gui.element.table.TableDisplayElement;

public class AtableElement extends TableDisplayElement {
}
