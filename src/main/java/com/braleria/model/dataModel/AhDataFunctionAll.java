/*
 * Offers expression functions by category. TYPES names the categories, and FUNCTIONS holds, at the
 * same index, pairs of template and built-in help. The constructor reads all saved help once into
 * a map, and getFunctions gives each template its saved help in place of the built-in one.
 */
package com.braleria.model.dataModel;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.Log;

/**
 * The catalogue of PostgreSQL functions offered in a field expression, by category. A template
 * holds "#1" where the field goes; help saved in the system database replaces the built-in help.
 */
public class AhDataFunctionAll {
	private static final String[] TYPES = { "字符函数", "数值函数", "日期函数", "转换函数", "聚合函数" };
	/**
	 * FUNCTIONS[i] belongs to TYPES[i], and each entry is {template, help}, so the two arrays must
	 * change together.
	 */
	private static final String[][][] FUNCTIONS = {
			{ { "upper(#1)", "转为大写" }, { "lower(#1)", "转为小写" }, { "trim(#1)", "去掉两端空格" },
					{ "length(#1)", "字符个数" }, { "substring(#1 from 1 for 10)", "取子串: from 起始位置 for 长度" },
					{ "replace(#1, 'a', 'b')", "把 a 换成 b" }, { "coalesce(#1, '')", "空值换成空串" } },
			{ { "round(#1, 2)", "四舍五入到2位小数" }, { "abs(#1)", "绝对值" }, { "ceil(#1)", "向上取整" },
					{ "floor(#1)", "向下取整" }, { "coalesce(#1, 0)", "空值换成0" } },
			{ { "to_char(#1, 'YYYY-MM-DD')", "日期按格式转为文字" }, { "date_part('year', #1)", "取年(year/month/day)" },
					{ "date_trunc('month', #1)", "截到月初" }, { "age(#1)", "到今天的间隔" }, { "current_date", "今天" } },
			{ { "cast(#1 as varchar)", "转为文字" }, { "cast(#1 as numeric)", "转为数值" },
					{ "to_date(#1, 'YYYY-MM-DD')", "文字按格式转为日期" } },
			{ { "sum(#1)", "合计" }, { "count(#1)", "计数" }, { "avg(#1)", "平均值" }, { "max(#1)", "最大值" },
					{ "min(#1)", "最小值" } } };
	/**
	 * The key is the exact template text. Help saved after the catalogue is built shows only in a
	 * new catalogue.
	 */
	private final Map saved = new HashMap();

	public AhDataFunctionAll() {
		try {
			Statement st = DBConnect.getConn().createStatement();
			ResultSet rs = st.executeQuery("select func, help from adatafunction");
			while (rs.next())
				saved.put(rs.getString(1), rs.getString(2));
			st.close();
		} catch (Exception ex) {
			Log.error("AhDataFunctionAll", ex);
		}
	}

	public String[] getTypeFunction() {
		// A copy, so callers cannot change the categories.
		return TYPES.clone();
	}

	/** The functions (AhDataFunction) of a category. */
	public Vector getFunctions(String type) {
		Vector list = new Vector();
		for (int i = 0; i < TYPES.length; i++) {
			// A name not in TYPES gives an empty vector.
			if (!TYPES[i].equals(type))
				continue;
			for (int j = 0; j < FUNCTIONS[i].length; j++) {
				String f = FUNCTIONS[i][j][0];
				// containsKey, so a help saved as null is kept as null rather than replaced by the
				// built-in text.
				list.add(new AhDataFunction(f, saved.containsKey(f) ? (String) saved.get(f) : FUNCTIONS[i][j][1]));
			}
		}
		return list;
	}
}
