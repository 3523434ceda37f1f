package com.braleria.model.baseModel;

/** Constants of data sources: the link (HREF) types of list fields and the directions of parameters. */
public class DataSourceConstant {

	/** HREF types; the value is also the index in HrefTypeCombox (0 = no link). */
	public static final int HREF_List = 1;
	public static final int HREF_REPORT = 2;
	public static final int HREF_BILL = 3;
	public static final int HREF_EDIT = 4;
	public static final int HREF_PROCESS = 5;
	public static final int HREF_outHref = 6;

	/** Parameter directions of procedures and processes; the index is stored. */
	public static String[] getParaInOut() {
		return new String[] { "输入", "输出", "输入输出" };
	}
}
