/*
 * Checks the link between report-like models and the report-format designer. The first test drives
 * LnkIReport's static data source and saveReport directly, then runs a FormatAction against a stub
 * panel. The second opens the designer through FormatAction for a list, a bill and a report in
 * turn, edits its XML text, saves through the first menu item and loads the compiled .jasper. Both
 * tests call TestDB.use() first and find the designer by its window name "ReportDesign".
 */
package com.braleria.design.other;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import com.braleria.gui.action.interfaceAction.IDataSourcePanel;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.iDataSource.IDataSourceCreateReport;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import it.businesslogic.ireport.gui.MainFrame;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/** The report-format designer link: the designer's Save, and the runtime toolbar action that opens it. */
public class LnkIReportTest {

	/**
	 * Stub of the runtime window that FormatAction reads from: it returns a fixed data source and
	 * itself as the owner window, so the action runs without a real list or bill frame.
	 */
	static class Panel extends JFrame implements IDataSourcePanel {
		final IDataSourceCreateReport report;

		Panel(IDataSourceCreateReport report) {
			this.report = report;
		}

		public IDataSourceCreateReport getCurDataSource() {
			return report;
		}

		public Window getMyWindow() {
			return this;
		}
	}

	@Test
	public void saveReportAndFormatAction() throws Exception {
		TestDB.use();
		reportModel r = new reportModel(0, 1, null);
		r.setTitle("链接报表");
		r.save();
		File xml = r.getXmlFile();
		// LnkIReport keeps the model statically, so it must be set before saveReport, which saves
		// on behalf of that model.
		LnkIReport.setDataSouce(r);
		LnkIReport.saveReport(xml.getPath());
		// Saving the model's own XML path is checked to leave no .jasper for it.
		assertFalse(r.getJaperFile().exists());

		// A separate copy in a temp directory carries a changed title; the empty .jasper created
		// beside it lets the length check show that saving compiled into it.
		File dir = Files.createTempDirectory("lnk").toFile();
		File saved = new File(dir, "saved.xml"), jasper = new File(dir, "saved.jasper");
		Files.writeString(saved.toPath(), Files.readString(xml.toPath()).replace("链接报表", "改过的标题"));
		jasper.createNewFile();
		LnkIReport.saveReport(saved.getPath());
		// Saving that other path writes its content back into the model's own XML, which now holds
		// the new title.
		assertTrue(Files.readString(xml.toPath()).contains("改过的标题"));
		assertTrue(jasper.length() > 0);

		// Any designer left open is closed first, so getWindow returns the one this action opens.
		Swing.close("ReportDesign");
		FormatAction action = new FormatAction("FORMAT");
		Panel panel = Swing.edt(() -> new Panel(r));
		AtomicReference<Object> but = new AtomicReference<Object>();
		// The 7 passed here is the value the operation listener receives, asserted below.
		action.setAction(panel, 7, "", "");
		action.addOperationListener(e -> but.set(e.getNewValue()));
		Swing.run(() -> action.actionPerformed(null));
		assertEquals(7, but.get());
		// The title shows the model XML's absolute path, proving the designer opened on that file.
		assertEquals("iReport - " + xml.getAbsolutePath(), ((MainFrame) WindowManager.getWindow("ReportDesign")).getTitle());
		Swing.run(() -> WindowManager.getWindow("ReportDesign").dispose());
	}

	/** A print format changed and saved in the designer is compiled into the .jasper beside it, for a list, a bill and a report. */
	@Test
	public void designerSaveCompilesJasper() throws Exception {
		TestDB.use();
		reportModel r = new reportModel(0, 1, null);
		r.setTitle("编译报表");
		r.save();
		AListModel list = new AListModel(0, 1, null);
		list.setTitle("编译清单");
		list.save();
		BillModel bill = new BillModel(0, 1, null);
		bill.setTitle("编译单据");
		bill.save();
		// The bill gets its own print format, copied from the report's XML, so it has a file to
		// design.
		File print = reportModel.newDesignFile("bill_compile", ".xml");
		reportModel.copyReportFile(r.getXmlFile(), print);
		bill.saveXml(print);
		for (IDataSourceCreateReport m : new IDataSourceCreateReport[] { list, bill, r }) {
			String xml = m.getXmlFile().getPath();
			// The .jasper path swaps the text after the last dot, e.g. ".../a.xml" becomes
			// ".../a.jasper"; writing it empty means any loadable report there came from the
			// designer's compile.
			File jasper = new File(xml.substring(0, xml.lastIndexOf('.')) + ".jasper");
			Files.write(jasper.toPath(), new byte[0]);
			FormatAction action = new FormatAction("FORMAT");
			action.setAction(Swing.edt(() -> new Panel(m)), 1, "", "");
			Swing.run(() -> action.actionPerformed(null));
			MainFrame designer = (MainFrame) WindowManager.getWindow("ReportDesign");
			Swing.run(() -> {
				JTextArea text = Swing.find(designer, JTextArea.class, t -> true);
				// Only the first name attribute of the source is changed; the compiled report's
				// name is what the assertion reads.
				text.setText(text.getText().replaceFirst(" name=\"[^\"]*\"", " name=\"changed\""));
				designer.getJMenuBar().getMenu(0).getItem(0).doClick(); // 保存
				designer.dispose();
			});
			// The XML path is the failure message, naming which of the three models broke.
			assertEquals("changed", ((JasperReport) JRLoader.loadObject(jasper)).getName(), xml);
		}
	}
}
