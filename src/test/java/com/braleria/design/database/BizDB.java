package com.braleria.design.database;

import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import com.braleria.gui.Util.TypeEdit;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import pv.jfcx.PVNode;

/** The business database braleria_biz of the database-tool tests, stored as connection NAME. */
public class BizDB {
	public static final String NAME = "biz_tools";
	private static final String URL = TestDB.URL + "braleria_biz";

	public static void use() throws Exception {
		TestDB.business("braleria_biz", NAME);
	}

	public static void exec(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	/** The first column of the first row of a query on braleria_biz, or null. */
	public static Object value(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "postgres", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** Types a text into the edit element of that name and leaves it, as a user does. */
	public static void type(Container root, String name, String text) throws Exception {
		JTextField f = Swing.find(root, JTextField.class, x -> name.equals(x.getName()));
		Swing.run(() -> {
			f.selectAll();
			f.replaceSelection(text);
			f.postActionEvent();
		});
	}

	/** Waits until the event thread has run what followed a closed modal dialog. */
	public static void settle() throws Exception {
		Swing.run(() -> {
		});
	}

	/** The toolbar button of an action (NEWEDIT, SAVEACTION, ...). */
	public static JButton action(Container root, String action) {
		return Swing.find(root, JButton.class, b -> action.equals(b.getName()));
	}

	/** Selects the row whose column col shows the text, as a click does. */
	public static void select(JTable table, int col, String text) throws Exception {
		Swing.run(() -> {
			for (int i = 0; i < table.getRowCount(); i++) {
				if (text.equals(table.getValueAt(i, col)))
					table.setRowSelectionInterval(i, i);
			}
		});
	}

	/** Adds a type of that name in the center's type tree editor (REFEDIT), as a user does. */
	public static void newType(Container center, String typeName) throws Exception {
		Swing.later(() -> action(center, "REFEDIT").doClick());
		TypeEdit types = Swing.window(TypeEdit.class);
		Swing.run(() -> action(types, "NEWEDIT").doClick());
		type(types, "name", typeName);
		Swing.run(() -> action(types, "SAVEACTION").doClick());
		Swing.run(() -> types.dispose());
		settle();
	}

	/** Selects the type of that name in the center's type tree (a JTree). */
	public static void selectRow(Container center, String typeName) throws Exception {
		JTree tree = Swing.find(center, JTree.class, t -> true);
		Swing.run(() -> {
			for (int r = 0; r < tree.getRowCount(); r++)
				if (typeName.equals(String.valueOf(tree.getPathForRow(r).getLastPathComponent())))
					tree.setSelectionRow(r);
		});
	}

	/** Selects the type of that name in the center's type tree (a TreeDisplay). */
	public static void selectNode(Container center, String typeName) throws Exception {
		TreeDisplay tree = Swing.find(center, TreeDisplay.class, t -> true);
		Swing.run(() -> {
			for (Object n : tree.getAllNodes())
				if (((PVNode) n).getUserObject().toString().equals(typeName))
					tree.setSelectedNode((PVNode) n);
		});
	}
}
