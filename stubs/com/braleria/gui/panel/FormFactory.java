// Stand-in for the platform runtime's factory of the windows that run a designed list or report
// (the designers' "test" buttons open them): a plain frame that shows which object it runs.
package com.braleria.gui.panel;

import com.braleria.model.iDataSource.ICreateForm;
import com.braleria.model.iDataSource.IRunDataSource;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FormFactory {

	/** The run window of a list (AListModel). */
	public static ArchesFrame getListFrame(Object listModel) {
		return frame("列表", listModel);
	}

	/** The run window of a report. */
	public static ArchesFrame getReportFrame(IRunDataSource report) {
		return frame("报表", report);
	}

	private static ArchesFrame frame(String kind, Object model) {
		String title = model instanceof ICreateForm ? ((ICreateForm) model).getTitle() : String.valueOf(model);
		ArchesFrame frame = new ArchesFrame() {
			public void disposePanel() {
			}
		};
		frame.setTitle(kind + ": " + title);
		frame.getContentPane().add(new JLabel(kind + " " + title + " — stand-in for the platform's run window",
				SwingConstants.CENTER), BorderLayout.CENTER);
		frame.setSize(480, 200);
		return frame;
	}
}
