/*
 * Tests DesignMainFrame, the form layout designer, on forms and bills built in the test database.
 * Each test builds its model with newForm, opens the frame with open, and drives it through menu
 * items, synthetic mouse drags on the canvas's first child, and the property and field dialogs. It
 * then checks component bounds, the FormFile pages and the stored rows. frame holds the open
 * designer so that close can dispose it after each test; a test that opens a second frame disposes
 * the first one itself.
 */
package com.braleria.design.designGui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.braleria.design.designGui.Setting.BillFormSaveAs;
import com.braleria.design.designGui.Setting.FormPanelData;
import com.braleria.design.designGui.Setting.FromFieldEditDailog;
import com.braleria.gui.element.otherElement.TableFromElement;
import com.braleria.gui.mainEdit.EditPanel;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.EditField;
import com.braleria.model.billModel.FormFieldModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.formItems.FormFile;
import com.braleria.model.formItems.TableItem;
import com.braleria.model.panel.IEditElement;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The form layout designer, opened as the bill and form designers open it ("FormSetting"). */
public class DesignMainFrameTest {
	private DesignMainFrame frame;

	@AfterEach
	public void close() throws Exception {
		if (frame != null)
			Swing.run(() -> frame.dispose());
	}

	/** A field: group, row number, width in columns. */
	static void field(FormFieldModel fm, String name, int group, int row, int width) {
		EditField f = new EditField();
		f.setName(name);
		f.setTitle("T" + name);
		f.setFieldGroup(group);
		f.setLngRowNum(row);
		f.setLngRowWidth(width);
		// The order is the list size before adding, so fields are ordered as they are added: 0, 1,
		// 2 and so on.
		f.setLngOrder(fm.getFields().size());
		fm.getFields().add(f);
	}

	/** A form (or bill with body) with head fields in groups 0 and 1 (bill: body fields item, qty, price). */
	static FormModel newForm(String name, boolean bill) throws Exception {
		TestDB.use();
		FormModel f = bill ? new BillModel(0, 1, null) : new FormModel(0, 1, null);
		f.setName(name + System.nanoTime());
		f.setTitle("表单" + name);
		if (bill)
			((BillModel) f).setBillType(1);
		// The model is saved before its field models are filled, so it has a keyID for the field
		// rows.
		f.save();
		FormFieldModel head = f.getDesignFieldModel(false);
		field(head, "code", 0, 1, 1);
		field(head, "name", 0, 1, 1);
		field(head, "memo", 0, 2, 2);
		// In a form, addr sits alone in group 1, which gives a second page. In a bill it stays in
		// group 0 on row 3.
		field(head, "addr", bill ? 0 : 1, bill ? 3 : 1, 1);
		head.saveItem();
		if (bill) {
			FormFieldModel body = f.getDesignFieldModel(true);
			field(body, "item", 0, 1, 1);
			field(body, "qty", 0, 1, 1);
			field(body, "price", 0, 1, 1);
			body.saveItem();
			// The model is loaded again from its key, so the designer sees the stored fields and
			// not the objects built here.
			return new BillModel(f.getKeyID(), 1, null);
		}
		return new FormModel(f.getKeyID(), 1, null);
	}

	DesignMainFrame open(FormModel model) throws Exception {
		frame = Swing.edt(() -> {
			DesignMainFrame f = new DesignMainFrame(model, "单据设置", false);
			f.setHelpCtxID("FormSetting");
			f.setFormID("FormSetting", true);
			return f;
		});
		return frame;
	}

	static JMenuItem item(Component c, String text) {
		// Submenus are skipped, so a submenu whose title starts with the text does not hide a
		// matching item inside it.
		if (c instanceof JMenuItem && ((JMenuItem) c).getText() != null && ((JMenuItem) c).getText().startsWith(text)
				&& !(c instanceof JMenu))
			return (JMenuItem) c;
		// The items of a JMenu are reached through getMenuComponents, while other containers are
		// searched through getComponents.
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c instanceof java.awt.Container
				? ((java.awt.Container) c).getComponents() : new Component[0];
		for (Component k : kids) {
			JMenuItem found = item(k, text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Chooses a menu item of the frame's menu bar. */
	void menu(String text) throws Exception {
		JMenuItem m = item(frame.getJMenuBar(), text);
		assertNotNull(m, text);
		Swing.run(() -> m.doClick());
	}

	FormPanelData data() {
		return (FormPanelData) frame.getFormPanel();
	}

	EditPanel canvas() {
		return frame.getEditPanel().getGuiPanel();
	}

	Component comp(String name) {
		return (Component) data().getGuiObjectMap().get(name);
	}

	/** A mouse press, drag and release on the canvas, as a user does. */
	void drag(int x1, int y1, int x2, int y2, int modifiers) throws Exception {
		// Every mouse event goes to the canvas's first child, which receives the user's presses
		// and drags.
		JComponent glass = (JComponent) canvas().getComponent(0);
		Swing.run(() -> {
			long t = System.currentTimeMillis();
			// Press, drag and release share one time stamp. The release is at the drag's end
			// point, so the selection or handle moves by (x2 - x1, y2 - y1).
			glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_PRESSED, t, modifiers, x1, y1, 1, false, MouseEvent.BUTTON1));
			glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_DRAGGED, t, modifiers, x2, y2, 1, false, MouseEvent.BUTTON1));
			glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_RELEASED, t, modifiers, x2, y2, 1, false, MouseEvent.BUTTON1));
		});
	}

	void click(Component c, int modifiers) throws Exception {
		// A click is a drag of length zero, 3 pixels inside the component's top-left corner, so
		// the modifiers decide whether it adds to the selection.
		drag(c.getX() + 3, c.getY() + 3, c.getX() + 3, c.getY() + 3, modifiers);
	}

	/** Saves through the toolbar and answers "数据已保存". */
	void save() throws Exception {
		JButton b = Swing.find(frame, JButton.class, x -> x.getToolTipText() != null && x.getToolTipText().startsWith("保存"));
		Swing.later(() -> b.doClick());
		// The message box's text must be exactly 数据已保存.
		assertEquals("数据已保存", Swing.answer("OK"));
	}

	@Test
	public void regenerateLaysOutAPagePerGroupAndTheGroupMenuSwitches() throws Exception {
		open(newForm("t6grp", false));
		menu("重新产生");
		FormFile ff = data().getFormFile();
		// Page 0 holds code, name and memo, each with its title label, which makes 6 objects; page
		// 1 holds addr and its label, which makes 2.
		assertEquals(6, ff.getTabNo(0).getObjects().size());
		assertEquals(2, ff.getTabNo(1).getObjects().size());
		// page 0: code and name on row 1 (two columns over 450-30), memo spans both on row 2
		assertEquals(new Rectangle(90, 40, 130, 25), comp("code").getBounds());
		assertEquals(new Rectangle(230, 40, 70, 25), comp("title_name").getBounds());
		// Row 1 is at y 40 and row 2 at 40 + 25 + 10 = 75, so rows are 25 high with a gap of 10.
		assertEquals(new Rectangle(90, 75, 330, 25), comp("memo").getBounds());
		// Only the page of the chosen group has its components in the object map, so addr is
		// absent until group 1 is chosen.
		assertTrue(comp("addr") == null);
		menu("选择分组1");
		assertNotNull(comp("addr"));
		assertTrue(comp("code") == null);
		menu("选择分组0");
		assertNotNull(comp("code"));
	}

	@Test
	public void editThePageWithMouseMenusAndFormat() throws Exception {
		open(newForm("t6edit", false));
		Component code = comp("code"), name = comp("name"), memo = comp("memo");
		drag(100, 50, 130, 60, 0); // move code by (30, 10)
		// code starts at (90, 40), and the drag of (30, 10) puts it at (120, 50).
		assertEquals(new Rectangle(120, 50, 130, 25), code.getBounds());
		drag(250, 75, 270, 85, 0); // pull its lower right handle
		// code's lower right corner is at (120 + 130, 50 + 25) = (250, 75). Dragging it by (20,
		// 10) makes the component 150 x 35 and leaves its position as it was.
		assertEquals(new Rectangle(120, 50, 150, 35), code.getBounds());

		menu("插入文本");
		Component text = (Component) canvas().getSelectElement().get(0);
		assertEquals("Title", ((IEditElement) text).getTitle());
		Swing.later(() -> canvas().setProperty());
		JDialog dlg = Swing.window(JDialog.class, d -> Swing.find(d, JOptionPane.class, p -> true) != null);
		Vector<JTextField> fields = new Vector<>();
		for (Component c : Swing.all(dlg))
			if (c instanceof JTextField)
				fields.add((JTextField) c);
		Swing.run(() -> {
			fields.get(0).setText("说明");
			fields.get(1).setText("300");
			fields.get(3).setText("80");
		});
		Swing.answer("OK");
		Swing.run(() -> {
		});
		assertEquals("说明", ((IEditElement) text).getTitle());
		assertEquals(new Rectangle(300, 10, 80, 25), text.getBounds());

		menu("插入图片");
		Component image = (Component) canvas().getSelectElement().get(0);
		assertTrue(image.getName().startsWith("image"));
		menu("删除");
		assertFalse(data().getGuiObjectNameVector().contains(image.getName()));
		menu("全选");
		// Select all takes every object in the map, labels included.
		assertEquals(data().getGuiObjectMap().size(), canvas().getSelectElement().size());

		click(name, 0); // anchor: name at (300, 40) 130 x 25
		click(memo, InputEvent.CTRL_DOWN_MASK);
		menu("左对齐");
		// The anchor is the element clicked first, so memo takes name's x of 300.
		assertEquals(300, memo.getX());
		menu("相同大小");
		assertEquals(name.getSize(), memo.getSize());
		menu("水平居中"); // page width 450: centre 10 + 225
		// The centre is 10 + 450 / 2 = 235, so name, 130 wide, goes to 235 - 65 = 170.
		assertEquals(235 - 65, name.getX());
		click(code, 0);
		click(name, InputEvent.CTRL_DOWN_MASK);
		click(text, InputEvent.CTRL_DOWN_MASK);
		Swing.run(() -> {
			code.setLocation(0, 50);
			name.setLocation(30, 100);
			text.setLocation(400, 150);
		});
		menu("水平间距相同"); // span 0..480, widths 150+130+80: gap 60, name at 210
		// code stays at 0 and text ends at 400 + 80 = 480. The widths add up to 150 + 130 + 80 =
		// 360, so the 120 pixels left make two gaps of 60, and name goes to 150 + 60 = 210.
		assertEquals(210, name.getX());
		assertEquals(0, code.getX());
	}

	@Test
	public void saveWritesTheFileLinksItAndReloadReadsItBack() throws Exception {
		FormModel form = newForm("t6save", false);
		open(form);
		drag(100, 50, 140, 70, 0);
		// The drag moves code from (90, 40) by (40, 20); these bounds are what the reload and the
		// reopened frame must show.
		Rectangle moved = comp("code").getBounds();
		save();
		String path = (String) TestDB.value("select formFile from aform where keyID = ?", form.getKeyID());
		assertTrue(new File(path).isFile());
		FormFile ff = new FormFile();
		ff.setFile(new File(path));
		ff.readXmlFile();
		assertEquals(6, ff.getTabNo(0).getObjects().size());
		drag(150, 60, 400, 300, 0); // moved after the save, then reloaded
		menu("重载");
		assertEquals(moved, comp("code").getBounds());
		// After the reload, the page is still 450 wide.
		assertEquals(450, data().getWidth());
		Swing.run(() -> frame.dispose());
		open(new FormModel(form.getKeyID(), 1, null));
		assertEquals(moved, comp("code").getBounds());
		// The reopened frame reads the layout through the form's stored formFile, and title_code
		// still carries the field's title, Tcode.
		assertEquals("Tcode", ((IEditElement) comp("title_code")).getTitle());
	}

	/** Opens a field dialog from the menu, sets a cell, saves and closes it; answers what follows. */
	void editFields(String menuText, String field, int col, Object value) throws Exception {
		JMenuItem m = item(frame.getJMenuBar(), menuText);
		Swing.later(() -> m.doClick());
		FromFieldEditDailog dlg = Swing.window(FromFieldEditDailog.class);
		// The dialog's table of fields is the one with more than 3 columns; rows are matched by
		// the name in model column 0.
		JTable table = Swing.find(dlg, JTable.class, t -> t.getColumnCount() > 3);
		Swing.run(() -> {
			for (int i = 0; i < table.getRowCount(); i++)
				if (field.equals(table.getModel().getValueAt(i, 0)))
					table.getModel().setValueAt(value, i, col);
		});
		JButton b = Swing.find(dlg, JButton.class, x -> "SAVEACTION".equals(x.getName()));
		Swing.later(() -> b.doClick());
		Swing.answer("OK"); // 字段分组后请按重新产生...
		Swing.run(() -> dlg.dispose());
		// The save shows two boxes: first a note on field groups, then, after the dialog is
		// disposed, the 数据已保存 message.
		assertEquals("数据已保存", Swing.answer("OK"));
	}

	@Test
	public void headAndBodyFieldPropertiesChangeAndThePageFollows() throws Exception {
		BillModel bill = (BillModel) newForm("t6bill", true);
		open(bill);
		TableFromElement table = (TableFromElement) comp("tabView");
		// The table element has one column for each body field: item, qty and price.
		assertEquals(3, table.getModel().getColumnCount());
		editFields("表头项目", "code", 1, "单号");
		assertEquals("单号", ((IEditElement) comp("title_code")).getTitle());
		assertEquals("单号", TestDB.value("select title from aformfield where idForm = ? and isBill and name = 'code'",
				bill.getKeyID()));
		editFields("表体项目", "price", 3, Boolean.FALSE);
		// Setting false in column 3 of the price row drops that column from the page's table
		// element, leaving 2 columns.
		assertEquals(2, ((TableFromElement) comp("tabView")).getModel().getColumnCount());
		FormFile ff = new FormFile();
		ff.setFile(new BillModel(bill.getKeyID(), 1, null).getFormFile());
		ff.readXmlFile();
		TableItem t = com.braleria.gui.Util.FormDataUtil.getTableItem(ff);
		// The saved form file must also hold only 2 table columns, so the change reaches the disk
		// as well as the canvas.
		assertEquals(2, t.getCols().size());
	}

	@Test
	public void saveAsStoresASecondLayoutUnderANewNameAndTitle() throws Exception {
		BillModel bill = (BillModel) newForm("t6as", true);
		open(bill);
		// The layout is saved first, so the bill has a form file to copy from.
		save();
		File first = bill.getFormFile();
		JMenuItem m = item(frame.getJMenuBar(), "另保存");
		// The save-as item's shortcut must differ from that of 以最大宽度相同, so the two menu items do
		// not share a key.
		assertNotEquals(m.getAccelerator(), item(frame.getJMenuBar(), "以最大宽度相同").getAccelerator());
		Swing.later(() -> m.doClick());
		BillFormSaveAs dlg = Swing.window(BillFormSaveAs.class);
		Vector<JTextField> fields = new Vector<>();
		for (Component c : Swing.all(dlg))
			if (c instanceof JTextField)
				fields.add((JTextField) c);
		String name = "t6copy" + System.nanoTime();
		Swing.run(() -> {
			// The first text field takes the title and the second the name, and the stored row is
			// then looked up by both.
			fields.get(0).setText("第二格式");
			fields.get(1).setText(name);
		});
		Swing.click(dlg, "确定");
		Swing.run(() -> {
		});
		Object id = TestDB.value("select keyID from abillfile where idBill = ? and name = ? and title = '第二格式'",
				bill.getKeyID(), name);
		assertNotNull(id);
		String path = (String) TestDB.value("select filePath from abillfile where keyID = ?", id);
		assertNotEquals(first.getPath(), path);
		// The new file is at a different path but has the same content, and the designer now edits
		// the new file.
		assertEquals(Files.readString(first.toPath()), Files.readString(new File(path).toPath()));
		assertEquals(path, data().getFormFile().getFile().getPath());
	}
}
