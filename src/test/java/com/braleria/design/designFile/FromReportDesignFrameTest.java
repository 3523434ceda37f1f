/*
 * Drives the three design-file windows opened from the user settings menu: bill input layouts,
 * bill print layouts and report print layouts. Each window shows a tree and a DesignFileList.
 * Double-clicking a bill or report lists its files, and double-clicking a file opens it in the
 * iReport designer or the form designer. The caption of a file tells whether it is the preset or
 * the file in use, and the file in use cannot be deleted. The tests build their own bills and
 * reports in the test database, copy and delete files through the right-button menu, and check the
 * file paths stored in abill, abillfile and areportfile.
 */
package com.braleria.design.designFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.menu.UserSetting;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.designFIle.DesignFileNode;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import it.businesslogic.ireport.gui.MainFrame;

/** The design-file windows of the three kinds: the files of a bill or report open in their designer; copy and delete. */
public class FromReportDesignFrameTest {

	/** The index of the node with the title in the list. */
	static int index(DesignFileList list, String title) throws Exception {
		// The title is compared with DesignFileNode.getTitle, so the first node with that title
		// wins. If no node has it, the AssertionError makes the calling test fail.
		return Swing.edt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (title.equals(((DesignFileNode) list.getModel().getElementAt(i)).getTitle()))
					return i;
			throw new AssertionError("no file " + title);
		});
	}

	static void click(DesignFileList list, int index, int button, int clicks) throws Exception {
		Swing.run(() -> {
			Rectangle b = list.getCellBounds(index, index);
			// The event's popup-trigger flag is set only for BUTTON3, so a right click is marked
			// as one. The point lies 2 pixels inside the cell.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, b.x + 2, b.y + 2,
					clicks, button == MouseEvent.BUTTON3, button));
		});
	}

	/** Opens a kind's window from the user settings menu, as the designer's menu bar does. */
	static FromReportDesignFrame open(String item) throws Exception {
		UserSetting menu = Swing.edt(() -> new UserSetting(null));
		// Items are matched by the start of their text, so the item argument only needs to be a
		// prefix of the menu text.
		JMenuItem mi = Swing.find(menu.getPopupMenu(), JMenuItem.class, m -> m.getText().startsWith(item));
		Swing.run(() -> mi.doClick());
		return Swing.window(FromReportDesignFrame.class);
	}

	/** Opens a kind's window, opens the bill or report with the title and double-clicks its first file. */
	static DesignFileList openFirstFile(String item, String title) throws Exception {
		DesignFileList list = Swing.find(open(item), DesignFileList.class, l -> true);
		// The double-click on the bill or report makes the list show its files, so the second
		// double-click, at index 0, opens the first of them.
		click(list, index(list, title), MouseEvent.BUTTON1, 2);
		click(list, 0, MouseEvent.BUTTON1, 2);
		return list;
	}

	/** The files as the list shows them: title with _缺省 (preset) or _激活 (in use). */
	static List<String> captions(DesignFileList list) throws Exception {
		return Swing.edt(() -> {
			List<String> texts = new ArrayList<String>();
			for (int i = 0; i < list.getModel().getSize(); i++)
				texts.add(((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i,
						false, false)).getText());
			return texts;
		});
	}

	/** Picks an item of a file's right-button menu, answering its input boxes. */
	static void popup(DesignFileList list, String title, String item, String... inputs) throws Exception {
		int i = index(list, title);
		JPopupMenu menu = Swing.edt(() -> list.getPopup((DesignFileNode) list.getModel().getElementAt(i)));
		JMenuItem mi = Swing.find(menu, JMenuItem.class, m -> item.equals(m.getText()));
		// The item must be enabled, otherwise the click would do nothing and the test would wait
		// for boxes that never come.
		assertTrue(mi.isEnabled(), item + " " + title);
		Swing.later(() -> mi.doClick());
		for (String text : inputs) {
			javax.swing.JDialog box = Swing.window(javax.swing.JDialog.class, d -> Swing.find(d, JOptionPane.class, p -> true) != null);
			Swing.run(() -> Swing.find(box, JTextField.class, f -> true).setText(text));
			Swing.answer("OK");
			// The loop polls every 20 ms until the answered box is hidden, so the next input
			// cannot be typed into the box that is closing.
			while (Swing.edt(() -> box.isShowing()))
				Thread.sleep(20);
		}
	}

	static boolean canDelete(DesignFileList list, String title) throws Exception {
		int i = index(list, title);
		return Swing.edt(() -> Swing.find(list.getPopup((DesignFileNode) list.getModel().getElementAt(i)), JMenuItem.class,
				m -> "删除".equals(m.getText())).isEnabled());
	}

	@Test
	public void windowsShowTreeAndFiles() throws Exception {
		TestDB.use();
		// The three kinds are opened by the start of their menu texts.
		for (String item : new String[] { "单据输入设计", "单据打印设计", "报表打印输出设计" }) {
			FromReportDesignFrame frame = open(item);
			assertTrue(Swing.edt(() -> Swing.shown(Swing.find(frame, TreeDisplay.class, t -> true))), item);
			assertTrue(Swing.edt(() -> Swing.shown(Swing.find(frame, DesignFileList.class, l -> true))), item);
			Swing.run(() -> frame.dispose());
		}
	}

	@Test
	public void billFilesKeepTheirPresetAndTheFileInUse() throws Exception {
		TestDB.use();
		// Any designer windows left open by earlier tests are closed first, so
		// WindowManager.getWindow below can only find windows that this test opened.
		Swing.close("ReportDesign");
		Swing.close("FormSetting");
		reportModel r = new reportModel(0, 1, null);
		r.save();
		BillModel bill = new BillModel(0, 1, null);
		bill.setTitle("打印单据" + System.nanoTime());
		bill.save();
		// The print layout is a copy of a fresh report's XML, and the input layout is an empty
		// FormFile that has been saved. Both are linked to the bill straight through SQL, so the
		// bill starts with files that exist on disk.
		File print = reportModel.newDesignFile("bill_print", ".xml");
		reportModel.copyReportFile(r.getXmlFile(), print);
		File form = new File(print.getParent(), "form" + System.nanoTime() + ".xml");
		FormFile layout = new FormFile();
		layout.setFile(form);
		layout.saveXMLFile();
		TestDB.exec("update abill set xmlFile = '" + print.getPath() + "', formFile = '" + form.getPath() + "' where keyID = "
				+ bill.getKeyID());

		DesignFileList list = openFirstFile("单据打印设计", bill.getTitle());
		assertEquals("iReport - " + print.getAbsolutePath(), ((MainFrame) WindowManager.getWindow("ReportDesign")).getTitle());
		Swing.close("ReportDesign");
		// Copying asks for two inputs: the title 副本, then a file name made unique with nanoTime.
		popup(list, bill.getTitle(), "复制", "副本", "copy" + System.nanoTime()); // the copy opens and is in use
		Swing.close("ReportDesign");
		String copy = (String) TestDB.value("select filePath from abillfile where idBill = ? and title = '副本'", bill.getKeyID());
		// The copy's path is now the bill's xmlFile, the file that the bill uses.
		assertEquals(copy, TestDB.value("select xmlFile from abill where keyID = ?", bill.getKeyID()));
		assertEquals(List.of(bill.getTitle() + "_缺省", "副本_激活"), captions(list));
		assertFalse(canDelete(list, "副本"));
		// Opening the preset again moves the use back to it, so 副本 loses its _激活 and can be
		// deleted.
		click(list, 0, MouseEvent.BUTTON1, 2); // the preset again
		Swing.close("ReportDesign");
		assertEquals(List.of(bill.getTitle() + "_缺省", "副本"), captions(list));
		popup(list, "副本", "删除");
		Swing.answer("OK");
		// An empty task run on the event thread, used as a wait for the work the answered
		// confirmation started, before the file and database checks.
		Swing.run(() -> {
		});
		assertFalse(new File(copy).exists());
		// After the delete, xmlFile points back to the preset's print file.
		assertEquals(print.getPath(), TestDB.value("select xmlFile from abill where keyID = ?", bill.getKeyID()));
		assertEquals(List.of(bill.getTitle() + "_缺省"), captions(list));
		dispose(list);

		list = openFirstFile("单据输入设计", bill.getTitle());
		assertTrue(WindowManager.getWindow("FormSetting") instanceof DesignMainFrame);
		Swing.close("FormSetting");
		popup(list, bill.getTitle(), "复制", "版式", "form" + System.nanoTime());
		Swing.close("FormSetting");
		assertEquals(List.of(bill.getTitle() + "_缺省", "版式_激活"), captions(list));
		assertTrue(new File((String) TestDB.value("select formFile from abill where keyID = ?", bill.getKeyID())).isFile());
		// After the 表体设计 step, the captions show a third file with the bill's own title marked
		// _激活, while 版式 is no longer in use.
		popup(list, bill.getTitle(), "表体设计"); // the body design opens a copy of the preset, which is then in use
		Swing.close("FormSetting");
		assertEquals(List.of(bill.getTitle() + "_缺省", "版式", bill.getTitle() + "_激活"), captions(list));
		dispose(list);
	}

	@Test
	public void reportCopyOpensAndIsInUse() throws Exception {
		TestDB.use();
		Swing.close("ReportDesign");
		reportModel r = new reportModel(0, 1, null);
		r.setTitle("输出报表" + System.nanoTime());
		r.save();
		File own = r.getXmlFile();
		DesignFileList list = openFirstFile("报表打印输出设计", r.getTitle());
		assertEquals("iReport - " + own.getAbsolutePath(), ((MainFrame) WindowManager.getWindow("ReportDesign")).getTitle());
		Swing.close("ReportDesign");
		popup(list, r.getTitle(), "复制", "副本", "copy" + System.nanoTime());
		Swing.close("ReportDesign");
		// The copy's path is read from areportfile by the report's key and the title 副本.
		File copy = new File((String) TestDB.value("select filePath from areportfile where idReport = ? and title = '副本'", r.getKeyID()));
		// The copy's XML must carry a name attribute equal to the copy's file name without .xml.
		assertTrue(Files.readString(copy.toPath()).contains("name=\"" + copy.getName().replace(".xml", "") + "\""));
		click(list, 0, MouseEvent.BUTTON1, 2); // the preset
		Swing.close("ReportDesign");
		click(list, index(list, "副本"), MouseEvent.BUTTON1, 2);
		assertEquals("iReport - " + copy.getAbsolutePath(), ((MainFrame) WindowManager.getWindow("ReportDesign")).getTitle());
		Swing.close("ReportDesign");
		assertEquals(List.of(r.getTitle() + "_缺省", "副本_激活"), captions(list));
		assertFalse(canDelete(list, "副本"));
		click(list, 0, MouseEvent.BUTTON1, 2);
		Swing.close("ReportDesign");
		popup(list, "副本", "删除");
		Swing.answer("OK");
		Swing.run(() -> {
		});
		// The count is 0 once the copy is gone, so the preset entry of a report has no areportfile
		// row.
		assertEquals(0L, TestDB.value("select count(*) from areportfile where idReport = ?", r.getKeyID()));
		assertFalse(copy.exists());
		dispose(list);
	}

	static void dispose(DesignFileList list) throws Exception {
		// The list's own window is disposed, since the frame that opened it is not held by the
		// test.
		Swing.run(() -> javax.swing.SwingUtilities.getWindowAncestor(list).dispose());
	}
}
