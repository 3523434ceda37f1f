/*
 * Drives the first menu of a MainFrame built against the test database: each test clicks menu
 * items by their leading text, finds the window that opens and works it. The toolbar group test
 * adds a uniquely named group through the dialog's property-change actions and checks the
 * atoolbargroup row count. It then reopens the dialog, deletes that row and checks the count drops
 * to zero. A fresh frame is opened before each test and disposed after it.
 */
package com.braleria.design.designGui.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.braleria.design.other.ToolbarGroupDialog;
import com.braleria.design.userGui.MainFrame;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The system settings menu of the window demo. */
public class SystemSettingTest {
	private MainFrame frame;
	private SystemSetting menu;

	@BeforeEach
	public void open() throws Exception {
		TestDB.use();
		frame = Swing.edt(() -> new MainFrame());
		// The cast holds only if the frame's first menu is a SystemSetting; otherwise setup fails
		// with a ClassCastException.
		menu = (SystemSetting) frame.getMenu().getMenu(0);
	}

	@AfterEach
	public void close() throws Exception {
		Swing.run(() -> frame.dispose());
	}

	/**
	 * Clicks the first menu item whose text starts with the given prefix and stops there; with no
	 * match it fails with an AssertionError naming the prefix.
	 */
	private void choose(String text) throws Exception {
		for (Component c : menu.getMenuComponents())
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)) {
				Swing.run(() -> ((JMenuItem) c).doClick());
				return;
			}
		throw new AssertionError("no item " + text);
	}

	/**
	 * Triggers a dialog action by sending a property-change event whose property name is the
	 * action name, with null old and new values.
	 */
	private void act(ToolbarGroupDialog d, String action) throws Exception {
		Swing.run(() -> d.propertyChange(new PropertyChangeEvent(d, action, null, null)));
	}

	/**
	 * Linear search of column 1 for the exact name; returns -1 when absent, which makes the
	 * caller's setRowSelectionInterval throw.
	 */
	private int row(JTable table, String name) {
		for (int i = 0; i < table.getRowCount(); i++)
			if (name.equals(table.getValueAt(i, 1)))
				return i;
		return -1;
	}

	@Test
	public void toolbarGroupsAreSavedAndDeleted() throws Exception {
		// The nanoTime suffix keeps the name unique, so rows left by earlier runs cannot disturb
		// the expected counts of 1 and then 0.
		String name = "demo-group-" + System.nanoTime();
		choose("工具栏分组设置");
		ToolbarGroupDialog d = Swing.window(ToolbarGroupDialog.class);
		JTable table = ((TableEdit) d.getTablePanel()).getTable();
		act(d, "NEWEDIT");
		Swing.run(() -> table.setValueAt(name, table.getRowCount() - 1, 1));
		act(d, "SAVEACTION");
		assertEquals(1L, TestDB.value("select count(*) from atoolbargroup where groupName = ?", name));
		Swing.run(() -> d.dispose());

		choose("工具栏分组设置");
		// The filter skips the first, already disposed dialog, so the lookup lands on the newly
		// opened one.
		ToolbarGroupDialog d2 = Swing.window(ToolbarGroupDialog.class, w -> w != d);
		JTable table2 = ((TableEdit) d2.getTablePanel()).getTable();
		int row = Swing.edt(() -> row(table2, name));
		Swing.run(() -> table2.setRowSelectionInterval(row, row));
		act(d2, "DELETEEDIT");
		act(d2, "SAVEACTION");
		assertEquals(0L, TestDB.value("select count(*) from atoolbargroup where groupName = ?", name));
		Swing.run(() -> d2.dispose());
	}

	@Test
	public void platformSettingsWindowsOpen() throws Exception {
		String[] items = { "系统参数设置", "业务流程控制设置", "字符串转化" };
		for (String item : items) {
			choose(item);
			JDialog d = Swing.window(JDialog.class, w -> item.equals(w.getTitle()));
			Swing.click(d, "关闭");
			assertFalse(d.isShowing());
		}
	}
}
