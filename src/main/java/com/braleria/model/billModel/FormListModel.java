package com.braleria.model.billModel;

import java.util.Vector;

/**
 * The field display table of the bill and form designers (BillFieldPanel addresses its columns by
 * index): 2 display type, 6 format, 9 alignment, 10 value expression, 11-15 bill columns, 16 the
 * linked reference field, 20 the extension column, 21 a table and 22 its column.
 */
public class FormListModel extends FieldPropModel {
	private static final String[] COLUMNS = { "字段名:name:S", "标题:title:S", "显示类型:displayType:D", "显示:isShow:B",
			"宽度:width:I", "顺序:lngOrder:I", "格式:format:S", "分组:fieldGroup:I", "行号:lngRowNum:I", "对齐:align:A",
			"值表达式:valueExpress:S", "可展开:isExpand:B", "表格列:isSelect:B", "单元类型:fieldLocal:L", "汇总方式:total:T",
			"其它汇总方式:totalOther:O", "字段关联:lnkField:S", "列宽:lngRowWidth:I", "颜色条件:colorCondition:S",
			"提示:tip:S", "扩展栏位:property:S", "表:fieldTable:S", "列:tableColumn:S" };

	public FormListModel(FormModel form) {
		super(form, COLUMNS);
	}

	public EditField getCurField() {
		return current();
	}

	/** The columns of the table given (column 21) in the current row. */
	public Vector getTableColumn() {
		EditField f = current();
		return f == null ? new Vector() : EditUtil.getColumns(m_form.getConnName(), String.valueOf(EditUtil.getValue(f,
				"fieldTable", 'S')));
	}
}
