/*
 * For operation types 2 to 6, selects the menu box, opens 功能设置, names the object and presses 下一步.
 * It checks that the menu now links to an object with that title and keeps its type. Then it opens
 * and closes each designer the wizard offers, presses 运行测试, expects the menu key in the message,
 * and exits.
 */
package com.braleria.design.mainEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import com.braleria.design.Bill.BillEdit;
import com.braleria.design.form.EditFormEdit;
import com.braleria.design.list.ListEdit;
import com.braleria.design.menuEdit.MenuTreeDialogTest;
import com.braleria.design.process.ProcessEdit;
import com.braleria.gui.element.editElement.ImageButton;
import com.braleria.model.panel.MenuGuiElement;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/**
 * 功能设置: the set-up wizard of each operation type names the object, links the menu to it, opens its
 * designers, and at the end runs the menu.
 */
public class SetupWizardTest {

	@Test
	public void setsUpEachOperationType() throws Exception {
		MenuEditFrame frame = Menus.frame();
		int sys = Menus.system("WZ系统");
		int type = Menus.type(sys, "WZ模块");
		// Indexed by operation type. Slots 0 and 1 are unused.
		int[] menus = new int[7];
		for (int t = 2; t <= 6; t++)
			menus[t] = Menus.menu(sys, type, "WZ功能" + t, t);
		Menus.open(frame, type);
		Swing.run(() -> frame.setEdit(true)); // the Edit button (behind the licence)
		// The query for each type reads the linked object's title through the matching key column
		// of amenu: idList, idReport, idProcess or idEdit.
		String[] links = { null, null, "select title from alist where keyID = (select idList from amenu where keyID = ?)",
				"select title from alist where keyID = (select idList from amenu where keyID = ?)",
				"select title from areport where keyID = (select idReport from amenu where keyID = ?)",
				"select title from aprocess where keyID = (select idProcess from amenu where keyID = ?)",
				"select title from aform where keyID = (select idEdit from amenu where keyID = ?)" };
		// The designers the wizard opens, in order, per type. Type 4 opens none.
		Class<?>[][] designers = { null, null, { BillEdit.class, ListEdit.class }, { EditFormEdit.class, ListEdit.class }, {},
				{ ProcessEdit.class }, { EditFormEdit.class } };
		for (int t = 2; t <= 6; t++) {
			MenuGuiElement box = Menus.box(frame, "WZ功能" + t);
			Point p = new Point(box.getX() + 5, box.getY() + 5);
			Menus.drag(frame, p, p);
			Swing.click(frame.getMenuPanel(), "功能设置");
			// The wizard is found as the dialog whose title ends in _设置向导.
			JDialog wizard = Swing.window(JDialog.class, d -> d.getTitle().endsWith("_设置向导"));
			MenuTreeDialogTest.type(wizard.getContentPane(), "title", "WZ对象" + t);
			Swing.click(wizard, "下一步");
			// The first 下一步 has already stored the object and linked it to the menu.
			assertEquals("WZ对象" + t, TestDB.value(links[t], menus[t]));
			assertEquals(t, Menus.num("select typeOperation from amenu where keyID = ?", menus[t]));
			for (int i = 0; i < designers[t].length; i++) {
				Class<?> designer = designers[t][i];
				// The design button is the one whose text starts with 设计. ImageButton instances
				// are excluded.
				JButton design = Swing.find(wizard, JButton.class, b -> b.getText().startsWith("设计") && !(b instanceof ImageButton));
				Swing.run(() -> design.doClick());
				// Waits for a window of the expected designer class, closes it, and moves to the
				// next page.
				Window w = Swing.window(Window.class, designer::isInstance);
				Swing.run(() -> w.dispose());
				Swing.click(wizard, "下一步");
			}
			// Type 4 opens no designer, so three extra 下一步 presses bring it to the final page.
			for (int i = 0; t == 4 && i < 3; i++)
				Swing.click(wizard, "下一步");
			FileModelDialogTest.clickLater(wizard, "运行测试");
			// The message must hold the menu key with a space on each side, so a longer key with
			// the same digits does not match.
			assertTrue(Swing.answer("OK").contains(" " + menus[t] + " "));
			Swing.click(wizard, "退出");
		}
		Swing.run(() -> frame.setEdit(false));
	}
}
