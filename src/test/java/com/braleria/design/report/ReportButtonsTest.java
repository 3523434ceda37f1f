/*
 * Opens a stored report in the designer and presses its other buttons one by one, checking that
 * each opens its window. Where a button stores something, the areport row is checked too: find and
 * toolbar settings give findID and toolbarID a positive value, and the copy with nothing picked
 * leaves typeReport at 0. Clearing the report file deletes its XML.
 */
package com.braleria.design.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;

import org.junit.jupiter.api.Test;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.database.BizDB;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.find.FindModelDialog;
import com.braleria.design.other.ExtendToolbarSettingDailog;
import com.braleria.design.other.ToolbarEditDialog;
import com.braleria.gui.action.billAndRefGui.RefActionDialog;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Each other button of the report designer opens its window on the report; a copy with no report picked leaves it as it is. */
public class ReportButtonsTest {

	/** Clicks the button and returns the window of that class it opened (then closes it). */
	static void opens(ReportEdit frame, String button, Class<? extends Window> type) throws Exception {
		// Posted later because a modal window blocks the click until it closes; the wait below
		// then finds it.
		Swing.later(() -> ReportDB.press(frame, button));
		Window w = Swing.window(type);
		Swing.run(() -> w.dispose());
		// Lets the events left by closing finish before the next button or database check.
		BizDB.settle();
	}

	@Test
	public void buttonsOpenTheirWindows() throws Exception {
		reportModel m = ReportDB.report("按钮报表", 0);
		File xml = m.getXmlFile();
		int key = m.getKeyID();
		// Windows still registered under these names are closed first so this test sees only its
		// own.
		Swing.close("DataSourceDesign");
		Swing.close("FormSetting");
		ReportEdit frame = ReportDB.open(key);

		opens(frame, "数据源", DataMainFrame.class);
		Swing.later(() -> ReportDB.press(frame, "报表复制"));
		CopyObjectDailog copy = Swing.window(CopyObjectDailog.class);
		Swing.run(() -> ReportDB.press(copy, "确定"));
		// With no report picked the dialog is not OK and the report keeps type 0.
		assertFalse(copy.isOK());
		assertEquals(0, TestDB.value("select typeReport from areport where keyID = ?", key));
		opens(frame, "过滤定义", FindModelDialog.class);
		assertTrue(((Number) TestDB.value("select findID from areport where keyID = ?", key)).intValue() > 0);
		opens(frame, "版面设置", DesignMainFrame.class);
		Swing.later(() -> ReportDB.press(frame, "报表格式设置"));
		assertEquals("是演示版本不能使用本功能!", Swing.answer("OK"));

		Swing.later(() -> ReportDB.press(frame, "工具栏设置"));
		ToolbarEditDialog toolbar = Swing.window(ToolbarEditDialog.class);
		Swing.run(() -> ReportDB.table(toolbar).setValueAt("查询", 0, 1));
		Swing.click(toolbar, "保存");
		Swing.run(() -> toolbar.dispose());
		BizDB.settle();
		assertTrue(((Number) TestDB.value("select toolbarID from areport where keyID = ?", key)).intValue() > 0);
		opens(frame, "自定义工具栏设置", ExtendToolbarSettingDailog.class);
		opens(frame, "关联设置", RefActionDialog.class);
		Swing.run(() -> ReportDB.press(frame, "测试报表"));
		assertTrue(WindowManager.isExist("Report" + key + "_1"));
		Swing.close("Report" + key + "_1");

		Swing.later(() -> ReportDB.press(frame, "清除报表文件"));
		// Two dialogs follow: the first is a confirmation, then comes the message that the report
		// was cleared.
		Swing.answer("确定");
		assertEquals("报表已经清除!", Swing.answer("确定"));
		assertFalse(xml.exists());
		Swing.run(() -> frame.dispose());
	}
}
