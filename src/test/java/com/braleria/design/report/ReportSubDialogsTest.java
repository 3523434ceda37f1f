/*
 * Opens a master report in the designer and edits it through three dialogs in order: group totals,
 * complex titles and sub-reports. The areportfield and areportsub rows are checked after each
 * save. The master is set to complex titles and the second report is flagged as a sub-report
 * before the designer opens. The last part breaks a field name in the sub-report's XML so that
 * editing it again shows an error naming that field. It then checks that the master's XML refers
 * to the sub-report's compiled file.
 */
package com.braleria.design.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Group totals, complex titles and sub-reports, each edited in its dialog from the report designer; a sub-report that does not compile is told. */
public class ReportSubDialogsTest {

	@Test
	public void groupsTitlesAndSubReports() throws Exception {
		reportModel master = ReportDB.report("主报表", 0, "code", "qty");
		master.setComplexTitle(true);
		master.save();
		reportModel sub = ReportDB.report("明细" + System.nanoTime(), 0, "item");
		sub.setIsSubReport(true);
		sub.save();
		int key = master.getKeyID();
		ReportEdit frame = ReportDB.open(key);

		Swing.later(() -> ReportDB.press(frame, "分组统计显示"));
		ReportGroupSetting group = Swing.window(ReportGroupSetting.class);
		JTable t = ReportDB.table(group);
		Swing.run(() -> {
			// Row 0 (code) is marked as a group and row 1 (qty) gets the total "求和", stored as
			// totalType 1.
			t.setValueAt(Boolean.TRUE, 0, 2);
			t.setValueAt("求和", 1, 6);
		});
		Swing.run(() -> BizDB.action(group, "SAVEACTION").doClick());
		Swing.run(() -> group.dispose());
		BizDB.settle();
		assertEquals(Boolean.TRUE, TestDB.value("select isGroup from areportfield where idReport = ? and name = 'code'", key));
		assertEquals(1, TestDB.value("select totalType from areportfield where idReport = ? and name = 'qty'", key));

		Swing.later(() -> ReportDB.press(frame, "复合标题设置"));
		ReportFieldTitleSetting title = Swing.window(ReportFieldTitleSetting.class);
		Swing.run(() -> ReportDB.table(title).setValueAt("销售", 1, 2));
		Swing.run(() -> BizDB.action(title, "SAVEACTION").doClick());
		Swing.run(() -> title.dispose());
		BizDB.settle();
		assertEquals("销售", TestDB.value("select title1 from areportfield where idReport = ? and name = 'qty'", key));
		// Saving the titles leaves the group flag set by the previous dialog.
		assertEquals(Boolean.TRUE, TestDB.value("select isGroup from areportfield where idReport = ? and name = 'code'", key));

		Swing.run(() -> ReportEditTest.combo(frame, "typeReport").setSelectedIndex(3));
		Swing.later(() -> ReportDB.press(frame, "子报表设置"));
		SubReportItemSetting subs = Swing.window(SubReportItemSetting.class);
		Swing.run(() -> BizDB.action(subs, "NEWEDIT").doClick());
		JTable st = ReportDB.table(subs);
		Swing.run(() -> {
			// The cell's editor is a combo; its items are scanned for the sub-report's title,
			// which the nanoTime suffix makes unique.
			JComboBox pick = (JComboBox) st.getCellEditor(0, 0).getTableCellEditorComponent(st, null, false, 0, 0);
			for (int i = 0; i < pick.getItemCount(); i++)
				if (sub.getTitle().equals(String.valueOf(pick.getItemAt(i))))
					st.setValueAt(pick.getItemAt(i), 0, 0);
		});
		Swing.run(() -> BizDB.action(subs, "SAVEACTION").doClick());
		assertEquals(sub.getKeyID(), TestDB.value("select subReportID from areportsub where idReport = ?", key));
		Swing.run(() -> BizDB.action(subs, "REFEDIT").doClick());
		File subXml = new reportModel(sub.getKeyID(), 1, null).getXmlFile();
		// Renames $F{item} to $F{itme} so the next REFEDIT fails and its message names the unknown
		// field.
		Files.writeString(subXml.toPath(), Files.readString(subXml.toPath()).replace("$F{item}", "$F{itme}"));
		Swing.later(() -> BizDB.action(subs, "REFEDIT").doClick());
		assertTrue(Swing.answer("OK").contains("itme"));
		Swing.run(() -> subs.dispose());
		BizDB.settle();
		String masterXml = Files.readString(new reportModel(key, 1, null).getXmlFile().toPath());
		File subJasper = new reportModel(sub.getKeyID(), 1, null).getJaperFile();
		// The master XML is passed as the failure message, so a failed check shows what was
		// written.
		assertTrue(masterXml.contains("<subreport>") && masterXml.contains(subJasper.getName()), masterXml);
		assertTrue(subJasper.length() > 0);
		Swing.run(() -> frame.dispose());
	}
}
