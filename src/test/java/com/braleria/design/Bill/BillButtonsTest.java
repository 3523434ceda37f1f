/*
 * Drives the bill designer through its buttons, checking what each click brings up. First a bill
 * with no tables is filled by copying from a stored type 2 bill, and the copy is checked by its
 * field count, its body table and its kept title. Then a designer reopened on that bill clicks
 * each listed button and closes the window it opened or answers its message. Last, the test checks
 * that saving in the toolbar dialog gave the bill a toolbar id. clickLater hands each click to
 * Swing.later, and Swing.window or Swing.answer then picks up the result.
 */
package com.braleria.design.Bill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.Setting.FromFieldEditDailog;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.other.DataCheckDialog;
import com.braleria.design.other.EditActionDialog;
import com.braleria.design.other.ExtendToolbarSettingDailog;
import com.braleria.design.other.StateMangeDialog;
import com.braleria.design.other.ToolbarEditDialog;
import com.braleria.design.report.CopyObjectDailog;
import com.braleria.gui.action.billAndRefGui.BillNoItemDialog;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.action.billAndRefGui.RefActionDialog;
import com.braleria.gui.inputData.BarcodesDialog;
import com.braleria.model.billModel.BillModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Each button of the bill designer opens its window on the bill; copy fills an empty bill from another. */
public class BillButtonsTest {

	/**
	 * The button is looked up by its exact text right away; only the click itself is deferred.
	 */
	static void clickLater(Window w, String text) {
		AbstractButton b = Swing.find(w, AbstractButton.class, x -> text.equals(x.getText()));
		Swing.later(() -> b.doClick());
	}

	@Test
	public void eachButtonOpensItsWindow() throws Exception {
		BillDB.use();
		// The nanoTime suffix makes the source title unique, so the chooser matches only this
		// run's bill among rows left in the database.
		String source = "源单据" + System.nanoTime();
		BillModel from = BillDB.bill(source, 2);
		// With billType -1, BillDB.bill stores the bill without a connection, tables or fields, so
		// everything checked below comes from the copy.
		BillModel bill = BillDB.bill("目标单据", -1);
		BillEdit edit = BillDB.open(bill.getKeyID());
		clickLater(edit, "单据复制");
		CopyObjectDailog copy = Swing.window(CopyObjectDailog.class);
		BillDB.pick(copy, "BillCopyRef", source);
		clickLater(copy, "确定");
		assertEquals("单据已经复制成功，请退出后系统!", Swing.answer(UIManager.getString("OptionPane.cancelButtonText")));
		int key = bill.getKeyID();
		// The copy must carry over as many isBill fields as the source bill has.
		assertEquals(TestDB.value("select count(*) from aformfield where isBill and idForm = ?", from.getKeyID()),
				TestDB.value("select count(*) from aformfield where isBill and idForm = ?", key));
		assertEquals("bill_body", TestDB.value("select bodyTableName from abill where keyID = ?", key));
		// The target keeps its own title while the table settings are copied.
		assertEquals("目标单据", TestDB.value("select title from abill where keyID = ?", key));

		BillEdit again = BillDB.open(key);
		// Each pair holds a button's text and either the window class it opens or the message text
		// it ends with.
		Object[][] buttons = { { "数据源", DataMainFrame.class }, { "编辑字段属性", BillFieldEditDailog.class },
				{ "字段属性", FromFieldEditDailog.class }, { "明细属性", FromFieldEditDailog.class },
				{ "字段检测规则", DataCheckDialog.class }, { "编辑检测规则", DataCheckDialog.class },
				{ "字段动作定义", EditActionDialog.class }, { "编辑动作定义", EditActionDialog.class },
				{ "单据编码设置", BillNoItemDialog.class }, { "条形码定制", BarcodesDialog.class },
				{ "界面布局编辑", DesignMainFrame.class }, { "单据体布局", DesignMainFrame.class },
				{ "清除打印文件", "打印文件已经清除!" }, { "清除界面布局", "界面布局已经清除!" },
				{ "打印格式设置", "是演示版本不能使用本功能!" }, { "工具栏设置", ToolbarEditDialog.class },
				{ "自定义工具栏设置", ExtendToolbarSettingDailog.class }, { "关联设置", RefActionDialog.class },
				{ "状态设置", StateMangeDialog.class } };
		for (Object[] b : buttons) {
			clickLater(again, (String) b[0]);
			if (b[1] instanceof String) {
				// Every message button except 打印格式设置 shows one dialog first, answered with OK; the
				// second dialog's text is the one compared.
				if (!b[0].equals("打印格式设置"))
					Swing.answer(UIManager.getString("OptionPane.okButtonText"));
				assertEquals(b[1], Swing.answer(UIManager.getString("OptionPane.okButtonText")), (String) b[0]);
				continue;
			}
			Window w = Swing.window((Class<Window>) b[1]);
			// In the toolbar dialog, a value is typed into row 0, column 1 and saved; this is what
			// the toolbarID check at the end relies on.
			if (b[1] == ToolbarEditDialog.class) {
				JTable table = Swing.find(w, TableEdit.class, x -> true).getTable();
				Swing.run(() -> table.setValueAt("新增单据", 0, 1));
				Swing.click(w, "保存");
			}
			Swing.run(() -> w.dispose());
			Swing.run(() -> {
			});
		}
		// Only the save in the toolbar dialog above sets a toolbar id, so a value greater than 0
		// shows it was stored.
		assertTrue(((Number) TestDB.value("select toolbarID from abill where keyID = ?", key)).intValue() > 0);
		Swing.run(() -> again.dispose());
	}
}
