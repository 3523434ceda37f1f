package com.braleria.model.dataCheck;

import com.braleria.DB.MinDB.MinDBUtil;
import com.braleria.DB.baseDB.DataSourceDesignDB;
import com.braleria.model.Util.Env;
import com.braleria.model.billModel.FormModel;

import java.util.Properties;

/**
 * Runs check rules against a connection, for the design check: a rule's condition and its logic
 * expression (type 0) or SQL (types 1, 2), with the context values @name@ of the form put in.
 */
public class DataCheck {

	/** Checks a rule: "" when its condition and its rule run on the connection, else the error. */
	public static String check(int typeRule, String condition, String wholeRule, FormModel model, String connName) {
		Properties ctx = model.getCtx();
		if (condition != null && condition.trim().length() > 0) {
			String message = MinDBUtil.checkLogicExpress(getCheckRule(condition, model, ctx), connName);
			if (message.length() > 0)
				return message;
		}
		String rule = getCheckRule(wholeRule, model, ctx);
		if (rule.trim().length() == 0)
			return "";
		return typeRule == 0 ? MinDBUtil.checkLogicExpress(rule, connName) : DataSourceDesignDB.checkSQL(connName, rule);
	}

	/** A rule or condition with the context values put in. */
	public static String getCheckRule(String rule, FormModel model, Properties ctx) {
		return Env.getExpress(rule, ctx, model.getVisit());
	}

	/** Whether a logic expression holds on the connection; a broken one throws its error. */
	public static boolean commCheck2(String express, String connName) {
		try {
			Object value = MinDBUtil.query("select case when (" + express + ") then 1 else 0 end", connName);
			return value != null && ((Number) value).intValue() == 1;
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}
}
