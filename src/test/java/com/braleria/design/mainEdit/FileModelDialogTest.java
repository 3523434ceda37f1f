/*
 * Covers the 文档管理 dialog of a menu box: adds a document with a title, type and a chosen temp file,
 * edits its version, opens it and deletes it. After each step the afile row, keyed by system,
 * category and menu, is checked.
 */
package com.braleria.design.mainEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.awt.Point;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.menuEdit.MenuTreeDialogTest;
import com.braleria.model.panel.MenuGuiElement;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The documents of a menu item (文档管理): new, modify, open, delete. */
public class FileModelDialogTest {

	/** Clicks a button that opens a modal window, without waiting. */
	static void clickLater(Container root, String text) {
		// A button is matched by its text or its tooltip, so icon-only toolbar buttons can be
		// found as well.
		AbstractButton b = Swing.find(root, AbstractButton.class, x -> text.equals(x.getText()) || text.equals(x.getToolTipText()));
		// The click is queued rather than awaited because it opens a modal window, which would
		// block the caller until it closes.
		Swing.later(() -> b.doClick());
	}

	/** Selects a box of the canvas in edit mode. */
	static void selectBox(MenuEditFrame frame, String text) throws Exception {
		Swing.run(() -> frame.setEdit(true)); // the Edit button (behind the licence)
		MenuGuiElement box = Menus.box(frame, text);
		// A press and release on the same point, 5 pixels inside the box, selects it.
		Point p = new Point(box.getX() + 5, box.getY() + 5);
		Menus.drag(frame, p, p);
	}

	@Test
	public void managesTheDocumentsOfAMenu() throws Exception {
		MenuEditFrame frame = Menus.frame();
		int sys = Menus.system("DC系统");
		int type = Menus.type(sys, "DC模块");
		int menu = Menus.menu(sys, type, "DC功能", 4);
		Menus.open(frame, type);
		selectBox(frame, "DC功能");
		clickLater(frame.getMenuPanel(), "文档管理");
		FileModelDialog dialog = Swing.window(FileModelDialog.class);
		clickLater(dialog, "新建");
		FileItemDialog item = Swing.window(FileItemDialog.class);
		MenuTreeDialogTest.type(item.getContentPane(), "Title", "DC文档");
		MenuTreeDialogTest.type(item.getContentPane(), "typeFile", "说明");
		// A fresh temp file serves as the document, so the stored filePath can be compared with
		// its absolute path.
		File doc = File.createTempFile("doc", ".txt");
		clickLater(item, ">>");
		// The file chooser is the dialog owned by FileItemDialog, opened by the >> button.
		JFileChooser chooser = Swing.find(Swing.window(javax.swing.JDialog.class, d -> d.getOwner() instanceof FileItemDialog),
				JFileChooser.class, c -> true);
		Swing.run(() -> {
			chooser.setSelectedFile(doc);
			chooser.approveSelection();
		});
		Swing.click(item, "确定");
		// The %s placeholder takes the column to read. The three keys select the documents of this
		// one menu.
		String where = "select %s from afile where idSystem = ? and idMenuTree = ? and idMenu = ?";
		assertEquals("DC文档", TestDB.value(String.format(where, "title"), sys, type, menu));
		assertEquals(doc.getAbsolutePath(), TestDB.value(String.format(where, "filePath"), sys, type, menu));

		JTable table = Swing.find(dialog.getContentPane(), JTable.class, t -> true);
		// 修改 edits the selected row, so the first and only document is selected first.
		Swing.run(() -> table.setRowSelectionInterval(0, 0));
		clickLater(dialog, "修改");
		item = Swing.window(FileItemDialog.class);
		MenuTreeDialogTest.type(item.getContentPane(), "Version", "2");
		Swing.click(item, "确定");
		assertEquals("2", TestDB.value(String.format(where, "version"), sys, type, menu));
		// Nothing is asserted here. The step only has to complete without error.
		Swing.click(dialog, "打开");

		Swing.click(dialog, "删除");
		// Menus.num returns the count, which must be 0 once the row is removed.
		assertEquals(0, Menus.num(String.format(where, "count(*)"), sys, type, menu));
		Swing.run(() -> {
			dialog.dispose();
			frame.setEdit(false);
		});
	}
}
