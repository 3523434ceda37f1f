package com.braleria.model.billModel;

import java.sql.SQLException;
import java.util.Vector;

/**
 * The edit properties of the fields (BillFieldEditDailog addresses its columns by index): 1 edit
 * type, 2 the bound database field, 9 reference kind, 10 reference object, 11 reference group, 12
 * reference field. saveItem() saves the fields with the form.
 */
public class EditFieldModel extends FieldPropModel {
	private static final String[] COLUMNS = { "字段名:name:S", "编辑类型:editType:D", "数据库字段:dbField:S", "必填:isMust:B",
			"只读:isReadOnly:B", "默认值:defaultValue:S", "长度:maxLength:I", "可见逻辑:visibleLogic:S",
			"可用逻辑:enableLogic:S", "参考类型:refType:R", "参考对象:refObject:S", "参考组:lngRefGroup:I",
			"参考字段:refFieldName:S" };

	public EditFieldModel(FormModel form) {
		super(form, COLUMNS);
	}

	public EditField getCurRow() {
		return current();
	}

	/** The reference source of a group: its field with a reference object. */
	public EditField getFieldFromRefGroup(int group) {
		for (int i = 0; i < getRowCount(); i++) {
			EditField f = getField2(i);
			if (f.getlngRefGroup() == group && f.getRefID() > 0)
				return f;
		}
		return null;
	}

	public boolean isHaveBody() {
		return m_form.isHaveBody();
	}

	/** The columns of the head table. */
	public Vector getEditFields() {
		return EditUtil.getColumns(m_form.getConnName(), m_form.getTableName());
	}

	/** The columns of the table of a cell kind: 0 (表体) the body table, else the head table. */
	public Vector getEditFields(int fieldLocal) {
		if (fieldLocal == 0 && m_form instanceof BillModel)
			return EditUtil.getColumns(m_form.getConnName(), ((BillModel) m_form).getBodyTableName());
		return getEditFields();
	}

	public void saveItem() throws SQLException {
		m_form.saveItem();
	}
}
