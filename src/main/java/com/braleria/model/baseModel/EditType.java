package com.braleria.model.baseModel;

/**
 * The display and edit types of fields: a code kept with the field and the name shown in the
 * type combos (ComboxAlDisplayType, ComBoxEditType, ComboxAllFindType), whose cells hold the name.
 */
public class EditType {

	public static final int INTEGER = 1;
	public static final int NUMERIC = 2;
	public static final int MONEY = 3;
	public static final int STRING = 10;
	public static final int MEMO = 11;
	public static final int DATE = 14;
	public static final int DATETIME = 15;
	/** A time of day: no date type, but it takes the date patterns. */
	public static final int TIME = 16;
	public static final int HREF = 20;
	public static final int BOOLEAN = 30;
	public static final int LIST = 40;
	public static final int IMAGE = 71;
	/** A reference: the field looked up in a reference object. */
	public static final int LOOKUP = 80;

	private static final int[] CODES = { STRING, MEMO, INTEGER, NUMERIC, MONEY, DATE, DATETIME, TIME, BOOLEAN,
			LIST, LOOKUP, HREF, IMAGE };
	private static final String[] NAMES = { "字符", "备注", "整数", "数值", "金额", "日期", "日期时间", "时间", "逻辑",
			"下拉选择", "参考", "超级链接", "图片" };

	/** The names in list order. */
	public static String[] getEditTypes() {
		return NAMES.clone();
	}

	/** The name of a code, "" for an unknown code. */
	public static String getEditTypeName(int type) {
		for (int i = 0; i < CODES.length; i++)
			if (CODES[i] == type)
				return NAMES[i];
		return "";
	}

	/** The code of a type name; a number is taken as the code itself; anything else is a string type. */
	public static int getEditType(String name) {
		String text = name == null ? "" : name.trim();
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(text))
				return CODES[i];
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return STRING;
		}
	}

	public static boolean isBoolean(int type) {
		return type == BOOLEAN;
	}

	public static boolean isDateType(int type) {
		return type == DATE || type == DATETIME;
	}

	public static boolean isLookUp(int type) {
		return type == LIST || type == LOOKUP;
	}

	public static boolean isNumericType(int type) {
		return type == INTEGER || type == NUMERIC || type == MONEY;
	}

	public static boolean isString(int type) {
		return type == STRING || type == MEMO || type == HREF;
	}
}
