package com.braleria.design.dsDesign;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;

import com.braleria.gui.element.table.TableDisplayElement;

import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/**
 * The business database braleria_ds of the data-source tests (orders referencing customers, a
 * function that writes its SELECT into au_control) and the connection "dsconn" to it.
 */
class DsDB {
	static final String CONN = "dsconn";

	static synchronized void use() throws Exception {
		TestDB.business("braleria_ds", CONN,
				"create table if not exists ds_cust (id int primary key, name varchar(50))",
				"create table if not exists ds_order (id int primary key, cust_id int references ds_cust(id), qty int)",
				"create table if not exists au_control (name varchar(100) primary key, wholeSelect text)",
				"create or replace function ds_sel(p_min int) returns void as $$ begin "
						+ "delete from au_control where name = 'ds_sel'; insert into au_control values ('ds_sel', "
						+ "'select id, qty from ds_order where qty >= ' || coalesce(p_min, 0)); end $$ language plpgsql",
				"insert into ds_cust values (1, 'alice'), (2, 'bob') on conflict do nothing",
				"insert into ds_order values (1, 1, 1), (2, 1, 5), (3, 2, 7) on conflict do nothing");
	}

	/** A key no other run used. */
	static int key() {
		return (int) (System.currentTimeMillis() % 1000000000);
	}

	static void mouse(Component c, int id, int x, int y, int clicks) throws Exception {
		Swing.run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
				x, y, clicks, false, MouseEvent.BUTTON1)));
	}

	/** Clicks the tree node with the text. */
	static void clickNode(JTree tree, String text, int clicks) throws Exception {
		int row = Swing.edt(() -> {
			for (int r = 0; r < tree.getRowCount(); r++)
				if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).equals(text))
					return r;
			throw new AssertionError("no node " + text);
		});
		Rectangle b = Swing.edt(() -> tree.getRowBounds(row));
		mouse(tree, MouseEvent.MOUSE_CLICKED, b.x + 2, b.y + 2, clicks);
	}

	/** Waits for the preview to load, then widens its first column by dragging its border in the header. */
	static void widen(DataMainFrame frame, TableDisplayElement preview) throws Exception {
		for (int i = 0; i < 100 && !frame.isLoadData; i++)
			Thread.sleep(50);
		Swing.edt(() -> null);
		JTableHeader header = preview.getTable().getTableHeader();
		int x = Swing.edt(() -> header.getHeaderRect(0).width) - 1;
		mouse(header, MouseEvent.MOUSE_PRESSED, x, 5, 1);
		mouse(header, MouseEvent.MOUSE_DRAGGED, x + 30, 5, 1);
		mouse(header, MouseEvent.MOUSE_RELEASED, x + 30, 5, 1);
	}

	/** Clicks the button with the text without waiting: for buttons that open a modal dialog. */
	static void clickLater(Container root, String text) {
		AbstractButton b = Swing.find(root, AbstractButton.class, x -> x.getText() != null && x.getText().contains(text));
		Swing.later(() -> b.doClick());
	}

	/** The component loses the focus (on the event thread). */
	static void leave(Component c) {
		for (FocusListener l : c.getFocusListeners())
			l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
	}
}
