/*
 * Builds, through CheckDB, one menu type holding forms, a bill, lists, a report, processes and
 * references, some broken and some not. It runs the menu check once and compares the error rows of
 * this test's objects, picked by the run's unique title prefix, with one exact ordered list. The
 * good form's second action updates a missing table and gives its single action row. The final
 * query shows that the insert made by action 1 left no row behind.
 */
package com.braleria.design.check;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.braleria.design.database.BizDB;
import com.braleria.test.TestDB;

/**
 * The design check of a menu type: the SQL, field expressions, rules and actions of its forms,
 * bills, lists, reports and processes, and the references, each run on its connection; the actions
 * are rolled back. A broken one gives an error row, a sound one none.
 */
public class CheckMangerTest {

	@Test
	public void brokenDesignsGiveRowsSoundOnesNone() throws Exception {
		CheckDB db = new CheckDB();
		// Fields are "name:default:enableLogic": code defaults to A14 with logic 1 = 1, and name
		// has neither.
		int good = db.form("t14goods", "好表单", "aform", "code:A14:1 = 1", "name");
		db.rule(good, 1, "select 1 from t14goods where code = '@code@'");
		db.action(good, 1, "insert into t14goods (code, name) values ('@code@', 'x')");
		db.action(good, 2, "update t14nothing set a = 1");
		db.action(good, 3, "update t14goods set name = 'y' where code = '@code@'");
		db.menu(6, "idEdit", good);
		// The broken form targets a missing table and has the incomplete enable logic "1 =";
		// together with its type 0 rule, it yields four rows.
		int bad = db.form("t14nothing", "坏表单", "aform", "code::1 =");
		db.rule(bad, 0, "@code@ >>> 1");
		db.menu(6, "idEdit", bad);
		int bill = db.form("t14goods", "单据", "abill", "code", "bodyx");
		// billType 1 with body table t14goods gives the bill a body to check; bodyx is not a
		// column there and produces the 单据 row.
		TestDB.exec("update abill set billType = 1, bodyTableName = 't14goods' where keyID = " + bill);
		int billList = db.withSQL("alist", 3, "单据列表", "select code from t14goods");
		TestDB.exec("update alist set idBill = " + bill + ", systemEditID = 1 where keyID = " + billList);
		db.menu(2, "idList", billList);
		db.menu(3, "idList", db.withSQL("alist", 3, "列表", "select nope from t14goods"));
		db.menu(4, "idReport", db.withSQL("areport", 2, "报表", "select code from t14goods where #code# is null"));
		// t14_missing does not exist on the business database, so this process gives the 处理 row,
		// while t14_ok, created just below, passes.
		int process = CheckDB.key("insert into aprocess (idSystem, title, typeProcess, processCommand, idConn) values"
				+ " (1, ?, 0, '{call t14_missing(?)}', ?) returning keyID", db.prefix + "处理", db.conn);
		db.menu(5, "idProcess", process);
		BizDB.exec("create or replace function t14_ok(a int) returns int as 'select a' language sql");
		db.menu(5, "idProcess", CheckDB.key("insert into aprocess (idSystem, title, typeProcess, processCommand, idConn)"
				+ " values (1, ?, 0, '{call public.t14_ok(?)}', ?) returning keyID", db.prefix + "好处理", db.conn));
		// References get no menu item and are still checked; only the one on the missing table
		// gives a row.
		db.withSQL("areference", 6, "参考", "select code from t14nothing");
		db.withSQL("areference", 6, "好参考", "select code from t14goods");

		CheckManger checker = db.check();

		// The expected order is the order of the rows in the error model.
		assertEquals(Arrays.asList("好表单:动作定义", "坏表单:执行SQL", "坏表单:表和字段", "坏表单:检测规则", "坏表单:可编辑逻辑",
				"单据:表体和字段", "列表:执行SQL", "处理:检测", "参考:执行SQL"), db.rows(checker.getErrorModel()));
		assertEquals(0L, BizDB.value("select count(*) from t14goods where code = 'A14'"));
	}
}
