/*
 * Two checks on the form designer over the FormDB setup. The first fills the head of a saved blank
 * form, picks the connection, edit type and table form_goods, saves, then reloads the form by key
 * and compares every head value and the field names. The second saves a form with a condition,
 * exports it and triggers REFEDIT3. It then reads the written file back to compare name, table,
 * condition, connection and fields, and deletes the file afterwards.
 */
package com.braleria.design.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.xmlModel.FormXml;
import com.braleria.test.Swing;

/** The form designer: the head and the fields from the picked table, saved and reopened; its XML export. */
public class EditFormEditTest {

	/**
	 * Each field name is followed by a comma, so three fields give "id,gname,price,".
	 */
	private static String names(Vector fields) {
		StringBuilder b = new StringBuilder();
		for (Object f : fields)
			b.append(((EditField) f).getName()).append(',');
		return b.toString();
	}

	@Test
	public void headAndFieldsAreSavedAndReopened() throws Exception {
		FormDB.use();
		FormModel m = new FormModel(0, 1, null);
		m.setName("f" + System.nanoTime());
		m.save();
		EditFormEdit frame = FormDB.open(m.getKeyID());
		try {
			ComBox conn = Swing.find(frame, ComBox.class, c -> "idConn".equals(c.getName()));
			Swing.run(() -> {
				// Selects the item whose text equals BizDB.NAME; with no match, the selection
				// stays as it was.
				for (int i = 0; i < conn.getItemCount(); i++)
					if (BizDB.NAME.equals(conn.getItemAt(i).toString()))
						conn.setSelectedIndex(i);
			});
			ComBox editType = Swing.find(frame, ComBox.class, c -> "editType".equals(c.getName()));
			Swing.run(() -> editType.setSelectedIndex(1));
			// the user enters the table field, then picks form_goods from the tables of the connection
			SystemTextRef table = Swing.find(frame, SystemTextRef.class, c -> "idTable".equals(c.getName()));
			Swing.run(() -> {
				for (FocusListener l : table.getFocusListeners())
					l.focusGained(new FocusEvent(table, FocusEvent.FOCUS_GAINED));
			});
			JButton pick = Swing.find(table, JButton.class, b -> "...".equals(b.getText()));
			// Clicked through later so the test thread is free to find and drive the chooser it
			// opens.
			Swing.later(() -> pick.doClick());
			// The chooser is told apart from other dialogs by holding a JTable and being owned by
			// the designer frame.
			JDialog choose = Swing.window(JDialog.class, d -> Swing.find(d, JTable.class, t -> true) != null
					&& d.getOwner() == frame);
			BizDB.select(Swing.find(choose, JTable.class, t -> true), 2, "form_goods");
			Swing.click(choose, "确定");
			BizDB.settle();
			BizDB.type(frame, "title", "货品编辑");
			BizDB.type(frame, "name", m.getName() + "x");
			BizDB.type(frame, "Condition", "price > 0");
			BizDB.type(frame, "Memo", "备注一");
			Swing.run(() -> Swing.find(frame, CheckEdit.class, c -> "isContinute".equals(c.getName())).doClick());
			Swing.run(() -> Swing.find(frame, CheckEdit.class, c -> "isCheckForce".equals(c.getName())).doClick());
			Swing.run(() -> BizDB.action(frame, "SAVEACTION").doClick());
		} finally {
			Swing.run(() -> frame.dispose());
		}
		FormModel r = new FormModel(m.getKeyID(), 1, null);
		assertEquals(FormDB.connID(), r.getConnID());
		assertEquals(BizDB.NAME, r.getConnName());
		assertEquals(1, r.getTypeEdit());
		assertEquals("form_goods", r.getTableName());
		assertEquals("货品编辑", r.getTitle());
		assertEquals(m.getName() + "x", r.getName());
		assertEquals("price > 0", r.getCondition());
		assertEquals("备注一", r.getMemo());
		// Only the two clicked check boxes are set; isSaveLog stays off because nothing toggled
		// it.
		assertTrue(r.isContinute() && r.isCheckForce() && !r.isSaveLog());
		assertEquals("id,gname,price,", names(r.getFields()));
	}

	@Test
	public void formIsExportedToXmlAndReadBack() throws Exception {
		FormDB.use();
		FormModel m = FormDB.form("xml" + System.nanoTime(), 0, "form_goods");
		m.setCondition("id > 1");
		m.save();
		EditFormEdit frame = FormDB.open(m.getKeyID());
		try {
			Swing.click(frame, "导出XML");
			Swing.later(() -> BizDB.action(frame, "REFEDIT3").doClick());
			// An empty event-thread task queued after the REFEDIT3 click, so the window check
			// below runs after that click's queued work.
			Swing.run(() -> {
			});
			for (Window w : Window.getWindows()) // read without an error box
				assertTrue(!w.isShowing() || Swing.find(w, JOptionPane.class, p -> true) == null);
		} finally {
			Swing.run(() -> frame.dispose());
		}
		// The file is located by the form's name, the same name readXmlFile takes.
		File file = FormXml.getFile(m.getName());
		assertTrue(file.isFile());
		FormModel r = FormXml.readXmlFile(m.getName());
		assertEquals(m.getName(), r.getName());
		assertEquals("form_goods", r.getTableName());
		assertEquals("id > 1", r.getCondition());
		assertEquals(FormDB.connID(), r.getConnID());
		assertEquals("id,gname,price,", names(r.getFields()));
		// Removes the exported file so later runs start without it.
		file.delete();
	}
}
