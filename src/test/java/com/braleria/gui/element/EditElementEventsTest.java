package com.braleria.gui.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyVetoException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.DateEdit;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.IntegerEdit;
import com.braleria.gui.element.editElement.PasswordEdit;
import com.braleria.test.Swing;

/** The vetoable changes the edit elements fire when a user edits them, and that loading values fires none. */
public class EditElementEventsTest {

	private final List<String> events = new ArrayList<String>();

	private void listen(javax.swing.JComponent c) {
		c.addVetoableChangeListener(e -> {
			Object v = e.getNewValue();
			events.add(e.getPropertyName() + "=" + (v == null ? "null" : v.getClass().getSimpleName() + ":" + v));
		});
	}

	/** The user replaces the text and presses Enter. */
	private static void type(JTextField field, String text) {
		field.selectAll();
		field.replaceSelection(text);
		field.postActionEvent();
	}

	@Test
	void userEditsFireTypedValuesAndLoadingFiresNone() throws Exception {
		String day = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05").toString();
		Swing.run(() -> {
			EditElement name = new EditElement("Title", false, false, 5);
			IntegerEdit minConn = new IntegerEdit("minConn", false, false, 50, "10", "2");
			DateEdit date = new DateEdit("CreateDate", false, false, "", "");
			PasswordEdit pwd = new PasswordEdit("PWD", false, false, 50);
			CheckEdit check = new CheckEdit("isActive", false, false);
			ComBox conn = new ComBox("idConn", false, false);
			ComBoxList list = new ComBoxList("BillType", false, false);
			for (javax.swing.JComponent c : new javax.swing.JComponent[] { name, minConn, date, pwd, check, conn, list })
				listen(c);
			// The windows attach their listener first, then fill and load: no events.
			name.setValue("old");
			minConn.setValue(Integer.valueOf(5));
			date.setValue(null);
			pwd.setValue("x");
			check.setValue(Boolean.FALSE);
			conn.addItem("a");
			conn.addItem("b");
			conn.setValue("b");
			list.addItem("单表单据");
			list.addItem("主从单据");
			list.setValue(Integer.valueOf(0));
			name.postActionEvent();
			assertEquals(List.of(), events);

			type(name, "new title");     // cut to 5 characters
			type(minConn, "50");         // above the bound: 10
			type(minConn, "abc");        // no number: no event, the last value back
			type(date, "2024-03-05");
			type(pwd, "secret");
			check.doClick();
			conn.setSelectedIndex(0);    // what the popup does on a pick
			list.setSelectedIndex(1);
			assertEquals("10", minConn.getText());
			assertEquals(List.of("Title=String:new t", "minConn=Integer:10", "CreateDate=Date:" + day, "PWD=String:secret",
					"isActive=Boolean:true", "idConn=String:a", "BillType=Integer:1"), events);

			// A veto puts the last value back.
			check.addVetoableChangeListener(e -> {
				throw new PropertyVetoException("no", e);
			});
			check.doClick();
			assertTrue(((Boolean) check.getValue()).booleanValue());
		});
	}
}
