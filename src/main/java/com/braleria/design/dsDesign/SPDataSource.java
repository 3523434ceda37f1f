/*
 * Editing panel for a report data source that is fed by a stored procedure, with one tab for the
 * procedure setup and one tab that previews the data. The procedure tab shows the read-only call
 * expression, the SQL the procedure produced, the parameter table and the field editor, all bound
 * to models owned by the IReportDataSource. Choosing a procedure through ProcedureSelect copies
 * its SQL into the model, drops the old fields, loads the procedure's parameters and runs the
 * model to fetch the resulting select SQL. Property events from the three tables enable the delete
 * buttons and record column-width changes, which save writes back into the field definitions
 * before persisting.
 */
package com.braleria.design.dsDesign;

import com.braleria.DB.utilDB.SQLStatementException;
import com.braleria.gui.Util.GuiUtil;
import com.braleria.gui.element.commElement.ComBoxEditType;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TableEdit;
import com.braleria.gui.panel.ToolBarPanel;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.DataSourceConstant;
import com.braleria.model.dataModel.Procedure;
import com.braleria.model.iDataSource.IDataSourceField;
import com.braleria.model.iDataSource.IReportDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Registers itself as property listener on the preview table, the field editor and the parameter
 * table, and tells their events apart by source in propertyChange.
 */
public class SPDataSource extends FPanel implements PropertyChangeListener {
    /**
     * Model handed in by the caller and shown in the data-preview tab.
     */
    private TableModel tablemodel;
    private DataMainFrame m_frame;
    private IReportDataSource reportmodel;
    /**
     * Read-only display of the model's whole SQL, which is the call expression of the chosen
     * procedure.
     */
    private JTextField spTextField = new JTextField();
    /**
     * 存放sql select语句
     */
    private JTextArea sqlText = new JTextArea();
    /**
     * Opens the procedure chooser through setSPSelected.
     */
    private JButton button = new CommButton(BundleData.getSetString("请选择过程名称"), "Select", 'P');
    /**
     * Bound to the model's procedure-parameter model. Column 2 is edited with an in/out combo box
     * and column 4 with an edit-type combo box.
     */
    private TableEdit ParaTable = new TableEdit();
    /**
     * 显示可选的字段
     */
    private AFieldEditPanel fieldEditPanel;
    /**
     * 显示数据源的表格
     */
    private TableDisplayElement tableSP = new TableDisplayElement();
    private JSplitPane splitPane2;
    private JButton delParaButton = null;
    private JButton delFieldButton = null;
    /**
     * Set when the preview table reports a width change and consumed by saveTableWidth, so column
     * widths are written back only after the user has resized.
     */
    private boolean m_isChangeWidth = false; //数据表窗体表格列宽度是否改变

    /**
     * 过程数据源面板的初始化
     * @param model  报表数据
     * @param frame  主窗体
     * @param tableModel 表格模型
     */
    public SPDataSource(IReportDataSource model, DataMainFrame frame,
                        TableModel tableModel) {
        // initSPPanel must run first: it creates fieldEditPanel and splitPane2, which getTabSP and
        // the listener registrations below dereference. initButtons also runs before the listeners
        // are attached.
        try {
            reportmodel = model;
            tablemodel = tableModel;
            m_frame = frame;
            setLayout(new BorderLayout());
            initSPPanel();
            add(getTabSP(), BorderLayout.CENTER);
            add(initButtons(), BorderLayout.NORTH);
            ParaTable.setIWindow(m_frame);
            fieldEditPanel.setIWindow(m_frame);
            tableSP.setIWindow(frame);
            tableSP.addTablePropertyListener(this);
            fieldEditPanel.addTablePropertyListener(this);
            ParaTable.addTablePropertyListener(this);
        } catch (Exception ex) {
            Log.error("SPDataSource", ex);
        }
    }

    private void addField() {
        // Appends a row to the shared field model; the field editor shows it because it displays
        // that same model.
        reportmodel.getFieldColumn().add();
    }

    private void addPara() {
        reportmodel.getProcedureParaModel().add();
    }

    private void delField() {
        // -1 means no row is selected, and then nothing is deleted.
        int selectIndex = fieldEditPanel.getCurRow();
        if (selectIndex > -1) {
            reportmodel.getFieldColumn().delete(selectIndex);
        }
    }

    private void delPara() {
        int selectIndex = ParaTable.getCurRow();
        if (selectIndex > -1) {
            reportmodel.getProcedureParaModel().delete(selectIndex);
        }
    }

    protected void finalize() throws Throwable {
        spTextField = null;
        sqlText = null;
        button = null;
        ParaTable = null;
        fieldEditPanel = null;
        tableSP = null;
        splitPane2 = null;
        reportmodel = null;
        tablemodel = null;
        m_frame = null;
        delParaButton = null;
        delFieldButton = null;

        super.finalize();
    }


    public String getImageName() {
        return "SPDataSource";
    }

    /**
     * 构造过程选择面板
     * @return Panel
     */
    private JPanel getSPPanel() {
        // Grid layout: row 0 holds the help text in column 1, row 1 holds the label and the
        // read-only expression, and row 2 holds the output label, the SQL text and the chooser
        // button in column 2. Only the SQL text has vertical weight, so it takes all extra height.
        JPanel panel = new FPanel();
        JLabel labHelp = new JLabel();
        labHelp.setText(BundleData.getSetString(
                "帮助说明:选择一个过程作为一个数据源,本过程把一个完整的SQL语句写入Au_control表,以本过程名的记录中的wholeSelect字段中."));
        labHelp.setBackground(Color.LIGHT_GRAY);
        labHelp.setEnabled(false);
        JLabel lab = new JLabel(BundleData.getSetString("调用表达式") + ":");
        spTextField.setEditable(false);
        spTextField.setBackground(Color.LIGHT_GRAY);
        button.setPreferredSize(new Dimension(150, 30));
        panel.add(lab, BorderLayout.WEST);
        panel.add(spTextField, BorderLayout.CENTER);
        button.addActionListener(new
                                 ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setSPSelected();
            }
        });
        JLabel labReturn = new JLabel(BundleData.getSetString("参数1输出结果") +
                                      ":");
        // Matches the expression label's size so both labels in column 0 keep the same width.
        labReturn.setPreferredSize(lab.getPreferredSize());
        sqlText.setEditable(false);
        sqlText.setColumns(80);
        sqlText.setBackground(Color.LIGHT_GRAY);
        GridBagLayout mainLayout = new GridBagLayout();
        // Replaces the panel's layout before the grid-constrained adds below, which place every
        // component.
        panel.setLayout(mainLayout);
        panel.add(labHelp,
                  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(lab,
                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(spTextField,
                  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(labReturn,
                  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(sqlText,
                  new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(button,
                  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    /**
     * Each component's name is set to its tab title because the change listener identifies the
     * active tab by the selected component's name. This depends on splitPane2 already having been
     * built by initSPPanel.
     */
    private JTabbedPane getTabSP() {
        JTabbedPane jTabSimp = new JTabbedPane();
        jTabSimp.setTabPlacement(JTabbedPane.BOTTOM);
        splitPane2.setName(BundleData.getSetString("调用的过程"));
        jTabSimp.addTab(BundleData.getSetString("调用的过程"),
                        splitPane2);
        tableSP.setName(BundleData.getSetString("数据浏览"));
        jTabSimp.addTab(BundleData.getSetString("数据浏览"), tableSP);
        tableSP.getTable().setModel(tablemodel);
        jTabSimp.addChangeListener(new
                                   ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                String name = ( (JTabbedPane) (e.getSource())).getSelectedComponent().
                              getName();
                // Runs on every tab switch, so the procedure SQL display is refreshed even when
                // the procedure tab is the one selected.
                runSQLData(name);
            }
        });
        return jTabSimp;
    }

    private JPanel initButtons() {
        // The toolbar is returned for this panel and also handed to m_frame through setButtons.
        ToolBarPanel buttonPanel = new ToolBarPanel(0);
        JButton addFieldButton = buttonPanel.addButton(BundleData.getSetString("新增字段"),
                "New", 1);
        addFieldButton.addActionListener(new
                                         ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addField();
            }
        });
        delFieldButton = buttonPanel.addButton(BundleData.getSetString("删除字段"),
                "Delete", 2);
        delFieldButton.addActionListener(new
                                         ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delField();
            }
        });
        JButton addParaButton = buttonPanel.addButton(BundleData.getSetString("新增参数"),
                "New", 3);
        addParaButton.addActionListener(new
                                        ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPara();
            }
        });
        delParaButton = buttonPanel.addButton(BundleData.getSetString("删除参数"),
                                              "Delete", 4);
        delParaButton.addActionListener(new
                                        ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delPara();
            }
        });
        JButton button = buttonPanel.addButton(BundleData.getSetString("保存"), "Save",
                                               5);
        button.addActionListener(new
                                 ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });
        // Delete buttons start disabled. propertyChange enables them once a row is selected in the
        // matching table.
        delFieldButton.setEnabled(false);
        delParaButton.setEnabled(false);

        m_frame.setButtons(buttonPanel);
        return buttonPanel;
    }

    private void initSPPanel() {
        JSplitPane splitPane = new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
        // Gives the procedure-info panel a fixed top band and the rest to the parameter table. The
        // outer split at 300 separates both of these from the field editor.
        splitPane.setDividerLocation(70);
        ComBoxEditType comEditType = new ComBoxEditType();
        // The parameter table must have its model before setColumnType and initTable2 configure
        // its columns.
        ParaTable.getTable().setModel(reportmodel.getProcedureParaModel());
        ComBoxList comboxInOut = new ComBoxList();
        String[] inOuts = DataSourceConstant.getParaInOut();
        int size = inOuts.length;
        for (int i = 0; i < size; i++) {
            comboxInOut.addItem(inOuts[i]);
        }
        // 26: 下拉框列类型
        ParaTable.setColumnType(2,
                                26,
                                comboxInOut);
        ParaTable.setColumnType(4,
                                26,
                                comEditType);
        // Created here rather than at the field declaration because it needs the report model's
        // field column.
        fieldEditPanel = new AFieldEditPanel(reportmodel.getFieldColumn());
        spTextField.setText(reportmodel.getWholeSQL());
        GuiUtil.initTable2(ParaTable.getTable(), reportmodel.getProcedureParaModel());
        GuiUtil.initTable2(fieldEditPanel.getTable(), reportmodel.getFieldColumn());
        // false only shows the SQL already held by the parameter model and does not execute the
        // procedure.
        setSPExecRulst(false);
        splitPane.setTopComponent(getSPPanel());
        splitPane.setBottomComponent(ParaTable);

        splitPane2 = new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane2.setDividerLocation(300);

        splitPane2.setTopComponent(splitPane);
        splitPane2.setBottomComponent(fieldEditPanel);
    }

    /**
     * 属性改变时触发的事件
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        try {
            String prop = e.getPropertyName();
            // Width changes are tracked only for the preview table. Resizing the editor tables
            // does not mark widths for saving.
            if (prop.equalsIgnoreCase("#TABLEWIDTHCHANGE#") &&
                e.getSource().equals(tableSP)) {
                m_isChangeWidth = true;
            } else if (prop.equalsIgnoreCase("#TABLESELECT#") &&
                       e.getSource().equals(fieldEditPanel)) {
                // The new value carries the selected row index. For example, 3 enables Delete
                // Field, and any negative value such as -1 (no selection) disables it.
                int selectIndex = ( (Integer) (e.getNewValue())).intValue();
                boolean isVisible = true;
                if (selectIndex < 0) {
                    isVisible = false;
                }
                if (null != delFieldButton) {
                    delFieldButton.setEnabled(isVisible);
                }
            } else if (prop.equalsIgnoreCase("#TABLESELECT#") &&
                       e.getSource().equals(ParaTable)) {
                int selectIndex = ( (Integer) (e.getNewValue())).intValue();
                boolean isVisible = true;
                if (selectIndex < 0) {
                    isVisible = false;
                }
                if (null != delParaButton) {
                    delParaButton.setEnabled(isVisible);
                }
            }
        } catch (Exception ex) {
            Log.error("propertyChange", ex);
        }
    }

    private void runSQLData(String name) {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Table data is loaded only when switching to the preview tab. Both tabs then refresh
            // the SQL text from the parameter model.
            if (name.equalsIgnoreCase(BundleData.getSetString("数据浏览"))) {
                m_frame.loadTableData(true, tableSP);
            }
            sqlText.setText(reportmodel.getProcedureParaModel().getSelectSQL());
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception ex) {
            Log.error("runSQLData", ex);
            JOptionPane.showMessageDialog(this,
                                          ex.getLocalizedMessage(),
                                          BundleData.getSetString("提示"),
                                          JOptionPane.
                                          ERROR_MESSAGE);
            // The cursor is reset on the error path as well, so a failed load does not leave the
            // wait cursor showing.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }


    private void save() {
        // Commits any cell still being edited in both tables, so the typed values reach the models
        // before they are saved.
        fieldEditPanel.stopEditor(true);
        ParaTable.stopEditor(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // Widths are written into the fields between the two saves. The success message is
            // shown only if none of the three calls throws.
            reportmodel.save();
            saveTableWidth();
            reportmodel.saveItem();
        } catch (SQLStatementException ex) {
            Log.error("save", ex);
            JOptionPane.showMessageDialog(this,
                                          ex.getLocalizedMessage(),
                                          BundleData.getSetString("语法错误"),
                                          JOptionPane.
                                          ERROR_MESSAGE);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        } catch (Exception ex) {
            Log.error("save", ex);
            JOptionPane.showMessageDialog(this,
                                          ex.getLocalizedMessage(),
                                          BundleData.getSetString("提示"),
                                          JOptionPane.
                                          ERROR_MESSAGE);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        JOptionPane.showMessageDialog(this,
                                      BundleData.getSetString("保存成功") + "!",
                                      BundleData.getSetString("提示"),
                                      JOptionPane.
                                      INFORMATION_MESSAGE);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * 保存准备显示的字段的宽度
     */
    private void saveTableWidth() {
        if (!m_isChangeWidth) {
            return;
        }
        // The flag is cleared before the data check, so widths changed while no data is loaded are
        // dropped rather than kept for a later save.
        m_isChangeWidth = false;
        if (!m_frame.isLoadData) {
            return;
        }
        // The loop goes over the columns of the preview table. Columns are matched to fields by
        // header text; a field added after the preview has no column, and a column whose field is
        // gone is passed over.
        int size = tableSP.getTable().getColumnCount();
        TableColumn tableColumn = null;
        int width = 0;
        int count = 0;
        String title = null;
        Object titleValue = null;
        IDataSourceField field = null;
        for (int i = 0; i < size; i++) {
            tableColumn = tableSP.getTable().getColumnModel().getColumn(i);
            titleValue = tableColumn.getHeaderValue();
            title = String.valueOf(titleValue);
            width = tableColumn.getWidth();
            // count advances only for columns wider than 0, so show order is 1-based among visible
            // columns. For example, widths 80, 0 and 15 give order 1 with width 80 and order 2
            // with width 15, and the second field is also hidden because 15 is below 20. count
            // still advances when no field matches the title.
            if (width > 0) {
                count++;
                field = reportmodel.getFieldColumn().getFieldFromTitle(title);
                if (null == field) {
                    continue;
                }
                field.setState(1);
                field.setWidth(width);
                field.setShowOrder(count);
                if (width < 20) {
                    field.setShow(false);
                }
            }
        }
    }


    private void setSPExecRulst(boolean isNew) {
        try {
            // The text is cleared first, so it stays empty if execution fails. Only
            // SQLStatementException is caught here; other exceptions reach the caller.
            sqlText.setText("");
            if (isNew) {
                // Runs the procedure only when a new one has just been chosen. Otherwise the
                // existing parameter model's SQL is shown.
                reportmodel.execGetSQL(isNew);
            }
            sqlText.setText(reportmodel.getProcedureParaModel().getSelectSQL());
        } catch (SQLStatementException ex) {
            Log.error("setSPExecRulst", ex);
            JOptionPane.showMessageDialog(m_frame,
                                          ex.getLocalizedMessage(),
                                          BundleData.getSetString("语法错误"),
                                          JOptionPane.
                                          ERROR_MESSAGE);
        }
    }

    private void setSPSelected() {
        // The choice is read as soon as the constructor returns, which depends on the dialog being
        // modal (true). A null result from cancel, close or no selection leaves the model
        // unchanged.
        ProcedureSelect proselect = new ProcedureSelect(m_frame,
            true, reportmodel.getConnName());
        Procedure procedure = proselect.getSelectProcedure();
        if (null != procedure) {
            // The order matters: the SQL is stored, the old fields are removed, the chosen
            // procedure's parameters are loaded into the parameter model, the table is rebound and
            // re-laid out, and only then is the procedure run to produce the new select SQL.
            String wholeSQL = procedure.getWholeSQL();
            spTextField.setText(wholeSQL);
            reportmodel.setWholeSQL(wholeSQL);
            reportmodel.setFormWhere(wholeSQL);
            reportmodel.delAllField();
            procedure.setPara(reportmodel.getProcedureParaModel());
            ParaTable.getTable().setModel(reportmodel.getProcedureParaModel());
            GuiUtil.initTable2(ParaTable.getTable(), reportmodel.getProcedureParaModel());
            setSPExecRulst(true);
        }
        proselect = null;
        procedure = null;
    }

}
