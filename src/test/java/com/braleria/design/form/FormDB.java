package com.braleria.design.form;

import com.braleria.design.database.BizDB;
import com.braleria.model.billModel.FormModel;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/** The business table form_goods of the form tests, and opening the designer as EditCenter does. */
class FormDB {

	static synchronized void use() throws Exception {
		BizDB.use();
		BizDB.exec("create table if not exists form_goods (id int primary key, gname varchar(50), price numeric)");
	}

	static int connID() throws Exception {
		return ((Number) TestDB.value("select keyID from aconn where name = ?", BizDB.NAME)).intValue();
	}

	/** A stored form of this name on the connection and table, without fields yet. */
	static FormModel form(String name, int typeEdit, String table) throws Exception {
		FormModel m = new FormModel(0, 1, null);
		m.setName(name);
		m.setTitle(name);
		m.setConnID(connID());
		m.setTableName(table);
		m.setTypeEdit(typeEdit);
		m.save();
		return m;
	}

	/** Opens the designer on a stored form the way EditCenter.editList does. */
	static EditFormEdit open(int key) throws Exception {
		return Swing.edt(() -> {
			FormModel m = new FormModel(key, 1, null);
			m.initField(true);
			EditFormEdit frame = new EditFormEdit(m);
			frame.setHelpCtxID("FormEdit" + key + "_1");
			frame.setFormID("FormEdit" + key + "_1", true);
			return frame;
		});
	}
}
