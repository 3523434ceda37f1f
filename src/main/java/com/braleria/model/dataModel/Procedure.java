package com.braleria.model.dataModel;

import java.util.Vector;

/** A stored procedure (or function) of a connection with its parameters, read from JDBC metadata. */
public class Procedure {
	private final String name;
	/** The parameters: {name, SQL type, direction index, edit type}. */
	final Vector paras = new Vector();

	Procedure(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The call expression, one ? per parameter: {call name(?,?)}. */
	public String getWholeSQL() {
		StringBuffer sql = new StringBuffer("{call ").append(name).append("(");
		for (int i = 0; i < paras.size(); i++)
			sql.append(i == 0 ? "?" : ",?");
		return sql.append(")}").toString();
	}

	/** Fills the parameter rows of a data source with this procedure's parameters. */
	public void setPara(ProcedureParaModel model) {
		model.clear();
		model.setSelectSQL("");
		for (int i = 0; i < paras.size(); i++) {
			Object[] p = (Object[]) paras.get(i);
			model.addPara((String) p[0], (String) p[1], ((Integer) p[2]).intValue(), "", ((Integer) p[3]).intValue());
		}
	}

	public String toString() {
		return name;
	}

	/** Fills the parameters of a process with this procedure's parameters. */
	public void setPara(com.braleria.model.process.ProcessMode model) {
		com.braleria.model.process.ProcessFieldModel fields = model.getProcessFieldModel();
		fields.clear();
		for (int i = 0; i < paras.size(); i++) {
			Object[] p = (Object[]) paras.get(i);
			fields.addPara((String) p[0], (String) p[1], ((Integer) p[2]).intValue(), ((Integer) p[3]).intValue());
		}
	}
}
