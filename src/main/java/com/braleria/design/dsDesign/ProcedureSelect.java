/*
 * Modal chooser that lists the procedures loaded by a ProcedureAll for one connection in a
 * single-selection table and remembers the row the user picks. The ProcedureAll is both the table
 * model and the source the listeners read from, so the selection and mouse listeners can copy the
 * chosen row straight into the procedure field. Ok and a double-click close the dialog and keep
 * that choice. Cancel and the window's close button clear it first. Callers read
 * getSelectProcedure once the dialog has closed, and a null result means nothing was chosen.
 */
package com.braleria.design.dsDesign;

import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.Procedure;
import com.braleria.model.dataModel.ProcedureAll;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProcedureSelect extends JDialog {
    /**
     * 选择的过程
     */    
    Procedure procedure = null;
    ProcedureAll procedureAll;
    /**
     * 过程列表的显示
     */    
    TableDisplayElement tableElement =  new TableDisplayElement();

    private JPanel curPanel;
    /**
     * ProcedureAll is built before the try, so a failure there reaches the caller; the JFrame
     * constructor below builds it inside the try and only logs the failure. Layout, title and
     * table setup come before the centred show at the end, because with modeled true that call may
     * not return until the dialog closes.
     */
    public ProcedureSelect(JDialog frame,  boolean modeled,String connName) {
        super(frame,modeled);
        procedureAll = new ProcedureAll(connName);
        try {
            curPanel = (JPanel) getContentPane();
            tableElement.setPreferredSize(new Dimension(500, 600));
            curPanel.setLayout(new BorderLayout());
            curPanel.add(tableElement, BorderLayout.CENTER);
            curPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            this.setTitle(BundleData.getSetString("选择过程"));
            setTable();
            this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            GuiUtil.showCenterScreen(this);
        } catch (Exception ex) {
            Log.error("ProcedureSelect",ex);
        }
    }

    public ProcedureSelect(JFrame frame, boolean modeled,String connName) {
        super(frame,modeled);
        try {
            procedureAll = new ProcedureAll(connName);
            curPanel = (JPanel) getContentPane();
            tableElement.setPreferredSize(new Dimension(500, 600));
            curPanel.setLayout(new BorderLayout());
            curPanel.add(tableElement, BorderLayout.CENTER);
            curPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            this.setTitle(BundleData.getSetString("选择过程"));
            setTable();
            this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            GuiUtil.showCenterScreen(this);
        } catch (Exception ex) {
            Log.error("ProcedureSelect",ex);
        }
    }

    /**
     * Drops the panel, table and model references but keeps procedure, so getSelectProcedure still
     * returns the choice after the dialog is gone.
     */
    public void dispose() {
        curPanel = null;
        tableElement = null;
        procedureAll = null;
        super.dispose();
    }

    /**
     * The window's close button cancels as Cancel does: the choice is cleared.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            procedure = null;
        }
        super.processWindowEvent(e);
    }

    private JPanel getButtonPanel() {
        JPanel panel = new FPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton button = new CommButton(BundleData.getString("确定"),
                                        "Ok", 'K');
        button.setName("Ok");
        button.setSize(100, 20);
        button.addActionListener(new
                                 ActionListener() {
            // Ok closes without touching procedure. If no row was ever selected, procedure is
            // still null and the result is the same as Cancel.
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        panel.add(button);
        button = new CommButton(BundleData.getString("取消"),
                                "Cancel", 'Q');
        button.setName("cancel");
        button.setSize(100, 20);
        button.addActionListener(new
                                 ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                procedure = null;
                dispose();
            }
        });
        panel.add(button);
        return panel;
    }

    /**
     * 获得选择的过程.
     * @return Procedure
     */
    public Procedure getSelectProcedure() {
        return procedure;
    }

    /**
     * 初始化所有过程的数据并显示
     */
    private void setTable() {
        // The same ProcedureAll is the table model and the object getField reads from, so a table
        // row index maps directly to a procedure.
        tableElement.getTable().setModel(procedureAll);
        GuiUtil.initTable2(tableElement.getTable(), procedureAll);
        tableElement.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableElement.getTable().setRowSelectionAllowed(true);
        tableElement.getTable().setColumnSelectionAllowed(false);
        tableElement.setEditable(true);
        tableElement.getTable().getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the interim events of a mouse drag, so procedure is read once, for the row
                // where the selection settles.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int selectRow = tableElement.getTable().getSelectedRow();
                procedure = procedureAll.getField(selectRow);
            }
        });
        tableElement.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Read again on click because clicking a row that is already selected fires no
                // selection event. A double-click then accepts that row and closes the dialog.
                int selectRow = tableElement.getTable().getSelectedRow();
                procedure = procedureAll.getField(selectRow);
                if (evt.getClickCount() > 1) {
                    dispose();
                }
            }
        });
    }
}
