package com.braleria.design.check;

import java.util.Vector;

import com.braleria.design.database.BizDB;
import com.braleria.model.mainModel.AllMenuTree;
import com.braleria.test.TestDB;

/** Design objects of the check tests on the business table t14goods, under one menu type of their own. */
class CheckDB {
	final String prefix = "T14检" + System.nanoTime();
	final String typeCode = "c" + System.nanoTime();
	final int conn;
	private final int menuType;

	CheckDB() throws Exception {
		BizDB.use();
		BizDB.exec("create table if not exists t14goods (code varchar(20) primary key, name varchar(50))");
		conn = ((Number) TestDB.value("select keyID from aconn where name = ?", BizDB.NAME)).intValue();
		menuType = key("insert into amenutree (idSystem, code, typeCode, name) values (1, ?, ?, ?) returning keyID", typeCode,
				typeCode, prefix);
	}

	static int key(String sql, Object... args) throws Exception {
		return ((Number) TestDB.value(sql, args)).intValue();
	}

	/** A function item of the menu type: what it opens, by typeOperation. */
	void menu(int typeOperation, String column, int id) throws Exception {
		TestDB.exec("insert into amenu (idSystem, idMenuTree, title, typeOperation, idSourceSystem, " + column
				+ ") values (1, " + menuType + ", 'm', " + typeOperation + ", 1, " + id + ")");
	}

	/** A form (or bill) on a table, with fields "name:default:enableLogic". */
	int form(String table, String title, String formTable, String... fields) throws Exception {
		int form = key("insert into " + formTable + " (idSystem, name, title, idConn, tableName) values (1, 'f', ?, ?, ?)"
				+ " returning keyID", prefix + title, conn, table);
		for (String f : fields) {
			String[] p = (f + "::").split(":", -1);
			TestDB.exec("insert into aformfield (idForm, isBill, isBody, name, displayType, defaultValue, enableLogic) values ("
					+ form + ", " + formTable.equals("abill") + ", " + p[0].startsWith("body") + ", '" + p[0] + "', 10, '" + p[1]
					+ "', '" + p[2] + "')");
		}
		return form;
	}

	/** A rule (typeCheck 0: of a form) or action (typeAction 0) of a form. */
	void rule(int form, int typeRule, String rule) throws Exception {
		TestDB.exec("insert into adatacheck (typeRule, wholeRule, typeCheck, idObject, idSystem) values (" + typeRule + ", '"
				+ rule.replace("'", "''") + "', 0, " + form + ", 1)");
	}

	void action(int form, int order, String sql) throws Exception {
		TestDB.exec("insert into aeditaction (orderNo, process, typeAction, idObject, idSystem) values (" + order + ", '"
				+ sql.replace("'", "''") + "', 0, " + form + ", 1)");
	}

	/** An object (alist, areport, areference) with written SQL in its data source (owner type typeObject). */
	int withSQL(String table, int typeObject, String title, String sql) throws Exception {
		int key = key("insert into " + table + " (idSystem, title, name, idConn, typeDataSource) values (1, ?, 'o', ?, 1)"
				+ " returning keyID", prefix + title, conn);
		TestDB.exec("insert into adatasource (typeObject, idObject, typeDataSource, connName, wholeSQL) values (" + typeObject
				+ ", " + key + ", 1, '" + BizDB.NAME + "', '" + sql + "')");
		return key;
	}

	/** Runs the check over the function items of the menu type, as the menu designer does. */
	CheckManger check() {
		Vector items = new AllMenuTree(null).getMyMenu(typeCode);
		CheckManger checker = new CheckManger();
		checker.checkMenu(items);
		return checker;
	}

	/** The rows of this test's objects: "title:check type", titles without the prefix. */
	Vector rows(CheckErrorModel model) {
		Vector rows = new Vector();
		for (int i = 0; i < model.getSize(); i++)
			if (model.getItem(i).getTitle().startsWith(prefix))
				rows.add(model.getItem(i).getTitle().substring(prefix.length()) + ":" + model.getItem(i).getTypeCheck());
		return rows;
	}
}
