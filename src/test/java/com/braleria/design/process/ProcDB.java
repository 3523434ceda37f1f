package com.braleria.design.process;

import com.braleria.model.process.ProcessMode;
import com.braleria.test.Swing;
import com.braleria.test.TestDB;

/**
 * The business database braleria_proc of the process tests (a function proc_close) and the
 * connection "procconn" to it; opening the process designer as the process center does.
 */
class ProcDB {
	static final String CONN = "procconn";

	static synchronized void use() throws Exception {
		TestDB.business("braleria_proc", CONN,
				"create or replace function proc_close(p_month int, p_note varchar) returns void as $$ begin "
						+ "end $$ language plpgsql");
	}

	/** A stored process with this title. */
	static ProcessMode process(String title) throws Exception {
		ProcessMode m = new ProcessMode(0, 1, null);
		m.setTitle(title);
		m.save();
		return m;
	}

	/** Opens the designer on a process the way ProcessCenter.editList does. */
	static ProcessEdit open(int key) throws Exception {
		Swing.close("ProcessEdit");
		return Swing.edt(() -> {
			ProcessMode m = new ProcessMode(key, 1, null);
			m.initField(true);
			ProcessEdit frame = new ProcessEdit(m);
			frame.setHelpCtxID("ProcessEdit");
			frame.setFormID("ProcessEdit", true);
			return frame;
		});
	}
}
