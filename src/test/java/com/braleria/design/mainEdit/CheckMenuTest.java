/*
 * Builds a system, a category and one menu whose report reads from a table that does not exist,
 * then presses 审核 with that category open and expects the error window to list the report. A row
 * counts as a match when column 0 holds the system title and column 3 holds the report title.
 */
package com.braleria.design.mainEdit;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.check.ErrorDailog;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;

/** 审核 (toolbar): the menus of the current type are checked and the errors shown. */
public class CheckMenuTest {

	@Test
	public void checksTheMenusOfAType() throws Exception {
		MenuEditFrame frame = Menus.frame();
		int sys = Menus.system("CK系统");
		int type = Menus.type(sys, "CK模块");
		int menu = Menus.menu(sys, type, "CK功能", 4);
		int report = Menus.num("insert into areport (idSystem, name, title) values (?, 'ck', 'CK报表') returning keyID", sys);
		// The data source is tied to the report through reportModel.TYPE_OBJECT and the report
		// key, and its SQL selects from ck_nothing.
		Menus.num("insert into adatasource (typeObject, idObject, wholeSQL) values (?, ?, 'select x from ck_nothing')"
				+ " returning idObject", reportModel.TYPE_OBJECT, report);
		// Links the menu to the report and its source system, so 审核 on the category reaches this
		// report.
		Menus.num("update amenu set idReport = ?, idSourceSystem = ? where keyID = ? returning keyID", report, sys, menu);
		Menus.open(frame, type);
		Swing.click(frame, "审核");
		ErrorDailog errors = Swing.window(ErrorDailog.class);
		JTable table = Swing.find(errors.getContentPane(), JTable.class, t -> true);
		boolean found = false;
		// Every row is ORed in, so a matching row anywhere in the table passes.
		for (int r = 0; r < table.getRowCount(); r++)
			found |= "CK系统".equals(table.getValueAt(r, 0)) && "CK报表".equals(table.getValueAt(r, 3));
		assertTrue(found);
		Swing.run(() -> errors.dispose());
	}
}
