package com.braleria.design.other;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The designers that FormReportEditModel opens: one window of each kind. */
public class FormReportEditModelTest {

	/** A bill's form designer opens while a report's format designer is open. */
	@Test
	public void formDesignBesideReportDesign() throws Exception {
		TestDB.use();
		Swing.close("ReportDesign");
		Swing.close("FormSetting");
		reportModel r = new reportModel(0, 1, null);
		r.save();
		BillModel bill = new BillModel(0, 1, null);
		bill.save();
		Swing.run(() -> FormReportEditModel.runReport(0, 0, r.getKeyID(), 1));
		assertTrue(WindowManager.isExist("ReportDesign"));
		Swing.run(() -> FormReportEditModel.runFormDesign(0, bill.getKeyID(), 1, false));
		assertTrue(WindowManager.getWindow("FormSetting") instanceof DesignMainFrame);
		Swing.close("FormSetting");
		Swing.close("ReportDesign");
	}
}
