/*
 * Lists the report total kinds that ModelConstant supplies; a pick fires its index, or -1 when
 * nothing is selected.
 */
package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.model.baseModel.ModelConstant;

/** Total kinds of report groups (ModelConstant.getReportTotal). */
public class ComboxReportTotal extends ComBoxList {

	public ComboxReportTotal() {
		super(ModelConstant.getReportTotal());
	}
}
