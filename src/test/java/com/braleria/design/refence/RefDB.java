package com.braleria.design.refence;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import com.braleria.design.database.BizDB;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.listModel.ListField;
import com.braleria.model.listModel.TypeListAll;
import com.braleria.model.refAndFind.RefenceField;
import com.braleria.model.refAndFind.ReferenceModel;
import com.braleria.model.refAndFind.TypeReferenceAll;
import com.braleria.model.report.DataSourceDesignModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The objects the reference tests start from, on the business table t14goods of BizDB. */
class RefDB {

	static int connID() throws Exception {
		BizDB.use();
		BizDB.exec("create table if not exists t14goods (code varchar(20) primary key, name varchar(50))");
		return ((Number) TestDB.value("select keyID from aconn where name = ?", BizDB.NAME)).intValue();
	}

	/** A list of t14goods (written SQL) showing code and name. */
	static AListModel goodsList(String title) throws Exception {
		int conn = connID();
		AListModel list = new TypeListAll(false).addNewList(null);
		list.setTitle(title);
		list.setConnID(conn);
		list.setTypeDataSource(1);
		list.save();
		DataSourceDesignModel ds = list.getDataSourceDesignModel();
		ds.setWholeSQL("select code, name from t14goods");
		ds.save();
		list.getListFieldModel().addField(new ListField("code", "编码", 10));
		list.getListFieldModel().addField(new ListField("name", "名称", 10));
		list.getListFieldModel().saveItem();
		return list;
	}

	/** A new reference, a filter tree with one column "code" when tree is true. */
	static ReferenceModel reference(String title, boolean tree) throws Exception {
		int conn = connID();
		ReferenceModel ref = new TypeReferenceAll(false).addNewReference(null);
		ref.setTitle(title);
		ref.setIsFilterTree(tree);
		ref.setConnID(conn);
		ref.save();
		if (tree) {
			ref.getColumnModel().addField(new RefenceField("code", "树编码", 10));
			ref.saveItem();
		}
		return ref;
	}

	/** Opens the reference designer as the reference center does. */
	static ReferenceEdit open(ReferenceModel model) throws Exception {
		return Swing.edt(() -> {
			model.initField(false);
			ReferenceEdit edit = new ReferenceEdit(model);
			edit.setHelpCtxID("ReferenceEdit");
			edit.setFormID("ReferenceEdit", true);
			return edit;
		});
	}

	/** Picks the object with this title with the "..." of a picker. */
	static void pick(Window w, SystemTextRef ref, String title) throws Exception {
		AbstractButton dots = Swing.find(ref, AbstractButton.class, b -> true);
		Swing.later(() -> dots.doClick());
		JDialog picker = Swing.window(JDialog.class, d -> d.getOwner() == w && Swing.find(d, JTable.class, t -> true) != null);
		BizDB.select(Swing.find(picker, JTable.class, t -> true), 2, title);
		Swing.click(picker, "确定");
	}

	/** Clicks a button by its text without waiting, for one that opens a modal window. */
	static void clickLater(Window w, String text) {
		AbstractButton b = Swing.find(w, AbstractButton.class, x -> text.equals(x.getText()));
		Swing.later(() -> b.doClick());
	}

	/** Double-clicks a row of a table, as a user does. */
	static void doubleClick(JTable table, int row) throws Exception {
		Swing.run(() -> {
			table.setRowSelectionInterval(row, row);
			java.awt.Rectangle r = table.getCellRect(row, 1, true);
			table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false, java.awt.event.MouseEvent.BUTTON1));
		});
	}

	/** Saves to this file in the file chooser that opens. */
	static void chooseFile(java.io.File file) throws Exception {
		JDialog chooser = Swing.window(JDialog.class, d -> Swing.find(d, javax.swing.JFileChooser.class, c -> true) != null);
		javax.swing.JFileChooser fc = Swing.find(chooser, javax.swing.JFileChooser.class, c -> true);
		Swing.run(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	/** The cells of the first sheet of an .xls file, one "a|b|c" string a row. */
	static java.util.List<String> readXls(java.io.File file) throws Exception {
		java.util.List<String> rows = new java.util.ArrayList<String>();
		try (org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook(
				new java.io.FileInputStream(file))) {
			for (org.apache.poi.ss.usermodel.Row row : book.getSheetAt(0)) {
				StringBuilder b = new StringBuilder();
				for (org.apache.poi.ss.usermodel.Cell cell : row)
					b.append(b.length() == 0 ? "" : "|").append(cell.getStringCellValue());
				rows.add(b.toString());
			}
		}
		return rows;
	}

	static <T> T named(Window w, Class<T> type, String name) {
		return Swing.find(w, type, c -> name.equals(((java.awt.Component) c).getName()));
	}
}
