/*
 * Helpers shared by the mainEdit tests. They start the designer on the test database, insert
 * systems, categories and menus, select tree nodes, read the path label, and send mouse events to
 * the canvas. frame has to be called first, because the other helpers work on the frame it
 * returns.
 */
package com.braleria.design.mainEdit;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.mainEdit.EditPanel;
import com.braleria.model.mainModel.MainListItem;
import com.braleria.model.panel.MenuGuiElement;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import pv.jfcx.PVNode;

/** The menu designer of the tests (started once, as the README starts it), rows of its tree, its canvas. */
class Menus {

	/**
	 * TestDB.use runs before DesignStart.main so the designer opens on the test database.
	 * Swing.window then returns its frame.
	 */
	static MenuEditFrame frame() throws Exception {
		TestDB.use();
		DesignStart.main(new String[0]);
		return Swing.window(MenuEditFrame.class);
	}

	static int num(String sql, Object... args) throws Exception {
		Object v = TestDB.value(sql, args);
		// A null result, meaning no row, is returned as -1. Callers use -1 to mean absent.
		return v == null ? -1 : ((Number) v).intValue();
	}

	/** A new system of this title; its key. */
	static int system(String title) throws Exception {
		int key = num("insert into asystem (title) values (?) returning keyID", title);
		// The code is T followed by the key zero-padded to six digits, for example key 42 gives
		// T000042.
		TestDB.value("update asystem set code = ? where keyID = ? returning 1", String.format("T%06d", key), key);
		return key;
	}

	static int type(int sys, String title) throws Exception {
		// A category gets code 01 and a typeCode made of the system code plus 01, for example
		// system 42 gives T00000201.
		return num("insert into amenutree (idSystem, code, typeCode, name) values (?, '01', ?, ?) returning keyID", sys,
				String.format("T%06d01", sys), title);
	}

	static int menu(int sys, int type, String title, int typeOperation) throws Exception {
		return num("insert into amenu (idSystem, idMenuTree, title, typeOperation) values (?,?,?,?) returning keyID", sys, type,
				title, typeOperation);
	}

	/** Reads the tree again (toolbar 刷新) and selects the node of a key. */
	static void open(MenuEditFrame frame, int key) throws Exception {
		// 刷新 reloads the tree first, so rows inserted after start-up have nodes.
		Swing.click(frame, "刷新");
		Swing.run(() -> {
			TreeDisplay tree = tree(frame);
			// Every node is visited and each match is selected in turn, so if several nodes share
			// the key, the last one stays selected. With no match the selection is left unchanged.
			for (Object o : tree.getAllNodes()) {
				Object item = ((PVNode) o).getUserObject();
				if (item instanceof MainListItem && ((MainListItem) item).getKeyID() == key)
					tree.setSelectedNode((PVNode) o);
			}
		});
	}

	static TreeDisplay tree(MenuEditFrame frame) {
		return Swing.find(frame.getContentPane(), TreeDisplay.class, t -> true);
	}

	static String path(MenuEditFrame frame) {
		// The path is the text of the first label inside the PathPanel.
		return Swing.find(Swing.find(frame.getMenuPanel(), PathPanel.class, p -> true), JLabel.class, l -> true).getText();
	}

	static EditPanel canvas(MenuEditFrame frame) {
		return frame.getMenuPanel().getGuiFrom().getGuiPanel();
	}

	/** The box of the canvas showing this text. */
	static MenuGuiElement box(MenuEditFrame frame, String text) {
		return Swing.find(canvas(frame), MenuGuiElement.class, b -> text.equals(b.getText()));
	}

	/** A mouse drag on the canvas (from == to: a click). */
	static void drag(MenuEditFrame frame, Point from, Point to) throws Exception {
		EditPanel panel = canvas(frame);
		// The target starts as the last component and is replaced by each component that is not a
		// box, ending as the last such component. If all components are boxes, the last component
		// is used.
		Component glass = panel.getComponent(panel.getComponentCount() - 1);
		for (Component c : panel.getComponents())
			if (!(c instanceof MenuGuiElement))
				glass = c;
		Component target = glass;
		Swing.run(() -> {
			// Press is sent at from, then drag and release at to. Only the drag carries
			// BUTTON1_DOWN_MASK. With from equal to to, the sequence acts as a click.
			int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED };
			for (int i = 0; i < ids.length; i++) {
				Point p = i == 0 ? from : to;
				target.dispatchEvent(new MouseEvent(target, ids[i], System.currentTimeMillis(), i == 1 ? InputEvent.BUTTON1_DOWN_MASK
						: 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** A double click on the canvas. */
	static void doubleClick(MenuEditFrame frame, Point at) throws Exception {
		EditPanel panel = canvas(frame);
		// Uses the same search as drag for the last component that is not a box, but starts from
		// null.
		Component glass = null;
		for (Component c : panel.getComponents())
			if (!(c instanceof MenuGuiElement))
				glass = c;
		Component target = glass;
		// A single MOUSE_CLICKED event with click count 2 stands in for a double click.
		Swing.run(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				at.x, at.y, 2, false, MouseEvent.BUTTON1)));
	}
}
