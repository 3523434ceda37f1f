/*
 * Drives the menu-tree dialog on a system inserted for the test. It creates a category and checks
 * its code and typeCode, then edits its memo. In the menu setting center it assigns an existing
 * menu to the category with type 4, and deletes that menu. Finally it deletes the category and
 * saves.
 */
package com.braleria.design.menuEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.right.MenuEditTree;
import com.braleria.model.menuEdit.MenuTreeModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import pv.jfcx.PVNode;

/** The menu-tree editor and the menu setting center: new, edit, delete and save categories and their menus. */
public class MenuTreeDialogTest {

	/** Selects the node whose category has the key (0: the system's node). */
	static void select(MenuEditTree tree, int sys, int key) throws Exception {
		// A node matches on both system and key. Key 0 stands for the system's own node, as the
		// class comment has it. If several nodes match, the last one stays selected.
		Swing.run(() -> {
			for (Object o : tree.getAllNodes()) {
				Object obj = ((PVNode) o).getUserObject();
				if (obj instanceof MenuTreeModel && ((MenuTreeModel) obj).getSystemID() == sys
						&& ((MenuTreeModel) obj).getKeyID() == key)
					tree.setSelectedNode((PVNode) o);
			}
		});
	}

	/**
	 * Finds the EditElement by component name and replaces its whole text. The action event is
	 * posted after the text is replaced.
	 */
	public static void type(java.awt.Container root, String name, String text) throws Exception {
		EditElement field = Swing.find(root, EditElement.class, f -> name.equals(f.getName()));
		Swing.run(() -> {
			field.selectAll();
			field.replaceSelection(text);
			field.postActionEvent();
		});
	}

	static int num(String sql, Object... args) throws Exception {
		Object v = TestDB.value(sql, args);
		// A missing row gives -1.
		return v == null ? -1 : ((Number) v).intValue();
	}

	@Test
	public void editsCategoriesAndTheirMenus() throws Exception {
		TestDB.use();
		int sys = num("insert into asystem (title) values ('MT系统') returning keyID");
		// The system code is M plus the key. The category typeCode is later expected to be that
		// code plus 01.
		TestDB.value("update asystem set code = ? where keyID = ? returning 1", "M" + sys, sys);
		String title = "MT菜单" + sys;
		int menu = num("insert into amenu (idSystem, title) values (?, ?) returning keyID", sys, title);
		JFrame frame = Swing.edt(() -> new JFrame());
		// Both the frame and the dialog are built on the event thread through Swing.edt, which
		// returns the instance.
		MenuTreeDialog dialog = Swing.edt(() -> new MenuTreeDialog(frame, false));
		MenuEditTree tree = Swing.find(dialog.getContentPane(), MenuEditTree.class, t -> true);
		// The system node is selected before 新建, so the new category is created under that system.
		select(tree, sys, 0);
		Swing.click(dialog, "新建");
		type(dialog.getContentPane(), "name", "MT分类");
		Swing.click(dialog, "保存");
		int cat = num("select keyID from amenutree where idSystem = ? and code = '01' and name = 'MT分类'", sys);
		// typeCode joins the system code and the category code, for example system 7 gives M701.
		assertEquals("M" + sys + "01", TestDB.value("select typeCode from amenutree where keyID = ?", cat));
		Swing.click(dialog, "修改");
		type(dialog.getContentPane(), "memo", "说明X");
		Swing.click(dialog, "保存");
		assertEquals("说明X", TestDB.value("select memo from amenutree where keyID = ?", cat));

		// its menus, in the menu setting center
		Swing.click(dialog, "菜单设置");
		MenuSettingDialog setting = Swing.window(MenuSettingDialog.class);
		select(Swing.find(setting.getContentPane(), MenuEditTree.class, t -> true), sys, cat);
		Swing.click(setting, "新建");
		JTable table = Swing.find(setting.getContentPane(), TableEdit.class, t -> true).getTable();
		Swing.run(() -> {
			// The first row is selected and its first cell put into editing, which shows the ...
			// picker button.
			table.setRowSelectionInterval(0, 0);
			table.editCellAt(0, 0);
		});
		JButton pick = Swing.find(setting.getContentPane(), JButton.class, b -> "...".equals(b.getText()));
		// The picker is modal, so its button is clicked without waiting.
		Swing.later(() -> pick.doClick());
		JDialog chooser = Swing.window(JDialog.class, d -> "选择".equals(d.getTitle()));
		JTable rows = Swing.find(chooser.getContentPane(), JTable.class, t -> true);
		Swing.run(() -> {
			// The row whose column 2 equals the menu title is selected. That title contains the
			// system key, which sets it apart from menus left by other tests.
			for (int i = 0; i < rows.getRowCount(); i++)
				if (title.equals(rows.getValueAt(i, 2)))
					rows.setRowSelectionInterval(i, i);
		});
		Swing.click(chooser, "确定");
		Swing.run(() -> {
			// Editing is stopped to commit the picked menu before column 1 is set to operation
			// type 4.
			table.getCellEditor().stopCellEditing();
			table.setValueAt(Integer.valueOf(4), 0, 1);
		});
		Swing.click(setting, "保存");
		assertEquals(cat, num("select idMenuTree from amenu where keyID = ?", menu));
		assertEquals(4, num("select typeOperation from amenu where keyID = ?", menu));
		// 删除 removes the menu row itself, not only its link to the category.
		Swing.click(setting, "删除");
		assertEquals(-1, num("select keyID from amenu where keyID = ?", menu));

		// The system node is selected and then the category again, so the category is the current
		// node when 删除 is pressed.
		select(tree, sys, 0);
		select(tree, sys, cat);
		Swing.click(dialog, "删除");
		Swing.click(dialog, "保存");
		assertNull(TestDB.value("select keyID from amenutree where keyID = ?", cat));
		Swing.run(() -> {
			setting.dispose();
			dialog.dispose();
			frame.dispose();
		});
	}
}
