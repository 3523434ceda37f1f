/*
 * Edits a foreign key through its dialog, opened by double-clicking the key's line in the diagram,
 * and then deletes it. The key's name, its column and its cascade rule are each checked in
 * PostgreSQL's information_schema. Mouse clicks on the table pane and Alt mnemonics on the dialog
 * stand in for a user; the line's position is computed from the child frame's place and its rows.
 * The test uses the helpers of TableRefManagerDailogTest to find the stored table and open the
 * diagram.
 */
package com.braleria.design.database.ref;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.design.database.TableRefManagerDailog;
import com.braleria.design.database.TableRefManagerDailogTest;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.test.Swing;

public class FkEditDialogTest {

	@Test
	public void editThenDeleteKey() throws Exception {
		BizDB.use();
		// fe_fk starts on parent_id; other_id is a second integer column that has no key, which
		// the edit moves the key to.
		BizDB.exec("drop table if exists fe_child; drop table if exists fe_parent;"
				+ " create table fe_parent (id int4 primary key);"
				+ " create table fe_child (id int4 primary key, parent_id int4 constraint fe_fk references fe_parent (id),"
				+ " other_id int4)");
		ATableItem item = TableRefManagerDailogTest.table("fe_child");
		// The stored layout is removed so the frames are placed as on a first opening.
		new File(item.getFile()).delete();
		TableRefManagerDailog d = TableRefManagerDailogTest.open(item);
		ATablesPane pane = Swing.find(d, ATablesPane.class, p -> true);
		ATableFrame child = pane.getTableFrame("fe_child");
		// the key's line leaves the child's frame on the right, at its row (parent_id, row 1)
		int x = child.getX() + 215, y = child.getY() + 25 + 60;

		// click the line, then double-click: the key's dialog
		Swing.run(() -> pane.dispatchEvent(click(pane, x, y, 1)));
		// The second click has a click count of 2 and is sent through Swing.later, because it
		// opens the key's dialog, which is fetched next.
		Swing.later(() -> pane.dispatchEvent(click(pane, x, y, 2)));
		FkEditDialog edit = Swing.window(FkEditDialog.class);
		BizDB.type(edit, "FkName", "fe_fk2");
		JComboBox col = Swing.find(edit, JComboBox.class, c -> "fkCol".equals(c.getName()));
		Swing.run(() -> {
			col.setSelectedIndex(0); // the blank entry
			// Index 2 of the column box must be other_id, as the key-column check below asserts.
			col.setSelectedItem(col.getItemAt(2));
		});
		CheckEdit cascade = Swing.find(edit, CheckEdit.class, c -> true);
		Swing.run(cascade::doClick);
		alt(edit, KeyEvent.VK_K); // OK
		assertEquals("other_id", BizDB.value("select column_name from information_schema.key_column_usage"
				+ " where constraint_name = 'fe_fk2'"));
		assertEquals("CASCADE", BizDB.value("select delete_rule from information_schema.referential_constraints"
				+ " where constraint_name = 'fe_fk2'"));
		// The old name has gone, so saving under fe_fk2 replaced the constraint rather than adding
		// a second one beside it.
		assertNull(BizDB.value("select 1 from information_schema.table_constraints where constraint_name = 'fe_fk'"));

		// open it again and delete it
		int y2 = child.getY() + 2 * 25 + 60;
		Swing.later(() -> pane.dispatchEvent(click(pane, x, y2, 2)));
		FkEditDialog edit2 = Swing.window(FkEditDialog.class);
		alt(edit2, KeyEvent.VK_D); // Delete
		assertNull(BizDB.value("select 1 from information_schema.table_constraints where constraint_name = 'fe_fk2'"));
		// The count on the ATableItem the test holds drops to 0, so deleting also updates the
		// diagram's model, not only the database.
		assertEquals(0, item.getTableFKs());
		Swing.run(d::dispose);
	}

	/** Presses Alt and a key in the dialog, as a user does for a button's mnemonic. */
	static void alt(FkEditDialog d, int key) throws Exception {
		// Focusing FkName first gives the dialog a focus owner to send the key events to.
		Swing.focus(Swing.find(d, JTextField.class, f -> "FkName".equals(f.getName())));
		// A press, then a release, both with Alt held; the focus owner is read again inside each
		// run.
		for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
			Swing.run(() -> d.getFocusOwner().dispatchEvent(new KeyEvent(d.getFocusOwner(), id,
					System.currentTimeMillis(), KeyEvent.ALT_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
	}

	static MouseEvent click(ATablesPane pane, int x, int y, int clicks) {
		// The event is only built here; the caller dispatches it, directly or through Swing.later
		// when a dialog will open.
		return new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, clicks, false,
				MouseEvent.BUTTON1);
	}
}
