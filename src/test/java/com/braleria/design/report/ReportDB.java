package com.braleria.design.report;

import javax.swing.JTable;

import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Reports of the report tests, and the report designer opened as the report center opens it. */
class ReportDB {

	/** A stored report with this title (type typeReport) and these fields. */
	static reportModel report(String title, int typeReport, String... fields) throws Exception {
		TestDB.use();
		reportModel m = new reportModel(0, 1, null);
		m.setTitle(title);
		m.setName("r" + System.nanoTime());
		m.setTypeReport(typeReport);
		m.save();
		FieldColumn fc = m.getFieldColumn();
		for (String f : fields) {
			fc.add();
			fc.setValueAt(f, fc.getRowCount() - 1, 2);
			fc.setValueAt(f, fc.getRowCount() - 1, 0);
			fc.setValueAt("T" + f, fc.getRowCount() - 1, 1);
		}
		m.saveItem();
		return m;
	}

	/** Opens the designer on a report the way ReportCenter.editReport does. */
	static ReportEdit open(int key) throws Exception {
		Swing.close("ReportEdit");
		return Swing.edt(() -> {
			reportModel m = new reportModel(key, 1, null);
			m.initField(true);
			ReportEdit frame = new ReportEdit(m);
			frame.setHelpCtxID("ReportEdit");
			frame.setFormID("ReportEdit", true);
			return frame;
		});
	}

	/** Clicks the button with this text; for Swing.later, when it opens a modal window. */
	static void press(java.awt.Container root, String text) {
		Swing.find(root, javax.swing.AbstractButton.class, b -> text.equals(b.getText())).doClick();
	}

	/** The first table of a window. */
	static JTable table(java.awt.Container root) {
		return Swing.find(root, JTable.class, t -> true);
	}
}
