package com.braleria.design.Bill;

import java.awt.Container;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.model.billModel.BillModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/**
 * The business database braleria_bill of the bill tests (head table bill_head, body table
 * bill_body) and its connection "billconn"; opening the bill designer as BillCenter.editList does.
 */
class BillDB {
	static final String CONN = "billconn";

	static synchronized void use() throws Exception {
		TestDB.business("braleria_bill", CONN,
				"create table if not exists bill_head (id serial primary key, code varchar(20), custom varchar(50))",
				"create table if not exists bill_body (id serial primary key, headid int, item varchar(50), qty int)");
	}

	static int connID() throws Exception {
		return ((Number) TestDB.value("select keyID from aconn where name = ?", CONN)).intValue();
	}

	/** A stored bill with head and body table (type 1 or 2) and its fields. */
	static BillModel bill(String title, int billType) throws Exception {
		BillModel m = new BillModel(0, 1, null);
		m.setTitle(title);
		m.setName("b" + System.nanoTime());
		m.save();
		if (billType >= 0) {
			m.setConnID(connID());
			m.setBillType(billType);
			m.setTableName("bill_head");
			m.setBodyTableName("bill_body");
			m.save();
			m.initField(true);
			m.saveItem();
		}
		return m;
	}

	/** Opens the designer on a bill the way BillCenter.editList does. */
	static BillEdit open(int key) throws Exception {
		Swing.close("BillEdit");
		return Swing.edt(() -> {
			BillModel m = new BillModel(key, 1, null);
			m.setDesign();
			m.initField(true);
			BillEdit frame = new BillEdit(m);
			frame.setHelpCtxID("BillEdit");
			frame.setFormID("BillEdit", true);
			return frame;
		});
	}

	/** Picks, in a SystemTextRef, the row of its chooser whose name column shows text; focus first, as a click into it gives. */
	static void pick(Container root, String name, String text) throws Exception {
		SystemTextRef ref = Swing.find(root, SystemTextRef.class, x -> name.equals(x.getName()));
		Swing.run(() -> ref.dispatchEvent(new FocusEvent(ref, FocusEvent.FOCUS_GAINED)));
		JButton dots = Swing.find(ref, JButton.class, b -> "...".equals(b.getText()));
		Swing.later(() -> dots.doClick());
		JDialog chooser = Swing.window(JDialog.class, d -> "选择".equals(d.getTitle()));
		JTable table = Swing.find(chooser, JTable.class, t -> true);
		Swing.run(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if (text.equals(table.getValueAt(i, 2)))
					table.setRowSelectionInterval(i, i);
		});
		Swing.click(chooser, "确定");
		Swing.run(() -> {
		});
	}
}
