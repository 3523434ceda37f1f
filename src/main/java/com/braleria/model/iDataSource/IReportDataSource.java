package com.braleria.model.iDataSource;

import com.braleria.DB.utilDB.SQLStatementException;
import com.braleria.model.dataModel.ProcedureParaModel;
import com.braleria.model.refAndFind.FindModel;

/**
 * A data source with written SQL (type 1) or a stored procedure (type 2). The written SQL may hold
 * parameters #name#, the run-time find conditions, defined in getDesignFindCondition().
 */
public interface IReportDataSource extends IDesignDataSource {

	/** Runs the written SQL and makes the output fields from its columns. */
	void execAdvSQL(boolean isNew) throws SQLStatementException;

	/** The find conditions of the parameters, or null when the owner has none. */
	FindModel getDesignFindCondition();

	/** The SQL with the parameters of the find conditions; the whole SQL when none was written. */
	String getWholeSQLCondination();

	void setWholeSQLCondination(String sql);

	/** The full SELECT that runs, parameters included. */
	String getSelectWhole();

	/** Checks the SQL and the conditions; throws when the database refuses the SQL. */
	boolean checkCondination() throws SQLStatementException;

	/** The parameters of the stored procedure, with the SELECT it wrote last. */
	ProcedureParaModel getProcedureParaModel();

	/** Calls the procedure with its parameters and reads the SELECT it wrote. */
	void execGetSQL(boolean isNew) throws SQLStatementException;

	void setFormWhere(String formWhere);

	void delAllField();
}
