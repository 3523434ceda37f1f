/*
 * Provides the design window for one bill definition held in a BillModel. The window has a
 * settings grid on top, the bill's field table below it, a column of twenty design buttons on the
 * right, and a toolbar strip of print-style and form-style selectors. Settings controls report
 * edits through vetoableChange, which writes each value into the model, marks it as changed and
 * updates the toolbar. The inherited propertyChange handles save, refresh and row-selection
 * events. The constructor must store the model first, because every builder reads it, and
 * initPanel must capture the screen size before getCenter lays out the split panes.
 */
package com.braleria.design.Bill;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.Setting.FromFieldEditDailog;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.other.DataCheckDialog;
import com.braleria.design.other.EditActionDialog;
import com.braleria.design.other.ExtendToolbarSettingDailog;
import com.braleria.design.other.LnkIReport;
import com.braleria.design.other.StateMangeDialog;
import com.braleria.design.other.ToolbarEditDialog;
import com.braleria.design.report.CopyObjectDailog;
import com.braleria.gui.action.billAndRefGui.BillNoItemDialog;
import com.braleria.gui.action.billAndRefGui.RefActionDialog;
import com.braleria.gui.element.commElement.ComboxDataSourceType;
import com.braleria.gui.element.editElement.AcommButton;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.IntegerEdit;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.inputData.BarcodesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.ArchesFileEdit;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.billModel.BillModel;
import com.braleria.model.billModel.FormListModel;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.ToolBarExtModel;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.model.define.ClientFileManage;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.mainModel.AConnModel;
import com.braleria.model.panel.ITableDisplay;

import it.businesslogic.ireport.gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The frame listens for vetoable changes from its own settings controls and turns each one into a
 * setter call on the bill model. It never vetoes a change.
 */
public class BillEdit extends ArchesFrame implements VetoableChangeListener {
    /**
     * 面板对象
     */
    private  BillFieldPanel fieldTable;
    /**
     * Holds the toolbar strip of style selectors, which setFormsAndReportsInToolbar empties and
     * refills. The constructor adds it to the toolbar only if its first build produced at least
     * one component.
     */
    private JPanel comPanel = new FPanel();
    /**
     * Running tab index shared by getTitlePanel and getDesignButton; each control increments it
     * before calling setTabIndex. getCenter builds the title panel first, so the settings controls
     * take the lower indices and the design buttons follow.
     */
    private  int count = 0;
    /**
     * The bill being designed. Every builder and action reads it, and disposePanel sets it to
     * null; refursishFieldTable is the only method that checks for that null.
     */
    BillModel m_billModel;
    /**
     * This label and its selector are kept as fields so that ChangeState can disable them for bill
     * type 0.
     */
    private JLabel refObject = new JLabel(BundleData.getSetString(
             "批增参考") + ":");
    /**
     * Cached copy of the model's isHaveFilter flag, passed as the third argument of
     * fieldTable.setChangeState. It is set in initPanel and refreshed when the isHavenFilter
     * checkbox changes.
     */
    private  boolean m_isProperty = false;
    /**
     * Kept as a field because ChangeState enables it only when the bill type is 2.
     */
    private  CommButton buttonBodyEdit = new AcommButton(BundleData.
                                          getSetString("单据体布局"));
     private  JLabel tableBodyLabel = new JLabel(BundleData.getSetString(
             "单据明细表") + ":");
     /**
      * Body-table selector, created in getTitlePanel under the property name idBodyTable.
      * ChangeState checks it for null before enabling or disabling it.
      */
     SystemTextRef tableBodyCombox = null;

    private  JLabel BatchConditionLabel = new JLabel(BundleData.getSetString(
             "批增条件") + ":");
    private SystemTextRef refObjectCombox = null;
    /**
     * Its property name "BatchCondtion" is the exact string that vetoableChange matches, so the
     * two must stay in step.
     */
    private  MemoEdit BatchCondtionEdit = new MemoEdit(
            "BatchCondtion", false, false, 5000);
    /**
     * Main-table selector, created in getTitlePanel under the property name idTable;
     * vetoableChange reads its text as the table name.
     */
    SystemTextRef tableCombox = null;
    /**
     * Screen size captured in initPanel. getCenter, getDesignButton and getTitlePanel use it for
     * the divider position and for preferred sizes, so it must be set before getCenter runs.
     */
    private Dimension sSize;
    /**
     * 复制单据
     */
    private  CommButton buttonCopyBill = new AcommButton(BundleData.
                         getSetString("单据复制"));
    /**
     * 构造函数
     * @param billModel BillModel
     */
    public BillEdit(BillModel billModel) {
        super();
        try {
            this.setTitle(BundleData.getSetString("单据设计"));
            // Sets the inherited toolbar type before initPanel builds the toolbar through
            // getToolbar.
            typeToolbarID = -14;
            // The model must be stored before initPanel, because every panel builder and
            // ChangeState read from it.
            m_billModel = billModel;
            initPanel();
            // Fills comPanel once so the check below can decide whether the strip is added to the
            // toolbar at all.
            this.setFormsAndReportsInToolbar();
            if (comPanel.getComponentCount() > 0) {
                this.getToolbar().add(comPanel);
            }
        } catch (Exception ex) {
            // Any exception during construction is only logged, so the frame can be left partly
            // built.
            Log.error("BillEdit", ex);
        }
    }
    /**
     * disposePanel
     */
    public void disposePanel() {
        // Drops the references this frame holds and clears the bill model registered with
        // LnkIReport. After this call, every method except refursishFieldTable dereferences
        // m_billModel without checking it.
        fieldTable = null;
        m_billModel = null;
        sSize=null;
        LnkIReport.setBillModel(null);
        comPanel=null;
        buttonBodyEdit = null;
        tableBodyLabel = null;
        tableBodyCombox = null;
        refObject = null;
        refObjectCombox = null;
        BatchCondtionEdit = null;
        BatchConditionLabel = null;
         tableCombox=null;

    }
    /**
     * 初始化面板
     */
    private void initPanel() {
        // Casts the content pane to JPanel and gives it a BorderLayout: toolbar at the top, split
        // panes in the center, status panel added by the base class.
        JPanel curPanel = (JPanel) this.getContentPane();
        curPanel.setLayout(new BorderLayout());
        // Read before the field table is built, so the first setChangeState call uses the current
        // filter flag.
        m_isProperty = m_billModel.isHaveFilter();
        // The field panel receives the field model, the bill model and this frame, and is then
        // bound to this frame as its window.
        fieldTable = new BillFieldPanel(m_billModel.getBillFieldModel(),m_billModel,this);
        fieldTable.setIWindow(this);
        m_billModel.getFieldColumn().setReportDesign(true);
        // Must come before getCenter, whose divider and panel sizes are derived from the screen
        // width and height.
        sSize = Toolkit.getDefaultToolkit().getScreenSize();

        curPanel.add(getToolbar(), BorderLayout.NORTH);
        curPanel.add(getCenter(), BorderLayout.CENTER);
        this.addStatusPanel(curPanel);
        // Runs last because it enables and disables controls that only exist once getCenter has
        // built the title panel.
        ChangeState();
    }

    /**
     * 状态改变
     * @param e PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent e) {
        try {
            super.propertyChange(e);
            String prop = e.getPropertyName();
            if (prop.equalsIgnoreCase("SAVEACTION")) { //保存动作
                // Saves the header first. If this throws, saveItem is skipped and the error is
                // shown.
                m_billModel.save();
                // The item rows are saved with the data-source type forced to 0, and the finally
                // block restores the original type even when saveItem throws. For example, a bill
                // of type 2 is saved under 0 and set back to 2.
                int dataSourceType=m_billModel.getTypeDataSource();
                m_billModel.setTypeDataSource(0);
                try {
                    m_billModel.saveItem();
                } finally {
                    m_billModel.setTypeDataSource(dataSourceType);
                }
                // Resetting both context keys to -1 after a successful save lets
                // changeToolbarEnable update the toolbar buttons to the unchanged state.
                Env.setContext(ctx, "#DATACHANGED#", -1);
                Env.setContext(ctx, "#CURROW#", -1);
                this.changeToolbarEnable();
            } else if (prop.equalsIgnoreCase("REFUSEACTION")) { //刷新动作
                 refursishFieldTable(false);
            } else if (prop.equalsIgnoreCase("#TABLESELECT#")) {
                // Expects an Integer row index; any other value type raises a ClassCastException,
                // which the catch below reports.
                int selectRow=((Integer)e.getNewValue()).intValue();
                m_billModel.getBillFieldModel().setCurRow(selectRow);
            }
        } catch (Exception ex) {
            Log.error("propertyChange", ex);
            JOptionPane.showMessageDialog(this, Misc.message(ex),
                                          BundleData.getSetString("提示信息"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 刷新表
     * @param isChange boolean
     */
    final void refursishFieldTable(boolean isChange) {
     // Returns quietly once disposePanel has cleared the model.
     if(null==m_billModel)return;
     // Only the message depends on the empty table list. The field reload and model rebinding
     // below always run, so a view or complex data source still gets its fields reloaded.
     if(m_billModel.getTables().size()==0)
      JOptionPane.showMessageDialog(this,"是视图或复杂数据源请核对【编辑字段属性】的数据库字段！",
          BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
          m_billModel.initField(true);
          // Rebinds the table to the field model returned after initField and registers this frame
          // for its update events.
          this.setTableModel(m_billModel.getBillFieldModel());
          m_billModel.getBillFieldModel().addUpdateDataListener(this);

    }
    private JComponent getCenter()
    {
        // Builds a horizontal split whose right side is the 140-pixel button column. The divider
        // is placed at screen width minus 140; on a 1920-pixel screen it sits at 1780.
        JSplitPane splitPane=new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue()-140);
        // The left side is a vertical split with the settings grid in the top 150 pixels and the
        // field table below.
        JSplitPane splitPane0=new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane0.setDividerLocation(150);
        splitPane0.setTopComponent(getTitlePanel());
        splitPane0.setBottomComponent(fieldTable);
        // Table property events from the field panel are delivered to this frame's propertyChange.
        fieldTable.addTablePropertyListener(this);

         fieldTable.setBorder(ABorder.getABorder());
        // setTableModel loads the field model into the table and sets the table's change state
        // from the bill type.
        this.setTableModel(m_billModel.getBillFieldModel());
        m_billModel.getBillFieldModel().addUpdateDataListener(this);
        splitPane.setLeftComponent(splitPane0);
        splitPane.setRightComponent(getDesignButton());
        return splitPane;
    }
    private JComponent getDesignButton()
    {
      // The column is 140 pixels wide and as tall as the screen height minus 100. GridLayout(20,
      // 1) with a 1-pixel vertical gap matches the twenty buttons added below, one per row in
      // order of creation.
      JPanel panel=new FPanel();
      panel.setPreferredSize(new Dimension(140,new Double(sSize.getHeight()).intValue()-100));
      GridLayout gridLayout=new GridLayout(20,1,0,1);
      panel.setLayout(gridLayout);
      CommButton button;
      // Each button follows the same steps: add it to the column, attach its action, take the next
      // tab index and bind it to this frame. A new button needs the same steps and a larger grid
      // row count.
      button = new AcommButton(BundleData.getSetString("数据源"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.DataSourceDesign();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      panel.add(buttonCopyBill);
      buttonCopyBill.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.CopyBill();
          }
      });
      count++;
      buttonCopyBill.setTabIndex(count);
      buttonCopyBill.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("编辑字段属性"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.EditFieldModelEdit();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("字段属性"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.editDefaultValue();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("明细属性"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.editDefaultItemValue();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("字段检测规则"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.EditFieldsSetting(true);
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("编辑检测规则"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.EditFieldsSetting(false);
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("字段动作定义"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.FieldAction();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("编辑动作定义"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.EditAction();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("单据编码设置"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.BillNoSetting();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("条形码定制"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.BarcodeAction();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("界面布局编辑"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              // The toolbar strip is rebuilt as soon as FormSetting returns, so the form-style
              // selector lists the current form files.
              BillEdit.this.FormSetting(false);
              BillEdit.this.setFormsAndReportsInToolbar();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      panel.add(buttonBodyEdit);
      buttonBodyEdit.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              // The body-layout editor does not rebuild the toolbar strip, unlike the
              // header-layout editor above.
              BillEdit.this.FormSetting(true);        }
      });
      count++;
      buttonBodyEdit.setTabIndex(count);
      buttonBodyEdit.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("清除打印文件"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
                // The strip is rebuilt even when the confirmation is cancelled; it then shows the
                // same report list.
                BillEdit.this.clearReport();
                BillEdit.this.setFormsAndReportsInToolbar();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("清除界面布局"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
                BillEdit.this.clearFormFile();
                BillEdit.this.setFormsAndReportsInToolbar();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("打印格式设置"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
                BillEdit.this.setFormat();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("工具栏设置"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
                BillEdit.this.editToolbar();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("自定义工具栏设置"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
                BillEdit.this.setLinkReport();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("关联设置"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.setRefObject();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      button = new AcommButton(BundleData.getSetString("状态设置"));
      panel.add(button);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              BillEdit.this.setStateAction();
          }
      });
      count++;
      button.setTabIndex(count);
      button.setIWindow(this);
      return  panel;
    }
    /**
    * 获得表面板
    * @return ITableDisplay
    */
   public ITableDisplay getTablePanel() {
       // Returns the field panel as the table display of this window.
       return this.fieldTable;
   }
    /**
     * 按网格位置把组件加入面板(左对齐, 双向填充)
     */
    private void addElementInPanel(JPanel panel, int x, int y, double weigh, int width,
                                   JComponent component, int left, int right) {
        // Uses the one weight for both x and y, fills both ways, anchors west and applies only
        // left and right insets.
        panel.add(component, new GridBagConstraints(x, y, width, 1, weigh, weigh,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, left, 0, right), 0, 0));
    }
    /**
      * getTitlePanel
      *
      * @return JComponent
      */
     private JComponent getTitlePanel() {
         // Lays out the settings grid in columns: 0 holds labels, 1 editors, 2 labels, 3 editors,
         // and 4 to 6 checkboxes and the Excel buttons. Each editor's first constructor argument
         // is the property name that vetoableChange matches.
         JPanel panel = new FPanel();
         panel.setPreferredSize(new Dimension(new Double(sSize.getWidth()).intValue(), 150));
         GridBagLayout mainLayout = new GridBagLayout();
         panel.setLayout(mainLayout);
         JLabel connLabel = new JLabel(BundleData.getSetString("连接类型") + ":");
         JLabel titleLabel = new JLabel(BundleData.getSetString("标题") + ":");
         JLabel nameLabel = new JLabel(BundleData.getSetString("名称") + ":");
         JLabel typeReportDataSourceLabel = new JLabel(BundleData.getSetString("数据源类型") +
                 ":");
         JLabel listTypeLabel = new JLabel(BundleData.getSetString("单据类型") +
                                                 ":");
         JLabel memoLabel = new JLabel(BundleData.getSetString("备注") + ":");
         // Right-aligning the labels keeps each one next to the editor in the column to its right.
         connLabel.setHorizontalAlignment(JLabel.RIGHT);
         titleLabel.setHorizontalAlignment(JLabel.RIGHT);
         nameLabel.setHorizontalAlignment(JLabel.RIGHT);
         typeReportDataSourceLabel.setHorizontalAlignment(JLabel.RIGHT);
         listTypeLabel.setHorizontalAlignment(JLabel.RIGHT);
         memoLabel.setHorizontalAlignment(JLabel.RIGHT);
         this.addElementInPanel(panel, 0, 0, 0, 1, connLabel, 0, 0);
         this.addElementInPanel(panel, 0, 1, 0, 1, titleLabel, 0, 0);
         this.addElementInPanel(panel, 0, 2, 0, 1, nameLabel, 0, 0);
         this.addElementInPanel(panel, 0, 3, 0, 1, typeReportDataSourceLabel, 0, 0);
         this.addElementInPanel(panel, 0, 4, 0, 1, listTypeLabel, 0, 0);
         this.addElementInPanel(panel, 0, 5, 0, 1, memoLabel, 0, 0);
         // Lists every connection from AConnModel and preselects the bill's connection by name.
         // vetoableChange casts a change of idConn to AConnItem.
         ComBox connCombox=new ComBox("idConn", false, false);
         java.util.Vector conns = AConnModel.getConns();
         int size = conns.size();
         for (int i = 0; i < size; i++) {
             connCombox.addItem(conns.get(i));
         }
         // Each editor is filled from the model and registered with this frame, so its later edits
         // come back through vetoableChange.
         connCombox.setValue(m_billModel.getConnName());
         count++;
          connCombox.setTabIndex(count);
          connCombox.setIWindow(this);
          connCombox.addVetoableChangeListener(this);

         EditElement titleElement = new EditElement("title", false, false,30);
         titleElement.addVetoableChangeListener(this);
         titleElement.setValue(m_billModel.getTitle());
         count++;
          titleElement.setTabIndex(count);
          titleElement.setIWindow(this);

         EditElement nameElement = new EditElement("name", false, false,30);
         nameElement.addVetoableChangeListener(this);
         nameElement.setValue(m_billModel.getName());
         count++;
          nameElement.setTabIndex(count);
          nameElement.setIWindow(this);

         ComboxDataSourceType typeDataSource = new ComboxDataSourceType(
                   "typeDataSource", false, false,false);
         typeDataSource.addVetoableChangeListener(this);
         // The data-source type is boxed into an Integer; vetoableChange unboxes the new value
         // with the same cast.
         typeDataSource.setValue(new Integer(m_billModel.getTypeDataSource()));
         count++;
          typeDataSource.setTabIndex(count);
          typeDataSource.setIWindow(this);

          ComBoxList listTypeCombox = new ComBoxList("BillType", false, false);
          listTypeCombox.addVetoableChangeListener(this);
          // The bill-type list comes from ModelConstant, and the current type is set as an
          // Integer. A change arrives under BillType and also runs ChangeState.
          String[] listTypes = ModelConstant.getTypeBill();
          size = listTypes.length;
          for (int i = 0; i < size; i++) {
              listTypeCombox.addItem(listTypes[i]);
          }
          listTypeCombox.setValue(new Integer(m_billModel.getBillType()));
          count++;
          listTypeCombox.setTabIndex(count);
          listTypeCombox.setIWindow(this);

         memoLabel.setHorizontalAlignment(JLabel.RIGHT);
         EditElement memodEdit = new EditElement("Memo", false, false,40);
         memodEdit.addVetoableChangeListener(this);
         memodEdit.setValue(m_billModel.getMemo());
         count++;
          memodEdit.setTabIndex(count);
          memodEdit.setIWindow(this);



         this.addElementInPanel(panel, 1, 0, 1, 1, connCombox, 0, 0);
         this.addElementInPanel(panel, 1, 1, 1, 1, titleElement, 0, 0);
         this.addElementInPanel(panel, 1, 2, 1, 1, nameElement, 0, 0);
         this.addElementInPanel(panel, 1, 3, 1, 1, typeDataSource, 0, 0);
         this.addElementInPanel(panel, 1, 4, 1, 1, listTypeCombox, 0, 0);
         // The memo editor spans five grid columns, from column 1 up to the Excel clear button in
         // column 6 of the same row.
         this.addElementInPanel(panel, 1, 5, 1, 5, memodEdit, 0, 0);
         JLabel tableLabel = new JLabel(BundleData.getSetString("单据主表") +
                                        ":");
         JLabel extendLabel = new JLabel(BundleData.getSetString("扩展条件") +
                                         ":");
        extendLabel.setHorizontalAlignment(JLabel.RIGHT);
                 tableLabel.setHorizontalAlignment(JLabel.RIGHT);
                 refObject.setHorizontalAlignment(JLabel.RIGHT);
                 BatchConditionLabel.setHorizontalAlignment(JLabel.RIGHT);
             this.addElementInPanel(panel, 2, 0, 0, 1, tableLabel, 0, 0);
             this.addElementInPanel(panel, 2, 1, 0, 1, tableBodyLabel, 0, 0);
             this.addElementInPanel(panel, 2, 2, 0, 1, refObject, 0, 0);
             this.addElementInPanel(panel, 2, 3, 0, 1, BatchConditionLabel, 0, 0);
             this.addElementInPanel(panel, 2, 4, 0, 1, extendLabel, 0, 0);
        // The reference selector is built from the model's reference ID and name. A change arrives
        // as idRef with an Integer value, and the selector's system ID is copied to the model as
        // well.
        refObjectCombox = new SystemTextRef("idRef",
                                                   this, 6, m_billModel.getRefID(),
                                                   m_billModel.getRefName(), "");
         count++;
          refObjectCombox.addVetoableChangeListener(this);
          refObjectCombox.setTabIndex(count);
          refObjectCombox.setIWindow(this);

             BatchCondtionEdit.addVetoableChangeListener(this);
             // Loads the batch-add condition from the model. ChangeState disables this editor for
             // bill type 0.
             BatchCondtionEdit.setValue(m_billModel.getBatchAddCondition());
             count++;
              BatchCondtionEdit.setTabIndex(count);
              BatchCondtionEdit.setIWindow(this);
              tableCombox = new SystemTextRef("idTable",
                                                   this, 2, 0,m_billModel.getTableName(), "");
              // Starts with the model's connection name; the focus listener below reloads it each
              // time the selector gains focus.
              tableCombox.setConnName(m_billModel.getConnName());
              // On focus the editor reloads the connection name and table list from the model, so
              // it follows a connection change. On focus loss, a chosen table is stored and saved,
              // and the field list is reloaded. An exception from that save is shown in a message.
              tableCombox.addFocusListener(new FocusAdapter() {
                  public void focusGained(FocusEvent e) {
                      tableCombox.setConnName(m_billModel.getConnName());
                      tableCombox.setRefItems(m_billModel.getTables());
                  }

                  public void focusLost(FocusEvent e) {
                      if(tableCombox.isHaveRef())
                      {
                          Object obj = tableCombox.getSelectObject();
                          if(null != obj) {
                              AhTable table = (AhTable) obj;
                              m_billModel.setAhTable(table);
                              try {
                            	  m_billModel.saveItem();
                                  refursishFieldTable(false);
                              }catch (Exception ex){
                                  JOptionPane.showMessageDialog(BillEdit.this, Misc.message(ex),
                                          BundleData.getSetString("提示信息"), JOptionPane.ERROR_MESSAGE);
                              }
                          }
                      }
                  }
              });
              // Fixed at 140 by 20 pixels for both preferred and minimum size, so the grid cannot
              // shrink the table selector.
              tableCombox.setPreferredSize(new Dimension(140, 20));
              tableCombox.setMinimumSize(new Dimension(140, 20));
              tableCombox.addVetoableChangeListener(this);
              count++;
              tableCombox.setTabIndex(count);
              tableCombox.setIWindow(this);


             // The body-table selector follows the same focus steps as the main-table selector,
             // but stores the chosen table with setBodyAhTable.
             tableBodyCombox = new SystemTextRef("idBodyTable",
                                                 this, 2, 0,
                                                 m_billModel.getBodyTableName(), "");
              tableBodyCombox.setConnName(m_billModel.getConnName());
              tableBodyCombox.addFocusListener(new FocusAdapter() {
                  public void focusGained(FocusEvent e) {
                     tableBodyCombox.setConnName(m_billModel.getConnName());
                     tableBodyCombox.setRefItems(m_billModel.getTables());
                  }

                  public void focusLost(FocusEvent e) {
                      if(tableBodyCombox.isHaveRef())
                      {
                          Object obj = tableBodyCombox.getSelectObject();
                          if(null != obj) {
                              AhTable table = (AhTable) obj;
                              m_billModel.setBodyAhTable(table);
                              try {
                            	  m_billModel.saveItem();
                                  refursishFieldTable(false);
                              }catch (Exception ex){
                                  JOptionPane.showMessageDialog(BillEdit.this, Misc.message(ex),
                                          BundleData.getSetString("提示信息"), JOptionPane.ERROR_MESSAGE);
                              }
                          }
                      }
                  }
              });
             tableBodyCombox.addVetoableChangeListener(this);
              count++;
              tableBodyCombox.setTabIndex(count);
              tableBodyCombox.setIWindow(this);


             // The name "ExntedCondtion" must match the string that vetoableChange compares,
             // spelling included.
             MemoEdit extendEdit = new MemoEdit(
                     "ExntedCondtion", false, false, 200);
             extendEdit.addVetoableChangeListener(this);
             extendEdit.setValue(m_billModel.getExtendCondtion());
             count++;
              extendEdit.setTabIndex(count);
              extendEdit.setIWindow(this);

             this.addElementInPanel(panel, 3, 0, 1, 1, tableCombox, 0, 0);
             this.addElementInPanel(panel, 3, 1, 1, 1, tableBodyCombox, 0, 0);
             this.addElementInPanel(panel, 3, 2, 1, 1, refObjectCombox, 0, 0);
             // The batch condition spans two grid columns and the extend condition three, which
             // widens the memo-style editors.
             this.addElementInPanel(panel, 3, 3, 1, 2, BatchCondtionEdit, 0, 0);
             this.addElementInPanel(panel, 3, 4, 1, 3, extendEdit, 0, 0);
            // Each checkbox below is set from the matching model flag, boxed as a Boolean;
            // vetoableChange unboxes the new value with a Boolean cast.
            CheckEdit checkSaveLog  = new CheckEdit("isSaveLog", false, false);
           checkSaveLog.setText(BundleData.getSetString("保存操作日志"));
           checkSaveLog.addVetoableChangeListener(this);
           checkSaveLog.setValue(new Boolean(m_billModel.isSaveLog()));
             count++;
           checkSaveLog.setTabIndex(count);
           checkSaveLog.setIWindow(this);
           checkSaveLog.setHorizontalAlignment(JCheckBox.LEFT);

            CheckEdit checkSignleTable = new CheckEdit("SignleTable", false, false);
            checkSignleTable.setText(BundleData.getSetString("单表多记录"));
            checkSignleTable.addVetoableChangeListener(this);
            checkSignleTable.setValue(new Boolean(m_billModel.isSignleTable()));
              count++;
            checkSignleTable.setTabIndex(count);
            checkSignleTable.setIWindow(this);
            checkSignleTable.setHorizontalAlignment(JCheckBox.LEFT);
           CheckEdit fillNullForce =new CheckEdit("isZeroFillNull", false, false);
            fillNullForce.setText(BundleData.getSetString("零填充空"));
            fillNullForce.addVetoableChangeListener(this);
            fillNullForce.setValue(new Boolean(m_billModel.isZeroFillNull()));
              count++;
            fillNullForce.setTabIndex(count);
            fillNullForce.setIWindow(this);
            fillNullForce.setHorizontalAlignment(JCheckBox.LEFT);
            JLabel pagesizeLabel = new JLabel(BundleData.getSetString("页面大小") +
                                             ":");
            pagesizeLabel.setHorizontalAlignment(JLabel.RIGHT);
            // The filter checkbox also updates m_isProperty when it changes, and that value feeds
            // the table's change state on the next refresh.
            CheckEdit checkFilter = new CheckEdit("isHavenFilter", false, false);
           checkFilter.setText(BundleData.getSetString("有层状"));
           checkFilter.addVetoableChangeListener(this);
           checkFilter.setValue(new Boolean(m_billModel.isHaveFilter()));
             count++;
           checkFilter.setTabIndex(count);
           checkFilter.setIWindow(this);
           checkFilter.setHorizontalAlignment(JCheckBox.LEFT);
            this.addElementInPanel(panel, 4, 0, 0, 1, fillNullForce, 0, 0);
            this.addElementInPanel(panel, 4, 1, 0, 1, checkSaveLog, 0, 0);
            this.addElementInPanel(panel, 4, 2, 0, 1, pagesizeLabel, 0, 0);
            CheckEdit checkForce =new CheckEdit("isCheckForce", false, false);
            checkForce.setText(BundleData.getSetString("必填字段保存后不能修改"));
            checkForce.addVetoableChangeListener(this);
            checkForce.setValue(new Boolean(m_billModel.isCheckForce()));
             count++;
            checkForce.setTabIndex(count);
            checkForce.setIWindow(this);
            checkForce.setHorizontalAlignment(JCheckBox.LEFT);
            CheckEdit checkRepeatLoadData =new CheckEdit("isRepeatLoadData", false, false);
            checkRepeatLoadData.setText(BundleData.getSetString("保存后重新装载数据"));
            checkRepeatLoadData.addVetoableChangeListener(this);
            checkRepeatLoadData.setValue(new Boolean(m_billModel.isRepeatLoadData()));
              count++;
            checkRepeatLoadData.setTabIndex(count);
            checkRepeatLoadData.setIWindow(this);
            checkRepeatLoadData.setHorizontalAlignment(JCheckBox.LEFT);
            CheckEdit  checkShowBody =new CheckEdit("isShowBatch", false, false);
            checkShowBody.setText(BundleData.getSetString("有批增界面"));
            checkShowBody.addVetoableChangeListener(this);
            checkShowBody.setValue(new Boolean(m_billModel.isBatchShow()));
              count++;
            checkShowBody.setTabIndex(count);
            checkShowBody.setIWindow(this);
            checkShowBody.setHorizontalAlignment(JCheckBox.LEFT);
            // The page-size editor starts from the model's page size as an Integer, and
            // vetoableChange reads changes with an Integer cast.
            IntegerEdit pageSizeElement = new IntegerEdit("pageSize", false, false,50,null, null);
            pageSizeElement.addVetoableChangeListener(this);
            pageSizeElement.setValue(new Integer(m_billModel.getPageSize()));
            count++;
            pageSizeElement.setTabIndex(count);
            pageSizeElement.setIWindow(this);

            this.addElementInPanel(panel, 5, 0, 0, 1, checkForce, 0, 0);
            this.addElementInPanel(panel, 5, 1, 0, 1, checkRepeatLoadData, 0, 0);
            this.addElementInPanel(panel, 5, 2, 0, 1, pageSizeElement, 0, 0);
            this.addElementInPanel(panel, 5, 3, 0, 1, checkFilter, 0, 0);
                CheckEdit checkUserConn= new CheckEdit("isReportUserConnect", false, false);
                checkUserConn.setText(BundleData.getSetString("报表自连接"));
                checkUserConn.addVetoableChangeListener(this);
                checkUserConn.setValue(new Boolean(m_billModel.isReportUserConnect()));
                  count++;
                checkUserConn.setTabIndex(count);
                checkUserConn.setIWindow(this);
                checkUserConn.setHorizontalAlignment(JCheckBox.LEFT);
                // This cell alone gets a 10-pixel right inset, which separates the column-4
                // checkbox from column 5.
                this.addElementInPanel(panel, 6, 0, 0, 1, checkUserConn, 0, 10);
                this.addElementInPanel(panel, 6, 1, 0, 1, checkShowBody, 0, 0);
                this.addElementInPanel(panel, 6, 2, 0, 1, checkSignleTable, 0, 0);

                CommButton buttonExcel = new AcommButton(BundleData.getSetString("Excel模板设置"));
                // Adding to the same container again removes the component first, so the
                // constrained add further down decides its final grid cell. The same holds for the
                // other two Excel buttons.
                panel.add(buttonExcel);
                buttonExcel.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                    BillEdit.this.setExcelFile();
                            }
                });
                count++;
                buttonExcel.setTabIndex(count);
                buttonExcel.setIWindow(this);

                CommButton saveExcel = new AcommButton(BundleData.getSetString("Excel模板保存"));
                panel.add(saveExcel);
                saveExcel.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                    BillEdit.this.saveExcelFile();
                            }
                });
                count++;
                saveExcel.setTabIndex(count);
                saveExcel.setIWindow(this);

                CommButton clearExcel = new AcommButton(BundleData.getSetString("Excel模板清除"));
                panel.add(clearExcel);
                clearExcel.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                    BillEdit.this.clearExcelFile();
                            }
                });
                count++;
                 clearExcel.setTabIndex(count);
                 clearExcel.setIWindow(this);


                 this.addElementInPanel(panel, 6, 3, 0, 1, buttonExcel, 0, 0);
                 this.addElementInPanel(panel, 6, 4, 0, 1, saveExcel, 0, 0);
                 this.addElementInPanel(panel, 6, 5, 0, 1, clearExcel, 0, 0);
        return panel;
    }

    private void clearExcelFile() {
        // Clears the Excel template through the model and then confirms with a message; the model
        // call is not guarded here.
        m_billModel.clearExcleFile();
        JOptionPane.showMessageDialog(this,
                                         BundleData.getSetString("Excel模版文件已经清除") + "!",
                                         BundleData.getSetString("提示信息"),
                                         JOptionPane.INFORMATION_MESSAGE);

    }

    private void saveExcelFile() {
        // Saves the model's Excel template file through saveExcle and then reports success.
        m_billModel.saveExcle(m_billModel.getExcleFile2());
        JOptionPane.showMessageDialog(this,
                                      BundleData.getSetString("Excel模版文件已经保存") + "!",
                                      BundleData.getSetString("提示信息"),
                                      JOptionPane.INFORMATION_MESSAGE);

    }

    private void setExcelFile() {
        // Opens the template file by its absolute path through ArchesFileEdit, so the model must
        // return a file from getExcleFile2.
        String fileName = m_billModel.getExcleFile2().getAbsolutePath();
        ArchesFileEdit.runFile(fileName);
   }

    private void CopyBill() {
        // Copying is allowed only while the field table has no rows. With one or more rows the
        // user is told to clear the fields first, and nothing is copied.
        int rowSize = fieldTable.getRowSize();
        if (rowSize > 0) {
            JOptionPane.showMessageDialog(this,
                                          BundleData.getSetString("有字段内容不能复制，请清空字段后再使用!"),
                                          BundleData.getSetString("提示信息"),
                                          JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        CopyObjectDailog dailog = new CopyObjectDailog(this, CopyObjectDailog.BILL,
                                                       m_billModel.getSystemID(),
                                                       m_billModel.getKeyID());
        // After a successful copy, choosing OK ends the whole JVM through System.exit(0). Pending
        // edits in this window are not saved first.
        if (dailog.isOK()) {
            int isOk = JOptionPane.showConfirmDialog(this,
                                          BundleData.getSetString("单据已经复制成功，请退出后系统!"),
                                          BundleData.getSetString("提示信息"),
                                          JOptionPane.OK_CANCEL_OPTION);
            if (isOk == JOptionPane.OK_OPTION) {
                System.exit(0);
            }
        }
    }

    private void FormSetting(boolean isBody) {
     // Any bill type other than 0 needs at least one body display field. For example, type 1 with
     // zero body fields shows an error and opens nothing. The local count hides the tab-index
     // field of the same name.
     if(m_billModel.getBillType()!=0){
      int  count=m_billModel.getCountBodyFields();
      if(count==0)
      {
          JOptionPane.showMessageDialog(this, "表体无显示字段",
                                        BundleData.getSetString("提示信息"),
                                        JOptionPane.ERROR_MESSAGE);
         return;
      }
     }
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         String formkey = "FormSetting";
         // Only one layout window exists under the key FormSetting. If it is already registered,
         // it is made visible and brought to the front instead of being built again.
         if (!WindowManager.isExist(formkey)) {
             DesignMainFrame frame = new DesignMainFrame(m_billModel,BundleData.getSetString("单据设置"),isBody);
             frame.setHelpCtxID(formkey);
             frame.setFormID(formkey, true);
         }
         else {
              WindowManager.getWindow(formkey).setVisible(true);
              WindowManager.getWindow(formkey).toFront();
          }
         setCursor(Cursor.getDefaultCursor());


    }

    private void EditAction() {
      // Opens the action editor in BILL mode for the bill's fields, keyed by the bill's key ID and
      // system ID.
      new EditActionDialog(this, true, EditActionDialog.BILL,
                        m_billModel.getFields(), 0, m_billModel.getKeyID(),
                        m_billModel.getSystemID());
    }
    private void EditFieldModelEdit()
    {
         // Opens the field editor on the model's edit-field model.
         BillFieldEditDailog dlg=new BillFieldEditDailog(this, true, m_billModel.getEditFieldModel(), false, false);
    }
    private void BarcodeAction() {
      // Opens the barcode dialog for this bill, passing its key ID, title, system ID and
      // connection ID.
      BarcodesDialog dialog = new
                              BarcodesDialog(this, true, m_billModel.getKeyID(),
                                             m_billModel.getTitle(),
                                             m_billModel.getSystemID(),
                                             m_billModel.getConnID());
    }

    private void BillNoSetting() {
      Vector fields= m_billModel.getFields();
      // The numbering dialog opens only when the bill has at least one field; with none, the click
      // does nothing.
      if (fields.size() > 0) {
                                         new BillNoItemDialog(this,
                                              m_billModel.getKeyID(),
                                              fields, m_billModel.getTableName(),
                                              m_billModel.getSystemID());

      }

  }
    /**
     * Opens the embedded report designer for the bill, under the single window key BillDesign. A
     * missing form file throws, and setFormat shows the message.
     */
    private void BillFormat() throws Exception {
           String formkey = "BillDesign";
           if(null==m_billModel.getFormFile())
           {
              throw new Exception(BundleData.getSetString("界面布局未设置"+"!"));
           }
           this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
           if (!WindowManager.isExist(formkey)) {
               Map map = MainFrame.getMap();
               // With no XML report file, the cursor is restored and the method returns without
               // opening anything.
               if (null == this.m_billModel.getXmlFile()) {
                   this.setCursor(Cursor.getDefaultCursor());
                   return;
               }
               String fileName = m_billModel.getXmlFile().getAbsolutePath();
               File tempFile = new File(fileName);
               // The designer opens only if the path names an existing regular file; otherwise
               // nothing opens and the cursor is restored at the end.
               if (tempFile.exists() && tempFile.isFile()) {
                       // The data source and report file are set before the MainFrame is created,
                       // so the new frame starts on this bill's report.
                       LnkIReport.setDataSouce(m_billModel);
                       MainFrame.setReportFile(fileName);
                       MainFrame subFrame = new MainFrame(map);
                       subFrame.setEmbeddedIreport(true);
                       subFrame.setExtendedState(MainFrame.MAXIMIZED_BOTH);
                       subFrame.setHelpCtxID(formkey);
                       subFrame.setFormID(formkey);
                       // Registering the frame under BillDesign lets the next call bring this
                       // window to the front instead of opening a second one.
                       WindowManager.put(formkey, subFrame);
                       subFrame.show();
                       subFrame = null;
               }

           } else {
               WindowManager.getWindow(formkey).setVisible(true);
               WindowManager.getWindow(formkey).toFront();
           }
           this.setCursor(Cursor.getDefaultCursor());
       }
    private void editDefaultItemValue()
    {
      // Edits the body field model, since getFromFieldModel is passed true; the header variant
      // below passes false.
      FromFieldEditDailog dig=new FromFieldEditDailog(this,true, m_billModel.getFromFieldModel(true), BundleData.getString("体数据"),true,true);
    }
    private void editDefaultValue() {
      FromFieldEditDailog dig=new FromFieldEditDailog(this,true, m_billModel.getFromFieldModel(false),BundleData.getString("数据项目"),false,false);
    }
    private void FieldAction() {
        // The body flag passed to the action dialog is true for any bill type greater than 0.
        boolean isHaveBody=false;
        if(m_billModel.getBillType()>0)
        {
         isHaveBody=true;
        }
        new EditActionDialog(this, true, EditActionDialog.BILLFIELD,
                         m_billModel.getFields(), 0, m_billModel.getKeyID(),
                         m_billModel.getSystemID(),isHaveBody);
   }

    private void EditFieldsSetting(boolean isField) {
        // isField chooses the dialog type passed: 3 for the field rule button and 2 for the edit
        // rule button. All other arguments are the same.
        DataCheckDialog editAllField=null;
        int idSystem = m_billModel.getSystemID();
        if(isField)
        {
          editAllField = new DataCheckDialog(this, true,
             3,
             m_billModel.getFields(), 0, m_billModel.getKeyID(), idSystem);
        }
        else {
         editAllField = new DataCheckDialog(this, true,
            2, m_billModel.getFields(), 0,
            m_billModel.getKeyID(), idSystem);
        }
    }

    private void ChangeState() {
      // First resets every control to its default: body-layout button off, body table, reference
      // and batch controls on. The bill type then overrides these defaults.
      int listType=m_billModel.getBillType();
      buttonBodyEdit.setEnabled(false);
     tableBodyLabel.setEnabled(true);
     if(null != tableBodyCombox)
       tableBodyCombox.setEnabled(true);
      refObject.setEnabled(true);
      if(null != refObjectCombox)
       refObjectCombox.setEnabled(true);
      BatchConditionLabel.setEnabled(true);
      BatchCondtionEdit.setEnabled(true);
      // Type 0 turns off the body table, reference and batch controls.
      if (listType==0)
      { //显示的类型
          tableBodyLabel.setEnabled(false);
          if(null != tableBodyCombox)
            tableBodyCombox.setEnabled(false);
          if(null!=refObject)
           refObject.setEnabled(false);
          if(null != refObjectCombox)
           refObjectCombox.setEnabled(false);
          if(null!=BatchConditionLabel)
          BatchConditionLabel.setEnabled(false);
          if(null!=BatchCondtionEdit)
          BatchCondtionEdit.setEnabled(false);
      }
      else if(listType==2)
      {
        // Type 2 is the only type that enables the body-layout button. Types other than 0 and 2
        // keep it off and leave the other controls on.
        buttonBodyEdit.setEnabled(true);
      }
      // The table's change state takes true for any type above 0. For example, type 2 gives
      // setChangeState(true, false, m_isProperty).
      if(m_billModel.getBillType()>0 )
         fieldTable.setChangeState(true,false,m_isProperty);
     else
        fieldTable.setChangeState(false,false,m_isProperty);
   }

   private void setTableModel(FormListModel reportColumn) {
        // Loads the model into the panel, initialises the table, and then sets the change state by
        // bill type, as ChangeState does.
        fieldTable.setModel(reportColumn);
        fieldTable.InitFieldTable();
        if(m_billModel.getBillType()>0 )
           fieldTable.setChangeState(true,false,m_isProperty);
       else
          fieldTable.setChangeState(false,false,m_isProperty);
   }

    
      public void vetoableChange(PropertyChangeEvent e) throws
              PropertyVetoException {
          // Every event, even one with an unmatched name, sets the model state to 1 and the
          // #DATACHANGED# flag to 1. Names are compared case-insensitively. A value of the wrong
          // type makes a cast throw ClassCastException out of this method.
          String name = e.getPropertyName();
          Object value = e.getNewValue();
          m_billModel.setState(1);
          if (name.equalsIgnoreCase("title")) {
              m_billModel.setTitle(String.valueOf(value));
          } else if (name.equalsIgnoreCase("name")) {
              m_billModel.setName(String.valueOf(value));
          } else if (name.equalsIgnoreCase("typeDataSource")) {
              m_billModel.setTypeDataSource(((Integer)value).intValue());
          }
          else if (name.equalsIgnoreCase("BatchCondtion")) {
              m_billModel.setBatchAddCondition(String.valueOf(value));
          }
          else if (name.equalsIgnoreCase("ExntedCondtion")) {
              m_billModel.setExtendCondition(String.valueOf(value));
          }
          else if (name.equalsIgnoreCase("Memo")) {
              m_billModel.setMemo(String.valueOf(value));
          }
          else if (name.equalsIgnoreCase("isShowBatch")) {
              m_billModel.setBatchShow(((Boolean)value).booleanValue());
          }
          else if (name.equalsIgnoreCase("isZeroFillNull")) {
              m_billModel.setZeroFillNull(((Boolean)value).booleanValue());
          }
          else if (name.equalsIgnoreCase("isHavenFilter")) {
              m_billModel.setHaveFilter(((Boolean)value).booleanValue());
              m_isProperty = m_billModel.isHaveFilter();
          }
          else if (name.equalsIgnoreCase("idTable")) {
                 // The table name is taken from the selector's text, and the table object from the
                 // event value; the field list is then reloaded.
                 m_billModel.setTableName(tableCombox.getText());
                 m_billModel.setAhTable((AhTable)value);
                 refursishFieldTable(true);
              }
          else if (name.equalsIgnoreCase("isCheckForce")) {
                 m_billModel.setCheckForce(((Boolean)value).booleanValue());
              }
          else if (name.equalsIgnoreCase("isFillNullRow")) {
                 m_billModel.setFillNullRow(((Boolean)value).booleanValue());
              }
          else if (name.equalsIgnoreCase("BillType")) {
                 m_billModel.setBillType(((Integer)value).intValue());
                 // Re-runs ChangeState so the controls that depend on the bill type follow the new
                 // type at once.
                 this.ChangeState();
              }
          else if (name.equalsIgnoreCase("isReportUserConnect")) {
                 m_billModel.setReportUserConnect(((Boolean)value).booleanValue());
              }
          else if (name.equalsIgnoreCase("idBodyTable")) {
                 m_billModel.setBodyTableName(tableBodyCombox.getText());
                 m_billModel.setBodyAhTable((AhTable)value);
                 this.refursishFieldTable(true);
              }
          else if (name.equalsIgnoreCase("isSaveLog")) {
                 m_billModel.setSaveLog(((Boolean)value).booleanValue());
              }
          else if (name.equalsIgnoreCase("isRepeatLoadData")) {
                 m_billModel.setRepeatLoadData(((Boolean)value).booleanValue());
              }
          else if (name.equalsIgnoreCase("idRef")) {
                 m_billModel.setRefID(((Integer)value).intValue());
                 // The reference's system ID comes from the selector, not from the event value.
                 m_billModel.setSystemIDRef(this.refObjectCombox.getSystemID());
              }
          else if (name.equalsIgnoreCase("pageSize")) {
                 m_billModel.setPageSize(((Integer)value).intValue());
              }
          else if (name.equalsIgnoreCase("idConn")) {
                 AConnItem item = (AConnItem)value;
                 // Only the connection's key ID is stored. The table selectors reread the model's
                 // connection name each time they gain focus.
                 m_billModel.setConnID(item.getKeyID());
              }

          else if (name.equalsIgnoreCase("SignleTable")) {
            m_billModel.setSignleTable(((Boolean)value).booleanValue());
         }

          // Marks the data as changed and lets the toolbar update the buttons that depend on that
          // flag.
          Env.setContext(this.ctx, "#DATACHANGED#", 1);
          this.changeToolbarEnable2("#DATACHANGED#");
   }

  /**
   * 更新工具栏
   */
  private void editToolbar() {
       // A bill whose toolbar ID is 0 gets -3000 in its place and is flagged as new; after the
       // ToolBarModel is built, the value returned by setTypeToolbarID becomes the toolbar ID.
       int toolbarID = m_billModel.getToolbarID();
        ToolBarModel toolbarModel = null;
        boolean isNew = false;
        if (toolbarID == 0) {
            toolbarID = -3000;
            isNew = true;
         }

        toolbarModel = new ToolBarModel(toolbarID, 0,
                                        m_billModel.getSystemID(),
                                        true);
        if (isNew) {
            toolbarID = toolbarModel.setTypeToolbarID(m_billModel.
                    getSystemID());
        }
         // Bill type 0 opens the toolbar editor with isItem false; every other type passes true.
         boolean isItem=true;
         if(m_billModel.getBillType()==0)
         isItem=false;
        new ToolbarEditDialog(this, true,
                                       toolbarModel, isItem,false,m_billModel);
        toolbarModel = null;
   }
    //清除打印文件
  private void clearReport()
  {
   // The report file is cleared only when the user confirms with OK; cancelling changes nothing.
   int intOK=JOptionPane.showConfirmDialog(this,"确定重新产生报表吗?", BundleData.getString("提示信息"),
                   JOptionPane.OK_CANCEL_OPTION);
        if (intOK ==JOptionPane.OK_OPTION)
        {
          m_billModel.clearReportFile();
          JOptionPane.showMessageDialog(this,
                                        BundleData.getSetString("打印文件已经清除!"),
                                        BundleData.getSetString("提示信息"),
                                        JOptionPane.INFORMATION_MESSAGE);
        }

  }
  //清除界面布局
  private void clearFormFile()
  {
   // As with the report file, the layout is cleared only after confirmation with OK.
   int intOK=JOptionPane.showConfirmDialog(this,"确定重新界面布局吗?", BundleData.getString("提示信息"),
                   JOptionPane.OK_CANCEL_OPTION);
        if (intOK ==JOptionPane.OK_OPTION)
        {
          m_billModel.clearFormFile();
          JOptionPane.showMessageDialog(this,
                                        BundleData.getSetString("界面布局已经清除!"),
                                        BundleData.getSetString("提示信息"),
                                        JOptionPane.INFORMATION_MESSAGE);
        }

  }
  private void setStateAction() {
     // The state editor requires a toolbar ID above 0 and a toolbar model with at least one row.
     // Otherwise the user is asked to set up the toolbar first.
     int toolbarID=m_billModel.getToolbarID();
     ToolBarModel toolbarModel=new ToolBarModel(toolbarID,0,m_billModel.getSystemID(),true);
     if(toolbarModel.getRowCount()>0&& toolbarID>0){
      new StateMangeDialog(this,true,0,m_billModel.getKeyID(),m_billModel.getTableName(),toolbarID,true,m_billModel.getSystemID(),m_billModel.getConnName());
     }else {
        JOptionPane.showMessageDialog(this, BundleData.getSetString("请先设置工具栏!"),
                     BundleData.getSetString("提示信息"),
                     JOptionPane.INFORMATION_MESSAGE);
     }
     toolbarModel=null;

   }
   private void DataSourceDesign()
   {

       // Opens or brings to the front the single data-source design window kept under the key
       // DataSourceDesign, built on the model's data-source design model.
       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       String formkey = "DataSourceDesign";
       if (!WindowManager.isExist(formkey)) {
            DataMainFrame frame=new DataMainFrame(3,m_billModel.getDataSourceDesignModel());
            frame.setHelpCtxID(formkey);
            frame.setFormID(formkey, true);
       }
       else {
            WindowManager.getWindow(formkey).setVisible(true);
            WindowManager.getWindow(formkey).toFront();
        }
       setCursor(Cursor.getDefaultCursor());
   }
  private void setRefObject()
   {
      // Uses the same toolbar check as setStateAction before opening the reference dialog.
      int toolbarID=m_billModel.getToolbarID();
      ToolBarModel toolbarModel=new ToolBarModel(toolbarID,0,m_billModel.getSystemID(),true);
      if(toolbarModel.getRowCount()>0&& toolbarID>0){
        new RefActionDialog(this,true,0,m_billModel.getKeyID(),0,0,toolbarID,m_billModel.getSystemID());
      }else {
        JOptionPane.showMessageDialog(this, BundleData.getSetString("请先设置工具栏!"),
                       BundleData.getSetString("提示信息"),
                       JOptionPane.INFORMATION_MESSAGE);
      }
      toolbarModel=null;
   }
  private void setLinkReport()
  {
           int toolbarID=m_billModel.getToolbarID();
          ToolBarModel  toolbarModel=new ToolBarModel(toolbarID,0,m_billModel.getSystemID(),true);
          // Beyond the toolbar check, the dialog opens only when the extension model lists at
          // least one reference type; otherwise nothing happens and no message is shown.
          if(toolbarModel.getRowCount()>0&& toolbarID>0){
                   ToolBarExtModel  toolbarExtModel=toolbarModel.getToolbarExtModel();
                 if(toolbarExtModel.getRefType().size()>0)
                 {
                     new ExtendToolbarSettingDailog(this,true,toolbarExtModel,m_billModel.getTableName(),m_billModel.getConnName());
                 }
         }
         else{
                     JOptionPane.showMessageDialog(this, BundleData.getSetString("请先设置工具栏!"),
                                      BundleData.getSetString("提示信息"),
                                      JOptionPane.INFORMATION_MESSAGE);
            }
          toolbarModel=null;
   }
  private void setFormat()
  {
    // Report design is offered only when the client file model allows it; otherwise a message is
    // shown and the method returns.
    boolean isCanRun=ClientFileManage.getMyObject(null).getClientFileModel().getClient().isCanDesignReport();
     if(!isCanRun)
     {
       JOptionPane.showMessageDialog(this,"是演示版本不能使用本功能!",BundleData.getString("提示信息"),
                                     JOptionPane.INFORMATION_MESSAGE);

       return;
     }
    try {
                                     // The bill model is registered with LnkIReport before
                                     // BillFormat opens the designer. The strip is rebuilt
                                     // afterwards, and any exception, such as a missing layout, is
                                     // shown as an information message.
                                     LnkIReport.setBillModel( m_billModel);
                                     this.BillFormat();
                                     this.setFormsAndReportsInToolbar();
    }catch (Exception ex) {
       JOptionPane.showMessageDialog(this, Misc.message(ex),
                                      BundleData.getSetString("提示信息"),
                                      JOptionPane.INFORMATION_MESSAGE);
    }
  }
  private  void setFormsAndReportsInToolbar() {
         // Rebuilds the strip on each call: it is emptied, sized to screen width minus 210 by 32
         // pixels, and laid out right-aligned. On a 1920-pixel screen the width is 1710.
         comPanel.removeAll();
         int width ;
         int height = 32;
         double width1 =
                 Toolkit.getDefaultToolkit().
                 getScreenSize().getWidth();
         width = new Double(width1).intValue()-210;
         comPanel.setPreferredSize(new Dimension(width, height));
         comPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

         Vector reports=m_billModel.getReportFiles();
         int size=reports.size();
         // The print-style selector appears when there is at least one report file, and the
         // form-style selector below only when there are two or more form files. With one report
         // and one form, only the print selector is shown.
         if(size>0)
         {
           JLabel lab=new JLabel();
           lab.setText(BundleData.getSetString("打印样式")+":"); //样式
           lab.setSize(50,lab.getHeight());
           ComBox combox = new ComBox();
           combox.setSize(100,lab.getHeight());
           for (int i = 0; i < size; i++) {
               combox.addItem(reports.get(i));
            }
           // The current file is selected before the listener is attached, so building the
           // selector does not call setReportNo.
           combox.setValue(m_billModel.getCurReportFile());
           combox.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent evt) {
                   // Passes the selected index, not the item, so the order of the selector items
                   // must match the order in the model's file list.
                   int value = ( (JComboBox) evt.getSource()).getSelectedIndex();
                   m_billModel.setReportNo(value, true);
               }
           });
           comPanel.add(lab);
           comPanel.add(combox);
        }
        Vector formFiles= m_billModel.getFormFiles();
        size=formFiles.size();
        if(size >1)
        {
         JLabel lab=new JLabel();
         lab.setSize(50,lab.getHeight());
         lab.setText(BundleData.getSetString("编辑样式")+":"); //界面样式
         ComBox combox = new ComBox();
         combox.setSize(100,lab.getHeight());
         for (int i = 0; i < size; i++) {
             combox.addItem(formFiles.get(i));
         }
         // As with the report selector, the current form is selected before the listener is
         // attached, and changes pass the index to setFormFileNo.
         combox.setValue(m_billModel.getCurFormFile());
         combox.addItemListener(new ItemListener() {
             public void itemStateChanged(ItemEvent evt) {
                  int value = ( (JComboBox) evt.getSource()).getSelectedIndex();
                  m_billModel.setFormFileNo(value, true);
              }
          });
         comPanel.add(lab);
         comPanel.add(combox);
       }
       comPanel.updateUI();
}


}
