/*
 * Shows the account sets of an AccountModel in a table with a toolbar and status bar, and opens
 * AccountEdit to add or change an entry. The dialog listens to both the model and the table, so
 * table selection, double clicks and toolbar actions all arrive in propertyChange, which
 * dispatches them by property name. The selected row is kept in m_selectIndex and mirrored into
 * the context under #CURROW#, which is then passed to changeToolbarEnable2.
 */
package com.braleria.design.account;

import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.accountModel.AccountItem;
import com.braleria.model.accountModel.AccountModel;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 帐套管理对话框
 */
@SuppressWarnings("serial")
public class AccountDialog extends ArchesDialog {
    private JPanel curPanel;
    private TableDisplayElement fieldTable;
    private AccountModel m_accountModel = new AccountModel();
    /**
     * Stays -1 until the table reports a selection.
     */
    private int m_selectIndex = -1;

    public AccountDialog(JFrame frame, boolean flag) {
        super(frame, flag);
        initPanel();
    }

    public AccountDialog(JDialog dialog, boolean flag) {
        super(dialog, flag);
        initPanel();
    }

    private void addField() {
        // The item is added before editing and removed again if the edit dialog is not confirmed,
        // so a cancelled add leaves no empty row.
        AccountItem groupitem = m_accountModel.addNew();
        AccountEdit dialog = new AccountEdit(this, groupitem);
        if (!dialog.isOK()){
            m_accountModel.remove(groupitem);
        }
    }

    /**
     * After this the fields are null, so no other method of the dialog may be called.
     */
    public void disposePanel() {
        curPanel = null;
        fieldTable = null;
        m_accountModel = null;
    }

    public ITableDisplay getTablePanel() {
        return fieldTable;
    }

    /**
     * 初始化界面
     */
    private void initPanel() {
        try {
            setTitle(BundleData.getSetString("\u5e10\u5957\u7ba1\u7406"));//帐套管理
            typeToolbarID = -23;
            // Lets model updates reach this dialog.
            m_accountModel.addUpdateDataListener(this);
            setTable();

            curPanel = (JPanel) getContentPane();
            curPanel.setPreferredSize(new Dimension(800, 600));
            curPanel.setLayout(new BorderLayout());

            curPanel.add(getToolbar(), "North");
            curPanel.add(fieldTable, "Center");
            addStatusPanel(curPanel);
            setEditing(false);
        } catch (Exception ex) {
            Log.error("initPanel", ex);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        try {
            String prop = e.getPropertyName();
            if (prop.equalsIgnoreCase("#TABLESELECT#")) {
                // A selection event carries the row index as an Integer; it is stored, published
                // as #CURROW# and made the model's current row.
                m_selectIndex = ((Integer) e.getNewValue()).intValue();
                Env.setContext(ctx,"#CURROW#",m_selectIndex);
                changeToolbarEnable2("#CURROW#");
                m_accountModel.setCurRow(m_selectIndex);
            } else if(prop.equalsIgnoreCase("NEWEDIT")){
            	addField();
            }else if(prop.equalsIgnoreCase("UPDATECOMMACTION") || prop.equalsIgnoreCase("#TABLEDCLICK#")){
            	// The stored selection is applied again before editing so getCurField reads the
            	// selected item; updateField shows a message when there is none.
            	m_accountModel.setCurRow(m_selectIndex);
            	updateField();
            }else if(prop.equalsIgnoreCase("DELETEEDIT")){
            	// Deletion uses the table's own current row, then #CURROW# is reset to -1 and the
            	// toolbar state is updated for no selection.
            	m_accountModel.delete(fieldTable.getCurRow());
            	Env.setContext(ctx,"#CURROW#",-1);
            	changeToolbarEnable2("#CURROW#");
            }
        } catch (Exception ex) {
            // Failures in any branch are logged and not rethrown.
            Log.error("propertyChange", ex);
        }
    }

    private void setTable() {
        fieldTable = new TableDisplayElement();
        fieldTable.setIWindow(this);
        fieldTable.setEnableSortData(false);
        fieldTable.addTablePropertyListener(this);
        fieldTable.setIsData(false);
        setTableModel();
        fieldTable.setBorder(ABorder.getABorder());
    }

    private void setTableModel() {
        fieldTable.setModel(m_accountModel);
    }

    private void updateField(){
    	AccountItem groupItem = m_accountModel.getCurField();
        if (null == groupItem) {
            JOptionPane.showMessageDialog(this,BundleData.getString("\u8bf7\u9009\u62e9\u8d26\u5957"),BundleData.getString("\u9519\u8bef"),JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        new AccountEdit(this, groupItem);
        // The model is refreshed after the edit dialog returns, whether or not it was confirmed.
        m_accountModel.refurbishModel();
    }
}
