/*
 * For each operation type 2 to 6, a menu item and a matching object row are inserted. The item is
 * then selected in MenuEditFrame's edit mode, 添加功能 opens AMenuSetDialog, and the object is picked
 * by title. The amenu row must then hold the object's key in that type's column and carry the
 * system as idSourceSystem.
 */
package com.braleria.design.mainEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.model.panel.MenuGuiElement;
import com.braleria.test.Swing;

/** 添加功能: a function item of each operation type is linked to an existing list, report, process or form. */
public class AMenuSetDialogTest {

	@Test
	public void linksEachOperationType() throws Exception {
		MenuEditFrame frame = Menus.frame();
		int sys = Menus.system("AM系统");
		int type = Menus.type(sys, "AM模块");
		String[] tables = { "alist", "alist", "areport", "aprocess", "aform" };
		// Index t-2 picks the table, the extra insert columns and the amenu column for type t; for
		// example, t = 4 inserts into areport and checks idReport.
		String[] extra = { ", idBill) values (?, ?, 1)", ", idEdit) values (?, ?, 1)", ") values (?, ?)", ") values (?, ?)",
				") values (?, ?)" };
		String[] columns = { "idList", "idList", "idReport", "idProcess", "idEdit" };
		int[] menus = new int[5], objects = new int[5];
		for (int t = 2; t <= 6; t++) {
			menus[t - 2] = Menus.menu(sys, type, "AM功能" + t, t);
			objects[t - 2] = Menus.num("insert into " + tables[t - 2] + " (idSystem, title" + extra[t - 2] + " returning keyID", sys,
					"AM对象" + t + "_" + sys);
		}
		Menus.open(frame, type);
		Swing.run(() -> frame.setEdit(true)); // the Edit button (behind the licence)
		for (int t = 2; t <= 6; t++) {
			MenuGuiElement box = Menus.box(frame, "AM功能" + t);
			Point p = new Point(box.getX() + 5, box.getY() + 5);
			// A drag that starts and ends at the same point just inside the box selects it.
			Menus.drag(frame, p, p);
			FileModelDialogTest.clickLater(frame.getMenuPanel(), "添加功能");
			AMenuSetDialog dialog = Swing.window(AMenuSetDialog.class);
			JButton pick = Swing.find(dialog.getContentPane(), JButton.class, b -> "...".equals(b.getText()));
			Swing.later(() -> pick.doClick());
			JDialog chooser = Swing.window(JDialog.class, d -> "选择".equals(d.getTitle()));
			JTable rows = Swing.find(chooser.getContentPane(), JTable.class, x -> true);
			// The title includes the system key, so it matches only the row inserted above.
			String title = "AM对象" + t + "_" + sys;
			Swing.run(() -> {
				for (int i = 0; i < rows.getRowCount(); i++)
					if (title.equals(rows.getValueAt(i, 2)))
						rows.setRowSelectionInterval(i, i);
			});
			Swing.click(chooser, "确定");
			Swing.click(dialog, "确定");
			assertEquals(objects[t - 2], Menus.num("select " + columns[t - 2] + " from amenu where keyID = ?", menus[t - 2]));
			assertEquals(sys, Menus.num("select idSourceSystem from amenu where keyID = ?", menus[t - 2]));
		}
		// Leaves edit mode so the frame ends in its normal state.
		Swing.run(() -> frame.setEdit(false));
	}
}
