/*
 * Builds a form, and for typeOperation 3 also its list, for the shared wizard. For any other
 * typeOperation m_list stays null, and setValue and saveStep use that null to choose between two
 * paths. With null, the menu points at the form directly; otherwise it points at the list, which
 * points at the form. Without a list there are three steps, so design is only reached for step 2.
 */
package com.braleria.design.tools;

import com.braleria.design.form.EditFormEdit;
import com.braleria.design.list.ListEdit;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.listModel.AListModel;

import javax.swing.JFrame;

/**
 * The set-up wizard of an edit form (typeOperation 6) or of a list with an edit form (3): the form
 * (and its list) are named, then designed in the form designer (and the list designer), then the
 * menu runs.
 */
public class EditDailog extends SetupDailog {
	private FormModel m_form;
	private AListModel m_list;

	public EditDailog(JFrame parent, int idsystem, int idmenu, String title, int idtype, int typeOperation) {
		super(parent, idsystem, idmenu, title, idtype, typeOperation, typeOperation == 3
				? new String[] { "设置界面属性", "设计编辑界面", "设计列表", "完成测试" }
				: new String[] { "设置界面属性", "设计编辑界面", "完成测试" });
	}

	void initModel() {
		if (m_typeOperation == 3) {
			// The menu's source system is used only when the menu already has a list; a list ID of
			// 0 starts one in m_idsystem.
			m_list = new AListModel(m_menu.getListID(), m_menu.getListID() > 0 ? m_menu.getSourceSystemID() : m_idsystem, null);
			// The form is reached through the list's edit ID and edit system; a list with edit ID
			// 0 gets a form in m_idsystem.
			m_form = new FormModel(m_list.getEditID(), m_list.getEditID() > 0 ? m_list.getSystemEditID() : m_idsystem, null);
			if (m_list.getKeyID() == 0) {
				m_list.setTitle(m_title);
				m_list.setTypeID(m_idType);
			}
		} else
			m_form = new FormModel(m_menu.getEditID(), m_menu.getEditID() > 0 ? m_menu.getSourceSystemID() : m_idsystem, null);
		// Only a form with key 0 takes the wizard's title and type, so an existing form keeps its
		// own.
		if (m_form.getKeyID() == 0) {
			m_form.setTitle(m_title);
			m_form.setIdType(m_idType);
		}
	}

	String getValue(String name) {
		return name.equals("name") ? m_form.getName() : m_form.getTitle();
	}

	void setValue(String name, String value) {
		if (name.equals("name")) {
			m_form.setName(value);
			if (null != m_list)
				m_list.setName(value);
		} else if (name.equals("title")) {
			m_form.setTitle(value);
			if (null != m_list)
				m_list.setTitle(value);
		}
	}

	void saveStep(int step) throws Exception {
		m_form.save();
		// Without a list the menu is linked to the form and the list steps are skipped.
		if (null == m_list) {
			m_menu.setEditID(m_form.getKeyID());
			m_menu.setSourceSystemID(m_form.getSystemID());
			return;
		}
		m_list.setEditID(m_form.getKeyID());
		m_list.setSystemEditID(m_form.getSystemID());
		m_list.save();
		m_menu.setListID(m_list.getKeyID());
		m_menu.setSourceSystemID(m_list.getSystemID());
	}

	void design(int step) {
		if (step == 2) {
			// Because the key includes the form's key and system, different forms open separate
			// designers, while the same form's designer is brought to the front.
			open("FormEdit" + m_form.getKeyID() + "_" + m_form.getSystemID(), () -> {
				m_form.initField(true);
				return new EditFormEdit(m_form);
			});
		} else {
			open("ListEdit", () -> {
				m_list.initField(true);
				return new ListEdit(m_list);
			});
		}
	}
}
