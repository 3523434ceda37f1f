/*
 * Fills every field of a new connection in ConnEditDialog and tests the connection against the
 * local server and then on a wrong port. It then confirms and reads each saved column back from
 * aconn. The dialog is built inside Swing.later and found again by Swing.window, since the test
 * keeps no reference to it. The steps run in order because each test click reads the field values
 * typed so far.
 */
package com.braleria.design.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.editElement.ImageButton;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

public class ConnEditDialogTest {

	@Test
	public void fieldsAreSavedAndConnectionIsTested() throws Exception {
		BizDB.use();
		TestDB.exec("delete from aconn where name = 'conn_edit_t'");
		AConnItem item = new AConnItem();
		Swing.later(() -> new ConnEditDialog((JDialog) null, item));
		ConnEditDialog d = Swing.window(ConnEditDialog.class);
		for (String field : new String[] { "name", "memo" }) // at the dialog's own size
			assertTrue(Swing.edt(() -> Swing.shown(Swing.find(d, JTextField.class, f -> field.equals(f.getName())))), field);
		BizDB.type(d, "name", "conn_edit_t");
		BizDB.type(d, "dbName", "braleria_biz");
		BizDB.type(d, "userName", "postgres");
		BizDB.type(d, "PWD", "secret");
		BizDB.type(d, "minConn", "3");
		BizDB.type(d, "maxConn", "12");
		BizDB.type(d, "memo", "note");
		ImageButton test = Swing.find(d, ImageButton.class, b -> b.getText().contains("连接测试"));

		// the local server answers: no message, the button shows the result
		Swing.later(test::doClick);
		// An empty run returns only after the posted click has been handled, so any message dialog
		// would already be showing.
		Swing.run(() -> {
		});
		// No showing window may contain a JOptionPane; the button's icon is the only sign of the
		// result.
		for (Window w : Window.getWindows())
			assertTrue(!w.isShowing() || Swing.find(w, JOptionPane.class, p -> true) == null);
		assertNotNull(test.getIcon());

		// a wrong port: the error is shown
		BizDB.type(d, "port", "5439");
		Swing.later(test::doClick);
		// The error message, answered with OK, must name the port 5439.
		assertTrue(Swing.answer("OK").contains("5439"));

		// The port is set back so that the saved row holds 5432.
		BizDB.type(d, "port", "5432");
		Swing.click(d, "确定");
		// port, minConn and maxConn are int columns read back as Integer, so the expected values
		// are int literals.
		assertEquals(5432, TestDB.value("select port from aconn where name = 'conn_edit_t'"));
		assertEquals("secret", TestDB.value("select pwd from aconn where name = 'conn_edit_t'"));
		assertEquals(3, TestDB.value("select minConn from aconn where name = 'conn_edit_t'"));
		assertEquals(12, TestDB.value("select maxConn from aconn where name = 'conn_edit_t'"));
		assertEquals("note", TestDB.value("select memo from aconn where name = 'conn_edit_t'"));
	}
}
