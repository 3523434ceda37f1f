/*
 * Wraps one process model for the shared wizard. It is loaded through the menu's process ID, or
 * started in m_idsystem when that ID is 0, and saved on each step entry so the menu points at it.
 */
package com.braleria.design.tools;

import com.braleria.design.process.ProcessEdit;
import com.braleria.model.process.ProcessMode;

import javax.swing.JFrame;

/**
 * The set-up wizard of a process (typeOperation 5): the process is named, then designed in the
 * process designer, then the menu runs.
 */
public class ProcessDailog extends SetupDailog {
	private ProcessMode m_process;

	public ProcessDailog(JFrame parent, int idsystem, int idmenu, String title, int idtype, int typeOperation) {
		super(parent, idsystem, idmenu, title, idtype, typeOperation, new String[] { "设置过程属性", "设计过程", "完成测试" });
	}

	void initModel() {
		m_process = new ProcessMode(m_menu.getProcessID(),
				m_menu.getProcessID() > 0 ? m_menu.getSourceSystemID() : m_idsystem, null);
		// Only a process with key 0 takes the wizard's title and type.
		if (m_process.getKeyID() == 0) {
			m_process.setTitle(m_title);
			m_process.setIdType(m_idType);
		}
	}

	String getValue(String name) {
		return name.equals("name") ? m_process.getName() : m_process.getTitle();
	}

	void setValue(String name, String value) {
		if (name.equals("name"))
			m_process.setName(value);
		else if (name.equals("title"))
			m_process.setTitle(value);
	}

	void saveStep(int step) throws Exception {
		m_process.save();
		m_menu.setProcessID(m_process.getKeyID());
		m_menu.setSourceSystemID(m_process.getSystemID());
	}

	void design(int step) {
		// The step is ignored because 2 is the only middle step. The fixed key allows one process
		// designer window at a time.
		open("ProcessEdit", () -> {
			m_process.initField(true);
			return new ProcessEdit(m_process);
		});
	}
}
