/*
 * Loads or creates a bill and the list that shows it, and keeps the two in step for the shared
 * wizard. The two step-1 fields write into both models. Each later step saves the bill first so
 * the list can point at it, then saves the list so the menu can point at the list. Step 2 opens
 * the bill designer; the other middle step opens the list designer.
 */
package com.braleria.design.tools;

import com.braleria.design.Bill.BillEdit;
import com.braleria.design.list.ListEdit;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.listModel.AListModel;

import javax.swing.JFrame;

/**
 * The set-up wizard of a list with a bill (typeOperation 2): the bill and its list are named, then
 * designed in the bill designer and the list designer, then the menu runs.
 */
public class BillDailog extends SetupDailog {
	private BillModel m_bill;
	private AListModel m_list;

	public BillDailog(JFrame parent, int idsystem, int idmenu, String title, int idtype, int typeOperation) {
		super(parent, idsystem, idmenu, title, idtype, typeOperation,
				new String[] { "设置单据属性", "设计单据", "设计列表", "完成测试" });
	}

	void initModel() {
		if (m_menu.getListID() > 0) {
			m_list = new AListModel(m_menu.getListID(), m_menu.getSourceSystemID(), null);
			// An existing list supplies the bill's key and the system it was edited in, so the
			// bill is found through the list rather than through the menu.
			m_bill = new BillModel(m_list.getBillID(), m_list.getSystemEditID(), null);
		} else {
			m_list = new AListModel(0, m_idsystem, null);
			m_list.setTitle(m_title);
			m_list.setTypeID(m_idType);
			m_bill = new BillModel(0, m_idsystem, null);
			m_bill.setTitle(m_title);
			m_bill.setIdType(m_idType);
		}
	}

	String getValue(String name) {
		// Every name other than "name" returns the title; step 1 asks only for "name" and "title".
		return name.equals("name") ? m_bill.getName() : m_bill.getTitle();
	}

	void setValue(String name, String value) {
		if (name.equals("name")) {
			m_bill.setName(value);
			m_list.setName(value);
		} else if (name.equals("title")) {
			m_bill.setTitle(value);
			m_list.setTitle(value);
		}
	}

	void saveStep(int step) throws Exception {
		// The order matters: the bill's key and system must exist before the list stores them, and
		// the list's key before the menu takes it. This runs on each entry to a step of 2 or more,
		// so the models are saved again on every move.
		m_bill.save();
		m_list.setBillID(m_bill.getKeyID());
		m_list.setSystemEditID(m_bill.getSystemID());
		m_list.save();
		m_menu.setListID(m_list.getKeyID());
		m_menu.setSourceSystemID(m_list.getSystemID());
	}

	void design(int step) {
		if (step == 2) {
			// Under the fixed key "BillEdit", an already open bill designer is brought to the
			// front instead of a second one being built.
			open("BillEdit", () -> {
				m_bill.setDesign();
				m_bill.initField(true);
				return new BillEdit(m_bill);
			});
		} else {
			open("ListEdit", () -> {
				m_list.initField(true);
				return new ListEdit(m_list);
			});
		}
	}
}
