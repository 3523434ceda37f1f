package com.braleria.model.iDataSource;

/**
 * An object that runs with a toolbar (bill, list, report): its key, system and toolbar id, saved
 * with its state (1 changed).
 */
public interface IRunDataSource {
	int getKeyID();

	int getSystemID();

	int getToolbarID();

	void setToolbarID(int toolbarID);

	void setState(int state);

	void save() throws Exception;
}
