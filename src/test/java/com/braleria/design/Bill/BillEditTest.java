/*
 * Fills in every header value of the bill designer through its controls on a bill that starts
 * empty. Fields appear once the tables are chosen, one title is changed, and the whole bill is
 * saved. The test then checks each stored column in abill and aformfield. A designer reopened on
 * the key must show the same header texts and field rows, which proves they were read back from
 * the database.
 */
package com.braleria.design.Bill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.model.billModel.BillModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The bill designer's header: connection, names, bill type, head and body tables, options; the fields follow; save and reopen. */
public class BillEditTest {

	@Test
	public void headerTablesFieldsSaveReopen() throws Exception {
		BillDB.use();
		// BillDB.bill with -1 stores no connection or tables, so every header value checked later
		// can only come from the controls.
		BillModel bill = BillDB.bill("空单据", -1);
		BillEdit edit = BillDB.open(bill.getKeyID());
		JComboBox conn = Swing.find(edit, JComboBox.class, c -> "idConn".equals(c.getName()));
		// The connection is chosen by the text of its combo item, not by its index.
		Swing.run(() -> {
			for (int i = 0; i < conn.getItemCount(); i++)
				if (BillDB.CONN.equals(String.valueOf(conn.getItemAt(i))))
					conn.setSelectedIndex(i);
		});
		BizDB.type(edit, "title", "销售单");
		BizDB.type(edit, "name", "sale" + bill.getKeyID());
		JComboBox type = Swing.find(edit, JComboBox.class, c -> "BillType".equals(c.getName()));
		// Index 1 of the type combo is stored as billType 1.
		Swing.run(() -> type.setSelectedIndex(1));
		// Tables are chosen through the reference chooser by the text in its name column.
		BillDB.pick(edit, "idTable", "bill_head");
		BillDB.pick(edit, "idBodyTable", "bill_body");
		Swing.run(() -> Swing.find(edit, JCheckBox.class, c -> "isSaveLog".equals(c.getName())).doClick());
		BizDB.type(edit, "pageSize", "20");
		BizDB.type(edit, "ExntedCondtion", "qty > 0");

		JTable fields = Swing.find(edit, BillFieldPanel.class, t -> true).getTable();
		// bill_head has 3 columns and bill_body has 4, giving 7 field rows. The stored count of 4
		// body fields below matches this.
		assertEquals(7, fields.getRowCount());
		// Row 1 holds the field named code; its title in column 1 is what the check on 编号 below
		// reads back.
		Swing.run(() -> fields.getModel().setValueAt("编号", 1, 1));
		Swing.run(() -> BizDB.action(edit, "SAVEACTION").doClick());

		int key = bill.getKeyID();
		assertEquals("销售单", TestDB.value("select title from abill where keyID = ?", key));
		assertEquals(1, TestDB.value("select billType from abill where keyID = ?", key));
		assertEquals("bill_head", TestDB.value("select tableName from abill where keyID = ?", key));
		assertEquals("bill_body", TestDB.value("select bodyTableName from abill where keyID = ?", key));
		assertEquals(true, TestDB.value("select isSaveLog from abill where keyID = ?", key));
		assertEquals(20, TestDB.value("select pageSize from abill where keyID = ?", key));
		assertEquals(BillDB.connID(), TestDB.value("select idConn from abill where keyID = ?", key));
		assertEquals(4L, TestDB.value("select count(*) from aformfield where isBill and isBody and idForm = ?", key));
		assertEquals("编号", TestDB.value("select title from aformfield where isBill and name = 'code' and idForm = ?", key));

		// A new designer on the same key shows only what the save stored.
		BillEdit again = BillDB.open(key);
		assertEquals("销售单", Swing.find(again, JTextField.class, c -> "title".equals(c.getName())).getText());
		assertEquals("bill_body", Swing.find(again, JTextField.class, c -> "idBodyTable".equals(c.getName())).getText());
		assertEquals("qty > 0", Swing.find(again, JTextField.class, c -> "ExntedCondtion".equals(c.getName())).getText());
		JTable fields2 = Swing.find(again, BillFieldPanel.class, t -> true).getTable();
		assertEquals(7, fields2.getRowCount());
		assertEquals("编号", fields2.getModel().getValueAt(1, 1));
		Swing.run(() -> again.dispose());
	}
}
