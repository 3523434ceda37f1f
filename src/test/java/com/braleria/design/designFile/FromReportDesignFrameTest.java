package com.braleria.design.designFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.designFIle.DesignFileNode;
import com.braleria.model.report.reportModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

import it.businesslogic.ireport.gui.MainFrame;

/** The design-file windows of the three kinds: the files of a bill or report open in their designer; copy and delete. */
public class FromReportDesignFrameTest {

	static void close(String key) throws Exception {
		if (WindowManager.isExist(key))
			Swing.run(() -> WindowManager.getWindow(key).dispose());
	}

	/** The index of the node with the title in the list. */
	static int index(DesignFileList list, String title) throws Exception {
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
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, b.x + 2, b.y + 2,
					clicks, button == MouseEvent.BUTTON3, button));
		});
	}

	/** Opens a kind's window, opens the bill or report with the title and double-clicks its first file. */
	static DesignFileList openFirstFile(int type, String title) throws Exception {
		FromReportDesignFrame frame = Swing.edt(() -> new FromReportDesignFrame(type, "设计文件"));
		DesignFileList list = Swing.find(frame, DesignFileList.class, l -> true);
		click(list, index(list, title), MouseEvent.BUTTON1, 2);
		click(list, 0, MouseEvent.BUTTON1, 2);
		return list;
	}

	/** Picks an item of a file's right-button menu, answering its input boxes. */
	static void popup(DesignFileList list, String title, String item, String... inputs) throws Exception {
		int i = index(list, title);
		JPopupMenu menu = Swing.edt(() -> list.getPopup((DesignFileNode) list.getModel().getElementAt(i)));
		JMenuItem mi = Swing.find(menu, JMenuItem.class, m -> item.equals(m.getText()));
		Swing.later(() -> mi.doClick());
		for (String text : inputs) {
			javax.swing.JDialog box = Swing.window(javax.swing.JDialog.class, d -> Swing.find(d, JOptionPane.class, p -> true) != null);
			Swing.run(() -> Swing.find(box, JTextField.class, f -> true).setText(text));
			Swing.answer("OK");
			while (Swing.edt(() -> box.isShowing()))
				Thread.sleep(20);
		}
	}

	@Test
	public void openCopyAndDelete() throws Exception {
		TestDB.use();
		close("ReportDesign");
		close("FormSetting");
		reportModel r = new reportModel(0, 1, null);
		r.setTitle("输出报表" + System.nanoTime());
		r.save();
		BillModel bill = new BillModel(0, 1, null);
		bill.setTitle("打印单据" + System.nanoTime());
		bill.save();
		File print = reportModel.newDesignFile("bill_print", ".xml");
		reportModel.copyReportFile(r.getXmlFile(), print);
		TestDB.exec("update abill set xmlFile = '" + print.getPath() + "', formFile = '" + print.getParent() + "/none.xml' where keyID = "
				+ bill.getKeyID());

		dispose(openFirstFile(1, bill.getTitle()));
		assertEquals("iReport - " + print.getAbsolutePath(), ((MainFrame) WindowManager.getWindow("ReportDesign")).getTitle());
		close("ReportDesign");
		dispose(openFirstFile(2, bill.getTitle()));
		assertTrue(WindowManager.getWindow("FormSetting") instanceof DesignMainFrame);
		close("FormSetting");

		DesignFileList list = openFirstFile(3, r.getTitle());
		assertEquals("iReport - " + r.getXmlFile().getAbsolutePath(), ((MainFrame) WindowManager.getWindow("ReportDesign")).getTitle());
		close("ReportDesign");
		popup(list, r.getTitle(), "复制", "副本", "copy1");
		close("ReportDesign");
		File copy = new File((String) TestDB.value("select filePath from areportfile where idReport = ? and title = '副本'", r.getKeyID()));
		assertTrue(Files.readString(copy.toPath()).contains("name=\"" + copy.getName().replace(".xml", "") + "\""));
		popup(list, "副本", "删除");
		Swing.answer("OK");
		Swing.run(() -> {
		});
		assertEquals(0L, TestDB.value("select count(*) from areportfile where idReport = ?", r.getKeyID()));
		assertFalse(copy.exists());
		dispose(list);
	}

	static void dispose(DesignFileList list) throws Exception {
		Swing.run(() -> javax.swing.SwingUtilities.getWindowAncestor(list).dispose());
	}
}
