/*
 * Starts the designer the same way the README does and checks its first screen. The tree root
 * shows the title of asystem row 0, and each child node matches its asystem title. The path label
 * starts at the root, the 刷新 and 审核 buttons are present, and the status bar is showing. The menu
 * bar holds only 帮助(H).
 */
package com.braleria.design.mainEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.StatusPanel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import pv.jfcx.PVNode;

/** The designer starts from the README command: tree, path, toolbar, status bar, help menu. */
public class DesignStartTest {

	@Test
	public void startsWithTheMenuTree() throws Exception {
		MenuEditFrame frame = Menus.frame();
		// The root node's user object prints as the title of the asystem row with key 0.
		PVNode root = (PVNode) Menus.tree(frame).getJTree().getModel().getRoot();
		String rootTitle = (String) TestDB.value("select title from asystem where keyID = 0");
		assertEquals(rootTitle, root.getUserObject().toString());
		// Each child of the root carries a MainListItem whose title must equal the stored title
		// for its key.
		for (int i = 0; i < root.getChildCount(); i++) {
			MainListItem system = (MainListItem) ((PVNode) root.getChildAt(i)).getUserObject();
			assertEquals(system.getTitle(), TestDB.value("select title from asystem where keyID = ?", system.getKeyID()));
		}
		assertTrue(Menus.path(frame).startsWith(rootTitle)); // the current node: the root when just started
		assertNotNull(Swing.find(frame.getContentPane(), javax.swing.JButton.class, b -> "刷新".equals(b.getText())));
		assertNotNull(Swing.find(frame.getContentPane(), javax.swing.JButton.class, b -> "审核".equals(b.getText())));
		assertTrue(Swing.find(frame.getContentPane(), StatusPanel.class, s -> true).isShowing());
		// The help menu is expected to be the last entry in the menu bar.
		JMenu help = frame.getJMenuBar().getMenu(frame.getJMenuBar().getMenuCount() - 1);
		assertEquals("帮助(H)", help.getText());
		// the demo licence: no admin menus
		assertEquals(1, frame.getJMenuBar().getMenuCount());
	}
}
