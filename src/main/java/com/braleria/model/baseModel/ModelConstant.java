package com.braleria.model.baseModel;

/** The fixed choice lists of the designers; unless said otherwise the index is the stored code. */
public class ModelConstant {

	private static final String[] CROSS_TYPE = { "无交叉", "列交叉", "行列交叉" };
	private static final String[] EDIT_MODE = { "新增", "修改", "查看", "定位修改" };

	/** Cross (matrix) kinds of reports. */
	public static String[] getCrossType() {
		return CROSS_TYPE.clone();
	}

	/** The name of a cross kind, "" for an unknown code. */
	public static String getCrossType(int type) {
		return type >= 0 && type < CROSS_TYPE.length ? CROSS_TYPE[type] : "";
	}

	/** Modes an edit form or bill opens in from a link. */
	public static String[] getEditMode() {
		return EDIT_MODE.clone();
	}

	/** The code of a mode name; a number is taken as the code itself, anything else gives 0. */
	public static int getEditMode(String mode) {
		String text = mode == null ? "" : mode.trim();
		for (int i = 0; i < EDIT_MODE.length; i++)
			if (EDIT_MODE[i].equals(text))
				return i;
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Property classes of bill fields. */
	public static String[] getProperty() {
		return new String[] { "无", "基本属性", "扩展属性" };
	}

	/** Reference kinds; the designers offer the first four. */
	public static String[] getRefType() {
		return new String[] { "无", "参考", "列表参考", "树状参考", "过滤树" };
	}

	/** Where a field's data is put: its cell kind. */
	public static String[] getReportFieldLocal() {
		return new String[] { "表体", "表头", "表尾", "不保存" };
	}

	/** Total kinds of report columns. */
	public static String[] getReportTotal() {
		return new String[] { "无", "求和", "平均值", "最大值", "最小值", "计数" };
	}

	/** Subtotal kinds; the field grids offer the first three. */
	public static String[] getReportTotalOther() {
		return new String[] { "无", "小计", "合计", "小计和合计" };
	}

	/** Bill types: 0 header only, 1 header and body, 2 several bodies. */
	public static String[] getTypeBill() {
		return new String[] { "单表单据", "主从单据", "多表体单据" };
	}

	/** Edit form types: 1 tree (layered codes), 2 batch, 3 grid. */
	public static String[] getTypeEdit() {
		return new String[] { "普通编辑", "树状编辑", "批量编辑", "表格编辑" };
	}

	/** List types: 2 tree list, 3 list of a bill, 5 Gantt chart, 6 calendar. */
	public static String[] getTypeList() {
		return new String[] { "普通列表", "分页列表", "树状列表", "单据列表", "汇总列表", "甘特图", "日历" };
	}

	/** How a column linked to another field matches it. */
	public static String[] getTypeMatch() {
		return new String[] { "等于", "包含", "左匹配", "右匹配" };
	}
}
