/*
 * Clicks each item of a UserSetting menu owned by a bare JFrame and checks that a window of the
 * expected class appears, disposing it before the next item. Items are matched by text prefix, and
 * three design items expect FromReportDesignFrame.
 */
package com.braleria.design.designGui.menu;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import com.braleria.design.designFile.FromReportDesignFrame;
import com.braleria.design.designFile.UserReportDesignDialog;
import com.braleria.gui.action.actionGui.ALayerColumnEditDialog;
import com.braleria.gui.action.billAndRefGui.BillNoDialog;
import com.braleria.gui.action.billAndRefGui.BusinessDialog;
import com.braleria.gui.action.billAndRefGui.PrintContrlDialog;
import com.braleria.gui.inoutUntil.AInOutDailog;
import com.braleria.gui.inputData.BarcodesDialog;
import com.braleria.gui.inputData.Excle2Dialog;
import com.braleria.gui.inputData.InputDataSDialog;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The user settings menu opens each of its windows. */
public class UserSettingTest {

	@Test
	public void itemsOpenTheirWindows() throws Exception {
		TestDB.use();
		JFrame owner = Swing.edt(() -> new JFrame());
		UserSetting menu = Swing.edt(() -> new UserSetting(owner));
		Object[][] items = { { "层状编码", ALayerColumnEditDialog.class }, { "单据编码设置", BillNoDialog.class },
				{ "条形码定制", BarcodesDialog.class }, { "单据打印控制设置", PrintContrlDialog.class },
				{ "业务流程控制设置", BusinessDialog.class }, { "数据导入设置", InputDataSDialog.class },
				{ "Excle数据纵向导入设置", Excle2Dialog.class }, { "数据部分同步", AInOutDailog.class },
				{ "单据输入设计", FromReportDesignFrame.class }, { "单据打印设计", FromReportDesignFrame.class },
				{ "报表打印输出设计", FromReportDesignFrame.class }, { "用户自定义报表设计", UserReportDesignDialog.class } };
		for (Object[] item : items) {
			// If no item text starts with the label, mi stays null and the click below fails with
			// a NullPointerException; if several match, the last one wins.
			JMenuItem mi = null;
			for (Component c : menu.getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith((String) item[0]))
					mi = (JMenuItem) c;
			// A separate local is needed because mi is reassigned in the loop and so cannot be
			// captured by the lambda.
			JMenuItem click = mi;
			Swing.run(() -> click.doClick());
			// The unchecked cast turns the stored Class into Class<Window> for the lookup.
			Window w = Swing.window((Class<Window>) item[1]);
			Swing.run(() -> w.dispose());
		}
		Swing.run(() -> owner.dispose());
	}
}
