/*
 * Builds and runs the report design window: a top panel of report properties, a field table in the
 * middle, and a column of buttons on the right that open the related editors. Property editors
 * report each edit through vetoableChange, which writes the value into the shared reportModel,
 * marks the model as changed and raises #DATACHANGED# so the toolbar refreshes. propertyChange
 * handles save, restore and table-selection events. The constructor calls initPanel, which must
 * create the field table and read the screen size before getCenter builds the title panel and then
 * the button panel, because both use them and share one running tab-index counter.
 */
package com.braleria.design.report;

import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.dsDesign.AFieldEditPanel;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.find.FindModelDialog;
import com.braleria.design.other.ExtendToolbarSettingDailog;
import com.braleria.design.other.LnkIReport;
import com.braleria.design.other.ToolbarEditDialog;
import com.braleria.gui.action.billAndRefGui.RefActionDialog;
import com.braleria.gui.element.commElement.ComboxDataSourceType;
import com.braleria.gui.element.commElement.ComboxReportType;
import com.braleria.gui.element.editElement.AcommButton;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.gui.panel.FormFactory;
import com.braleria.model.Util.ArchesFileEdit;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.ITypeToolbar;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.FieldColumn;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.dataModel.ToolBarExtModel;
import com.braleria.model.dataModel.ToolBarModel;
import com.braleria.model.define.ClientFileManage;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.report.reportModel;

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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 报表设计
 */
public class ReportEdit extends ArchesFrame implements java.beans.VetoableChangeListener { 
  
  /**
   * Created in initPanel before getCenter runs, because getCenter registers listeners on it and
   * getTablePanel hands it out.
   */
  private AFieldEditPanel fieldTable;
  /**
   * The one model every handler reads and writes; disposePanel sets it to null, so no handler may
   * run after disposal.
   */
  private reportModel m_reportmodel;  
  /**
   * Screen size, read once in initPanel and used to size the split divider, the title panel and
   * the button column.
   */
  private Dimension sSize;
  /**
   * These three buttons are fields rather than locals because vetoableChange and setCheckState
   * enable and disable them after the panels are built.
   */
  private CommButton buttonGroup=new AcommButton(BundleData.getSetString("分组统计显示"));
  private CommButton buttonSubReportItem=new AcommButton(BundleData.getSetString("子报表设置"));
  private CommButton buttonTtitle=new AcommButton(BundleData.getSetString("复合标题设置"));
  /**
   * The cross-column and statistics controls are fields so that setCheckState can switch them all
   * on for report type 1 and off for every other type.
   */
  private JLabel crossLabel=new JLabel(BundleData.getSetString("交叉列类型") + ":");
  private ComBoxList crossCombox=new  ComBoxList("Cross",false,false);
  private ComboxReportType reportType=new ComboxReportType("typeReport",false,false,false);     
  /**
   * These stay null until getTitlePanel creates them; setCheckState checks the first one for null
   * and returns early until then.
   */
  private CheckEdit checkIsNeedRowTotal=null;
  private CheckEdit checkIsNeedAddUpRow=null;
  private CheckEdit checkIsComplexTitle=null;
  private CheckEdit checkIsSubReport=null;
  /**
   * Editable only while the data source type is 2, both when it is built and after each
   * typeDataSource change.
   */
  private CheckEdit checkisAfresh=new CheckEdit("isAfresh",false,false);
  private JLabel crossAddLabel=new JLabel(BundleData.getSetString("交叉增加列标题") + ":");
  private JLabel crossAddExpressLabel=new JLabel(BundleData.getSetString("交叉增加列表达式") + ":");
  private EditElement crossAddNameElement=new EditElement("CrossTitle",false,false,50);
  private EditElement CrossExpressEdit=new EditElement("CrossExpress",false,false,150);
  /**
   * Running tab order shared by both panels. getTitlePanel runs first and numbers its editors 1 to
   * 24, so the thirteen design buttons get 25 to 37.
   */
  private int count=0;
  /**
   * Holds the print-style selector that setFormsAndReportsInToolbar rebuilds; it is added to the
   * toolbar only once, in initPanel.
   */
  private JPanel comPanel=new FPanel();
  /**
   * 初始化报表编辑对话框
   * @param reportmodel reportModel
   */
  public ReportEdit(reportModel reportmodel) {
    // The title and typeToolbarID are set before the model is stored, and initPanel comes last,
    // because building the panels reads m_reportmodel on almost every line.
    super();
    setTitle(BundleData.getSetString("报表设计"));
    typeToolbarID=-14;
    m_reportmodel= reportmodel;    
    initPanel();
  }
  /**
   * 复制报表
   */
  private void CopyReport(){
    // Copying is refused while the field table has any row, so the user must empty the fields
    // first.
    int selectRow=fieldTable.getRowSize();
    if(selectRow>0){
      JOptionPane.showMessageDialog(this,BundleData.getSetString("有字段内容不能复制，请清空字段后再使用!"),BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
    } else{
      // The dialog gets the system ID and key ID of this report and reports success through isOK.
      CopyObjectDailog dailog=new CopyObjectDailog(this, CopyObjectDailog.REPORT,m_reportmodel.getSystemID(),m_reportmodel.getKeyID());
      if(dailog.isOK()){
        // After a successful copy, choosing OK ends the whole JVM at once; Cancel leaves the
        // window open.
        int isOk=JOptionPane.showConfirmDialog(this,BundleData.getSetString("报表已经复制成功，请退出后系统!"),BundleData.getSetString("提示信息"),JOptionPane.OK_CANCEL_OPTION);
        if(isOk==JOptionPane.OK_OPTION){
          //退出系统
          System.exit(0);
        }
      }
    }  
  }
  /**
   * 报表版面设置
   */
  private void FormSetting(){
    // Layout editing needs the second XML file; when the model returns null only a notice is
    // shown.
    File xmlFile=m_reportmodel.getXmlFile2();
    if(null==xmlFile){
      JOptionPane.showMessageDialog(this,BundleData.getSetString("请先设置报表格式!"),BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
    } else{
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      String formkey="FormSetting";
      // The "FormSetting" key keeps one layout window: the first call creates and registers it
      // through setFormID, and later calls show it again and bring it to front.
      if(!WindowManager.isExist(formkey)){
        DesignMainFrame frame =new DesignMainFrame(m_reportmodel,BundleData.getSetString("界面设置"));
        frame.setHelpCtxID(formkey);
        frame.setFormID(formkey,true);  
      } else{
        WindowManager.getWindow(formkey).setVisible(true);
        WindowManager.getWindow(formkey).toFront();
      }
      setCursor(Cursor.getDefaultCursor());
    }  
    xmlFile=null;
  }  
  /**
   * Same as the eight-argument overload below, except that the vertical weight is passed
   * separately instead of reusing the horizontal one.
   */
  private void addElementInPanel(JPanel panel,int x,int y,double weigh,int width,JComponent component,int left ,int right,double hweigh ){
    panel.add(component, new GridBagConstraints(x, y, width, 1, weigh, hweigh, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, left, 0, right), 0, 0));
  }
  /**
   * 通用布局
   * @param panel JPanel
   * @param x int
   * @param y int
   * @param weigh double
   * @param width int
   * @param component JComponent
   * @param left int
   * @param right int
   */
  private void addElementInPanel(JPanel panel,int x,int y,double weigh,int width,JComponent component,int left ,int right){
    // Places one component in a single grid row, x columns across and width cells wide. It uses
    // weigh for both weightx and weighty, fills both ways and puts only left and right insets, so
    // callers pass 0 for labels and 1 for the editor columns that should stretch.
    panel.add(component, new GridBagConstraints(x, y, width, 1, weigh, weigh, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, left, 0, right), 0, 0));
  }
  
  /**
   * 清除Excel模板
   */
  private void clearExcelFile(){
     // Clears the Excel template without asking first, unlike clearReport.
     m_reportmodel.clearExcleFile();
     JOptionPane.showMessageDialog(this,BundleData.getSetString("Excel模版文件已经清除")+"!",BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
  }
  /**
   * 清除报表文件
   */
  private void clearReport(){
    // Nothing is removed unless the user confirms with OK.
    int intOK=JOptionPane.showConfirmDialog(this,"确定清除报表吗?",BundleData.getString("提示信息"),JOptionPane.OK_CANCEL_OPTION);
    if(intOK==JOptionPane.OK_OPTION){
      m_reportmodel.clearReportFile();
      JOptionPane.showMessageDialog(this,BundleData.getSetString("报表已经清除")+"!",BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
    }
  }
  /**
   * 销毁相关资源
   */
  public void disposePanel(){
    // Drops the references to the model and widgets. It must be the last call on this window,
    // since any later event would reach handlers that use these now-null fields.
    fieldTable=null;
    m_reportmodel=null;
    sSize=null;
    buttonGroup = null;
    buttonSubReportItem =null;
    buttonTtitle =null;

    crossLabel =null;
    crossCombox =null;

    checkIsNeedRowTotal =null;
    checkIsNeedAddUpRow =null;
    checkIsComplexTitle =null;
    checkIsSubReport =null;

    crossAddLabel =null;
    crossAddExpressLabel =null;
    crossAddNameElement =null;
    CrossExpressEdit =null;
  }
   private void editToolbar(){
     // A toolbar ID of 0 means the report has no toolbar yet.
     int toolbarID=m_reportmodel.getToolbarID();
     boolean isNew=false;
     if(toolbarID==0){   //表示新建的
       // A new ID is taken from the report type and key ID, and the model is then told to register
       // it against this system.
       toolbarID=ITypeToolbar.getToolbarID(m_reportmodel.getTypeReport(),m_reportmodel.getKeyID(),-1,0,-1);
       isNew=true;
     }
     ToolBarModel toolbarModel= new ToolBarModel(toolbarID,0,m_reportmodel.getSystemID(),true);
     if(isNew){
       toolbarID=toolbarModel.setTypeToolbarID(m_reportmodel.getSystemID());
     }
     // The dialog gets the toolbar model and the report model; once a toolbar exists,
     // vetoableChange refuses any change of report type.
     new ToolbarEditDialog(this,true,toolbarModel,false,false,m_reportmodel);
     toolbarModel=null;
   }
  private JComponent getCenter(){
    JSplitPane splitPane=new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // The horizontal split gives the button column the last 140 pixels, matching its preferred
    // width; on a 1920-wide screen the divider sits at 1780.
    splitPane.setDividerLocation(new Double(sSize.getWidth()).intValue() - 140);
    JSplitPane splitPane2=new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
    // 120 matches the preferred height of the title panel above the split.
    splitPane2.setDividerLocation(120);
    // getTitlePanel must run before getDesignButton below: it creates the check boxes that
    // setCheckState needs and takes the lower tab indexes.
    splitPane2.setTopComponent(getTitlePanel());
    splitPane2.setBottomComponent(splitPane);
    fieldTable.addTablePropertyListener(this);
    fieldTable.setBorder(ABorder.getABorder());
    // Binds the field column to the table and sets its list or account mode from the report type,
    // then registers this window for the column's data updates.
    setTableModel(m_reportmodel.getFieldColumn());
    m_reportmodel.getFieldColumn().addUpdateDataListener(this);
    splitPane.setLeftComponent(fieldTable);
    splitPane.setRightComponent(getDesignButton());
    return splitPane2;
  }
  /**
   * 设计报表中的按钮面板
   * @return JComponent
   */
  private JComponent getDesignButton(){
    JPanel panel=new FPanel();
    // The column is 140 wide and the screen height minus 100 tall, for example 980 on a 1080-high
    // screen, which the thirteen buttons share equally.
    panel.setPreferredSize(new Dimension(140, new Double(sSize.getHeight()).intValue() -100));
    // Thirteen rows of one column, one for each button added below, with a vertical gap of 5.
    GridLayout gridLayout=new GridLayout(13,1,0,5);
    panel.setLayout(gridLayout);
    
    CommButton button=new AcommButton(BundleData.getSetString("数据源"));
    panel.add(button);
    button.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       reportDataSourceDesign();
     }
    });
    count++;
    button.setTabIndex(count);
    button.setIWindow(this);    
    CommButton buttonCopyReport=new AcommButton(BundleData.getSetString("报表复制"));
    panel.add(buttonCopyReport);
    buttonCopyReport.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       CopyReport();
     }
    });
    count++;
    buttonCopyReport.setTabIndex(count);
    buttonCopyReport.setIWindow(this);    
    
    CommButton buttonFindDef=new AcommButton(BundleData.getSetString("过滤定义"));
    panel.add(buttonFindDef);
    buttonFindDef.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {      
       // Opens the filter definition editor on the model's find condition, then reloads that
       // condition from the model once the dialog call returns.
       new FindModelDialog(ReportEdit.this, true, m_reportmodel.getFindCondition(true));
       m_reportmodel.initFindCondition();
     }
    });
    count++;
    buttonFindDef.setTabIndex(count);
    buttonFindDef.setIWindow(this);
    panel.add(buttonGroup);
    buttonGroup.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       setGroupSum();
     }
    });
    count++;
    buttonGroup.setTabIndex(count);
    buttonGroup.setIWindow(this);    
    panel.add(buttonSubReportItem);
    // The sub-report button is enabled only for report type 3; vetoableChange keeps this in step
    // when the type changes.
    buttonSubReportItem.setEnabled(false);
    if(m_reportmodel.getTypeReport()==3)
      buttonSubReportItem.setEnabled(true);
    buttonSubReportItem.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       setSubReportItem();
     }
    });
    count++;
    buttonSubReportItem.setTabIndex(count);
    buttonSubReportItem.setIWindow(this);    
    panel.add(buttonTtitle);
    buttonTtitle.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       setReportTitleModel();
     }
    });
    count++;
    buttonTtitle.setTabIndex(count);
    buttonTtitle.setIWindow(this);        
    // The title panel's setCheckState has already run by this point. At first display, this line
    // decides the title button as setCheckState does: complex title on a report of type 0 or 1.
    if (m_reportmodel.isComplexTitle() && (m_reportmodel.getTypeReport()==0 || m_reportmodel.getTypeReport()==1)) { 
      buttonTtitle.setEnabled(true);
    } else {
      buttonTtitle.setEnabled(false);
    }
    CommButton buttonClearReport=new AcommButton(BundleData.getSetString("清除报表文件"));
    panel.add(buttonClearReport);
    buttonClearReport.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       // The print-style list is rebuilt even when the user cancels the clear.
       clearReport();
       setFormsAndReportsInToolbar();
     }
    });
    count++;
    buttonClearReport.setTabIndex(count);
    buttonClearReport.setIWindow(this);  
    
    button=new AcommButton(BundleData.getSetString("报表格式设置"));
    panel.add(button);
    button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        reportFormat();
      }
    });
    count++;
    button.setTabIndex(count);
    button.setIWindow(this);
    
    button=new AcommButton(BundleData.getSetString("版面设置"));
    panel.add(button);
    button.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       FormSetting();
     }
    });
    count++;
    button.setTabIndex(count);
    button.setIWindow(this);
     
    CommButton toolbarButton=new AcommButton(BundleData.getSetString("工具栏设置"));
    panel.add(toolbarButton);
    toolbarButton.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       editToolbar();
     }
    });
    count++;
    toolbarButton.setTabIndex(count);
    toolbarButton.setIWindow(this);
    
    CommButton toolbarExtButton=new AcommButton(BundleData.getSetString("自定义工具栏设置"));
    panel.add(toolbarExtButton);
    toolbarExtButton.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       // Despite the caption, this opens setLinkReport, the extended toolbar settings.
       setLinkReport();
     }
    });
    count++;
    toolbarExtButton.setTabIndex(count);
    toolbarExtButton.setIWindow(this); 
    
    CommButton toolbarRefObjectButton=new AcommButton(BundleData.getSetString("关联设置"));
    panel.add(toolbarRefObjectButton);
    toolbarRefObjectButton.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       setRefObject();
     }
    });
    count++;
    toolbarRefObjectButton.setTabIndex(count);
    toolbarRefObjectButton.setIWindow(this); 
    
    button=new AcommButton(BundleData.getSetString("测试报表"));
    panel.add(button);
    button.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       testReport();
     }
    });
    count++;
    button.setTabIndex(count);
    button.setIWindow(this);
    return panel;
  }
  /**
   * 取得中间窗口
   * @return ITableDisplay
   */
  public ITableDisplay getTablePanel() {
    return fieldTable;
  } 
  /**
   *  取得主窗口面板
   * @return JComponent
   */
  private JComponent getTitlePanel(){
    JPanel panel=new FPanel();
    // Full screen width and 120 high, matching the divider height of the vertical split.
    panel.setPreferredSize(new Dimension(new Double(sSize.getWidth()).intValue(),120));
    GridBagLayout mainLayout=new GridBagLayout();
    panel.setLayout(mainLayout);
    JLabel titleLabel=new JLabel(BundleData.getSetString("报表标题") + ":");
    JLabel nameLabel=new JLabel(BundleData.getSetString("报表名称") + ":");
    JLabel typeReportLabel=new JLabel(BundleData.getSetString("格式类型") + ":");
    JLabel typeReportDataSourceLabel=new JLabel(BundleData.getSetString("数据源类型") + ":");    
    titleLabel.setHorizontalAlignment(JLabel.RIGHT);
    nameLabel.setHorizontalAlignment(JLabel.RIGHT);
    typeReportLabel.setHorizontalAlignment(JLabel.RIGHT);
    typeReportDataSourceLabel.setHorizontalAlignment(JLabel.RIGHT);
    // Column 0 holds the four right-aligned labels in rows 0 to 3 with zero weight, and column 1
    // holds their editors with weight 1 so that they take the spare width.
    addElementInPanel(panel,0,0,0.0,1,titleLabel,0,0);
    addElementInPanel(panel,0,1,0,1,nameLabel,0,0);
    addElementInPanel(panel,0,2,0,1,typeReportLabel,0,0);
    addElementInPanel(panel,0,3,0,1,typeReportDataSourceLabel,0,0);
    EditElement titleElement=new EditElement("title",false,false,50);
    // Each editor gets this window as its vetoable listener before its value is set from the
    // model; its property name, here "title", is the key vetoableChange switches on.
    titleElement.addVetoableChangeListener(this);
    titleElement.setValue(m_reportmodel.getTitle());
    count++;
    titleElement.setTabIndex(count);
    titleElement.setIWindow(this);    
    EditElement nameElement=new EditElement("name",false,false,50);
    nameElement.addVetoableChangeListener(this);
    nameElement.setValue(m_reportmodel.getName());
    count++;
    nameElement.setTabIndex(count);
    nameElement.setIWindow(this);    
    reportType.addVetoableChangeListener(this);
    // Type and data-source combos are loaded with Integer values, which vetoableChange casts back
    // with intValue.
    reportType.setValue(new Integer(m_reportmodel.getTypeReport()));
    count++;
    reportType.setTabIndex(count);
    reportType.setIWindow(this);
    ComboxDataSourceType typeDataSource=new ComboxDataSourceType("typeDataSource",false,false,true);
    typeDataSource.addVetoableChangeListener(this);
    typeDataSource.setValue(new Integer(m_reportmodel.getTypeDataSource()));
    count++;
    typeDataSource.setTabIndex(count);
    typeDataSource.setIWindow(this);
    
    addElementInPanel(panel,1,0,1.0,1,titleElement,0,0);
    addElementInPanel(panel,1,1,1,1,nameElement,0,0);
    addElementInPanel(panel,1,2,1,1,reportType,0,0);
    addElementInPanel(panel,1,3,1,1,typeDataSource,0,0);
       
    //统计部分
    checkIsNeedRowTotal =new CheckEdit("isNeedRowTotal",false,false);
    checkIsNeedRowTotal.setText(BundleData.getSetString("需要行统计"));
    checkIsNeedRowTotal.addVetoableChangeListener(this);
    checkIsNeedRowTotal.setValue(new Boolean(m_reportmodel.isNeedRowTotal()));
    count++;
    checkIsNeedRowTotal.setTabIndex(count);
    checkIsNeedRowTotal.setIWindow(this);    
    checkIsNeedRowTotal .setHorizontalAlignment(JLabel.LEFT);
    
     checkIsNeedAddUpRow =new CheckEdit("isNeedAddUpRow",false,false);
     checkIsNeedAddUpRow.setText(BundleData.getSetString("需要行累计"));
     checkIsNeedAddUpRow.addVetoableChangeListener(this);
     checkIsNeedAddUpRow.setValue(new Boolean(m_reportmodel.isNeedRowAddUp()));
     count++;
     checkIsNeedAddUpRow.setTabIndex(count);
     checkIsNeedAddUpRow.setIWindow(this);    
     checkIsNeedAddUpRow .setHorizontalAlignment(JLabel.LEFT);
    
    
    //交叉列设置
    crossLabel.setHorizontalAlignment(JLabel.RIGHT);
    crossAddLabel.setHorizontalAlignment(JLabel.RIGHT);
    crossAddExpressLabel.setHorizontalAlignment(JLabel.RIGHT);
    addElementInPanel(panel,2,0,0.0,1,checkIsNeedRowTotal,0,0);
    addElementInPanel(panel,2,1,0.0,1,crossLabel,0,0);
    addElementInPanel(panel,2,2,0.0,1,crossAddLabel,0,0);
    addElementInPanel(panel,2,3,0.0,1,crossAddExpressLabel,0,0);
    // The cross combo is filled from ModelConstant's list, and its selection is set to the name
    // that ModelConstant gives for the model's numeric cross value.
    String []strTemp=ModelConstant.getCrossType();
    int len=strTemp.length;
    for (int i = 0; i < len; i++) {
      crossCombox.addItem(strTemp[i]);
    }
    crossCombox.addVetoableChangeListener(this); 
    String cross=ModelConstant.getCrossType(m_reportmodel.getLngCross());
    crossCombox.setValue(cross);
    count++;
    crossCombox.setTabIndex(count);
    crossCombox.setIWindow(this);
    crossAddNameElement.addVetoableChangeListener(this);
    crossAddNameElement.setValue(m_reportmodel.getAddCrossTitle());
    count++;
    crossAddNameElement.setTabIndex(count);
    crossAddNameElement.setIWindow(this);
    
    CrossExpressEdit.addVetoableChangeListener(this);
    CrossExpressEdit.setValue(m_reportmodel.getAddCrossExpress());
    count++;
    CrossExpressEdit.setTabIndex(count);
    CrossExpressEdit.setIWindow(this);
    
    addElementInPanel(panel,3,0,1,1,checkIsNeedAddUpRow,0,0);
    addElementInPanel(panel,3,1,1,1,crossCombox,0,0);
    addElementInPanel(panel,3,2,1,1,crossAddNameElement,0,0);
    addElementInPanel(panel,3,3,1,1,CrossExpressEdit,0,0);
      // Columns 4 to 6 are the check box grid, with the Excel buttons in the last row; each check
      // box is named after the model flag that vetoableChange writes.
      checkIsSubReport =new CheckEdit("isSubReport",false,false);
      checkIsSubReport.setText(BundleData.getSetString("子报表"));
      checkIsSubReport.addVetoableChangeListener(this);
      checkIsSubReport.setValue(new Boolean(m_reportmodel.isSubReport()));
      count++;
      checkIsSubReport.setTabIndex(count);
      checkIsSubReport.setIWindow(this);    
      checkIsSubReport.setHorizontalAlignment(JLabel.LEFT);
      CheckEdit checkAutoLoad=new CheckEdit("isAutoLoad",false,false);
      checkAutoLoad.setText(BundleData.getSetString("不经过过滤界面"));
      checkAutoLoad.addVetoableChangeListener(this);
      checkAutoLoad.setValue(new Boolean(m_reportmodel.isAutoLoad()));
      count++;
      checkAutoLoad.setTabIndex(count);
      checkAutoLoad.setIWindow(this);    
      checkAutoLoad.setHorizontalAlignment(JLabel.LEFT);
      CheckEdit checkHaveFind=new CheckEdit("isHaveFind",false,false);
      checkHaveFind.setText(BundleData.getSetString("界面中可直接查询"));
      checkHaveFind.addVetoableChangeListener(this);
      checkHaveFind.setValue(new Boolean(m_reportmodel.isHaveFind()));
      count++;
      checkHaveFind.setTabIndex(count);
      checkHaveFind.setIWindow(this);    
      checkHaveFind.setHorizontalAlignment(JLabel.LEFT);
      
      CheckEdit checkAdvFind=new CheckEdit("isFillAdvFindValue",false,false);
      checkAdvFind.setText(BundleData.getSetString("动态条件打印到报表上"));
      checkAdvFind.addVetoableChangeListener(this);
      checkAdvFind.setValue(new Boolean(m_reportmodel.isFillAdvFindValue()));
      count++;
      checkAdvFind.setTabIndex(count);
      checkAdvFind.setIWindow(this);    
      checkAdvFind.setHorizontalAlignment(JLabel.LEFT);
      checkIsComplexTitle=new CheckEdit("isComplexTitle",false,false);
      checkIsComplexTitle.setText(BundleData.getSetString("复合列标题"));
      checkIsComplexTitle.addVetoableChangeListener(this);
      checkIsComplexTitle.setValue(new Boolean(m_reportmodel.isComplexTitle()));
      count++;
      checkIsComplexTitle.setTabIndex(count);
      checkIsComplexTitle.setIWindow(this);    
      checkIsComplexTitle.setHorizontalAlignment(JLabel.LEFT);
      CheckEdit checkReportConn=new CheckEdit("isReportUserConnect",false,false);
      checkReportConn.setText(BundleData.getSetString("报表自连接"));
      checkReportConn.addVetoableChangeListener(this);
      checkReportConn.setValue(new Boolean(m_reportmodel.isReportUserConnect()));
      count++;
      checkReportConn.setTabIndex(count);
      checkReportConn.setIWindow(this);    
      checkReportConn.setHorizontalAlignment(JLabel.LEFT);
      CheckEdit checkCanShow=new CheckEdit("isCanShow",false,false);
      checkCanShow.setText(BundleData.getSetString("从菜单进入"));
      checkCanShow.addVetoableChangeListener(this);
      checkCanShow.setValue(new Boolean(m_reportmodel.isCanShow()));
      count++;
      checkCanShow.setTabIndex(count);
      checkCanShow.setIWindow(this);    
      checkCanShow.setHorizontalAlignment(JLabel.LEFT);
      
      JLabel classLabel=new JLabel(BundleData.getSetString("处理Class") + ":");
      classLabel.setHorizontalAlignment(JLabel.RIGHT);
      // This element is wired to vetoableChange under "className", but it and its label are not
      // put on the panel in the shown layout.
      EditElement classNameElement=new EditElement("className",false,false,100);
      classNameElement.addVetoableChangeListener(this);
      classNameElement.setValue(m_reportmodel.getClassName());
      count++;
      classNameElement.setTabIndex(count);
      classNameElement.setIWindow(this);
      checkisAfresh.setText(BundleData.getSetString("重新装载模型"));
      checkisAfresh.addVetoableChangeListener(this);
      checkisAfresh.setValue(new Boolean(m_reportmodel.isAfresh()));
      count++;
      checkisAfresh.setTabIndex(count);
      checkisAfresh.setIWindow(this);    
      checkisAfresh.setHorizontalAlignment(JLabel.LEFT);
      // Matches the rule in vetoableChange: reloading the model is editable only when the data
      // source type is 2.
      if(m_reportmodel.getTypeDataSource()==2){
        checkisAfresh.setEditable(true);
      } else{
        checkisAfresh.setEditable(false);
      }
    addElementInPanel(panel,4,0,0.0,1,checkAutoLoad,0,0);
    addElementInPanel(panel,4,1,0.0,1,checkCanShow,0,0);
    addElementInPanel(panel,4,2,0.0,1,checkHaveFind,0,0);
    
   CheckEdit fillNullForce= new CheckEdit("isZeroFillNull",false,false);
    fillNullForce.setText(BundleData.getSetString("零填充空"));
    fillNullForce.addVetoableChangeListener(this);
    fillNullForce.setValue(new Boolean(m_reportmodel.isZeroFillNull()));
    count++;
    fillNullForce.setTabIndex(count);
    fillNullForce.setIWindow(this);    
    fillNullForce.setHorizontalAlignment(JLabel.LEFT);
    addElementInPanel(panel,5,0,0.0,1,checkIsComplexTitle,0,0);
    addElementInPanel(panel,5,1,0.0,1,checkIsSubReport,0,0);
    addElementInPanel(panel,5,2,0.0,1,fillNullForce,0,0);
    
    // The bottom row of check boxes gets a right inset of 10, leaving a gap before the next
    // column.
    addElementInPanel(panel,6,0,0.0,1,checkReportConn,0,10);
    addElementInPanel(panel,6,1,0.0,1,checkAdvFind,0,10);
    addElementInPanel(panel,6,2,0.0,1,checkisAfresh,0,0);
    
    //EXCEL部分
    CommButton buttonExcel=new AcommButton(BundleData.getSetString("Excel模板设置"));
    // The Excel buttons are added with panel.add and then placed again through addElementInPanel,
    // which puts them at grid cells in column 3, rows 4 to 6.
    panel.add(buttonExcel);
    buttonExcel.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       setExcelFile();
     }
    });
    count++;
    buttonExcel.setTabIndex(count);
    buttonExcel.setIWindow(this);
    
    CommButton saveExcel=new AcommButton(BundleData.getSetString("Excel模板保存"));
    panel.add(saveExcel);
    saveExcel.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       saveExcelFile();
     }
    });
    count++;
    saveExcel.setTabIndex(count);
    saveExcel.setIWindow(this);
    
    CommButton clearExcel=new AcommButton(BundleData.getSetString("Excel模板清除"));
    panel.add(clearExcel);
    clearExcel.addActionListener(new java.awt.event.ActionListener() {
     public void actionPerformed(ActionEvent evt) {
       clearExcelFile();
     }
    });
    count++;
    clearExcel.setTabIndex(count);
    clearExcel.setIWindow(this);
    
    addElementInPanel(panel,4,3,0.0,1,buttonExcel,0,0);
    addElementInPanel(panel,5,3,0.0,1,saveExcel,0,0);
    addElementInPanel(panel,6,3,0.0,1,clearExcel,0,10);
    
   
    //加入连接和说明
    JLabel connLabel =new JLabel(BundleData.getSetString("连接类型") + ":");
    ComBox connCombox =new ComBox("idConn", false, false);
    // Every connection from AConnModel.getConns is listed; the selection is set from the model's
    // connection name before the listener is attached.
    java.util.Vector menus=com.braleria.model.mainModel.AConnModel.getConns();  
    int size=menus.size();
    for(int i=0;i<size;i++){
      
      connCombox.addItem(menus.get(i));
    }
   
    connCombox.setValue(m_reportmodel.getConnName());
    count++;
    connCombox.setTabIndex(count);
    connCombox.setIWindow(this);
    connCombox.addVetoableChangeListener(this);
    
   JLabel memoLabel=new JLabel(BundleData.getSetString("备注") + ":");
    memoLabel.setHorizontalAlignment(JLabel.RIGHT);
    // The memo label takes its height from the afresh check box so that it lines up with that row.
    memoLabel.setPreferredSize(new Dimension(memoLabel.getWidth(),checkisAfresh.getHeight()));
   EditElement memoEdit =new EditElement("Memo", false, false, 50);
    memoEdit.addVetoableChangeListener(this);
    memoEdit.setValue(m_reportmodel.getMemo());
    count++;
    memoEdit.setTabIndex(count);
    memoEdit.setIWindow(this);
    
   addElementInPanel(panel,0,4,0,1,connLabel,0,0);
   addElementInPanel(panel,1,4,0,1,connCombox,0,0);
   addElementInPanel(panel,2,4,0,1,memoLabel,0,0);
   // The memo editor is four cells wide, from column 3 to the right edge of row 4.
   addElementInPanel(panel,3,4,0,4,memoEdit,0,10);
    // Runs once every check box exists, so that the first display already follows the report type
    // rules.
    setCheckState();
    strTemp=null;
    return panel;
  }
  
  /**
   * 初始化面板
   */
  private void initPanel(){
    JPanel curPanel=(JPanel)getContentPane();
    curPanel.setLayout(new BorderLayout());
    // The field table is built on the model's field column, and the column is switched into
    // report-design mode.
    fieldTable=new AFieldEditPanel(m_reportmodel.getFieldColumn(),this);
    fieldTable.setIWindow(this);    
    m_reportmodel.getFieldColumn().setReportDesign(true);
    // Screen size must be read before getCenter, since every panel size depends on it.
    sSize = Toolkit.getDefaultToolkit().getScreenSize();    
    curPanel.add(getToolbar(), BorderLayout.NORTH);
    curPanel.add(getCenter(), BorderLayout.CENTER); 
    addStatusPanel(curPanel);
    // Same type-based mode as setTableModel: type 4 gives account mode and type 0 gives list mode.
    if(m_reportmodel.getTypeReport()==4){
      fieldTable.setAccountState(true);
    } else if(m_reportmodel.getTypeReport()==0){
      fieldTable.setListState(true);
    }
    setFormsAndReportsInToolbar();
    // The print-style panel joins the toolbar only when the first rebuild gave it a label and
    // combo, that is, when the report had more than one file on opening; later rebuilds refill the
    // same panel in place.
    if(comPanel.getComponentCount()>0)
      getToolbar().add(comPanel);
  }
  /**
   * 属性值变化
   * @param e PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent e){
    try{
    	// The parent class sees every event first; only the three names below are handled here.
    	super.propertyChange(e);
    
      String prop=e.getPropertyName();
      
      if (prop.equalsIgnoreCase("SAVEACTION")) {
      //保存动作
        m_reportmodel.save();
        //保存明细时临时切换数据源类型，保存后还原
        int temp=m_reportmodel.getTypeDataSource();
        // The detail items are saved with the data source type forced to 0, and the real type is
        // put back afterwards, also when saveItem throws.
        m_reportmodel.setTypeDataSource(0);
        try{
          m_reportmodel.saveItem();
        } finally{
          m_reportmodel.setTypeDataSource(temp);
        }
        // After a save the data-changed flag is set to -1, while vetoableChange sets it to 1 on
        // each edit, and the toolbar is refreshed from that flag.
        Env.setContext(this.ctx,"#DATACHANGED#",-1);
        changeToolbarEnable2("#DATACHANGED#");
      } else if (prop.equalsIgnoreCase("REFUSEACTION")) {      
        refursishFieldTable();
      } else if(prop.equalsIgnoreCase("#TABLESELECT#")){ //表格界面的选择状态
        // The new value is the selected table row, which becomes the field column's current row.
        int selectRow=((Integer)e.getNewValue()).intValue();
        m_reportmodel.getFieldColumn().setCurRow(selectRow);
      }
    } catch(Exception ex){
      // Any failure in save, restore or selection is logged and shown as an error dialog instead
      // of being thrown back to the event source.
      Log.error("propertyChange", ex);
      JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getSetString("提示信息"), JOptionPane.ERROR_MESSAGE);
    }
  }
  /**
   * 刷新文件面板
   */
  private void refursishFieldTable(){
    //还原
    m_reportmodel.initField(true);
    // Reloads the fields from the model and binds the column that getFieldColumn now returns,
    // registering this window on it again for data updates.
    setTableModel(m_reportmodel.getFieldColumn());
    m_reportmodel.getFieldColumn().addUpdateDataListener(this);
  }
  /**
   * 设置报表数据源
   */
  private void reportDataSourceDesign(){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String formkey="DataSourceDesign";
    if(!WindowManager.isExist(formkey)){      
      // The "DataSourceDesign" key keeps one data-source designer window for this session.
      DataMainFrame frame = new DataMainFrame(3,m_reportmodel.getDataSourceDesignModel());      
      frame.setHelpCtxID(formkey);
      frame.setFormID(formkey,true);
    }else{
      WindowManager.getWindow(formkey).setVisible(true);
      WindowManager.getWindow(formkey).toFront();
    }
    setCursor(Cursor.getDefaultCursor());
  } 
  /**
   * 设置报表格式
   */
  private void reportFormat(){
    // Report format design runs only when the client record says report design is allowed;
    // otherwise a notice is shown and nothing opens.
    boolean isCanRun=ClientFileManage.getMyObject(null).getClientFileModel().getClient().isCanDesignReport();
    if(!isCanRun){
      JOptionPane.showMessageDialog(this,"是演示版本不能使用本功能!",BundleData.getString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // The list model is handed to LnkIReport before anything else, even when the design window
    // already exists.
    LnkIReport.setListModel(m_reportmodel);
    String formkey="ReportDesign";
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if(!WindowManager.isExist(formkey)){
      //初始化外部参数
      Map map=it.businesslogic.ireport.gui.MainFrame.getMap();
      // Without an XML file the method returns at once, putting the cursor back first.
      if(null==m_reportmodel.getXmlFile()){
        setCursor(Cursor.getDefaultCursor());
        return;
      }
      String fileName=m_reportmodel.getXmlFile().getAbsolutePath();
      File tempFile=new File(fileName);
      // The designer opens only for a regular file that exists; otherwise the method ends without
      // a message.
      if(tempFile.exists()&&tempFile.isFile()){
          // The data source and the static report file must be set before the MainFrame is built,
          // because the constructor gets only the parameter map.
          LnkIReport.setDataSouce(m_reportmodel);
          MainFrame.setReportFile(fileName);
          MainFrame frame=new MainFrame(map);
          frame.setEmbeddedIreport(true);
          frame.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
          frame.setHelpCtxID(formkey);
          frame.setFormID(formkey);
          // Unlike the other windows here, this frame is registered with WindowManager explicitly,
          // so the existence check above finds it next time.
          WindowManager.put(formkey, frame);
          frame.show();
          frame=null;
      
      }
    }else{
      WindowManager.getWindow(formkey).setVisible(true);
      WindowManager.getWindow(formkey).toFront();
    }
    setCursor(Cursor.getDefaultCursor());     
    // The print-style list is rebuilt from the model's report files after the designer is opened
    // or shown.
    setFormsAndReportsInToolbar();     
  }
  
  private void saveExcelFile(){   
    // Saves the template to the file returned by getExcleFile2, the same file that setExcelFile
    // opens.
    m_reportmodel.saveExcle(m_reportmodel.getExcleFile2());
    JOptionPane.showMessageDialog(this,BundleData.getSetString("Excel模版文件已经保存")+"!",BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
  }
  
  private void setCheckState(){
    // Called from vetoableChange too, which can fire before getTitlePanel has created the check
    // boxes.
    if(null==checkIsNeedRowTotal)
      return;
    
    // Everything starts disabled so that each call derives the state from the current type alone,
    // with no leftovers from an earlier type.
    checkIsNeedRowTotal.setEnabled(false);
    checkIsNeedAddUpRow.setEnabled(false);
    
    crossLabel.setEnabled(false);
    crossCombox.setEnabled(false);
    crossAddLabel.setEnabled(false);
    crossAddExpressLabel.setEnabled(false);
    crossAddNameElement.setEnabled(false);
    CrossExpressEdit.setEnabled(false);
    // Only report type 1 enables the row statistics, running totals and cross-column controls.
    if(m_reportmodel.getTypeReport()==1) { 
        checkIsNeedRowTotal.setEnabled(true);
        checkIsNeedAddUpRow.setEnabled(true);
     
        crossLabel.setEnabled(true);
        crossCombox.setEnabled(true);
        crossAddLabel.setEnabled(true);
        crossAddExpressLabel.setEnabled(true);
        crossAddNameElement.setEnabled(true);
        CrossExpressEdit.setEnabled(true);
      } 
    buttonTtitle.setEnabled(false);
    // The complex-title and sub-report checks are enabled only for types 0 and 1, and the title
    // button only when complex title is also on; for example, type 0 with complex title gives the
    // title button enabled and the statistics controls disabled.
    if(m_reportmodel.getTypeReport()!=0&&
       m_reportmodel.getTypeReport()!=1){
      checkIsSubReport.setEnabled(false);
      checkIsComplexTitle.setEnabled(false);
    }  else{
      checkIsComplexTitle.setEnabled(true);
      checkIsSubReport.setEnabled(true);
      if (m_reportmodel.isComplexTitle()) {
        buttonTtitle.setEnabled(true);
      } 
    } 
  }
  
  private void setExcelFile(){
    // Opens the model's Excel template file through ArchesFileEdit by its absolute path.
    String fileName=m_reportmodel.getExcleFile2().getAbsolutePath();    
    ArchesFileEdit.runFile(fileName);
  }
  
  /**
   * 报表列表在工具栏中显示
   */
  private void setFormsAndReportsInToolbar(){
   // Clears and rebuilds the toolbar's print-style area each time, right-aligned and 150 pixels
   // narrower than the screen, for example 1770 by 32 on a 1920-wide screen.
   comPanel.removeAll();
   double width1=Toolkit.getDefaultToolkit().getScreenSize().getWidth();
   int width=new Double(width1).intValue() -150;
   int height=32;
   comPanel.setPreferredSize(new Dimension(width, height));
   comPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
   java.util.Vector reports=m_reportmodel.getReportFiles();
   int size=reports.size();
   // A selector appears only when the report has more than one file; with one or none the area
   // stays empty.
   if(size>1){
     JLabel lab=new JLabel();
     lab.setText(BundleData.getSetString("打印样式") + ":");
     ComBox combox=new ComBox();
     for(int i=0;i<size;i++){
       combox.addItem(reports.get(i));
     }
      combox.setValue(m_reportmodel.getCurReportFile());
      combox.addItemListener(new java.awt.event.ItemListener(){
       public void itemStateChanged(java.awt.event.ItemEvent evt) {
         // Swing raises an item event for both the deselected and the selected item, and each
         // reads the new selected index, so setReportNo gets that index both times.
         int value=((JComboBox)evt.getSource()).getSelectedIndex();
         //更改报表文件
          m_reportmodel.setReportNo(value,true);
       }
      });
      comPanel.add(lab);
      comPanel.add(combox);
   }
   reports=null;
   comPanel.updateUI();
  }
  
 private void setGroupSum(){
   // Field data is reloaded once the grouping dialog call returns, so the table reflects any
   // grouping change.
   new ReportGroupSetting(this,true,m_reportmodel);
   m_reportmodel.initField(true);
 }
 /**
  * 设置自定义工具栏
  */
 private void setLinkReport(){
   int toolbarID=m_reportmodel.getToolbarID();
   ToolBarModel toolbarModel= new ToolBarModel(toolbarID,0,m_reportmodel.getSystemID(),true);
   // The extended settings need a toolbar ID above 0 that has at least one row; when the extended
   // model has no reference types, nothing opens and no message is shown.
   if(toolbarModel.getRowCount()>0&&toolbarID>0){
     ToolBarExtModel toolbarExtModel=toolbarModel.getToolbarExtModel();
     if(toolbarExtModel.getRefType().size()>0)
       new ExtendToolbarSettingDailog(this,true, toolbarExtModel, "",m_reportmodel.getConnName());
   }  else{
     JOptionPane.showMessageDialog(this,BundleData.getSetString("请先设置工具栏") + "!",BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
   }
   toolbarModel=null;
 }
 
 /**
  * 设置关联
  */
 private void setRefObject(){
   int toolbarID=m_reportmodel.getToolbarID();
   ToolBarModel toolbarModel= new ToolBarModel(toolbarID,0,m_reportmodel.getSystemID(),true);
   // Unlike setLinkReport, this checks only that the toolbar model has rows, not the ID.
   if(toolbarModel.getRowCount()>0) {
     new RefActionDialog(this,true, 0, 0,
			 m_reportmodel.getKeyID(), m_reportmodel.getFindID(),
			 toolbarID, m_reportmodel.getSystemID());
   }  else{
     JOptionPane.showMessageDialog(this,BundleData.getSetString("请先设置工具栏") + "!",BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
   }
   toolbarModel=null;
 }

 /**
  * 复合标题设置
  */
 private void setReportTitleModel(){
   // Like the grouping and sub-report settings, the field list is reloaded after the dialog call
   // returns.
   new ReportFieldTitleSetting(this,true,m_reportmodel);
   m_reportmodel.initField(true);
 }
 /**
  * 子报表设置
  */
  private void setSubReportItem(){
    new SubReportItemSetting(this,true,m_reportmodel);
    m_reportmodel.initField(true);
  }
  /**
   * 设置Tablemodel
   * @param reportColumn FieldColumn
   */
  private void setTableModel(FieldColumn reportColumn){
    // The model is replaced first, then the display mode is set from the report type; types other
    // than 0 and 4 leave the mode as it was.
    fieldTable.setModel(reportColumn);
    
   if(m_reportmodel.getTypeReport()==4){
      fieldTable.setAccountState(true);
    } else if(m_reportmodel.getTypeReport()==0){
      fieldTable.setListState(true);
    }
   
  }

 /**
  * 测试报表
  */
  private void testReport(){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // The window key combines key ID and system ID, for example key 12 in system 3 gives
    // "Report12_3", so each report in each system has its own test window.
    String formkey="Report"+m_reportmodel.getKeyID()+"_"+m_reportmodel.getSystemID();   
    if(!WindowManager.isExist(formkey)){
      //初始化报表框
      ArchesFrame testFrom=FormFactory.getReportFrame(m_reportmodel);
      testFrom.setHelpCtxID(formkey);
      testFrom.setFormID(formkey,true);
    }else{
      WindowManager.getWindow(formkey).setVisible(true);
      WindowManager.getWindow(formkey).toFront();
    }
    setCursor(Cursor.getDefaultCursor());
  }

  /**
   * 改变工具栏的状态
   * @param e PropertyChangeEvent
   * @throws PropertyVetoException
   */
  public void vetoableChange(PropertyChangeEvent e) throws
      PropertyVetoException {
    String name = e.getPropertyName();
    Object value = e.getNewValue();
    // Each edit marks the model state as 1 before the property name is matched, including names
    // with no branch below.
    m_reportmodel.setState(1);
    if (name.equalsIgnoreCase("title")) {
      m_reportmodel.setTitle(String.valueOf(value));
    } else if (name.equalsIgnoreCase("name")) {
      m_reportmodel.setName(String.valueOf(value));
    }else if (name.equalsIgnoreCase("CrossTitle")){
      m_reportmodel.setAddCrossTitle(String.valueOf(value));
    } else if (name.equalsIgnoreCase("CrossExpress")){
      m_reportmodel.setAddCrossExpress(String.valueOf(value));
    } else if (name.equalsIgnoreCase("Cross")) {
      m_reportmodel.setLngCross(((Integer)value).intValue());
    } else if (name.equalsIgnoreCase("typeReport")) {
      int temp=((Integer)value).intValue();
      // A new report type is stored only when it differs and no toolbar has been created yet;
      // otherwise a notice is shown and the combo is set back to the stored type.
      if(m_reportmodel.getTypeReport()!=temp){
        if(m_reportmodel.getToolbarID()==0){
          m_reportmodel.setTypeReport(((Integer)value).intValue());
          // Type 3 enables sub-report settings and disables grouping, while every other type does
          // the opposite.
          if (m_reportmodel.getTypeReport() == 3) {
            buttonSubReportItem.setEnabled(true);
            buttonGroup.setEnabled(false);
          } else {
            buttonSubReportItem.setEnabled(false);
            buttonGroup.setEnabled(true);
          }
          setCheckState();
          // Type 4 switches the table to account mode, type 0 to list mode, and any other type
          // turns account mode off.
          if(m_reportmodel.getTypeReport()==4){
            fieldTable.setAccountState(true);
          } else if(m_reportmodel.getTypeReport()==0){
            fieldTable.setListState(true);
          } else{
            fieldTable.setAccountState(false);
          }
        }  else{  //如果已经生成工具栏
          JOptionPane.showMessageDialog(this,BundleData.getSetString("设置工具栏后不能修改报表类型!"),BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
          reportType.setValue(new Integer(m_reportmodel.getTypeReport()));
        }
      }
           
    }	else if (name.equalsIgnoreCase("typeDataSource")) {
      // The afresh check box becomes editable only when the new data source type is 2.
      m_reportmodel.setTypeDataSource (((Integer) value).intValue());
      if (m_reportmodel.getTypeDataSource() == 2) {
        checkisAfresh.setEditable(true);
      } else {
        checkisAfresh.setEditable(false);
      }
    } else if (name.equalsIgnoreCase("className")) {
      m_reportmodel.setClassName(String.valueOf(value));
    } else if (name.equalsIgnoreCase("Memo")) {
      m_reportmodel.setMemo(String.valueOf(value));
   //以下为CheckEdit
    } else if (name.equalsIgnoreCase("isHaveFind")) {
      m_reportmodel.setHaveFind (((Boolean) value).booleanValue());
    } else if (name.equalsIgnoreCase("isZeroFillNull")) {
      m_reportmodel.setZeroFillNull(((Boolean) value).booleanValue());
    } else if (name.equalsIgnoreCase("isAfresh")) {
      m_reportmodel.setAfresh(((Boolean) value).booleanValue());
    } else if (name.equalsIgnoreCase("isReportUserConnect")) {
      m_reportmodel.setReportUserConnect(((Boolean) value).booleanValue());
    } else if (name.equalsIgnoreCase("isAutoLoad")) {
      m_reportmodel.setAutoLoad(((Boolean) value).booleanValue());
    } else if (name.equalsIgnoreCase("isFillAdvFindValue")) {
      m_reportmodel.setFillAdvFindValue(((Boolean) value).booleanValue());
      //行累计
    }else if (name.equalsIgnoreCase("isNeedAddUpRow")) {
      m_reportmodel.setNeedRowAddUp(((Boolean)value).booleanValue());
      //子报表
    }else if(name.equalsIgnoreCase("isSubReport")){
      m_reportmodel.setIsSubReport(((Boolean)value).booleanValue());
   
      //可见性
     }else if (name.equalsIgnoreCase("isCanShow")) {
        m_reportmodel.setCanShow(((Boolean)value).booleanValue());
      } else if (name.equalsIgnoreCase("isComplexTitle")) {
        m_reportmodel.setComplexTitle(((Boolean) value).booleanValue());
        // setCheckState runs again so that the complex-title button follows the new flag.
        setCheckState();
      } else if(name.equalsIgnoreCase("isNeedRowTotal")){
        m_reportmodel.setNeedRowTotal(((Boolean)value).booleanValue());
      }
    else if (name.equalsIgnoreCase("idConn")) {
      // The connection combo holds AConnItem objects, and only the item's key ID is stored in the
      // model.
      AConnItem item = (AConnItem)value;
      m_reportmodel.setConnID (item.getKeyID());
    }
    // Whatever property changed, the data-changed flag is set to 1 and the toolbar is refreshed.
    Env.setContext(this.ctx, "#DATACHANGED#",1);
    changeToolbarEnable2("#DATACHANGED#");
  }
}
