package com.braleria.model.dataModel;

/**
 * A row of a design table of the system database (rules, actions, toolbar buttons, button
 * states): its key, the values of its columns and its state (-1 saved, 0 new, 1 changed, 2 to
 * delete). ADesignModel loads and saves it.
 */
public class ADesignRow {
	int keyID = 0;
	Object[] values;
	int state = 0;

	public ADesignRow(Object[] defaults) {
		values = defaults.clone();
	}

	public int getKeyID() {
		return keyID;
	}

	public void setState(int state) {
		this.state = state;
	}

	protected String getString(int i) {
		return values[i] == null ? "" : values[i].toString();
	}

	protected int getInt(int i) {
		return values[i] instanceof Number ? ((Number) values[i]).intValue() : 0;
	}

	protected boolean getBoolean(int i) {
		return Boolean.TRUE.equals(values[i]);
	}

	/** Sets a value; a saved row becomes changed. */
	protected void set(int i, Object value) {
		values[i] = value;
		if (state < 0)
			state = 1;
	}
}
