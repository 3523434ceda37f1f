/*
 * Drives the form designer one button at a time. A new stored form with no table is opened in
 * EditFormEdit. For each button, found by its text, the test clicks it, waits for a window of the
 * expected class, checks that window where it carries the form, and closes it. The pairs in the
 * table set the order. The copy button comes first; after its window closes, the form is given the
 * form_goods table and the frame receives a REFUSEACTION property change before the other buttons
 * are tried.
 */
package com.braleria.design.form;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.braleria.design.Bill.BillFieldEditDailog;
import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.Setting.FromFieldEditDailog;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.other.DataCheckDialog;
import com.braleria.design.other.EditActionDialog;
import com.braleria.design.report.CopyObjectDailog;
import com.braleria.gui.action.actionGui.LayerEditDialog;
import com.braleria.gui.form.FormEditDialog;
import com.braleria.model.billModel.FormModel;
import com.braleria.test.Swing;

/** Each button of the form designer opens its window on this tree form. */
public class FormButtonsTest {

	@Test
	public void eachButtonOpensItsWindow() throws Exception {
		// Creates form_goods, the table that the step after copying sets on the form.
		FormDB.use();
		// copying is only offered while the form has no fields: before its table is given
		FormModel m = FormDB.form("按钮" + System.nanoTime(), 1, "");
		EditFormEdit frame = FormDB.open(m.getKeyID());
		Object[][] buttons = { { "编辑复制", CopyObjectDailog.class }, { "数据源", DataMainFrame.class },
				{ "编辑字段属性", BillFieldEditDailog.class }, { "字段属性", FromFieldEditDailog.class },
				{ "字段检测规则", DataCheckDialog.class }, { "编辑检测规则", DataCheckDialog.class },
				{ "字段动作定义", EditActionDialog.class }, { "编辑动作定义", EditActionDialog.class },
				{ "层状码设置", LayerEditDialog.class }, { "界面布局编辑", DesignMainFrame.class },
				{ "测试", FormEditDialog.class } };
		try {
			for (Object[] b : buttons) {
				AbstractButton button = Swing.find(frame, AbstractButton.class, x -> b[0].equals(x.getText()));
				// The click is queued with Swing.later so that this thread can go on to wait for
				// the window the click opens.
				Swing.later(() -> button.doClick());
				Window w = Swing.window((Class<Window>) b[1]);
				// Only two windows are checked beyond their class: the layout designer must hold
				// this form's key, and the test dialog must carry the form's title.
				if (w instanceof DesignMainFrame)
					assertEquals(m.getKeyID(), ((DesignMainFrame) w).getFormModel().getKeyID());
				if (w instanceof FormEditDialog)
					assertEquals(m.getTitle(), ((FormEditDialog) w).getTitle());
				Swing.run(() -> w.dispose());
				if (w instanceof CopyObjectDailog)
					Swing.run(() -> {
						frame.m_editModel.setTableName("form_goods");
						frame.propertyChange(new PropertyChangeEvent(frame, "REFUSEACTION", null, "REFUSEACTION"));
					});
			}
		} finally {
			Swing.run(() -> frame.dispose());
		}
	}
}
