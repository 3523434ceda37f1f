package com.braleria.model.iDataSource;

import java.util.Vector;

import javax.swing.table.TableModel;

import com.braleria.DB.utilDB.SQLStatementException;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.dataModel.AhColumnSelect;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.AhTableAll;
import com.braleria.model.dataModel.LnkTableCondition;

/**
 * A data source being designed: type 0 simple (tables and columns picked), 1 advanced (SQL written),
 * 2 stored procedure. Its rows are the preview result, one column per output field; its chosen
 * tables are known by their aliases, and their picked columns are its output fields.
 */
public interface IDesignDataSource extends TableModel {

	String getTitle();

	int getTypeDataSource();

	String getConnName();

	/** Runs the data source on its connection and fills the preview rows. */
	void loadDataSource(boolean mark) throws Exception;

	/** The preview columns kept fixed at the left. */
	int getFix();

	/** Drops what was changed and not saved: the design is read again. */
	void initModel();

	String getWholeSQL();

	void setWholeSQL(String sql);

	/** The SELECT built from the output fields, the tables with their joins and the user condition. */
	String createWholeSQL();

	String getUserCondition();

	void setUserCondition(String condition);

	/** All tables of the connection. */
	AhTableAll getTableAll();

	/** The chosen tables (AhTable), in the order they were added. */
	Vector getTables();

	int getTableCount();

	AhTable getTable(int index);

	void addTable(AhTable table);

	/** Forgets the chosen tables and their joins. */
	void clearFormwhere();

	/** Reads the saved tables with their columns, marking the picked ones when mark is true. */
	void InitTable(boolean mark);

	void addSelectColumn(AhColumnSelect column);

	/** Removes the selected field "alias.field" of the table with the alias. */
	void moveSelectColumn(String field, String alias);

	/** Removes every selected field of the table with the alias. */
	void moveSelectTableColumn(String alias);

	/** Whether a table of the data source has this alias. */
	boolean isExists(String alias);

	/** The join conditions between the tables. */
	LnkTableCondition getLnkTableCondition();

	FieldColumn getFieldColumn();

	/** Stores the design (header, tables, parameters). */
	void save() throws SQLStatementException;

	/** Stores the output fields. */
	void saveItem() throws SQLStatementException;
}
