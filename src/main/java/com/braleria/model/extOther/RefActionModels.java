package com.braleria.model.extOther;

import java.sql.SQLException;
import java.util.Hashtable;

/** The relations of the processes, read once per process and kept while the designer runs. */
public class RefActionModels {
	private static final Hashtable models = new Hashtable();

	/** The relations of a process (idProcess, idSystem). */
	public static synchronized RefActionModel getRefActionModel(int idProcess, int idSystem) {
		String key = idProcess + "_" + idSystem;
		RefActionModel model = (RefActionModel) models.get(key);
		if (model == null) {
			try {
				model = new RefActionModel(idProcess, idSystem);
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
			models.put(key, model);
		}
		return model;
	}
}
