package com.braleria.model.dataCheck;

import com.braleria.model.dataModel.ADesignRow;

/**
 * A check rule (table adatacheck). When the condition holds (blank = always), the rule is checked
 * by its type (DataCheckModel.getTypeRule()): 0 the whole rule is a logic expression that must be
 * true, 1 a SQL that must return a row, 2 a SQL that must return none; the message is shown when
 * it fails. The last three values are the scope: the DataCheckDialog type (0..6), the id of the
 * edit, bill, process or button, and the system.
 */
public class DataChckRule extends ADesignRow {
	static final String[] COLUMNS = { "fieldName", "processField", "typeRule", "onAdd", "onUpdate", "onDelete",
			"condition", "wholeRule", "message", "isWarn", "isActive", "errorField", "memo", "orderNo", "typeCheck",
			"idObject", "idSystem" };
	static final Object[] DEFAULTS = { "", "", 0, true, true, false, "", "", "", false, true, "", "", 0, 0, 0, 0 };
	static final String[] TITLES = { "字段", "过程字段", "规则类型", "新增时", "修改时", "删除时", "条件", "检测规则",
			"错误信息", "仅警告", "有效", "错误字段", "备注", "顺序" };

	public DataChckRule() {
		super(DEFAULTS);
	}

	/** The index of the rule's type in DataCheckModel.getTypeRule(). */
	public int getTypeRule() {
		return getInt(2);
	}

	public String getCondition() {
		return getString(6);
	}

	public String getWholeRule() {
		return getString(7);
	}
}
