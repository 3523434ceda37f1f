/*
 * Keeps the table picker of an EditFormEdit in step with its model: on focus it loads the model's
 * connection name and table list, and on focus loss it writes a selected AhTable, if any, back to
 * the model.
 */
package com.braleria.design.form;

import com.braleria.model.dataModel.AhTable;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableComboxFocusListener extends FocusAdapter {

    private final EditFormEdit owner;

    TableComboxFocusListener(EditFormEdit owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.tableCombox.setConnName(owner.m_editModel.getConnName());
        owner.tableCombox.setRefItems(owner.m_editModel.getTables());
    }

    public void focusLost(FocusEvent e) {

        if (null != owner.tableCombox && owner.tableCombox.isHaveRef()) {
            Object obj = owner.tableCombox.getSelectObject();
            if (null != obj) {
                AhTable table = (AhTable) obj;
                owner.m_editModel.setAhTable(table);
            }
        }
    }
}
