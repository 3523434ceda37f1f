/*
 * Checks the table-reference diagram end to end against the business database: two tables without
 * a key, a drag that creates a foreign key, a save that writes both the constraint and the layout
 * file, and a reopen that restores them. table and open are public helpers that FkEditDialogTest
 * also uses. Every check after the save depends on the layout file having been deleted at the
 * start, so that only this run's save is read back. A layout file that is not well-formed must
 * still give a diagram with both tables.
 */
package com.braleria.design.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.ref.ATableFrame;
import com.braleria.design.database.ref.ATablesPane;
import com.braleria.design.dsDesign.TableSelectOne;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.model.dataModel.ATableItems;
import com.braleria.test.Swing;

public class TableRefManagerDailogTest {

	/** The stored table of that name, as TableModelDailog hands it to the diagram. */
	public static ATableItem table(String name) {
		// The rows are the stored tables of the BizDB.NAME connection. The current row is set at
		// every row whose column 0 matches, so when names repeat, the last match is the one
		// returned.
		ATableItems tables = new ATableItems(BizDB.NAME);
		for (int i = 0; i < tables.getRowCount(); i++)
			if (name.equals(tables.getValueAt(i, 0)))
				tables.setCurRow(i);
		return tables.getCurField();
	}

	public static TableRefManagerDailog open(ATableItem item) throws Exception {
		// The dialog is built through Swing.later and fetched with Swing.window, so the caller
		// gets it once it is showing.
		Swing.later(() -> {
			TableRefManagerDailog x = new TableRefManagerDailog((JFrame) null, true, item);
			x.setHelpCtxID("TableRefManager");
			x.setFormID("TableRefManager", true);
		});
		return Swing.window(TableRefManagerDailog.class);
	}

	static void mouse(java.awt.Component c, int id, int x, int y, int clicks) {
		// The event is synthetic: left button, no modifiers, sent straight to the component. Its
		// coordinates are therefore in that component's own space.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1));
	}

	@Test
	public void dragCreatesKeySavedInDatabaseAndLayout() throws Exception {
		BizDB.use();
		// The two tables start with no key between them, so any foreign key found later can only
		// come from the drag.
		BizDB.exec("drop table if exists fr_child; drop table if exists fr_parent;"
				+ " create table fr_parent (id int4 primary key, name varchar(20));"
				+ " create table fr_child (id int4 primary key, parent_id int4, memo varchar(20))");
		ATableItem item = table("fr_child");
		File layout = new File(item.getFile());
		// Without a stored layout the dialog opens as on a first visit, and the XML read back
		// further down is exactly what this run's save writes.
		layout.delete();
		TableRefManagerDailog d = open(item);

		// add the parent table
		Swing.later(() -> Swing.find(d, JButton.class, b -> "添加表".equals(b.getName())).doClick());
		TableSelectOne select = Swing.window(TableSelectOne.class);
		JTree tree = Swing.find(select, JTree.class, t -> true);
		Swing.run(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				if ("fr_parent".equals(tree.getPathForRow(i).getLastPathComponent().toString())) {
					Rectangle r = tree.getRowBounds(i);
					// The fr_parent row is found by its displayed text and clicked 5 pixels inside
					// its bounds, as a user would pick it.
					mouse(tree, MouseEvent.MOUSE_CLICKED, r.x + 5, r.y + 5, 1);
				}
			}
		});
		Swing.click(select, "确定");
		ATablesPane pane = Swing.find(d, ATablesPane.class, p -> true);
		ATableFrame child = pane.getTableFrame("fr_child");
		ATableFrame parent = Swing.edt(() -> pane.getTableFrame("fr_parent"));

		// drag from the child's column parent_id (row 1): onto empty canvas nothing, onto the parent's frame a key
		JTable rows = Swing.find(child, JTable.class, t -> true);
		// Row 1 is parent_id, since id is row 0; the press starts 5 pixels inside column 1 of that
		// row.
		Rectangle r = rows.getCellRect(1, 1, true);
		Swing.run(() -> {
			mouse(rows, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 5, 1);
			// (300, 700) is in the column table's coordinates and falls on empty canvas, so this
			// release must leave the key count at 0.
			mouse(rows, MouseEvent.MOUSE_RELEASED, 300, 700, 1);
		});
		assertEquals(0, item.getTableFKs());
		Swing.run(() -> {
			mouse(rows, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 5, 1);
			// The release point is the parent frame's origin plus (50, 60), minus the child
			// frame's origin. This places a point inside the parent's frame, expressed relative to
			// where the drag started.
			mouse(rows, MouseEvent.MOUSE_RELEASED, parent.getX() + 50 - child.getX(), parent.getY() + 60 - child.getY(), 1);
		});
		assertEquals(1, item.getTableFKs());

		// move the parent's frame, save
		Swing.run(() -> parent.setLocation(500, 400));
		Swing.run(() -> {
		});
		Swing.later(() -> Swing.find(d, JButton.class, b -> "保存".equals(b.getName())).doClick());
		assertTrue(Swing.answer("OK").contains("数据已保存"));
		Swing.run(d::dispose);
		// The key is named fk_, then the child table, then _, then the column: here
		// fk_fr_child_parent_id. Its column in the database must be parent_id.
		assertEquals("parent_id", BizDB.value("select column_name from information_schema.key_column_usage"
				+ " where constraint_name = 'fk_fr_child_parent_id'"));
		String xml = new String(Files.readAllBytes(layout.toPath()), "UTF-8");
		assertTrue(xml.contains("fk_fr_child_parent_id") && xml.contains("<int>500</int>"));

		// reopened: the key and the moved frame are back
		ATableItem again = table("fr_child");
		TableRefManagerDailog d2 = open(again);
		ATablesPane pane2 = Swing.find(d2, ATablesPane.class, p -> true);
		assertEquals(500, Swing.edt(() -> pane2.getTableFrame("fr_parent").getX()));
		assertEquals("fk_fr_child_parent_id", again.getTableFK(0).getFKName());
		Swing.run(d2::dispose);

		// a layout file that cannot be read: the tables and the key are laid out afresh
		Files.write(layout.toPath(), "<java".getBytes());
		TableRefManagerDailog d3 = open(table("fr_child"));
		ATablesPane pane3 = Swing.find(d3, ATablesPane.class, p -> true);
		assertTrue(Swing.edt(() -> pane3.getTableFrame("fr_parent") != null && pane3.getTableFrame("fr_child") != null));
		Swing.run(d3::dispose);
	}
}
