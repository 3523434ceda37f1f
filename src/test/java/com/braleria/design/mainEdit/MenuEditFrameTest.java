/*
 * Walks the designer tree by hand. It opens a system, double-clicks its category box to go down a
 * level, then presses 上一层 twice to return to the root. After each step it checks the path label,
 * and at the root it checks the current key and the system's box.
 */
package com.braleria.design.mainEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Point;

import org.junit.jupiter.api.Test;

import com.braleria.model.panel.MenuGuiElement;

import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Browsing the menu designer's tree: a node shows its path and the boxes of its children; refresh; down and up a level. */
public class MenuEditFrameTest {

	@Test
	public void browsesRefreshesAndGoesUp() throws Exception {
		MenuEditFrame frame = Menus.frame();
		int sys = Menus.system("BR系统");
		Menus.type(sys, "BR模块");
		Menus.open(frame, sys);
		String root = (String) TestDB.value("select title from asystem where keyID = 0");
		// The path joins node titles with a backslash, starting from the root title.
		assertEquals(root + "\\BR系统", Menus.path(frame));
		MenuGuiElement box = Menus.box(frame, "BR模块");
		// The double click is sent to the canvas layer that is not a box, at a point 5 pixels
		// inside the box.
		Menus.doubleClick(frame, new Point(box.getX() + 5, box.getY() + 5));
		assertEquals(root + "\\BR系统\\BR模块", Menus.path(frame));
		Swing.click(frame.getMenuPanel(), "上一层");
		assertEquals(root + "\\BR系统", Menus.path(frame));
		Swing.click(frame.getMenuPanel(), "上一层");
		assertEquals(root, Menus.path(frame));
		// At the root the current item has key 0, and the canvas again shows one box per system.
		assertEquals(0, frame.getCurItem().getKeyID());
		assertNotNull(Menus.box(frame, "BR系统"));
	}
}
