/*
 * Opens the list designer on a stored multi list tied to a new goods edit form and walks its
 * buttons in a fixed order. Some steps only wait for the window. Others act in it and then check
 * the result: a filter condition stored as fixed, a saved layout file naming cond1 and the list
 * title, no report files left, a toolbar id, and the test window's title. The print format is
 * built before the layout step, and the report-file clear follows it, so the steps depend on their
 * order.
 */
package com.braleria.design.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.find.FindModelDialog;
import com.braleria.design.other.ExtendToolbarSettingDailog;
import com.braleria.design.other.StateMangeDialog;
import com.braleria.design.other.ToolbarEditDialog;
import com.braleria.design.report.CopyObjectDailog;
import com.braleria.gui.action.billAndRefGui.RefActionDialog;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.TypeListAll;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** Each button of the list designer opens its window on the list. */
public class ListEditButtonsTest {

	/** Clicks a designer button; the window it opens (modal ones block the event thread until closed). */
	static <W extends Window> W opens(ListEdit edit, String button, Class<W> type) throws Exception {
		// Matching is on exact button text, and the first match found is clicked.
		AbstractButton b = Swing.find(edit, AbstractButton.class, x -> button.equals(x.getText()));
		Swing.later(() -> b.doClick());
		// Excludes the designer itself, which would otherwise satisfy a wait for plain Window.
		return Swing.window(type, w -> w != edit);
	}

	static void close(Window w) throws Exception {
		Swing.run(() -> w.dispose());
		BizDB.settle();
	}

	@Test
	public void eachButtonOpensItsWindowOnTheList() throws Exception {
		FormModel form = ListEditTest.goodsForm("商品" + System.nanoTime());
		// The list already has its key here, and that key goes into the title so each run's title
		// differs.
		AListModel list = new TypeListAll(false).addNewList(null);
		list.setTitle("按钮列表" + list.getKeyID());
		list.setConnID(form.getConnID());
		list.setEditID(form.getKeyID());
		list.setSystemEditID(1);
		list.setMuit(true);
		list.save();
		ListEdit edit = ListEditTest.open(new AListModel(list.getKeyID(), 0, null));
		try {
			DataMainFrame ds = opens(edit, "数据源", DataMainFrame.class);
			assertTrue(ds.getTitle().startsWith(list.getTitle()));
			Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			// The data source window must be at least its preferred size, capped at the usable
			// screen, and lie wholly on screen. For example, a preferred width of 1400 on a
			// 1280-wide work area needs only 1280.
			assertTrue(Swing.edt(() -> ds.getWidth() >= Math.min(ds.getPreferredSize().width, screen.width)
					&& ds.getHeight() >= Math.min(ds.getPreferredSize().height, screen.height) && screen.contains(ds.getBounds())));
			close(ds);

			FindModelDialog find = opens(edit, "过滤定义", FindModelDialog.class);
			JTable conditions = Swing.find(find, TableEdit.class, t -> true).getTable();
			Swing.run(() -> {
				BizDB.action(find, "NEWEDIT").doClick();
				// Column 21 of the new first condition row is set true; the query below reads it
				// back as isFix of cond1.
				conditions.getModel().setValueAt(Boolean.TRUE, 0, 21);
				BizDB.action(find, "SAVEACTION").doClick();
			});
			close(find);
			assertEquals(true, TestDB.value("select isFix from afindfield f join alist l on f.idFind = l.idFind"
					+ " where l.keyID = ? and f.name = 'cond1'", list.getKeyID()));

			Swing.run(() -> edit.m_listModel.getXmlFile()); // the print format, as 报表格式设置 makes it
			DesignMainFrame layout = opens(edit, "版面设置", DesignMainFrame.class);
			// The save button is the one whose tooltip starts with 保存.
			JButton save = Swing.find(layout, JButton.class, x -> x.getToolTipText() != null && x.getToolTipText().startsWith("保存"));
			Swing.later(() -> save.doClick());
			assertEquals("数据已保存", Swing.answer("OK"));
			close(layout);
			String formFile = (String) TestDB.value("select formFile from alist where keyID = ?", list.getKeyID());
			String xml = new String(Files.readAllBytes(new File(formFile).toPath()), "UTF-8");
			assertTrue(xml.contains("cond1") && xml.contains(list.getTitle()), xml);

			// Clearing asks first. The first answer confirms and the second reads the result
			// message.
			opens(edit, "清除报表文件", Window.class);
			Swing.answer("OK");
			assertEquals("报表已经清除!", Swing.answer("OK"));
			assertEquals(0L, TestDB.value("select count(*) from alistfile where idList = ?", list.getKeyID()));

			opens(edit, "报表格式设置", Window.class);
			// Here the format setting is refused with a message, so only that text is checked.
			assertEquals("是演示版本不能使用本功能!", Swing.answer("OK"));

			ToolbarEditDialog toolbar = opens(edit, "工具栏设置", ToolbarEditDialog.class);
			JTable buttons = Swing.find(toolbar, TableEdit.class, t -> true).getTable();
			// Giving the first toolbar row a text gives the save something to store; a toolbarID
			// above 0 then shows a toolbar was attached.
			Swing.run(() -> buttons.setValueAt("新增列表", 0, 1));
			Swing.click(toolbar, "保存");
			close(toolbar);
			assertTrue(((Number) TestDB.value("select toolbarID from alist where keyID = ?", list.getKeyID())).intValue() > 0);

			// These five windows only need to open and close. They are paired with the texts below
			// by index.
			Class<?>[] windows = { CopyObjectDailog.class, MultlFormDialog.class, ExtendToolbarSettingDailog.class,
					RefActionDialog.class, StateMangeDialog.class };
			String[] texts = { "列表复制", "多列表设置", "自定义工具栏设置", "关联设置", "状态设置" };
			for (int i = 0; i < texts.length; i++)
				close(opens(edit, texts[i], (Class<Window>) windows[i]));

			ArchesFrame test = opens(edit, "测试", ArchesFrame.class);
			assertTrue(test.getTitle().contains(list.getTitle()));
			close(test);
		} finally {
			Swing.run(() -> edit.dispose());
		}
	}
}
