package com.braleria.model.dataCheck;

import com.braleria.model.Util.BundleData;
import com.braleria.model.dataModel.ADesignRow;

/**
 * An action (table aeditaction): when the condition holds (blank = always) the process runs,
 * a SQL statement (COMMSQL) or a stored procedure call (PROCEDURE). The last three values are the
 * scope: the EditActionDialog type (0..6), the id of the edit, bill, list or button, and the
 * system.
 */
public class EditActionItem extends ADesignRow {
	public static final int COMMSQL = 0;
	public static final int PROCEDURE = 1;

	static final String[] COLUMNS = { "fieldName", "idBut", "orderNo", "title", "condition", "typeProcess",
			"process", "beforeSave", "message", "isActive", "typeAction", "idObject", "idSystem" };
	static final Object[] DEFAULTS = { "", 0, 0, "", "", COMMSQL, "", false, "", true, 0, 0, 0 };
	static final String[] TITLES = { "字段", "按钮", "顺序", "名称", "条件", "动作类型", "动作", "保存前执行", "错误信息", "有效" };

	public EditActionItem() {
		super(DEFAULTS);
	}

	/** The labels of the types of process, by their codes COMMSQL and PROCEDURE. */
	public static String[] getTypeActions() {
		return new String[] { BundleData.getString("SQL语句"), BundleData.getString("存储过程") };
	}

	public String getProcess() {
		return getString(6);
	}

	public String getCondition() {
		return getString(4);
	}

	public int getTypeProcess() {
		return getInt(5);
	}
}
