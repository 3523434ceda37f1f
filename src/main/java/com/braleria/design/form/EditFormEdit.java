/*
 * Builds a Swing design window for one FormModel: a header of editors for its connection, edit
 * type, data source, table, texts, batch-add settings and flags, a field table, and a column of
 * buttons that open related design dialogs and frames. The constructor stores the model and calls
 * initPanel, which creates the field table and reads the screen size before getCenter builds the
 * header and the button column from them. Every header editor reports edits to vetoableChange,
 * which writes the value into the model and sets the #DATACHANGED# context flag, while
 * propertyChange handles save, refresh, row-select and XML events. setEditTypeState enables
 * buttons and batch-add controls from the model's edit type, and the shared counter count numbers
 * the tab order in creation order.
 */
package com.braleria.design.form;

import com.braleria.design.Bill.BillFieldEditDailog;
import com.braleria.design.Bill.BillFieldPanel;
import com.braleria.design.designGui.DesignMainFrame;
import com.braleria.design.designGui.Setting.FromFieldEditDailog;
import com.braleria.design.dsDesign.DataMainFrame;
import com.braleria.design.other.DataCheckDialog;
import com.braleria.design.other.EditActionDialog;
import com.braleria.design.report.CopyObjectDailog;
import com.braleria.gui.action.actionGui.LayerEditDialog;
import com.braleria.gui.element.commElement.ComboxDataSourceType;
import com.braleria.gui.element.editElement.AcommButton;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBox;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.form.FormEditDialog;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.ModelConstant;
import com.braleria.model.billModel.FormListModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.mainModel.AConnItem;
import com.braleria.model.mainModel.AConnModel;
import com.braleria.model.panel.ITableDisplay;
import com.braleria.model.xmlModel.FormXml;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;


public class EditFormEdit extends ArchesFrame implements VetoableChangeListener {



	/**
	 * Model under edit; package-private because TableComboxFocusListener reads it directly.
	 */
	FormModel         m_editModel;



	/**
	 * Passed as the third argument of every fieldTable.setChangeState call.
	 */
	private boolean                  m_isProerty   = false;

	private JPanel                   buttonPanel   = new FPanel();

	/**
	 * Opens FormSetting; a field, not a local, so setEditTypeState can change it before
	 * getDesignButton adds it to the panel.
	 */
	private CommButton buttonFindDef      = new AcommButton(BundleData.getSetString("界面布局编辑"));

	/**
	 * Opens FieldTreeSetting; a field for the same reason, since setEditTypeState runs at the end
	 * of getTitlePanel, before getDesignButton.
	 */
	private CommButton fiedTreeAction     = new AcommButton(BundleData.getSetString("层状码设置"));


    private CommButton testbutton         = new AcommButton(BundleData.getSetString("测试"));


	/**
	 * Screen size from initPanel; getCenter, getDesignButton and getTitlePanel size their panels
	 * from it, so it must be set before getCenter runs.
	 */
	private Dimension                sSize;

	/**
	 * Created in initPanel before getCenter, since getCenter, setTableModel and setEditTypeState
	 * all use it.
	 */
	private BillFieldPanel fieldTable;

	/**
	 * Table picker; package-private so the focus listener can refresh its connection and table
	 * list.
	 */
	SystemTextRef           tableCombox = null;

	private JLabel          conditionLabel = new JLabel(BundleData.getSetString("条件") + ":");

	/**
	 * Its name "Condition" selects the matching branch in vetoableChange.
	 */
	private EditElement     conditionElement = new EditElement("Condition",false,false,250);


	private JLabel          refObject = new JLabel(BundleData.getSetString("批增参考") +":");

	/**
	 * Null until getTitlePanel creates it, which is why setEditTypeState tests it before enabling
	 * or disabling it.
	 */
	private SystemTextRef   refObjectCombox = null;

	/**
	 * Its name "BatchCondtion" is spelled as the vetoableChange branch expects.
	 */
	private MemoEdit        BatchCondtionEdit = new MemoEdit("BatchCondtion",false,false,5000);


	private JLabel          BatchConditionLabel = new JLabel(BundleData.getSetString("批增条件") + ":");


	/**
	 * Tab-index counter, raised before each setTabIndex and never reset. Because getTitlePanel
	 * runs first, the header gets 1 to 15 (idConn 1 through isCheckForce 15) and the eleven
	 * buttons get 16 to 26.
	 */
	private int count                       = 0;




	public EditFormEdit(FormModel listModel) {
		super();

		setTitle(BundleData.getSetString("编辑设计"));

		typeToolbarID = -18;
		m_editModel  = listModel;
		// initPanel reads m_editModel, so the model must be assigned first.
		initPanel();
	}
	
	
	private void CopyEdit(){
		
		// Copying is allowed only while the field table has no rows; any row shows a message and
		// returns.
		int selectRow = fieldTable.getRowSize();
		if(selectRow>0){
			JOptionPane.showMessageDialog(this,BundleData.getSetString("有字段内容不能复制，请清空字段后再使用!"),
					                      BundleData.getSetString("提示信息"),JOptionPane.INFORMATION_MESSAGE);
			return ;
		}
		
		// isOK is read as soon as the dialog constructor returns, using the model's system and key
		// IDs as the copy source.
		CopyObjectDailog dailog  = new CopyObjectDailog(this, CopyObjectDailog.EDIT,m_editModel.getSystemID(),m_editModel.getKeyID());
		if(dailog.isOK()){
			int isOk = JOptionPane.showConfirmDialog(this,BundleData.getSetString("编辑已经复制成功，请退出后系统!"),
					 BundleData.getSetString("提示信息"),JOptionPane.OK_CANCEL_OPTION);
			if(isOk==JOptionPane.OK_OPTION){
				// Confirming ends the whole application through System.exit(0); cancelling leaves
				// the frame open.
				System.exit(0);
			}
		}
		
		
	}




   private void DataSourceDesign(){

	  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      String formkey = "DataSourceDesign";
	  // One data source window per application: if none is registered under the fixed key, a new
	  // one is built from the model's data source design model; otherwise the existing one is
	  // shown and raised.
	  if(!WindowManager.isExist(formkey))
	  {
		   DataMainFrame mainFrame = new DataMainFrame(3,m_editModel.getDataSourceDesignModel());
		   mainFrame.setHelpCtxID(formkey);
		   mainFrame.setFormID(formkey,true);
	   }
	   else
	   {
		   WindowManager.getWindow(formkey).setVisible(true);
		   WindowManager.getWindow(formkey).toFront();
	   }
	   setCursor(Cursor.getDefaultCursor());

   }

   private void EditAction()
   {

       // Same dialog as FieldAction but with mode 0 instead of 1; all other arguments are
       // identical.
       new EditActionDialog(this,true,0,m_editModel.getFields(),m_editModel.getKeyID(),0,m_editModel.getSystemID());

   }


   private void EditFieldModelEdit(){

       new BillFieldEditDailog(this,true,m_editModel.getEditFieldModel(),false,true) ;

   }

   private void EditFieldsSetting(boolean isField){

	   DataCheckDialog editAllField = null;
	   int idSystem = m_editModel.getSystemID();
	   // isField picks mode 0 for the field check-rule button and mode 1 for the edit check-rule
	   // button; the other arguments are the same.
	   if(isField)
	   {
           editAllField = new DataCheckDialog(this, true, 0, m_editModel.getFields(), m_editModel.getKeyID(), 0, idSystem);
       }
	   else
	   {
          editAllField = new DataCheckDialog(this, true, 1, m_editModel.getFields(), m_editModel.getKeyID(), 0, idSystem);
       }
   }


   private void FieldAction()
   {
       new EditActionDialog(this,true,1,m_editModel.getFields(),m_editModel.getKeyID(),0,m_editModel.getSystemID());
   }


   private void FieldTreeSetting()
   {
      Vector  fields = m_editModel.getFields();
      // With an empty field list nothing opens and no message is shown.
      if (fields.size() > 0)
      {
           LayerEditDialog dialog = new LayerEditDialog(this,m_editModel.getKeyID(), fields,m_editModel.getSystemID());
      }

   }

   private void FormSetting( ){

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      String formkey = "FormSetting";
      // Same one-window pattern as DataSourceDesign, keyed "FormSetting" and built around the
      // model itself.
      if(!WindowManager.isExist(formkey))
      {
         DesignMainFrame mainFrame = new DesignMainFrame(m_editModel,BundleData.getSetString("界面设置"),false);
         mainFrame.setHelpCtxID(formkey);
         mainFrame.setFormID(formkey,true);
     }
     else
     {
         WindowManager.getWindow(formkey).setVisible(true);
         WindowManager.getWindow(formkey).toFront();
      }
      setCursor(Cursor.getDefaultCursor());

   }
   private void addElementInPanel(JPanel p,int x,int y, double weigh, int width, JComponent text,int left,int right)
   {

        // Places the component at grid cell (x, y), spanning width columns and one row; weigh is
        // used for both weightx and weighty, so labels at 0.0 keep their size and editors at 1.0
        // take the spare space, with only left and right insets.
        p.add(text,new GridBagConstraints(x,y, width, 1,weigh,weigh
	   ,GridBagConstraints.WEST
	   ,GridBagConstraints.BOTH
	   ,new Insets(0,left,0,right),0,0));
   }





   public void disposePanel(){

      // Drops the references to the model, table, buttons and table picker; the handlers
      // dereference these fields, so call it only once the frame is no longer used.
      fieldTable    = null;
      m_editModel   = null;
      sSize         = null;
      buttonPanel   = null;
      buttonFindDef = null;
      fiedTreeAction= null;
      testbutton    = null;
	  tableCombox   = null;
   }

    private void editDefaultValue(){

		// Opens the field editor on getFromFieldModel(false).
		new FromFieldEditDailog(this, true, m_editModel.getFromFieldModel(false), BundleData.getString("数据项目"), false, false);

	}



   private JComponent getCenter(){

	  // The button column is 140 px wide, so the divider sits at screen width minus 140; on a 1920
	  // px screen it lands at 1780.
	  JSplitPane splitPanel =  new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	  splitPanel.setDividerLocation(new Double(sSize.getWidth()).intValue()-140);


	  JSplitPane splitPanel2 = new AJSplitPane(JSplitPane.VERTICAL_SPLIT);
	  splitPanel2.setDividerLocation(100);
	  // The header is 100 px tall and sits above the field table and button split.
	  splitPanel2.setTopComponent(getTitlePanel());
	  splitPanel2.setBottomComponent(splitPanel);


	  // The table reports its events, such as #TABLESELECT#, to propertyChange.
	  fieldTable.addTablePropertyListener(this);
	  fieldTable.setBorder(ABorder.getABorder());

	  // The model is bound first, then this frame registers for its updates; refursishFieldTable
	  // repeats the same pair after rebuilding fields.
	  setTableModel(m_editModel.getBillFieldModel());
	  m_editModel.getBillFieldModel().addUpdateDataListener(this);

	  splitPanel.setLeftComponent(fieldTable);
	  splitPanel.setRightComponent(getDesignButton());


	return splitPanel2;
   }




   private JComponent getDesignButton(){

     // Height is screen height minus the 100 px header, so 1080 gives 980.
     buttonPanel.setPreferredSize(new Dimension(140, new Double(sSize.getHeight()).intValue() - 100));

	 // Thirteen rows with 10 px gaps; the spacer label plus eleven buttons fill twelve, leaving
	 // the last row empty.
	 GridLayout gridLayout = new GridLayout(13,1,0,10);

	 buttonPanel.setLayout(gridLayout);
	
	 // Empty label used as a spacer in the first row.
	 JLabel  Label = new JLabel();
     buttonPanel.add(Label);

	  CommButton DataSourceButton   = new AcommButton(BundleData.getSetString("数据源"));
	  buttonPanel.add(DataSourceButton);
      DataSourceButton.addActionListener(new java.awt.event.ActionListener(){
		  public void actionPerformed(ActionEvent evt){
			  DataSourceDesign();
		  }
	 });
	 count++;DataSourceButton.setTabIndex(count);
	 DataSourceButton.setIWindow(this);

	  CommButton buttonCopyEdit   = new AcommButton(BundleData.getSetString("编辑复制"));
	  buttonPanel.add(buttonCopyEdit);
	  buttonCopyEdit.addActionListener(new java.awt.event.ActionListener(){
		  public void actionPerformed(ActionEvent evt){
			  CopyEdit();
		  }
	 });
     count++;buttonCopyEdit.setTabIndex(count);
	 buttonCopyEdit.setIWindow(this);




	  CommButton buttonEditField = new AcommButton(BundleData.getSetString("编辑字段属性"));
	  buttonPanel.add(buttonEditField);
      buttonEditField.addActionListener(new java.awt.event.ActionListener(){
		  public void actionPerformed(ActionEvent evt){
			  EditFieldModelEdit();
		  }
	 });

	  count++;buttonEditField.setTabIndex(count);
	 buttonEditField.setIWindow(this);

      CommButton defEditField = new AcommButton(BundleData.getSetString("字段属性"));
	  buttonPanel.add(defEditField);
      defEditField.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(ActionEvent evt) {
			 editDefaultValue();
		 }
	 });
	  count++;defEditField.setTabIndex(count);
	  defEditField.setIWindow(this);

      CommButton buttonCheckField = new AcommButton(BundleData.getSetString("字段检测规则"));
      buttonPanel.add(buttonCheckField);
	  buttonCheckField.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(ActionEvent evt) {
			      EditFieldsSetting(true);
		  }
	  });
	  count++;buttonCheckField.setTabIndex(count);
	  buttonCheckField.setIWindow(this);


	 // Reuses the buttonCheckField variable for a second button; the first keeps its own listener.
	 buttonCheckField = new AcommButton(BundleData.getSetString("编辑检测规则"));
	  buttonPanel.add(buttonCheckField);
      buttonCheckField.addActionListener(new java.awt.event.ActionListener(){
		 public void actionPerformed(ActionEvent evt){
			 EditFieldsSetting(false);
			}
	 });
	 count++;buttonCheckField.setTabIndex(count);
	 buttonCheckField.setIWindow(this);


	  CommButton buttonFieldAction = new AcommButton(BundleData.getSetString("字段动作定义"));
	  buttonPanel.add(buttonFieldAction);
	  buttonFieldAction.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(ActionEvent evt) {
			    FieldAction();
		  }
	  });
	  count++;buttonFieldAction.setTabIndex(count);
	  buttonFieldAction.setIWindow(this);

	  CommButton buttonEditAction = new AcommButton(BundleData.getSetString("编辑动作定义"));
	  buttonPanel.add(buttonEditAction);
	  buttonEditAction.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(ActionEvent evt) {
			    EditAction();
		  }
	  });
	  count++;buttonEditAction.setTabIndex(count);
	  buttonEditAction.setIWindow(this);


      // Added here, but its enabled state was already set by setEditTypeState in getTitlePanel.
      buttonPanel.add(fiedTreeAction);
	  fiedTreeAction.addActionListener(new java.awt.event.ActionListener(){
		 public void actionPerformed(ActionEvent evt){
		        FieldTreeSetting();
			}
	 });
	 count++;fiedTreeAction.setTabIndex(count);
	 fiedTreeAction.setIWindow(this);


      buttonPanel.add(buttonFindDef);
	  buttonFindDef.addActionListener(new java.awt.event.ActionListener(){
		 public void actionPerformed(ActionEvent evt){
		        FormSetting( );
			}
	 });
  	 count++;buttonFindDef.setTabIndex(count);
	 buttonFindDef.setIWindow(this);

     buttonPanel.add(testbutton);
	 testbutton.addActionListener(new java.awt.event.ActionListener() {
		 public void actionPerformed(ActionEvent evt) {
			 testForm();
		 }
	 });
	 count++;testbutton.setTabIndex(count);
	 testbutton.setIWindow(this);

	return buttonPanel;
   }




	public ITableDisplay getTablePanel
	() {

		// Exposes the field table through the ITableDisplay interface.
		return fieldTable;
	}




   /**
    * Grid layout of the header. Column 0 holds labels and column 1 connection, edit type, data
    * source and table. Columns 2 and 3 hold labels and title, name, condition and memo; columns 4
    * and 5 hold the batch-add reference and condition. Columns 6 and 7 hold the checkboxes. Each
    * editor's name string must match a branch in vetoableChange.
    */
   private JComponent getTitlePanel(){

	 JPanel titlePane = new FPanel();
	 titlePane.setPreferredSize(new Dimension(new Double(sSize.getWidth()).intValue(), 100));
	 GridBagLayout mainLayout = new GridBagLayout();
	 titlePane.setLayout(mainLayout);


	 JLabel idConNLabel  =  new JLabel(BundleData.getSetString("连接类型") + ":");
	 JLabel idEditLabel =   new JLabel(BundleData.getSetString("编辑类型") + ":");
	 JLabel typeDataSourceLabel = new JLabel(BundleData.getSetString("数据源类型") + ":");
	 JLabel idTableLabel =  new JLabel(BundleData.getSetString("数据库表") + ":");


	 idConNLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	 idTableLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	 typeDataSourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	 idEditLabel.setHorizontalAlignment(SwingConstants.RIGHT);




     addElementInPanel(titlePane,0,0,0.0,1,idConNLabel,5,5);
	 addElementInPanel(titlePane,0,1,0.0,1,idEditLabel,5,5);
	 addElementInPanel(titlePane,0,2,0.0,1,typeDataSourceLabel,5,5);
	 addElementInPanel(titlePane,0,3,0.0,1,idTableLabel,5,5);




	 ComBox idConCombox  = new ComBox("idConn",false,false);
	 // Connections are listed in AConnModel order, and the model's connection name is then
	 // selected.
	 Vector Menus = AConnModel.getConns();
	 int     Size      = Menus.size();

	 for(int i=0;i<Size;i++)
		   idConCombox.addItem(Menus.get(i));

	 idConCombox.setValue(m_editModel.getConnName());
	 count++;idConCombox.setTabIndex(count);
	 idConCombox.setIWindow(this);

	 idConCombox.addVetoableChangeListener(this);

	 ComBoxList   typeEditCombox  = new ComBoxList("editType",false,false);
	 typeEditCombox.addVetoableChangeListener(this);
	 String[] Menusstr = ModelConstant.getTypeEdit();
	 Size  = Menusstr.length;

	 for(int i=0;i<Size;i++)
		typeEditCombox.addItem(Menusstr[i]);

	 // The edit type is set as an Integer; vetoableChange reads the same Integer type back for
	 // "editType".
	 typeEditCombox.setValue(new Integer(m_editModel.getTypeEdit()));
	 count++;typeEditCombox.setTabIndex(count);
	 typeEditCombox.setIWindow(this);



	 ComboxDataSourceType typeDataSource  = new ComboxDataSourceType("typeDataSource",false,false,false);
	 typeDataSource.addVetoableChangeListener(this);

	 typeDataSource.setValue( new Integer(m_editModel.getTypeDataSource()));
	 count++;typeDataSource.setTabIndex(count);
	 typeDataSource.setIWindow(this);


	 // Table picker for the model's current table, bound to its connection so it lists that
	 // connection's tables.
	 tableCombox = new SystemTextRef("idTable",this,2,0,
	 m_editModel.getTableName(),"");

	 tableCombox.setConnName(m_editModel.getConnName());
	 // The focus listener reloads the connection and table list each time the picker gains focus.
	 tableCombox.addFocusListener(new TableComboxFocusListener(this));
	 tableCombox.addVetoableChangeListener(this);
	 count++;tableCombox.setTabIndex(count);
	 tableCombox.setIWindow(this);

	 addElementInPanel(titlePane,1,0,1.0,1,idConCombox,0,0);
	 addElementInPanel(titlePane,1,1,1.0,1,typeEditCombox,0,0);
	 addElementInPanel(titlePane,1,2,1.0,1,typeDataSource,0,0);
	 addElementInPanel(titlePane,1,3,1.0,1,tableCombox,0,0);

     JLabel titleLabel    =  new JLabel(BundleData.getSetString("标题") + ":");
	 JLabel nameLabel      =  new JLabel(BundleData.getSetString("名称") + ":");
	 JLabel memoLabel    =  new JLabel(BundleData.getSetString("备注") + ":");

	 memoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	 titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	 nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);

     addElementInPanel(titlePane,2,0,0.0,1,titleLabel,0,0);
     addElementInPanel(titlePane,2,1,0.0,1,nameLabel,0,0);
     addElementInPanel(titlePane,2,2,0.0,1,conditionLabel,0,0);
     addElementInPanel(titlePane,2,3,0.0,1,memoLabel,0,0);



     EditElement titleEdit  =  new EditElement("title",false,false,50);
	 titleEdit.addVetoableChangeListener(this);
	 titleEdit.setValue(m_editModel.getTitle());
	 count++;titleEdit.setTabIndex(count);
	 titleEdit.setIWindow(this);

	 EditElement nameEdit  =  new EditElement("name",false,false,50);
	 nameEdit.addVetoableChangeListener(this);
	 nameEdit.setValue(m_editModel.getName());
	 count++;nameEdit.setTabIndex(count);
	 nameEdit.setIWindow(this);

     conditionElement.addVetoableChangeListener(this);
	 conditionElement.setValue(m_editModel.getCondition());
	 count++;conditionElement.setTabIndex(count);
	 conditionElement.setIWindow(this);



	 EditElement memoEdit  =  new EditElement("Memo",false,false,50);
	 memoEdit.addVetoableChangeListener(this);
	 memoEdit.setValue(m_editModel.getMemo());
	 count++;memoEdit.setTabIndex(count);
	 memoEdit.setIWindow(this);


	 addElementInPanel(titlePane,3,0,1.0,1,titleEdit,0,0);
	 addElementInPanel(titlePane,3,1,1.0,1,nameEdit,0,0);
	 // Condition spans three columns; memo spans four (up to the check in column 7) and keeps a 10 px right inset.
	 addElementInPanel(titlePane,3,2,1.0,3,conditionElement,0,0);
	 addElementInPanel(titlePane,3,3,1.0,4,memoEdit,0,10);

	 addElementInPanel(titlePane,4,0,0.0,1,refObject,0,0);
	 addElementInPanel(titlePane,4,1,0.0,1,BatchConditionLabel,0,0);
	 // The batch-add reference is seeded with the model's ref ID and name; vetoableChange expects
	 // an Integer for "idRef" and reads the system ID from this picker.
	 refObjectCombox = new SystemTextRef("idRef",this,6, m_editModel.getRefID(),m_editModel.getRefName(),"");
	 count++;
	 refObjectCombox.addVetoableChangeListener(this);
	 refObjectCombox.setTabIndex(count);
	 refObjectCombox.setIWindow(this);


	 BatchCondtionEdit.addVetoableChangeListener(this);
	 BatchCondtionEdit.setValue(m_editModel.getBatchAddCondition());
	 count++;BatchCondtionEdit.setTabIndex(count);
	 BatchCondtionEdit.setIWindow(this);


	 addElementInPanel(titlePane,5,0,1.0,1,refObjectCombox,0,0);
	 addElementInPanel(titlePane,5,1,1.0,3,BatchCondtionEdit,0,10);





     // The check boxes are created in one order and placed in another (this one at 7,3, save-log
     // at 6,0, single-record at 6,2, check-force at 7,0, reload at 7,2); the tab order follows
     // creation, not position.
     CheckEdit isContinuteEdit  =  new CheckEdit("isContinute",false,false);
	 isContinuteEdit.setText(BundleData.getSetString("连续编辑"));
	 isContinuteEdit.addVetoableChangeListener(this);
	 isContinuteEdit.setValue(new Boolean(m_editModel.isContinute()));
	 count++;isContinuteEdit.setTabIndex(count);
	 isContinuteEdit.setIWindow(this);

     isContinuteEdit.setHorizontalAlignment(SwingConstants.LEFT);
	 addElementInPanel(titlePane,7,3,0.0,1,isContinuteEdit,0,0);



     CheckEdit saveLogEdit  =  new CheckEdit("isSaveLog",false,false);
	 saveLogEdit.setText(BundleData.getSetString("保存操作日志"));
	 saveLogEdit.addVetoableChangeListener(this);
	 saveLogEdit.setValue(new Boolean(m_editModel.isSaveLog()));
	 count++;saveLogEdit.setTabIndex(count);
	 saveLogEdit.setIWindow(this);

     saveLogEdit.setHorizontalAlignment(SwingConstants.LEFT);


	 CheckEdit reCloseContinuteEdit  =  new CheckEdit("isRepeatLoadData",false,false);
	 reCloseContinuteEdit.setText(BundleData.getSetString("保存后重新装载数据"));
	 reCloseContinuteEdit.addVetoableChangeListener(this);
	 reCloseContinuteEdit.setValue(new Boolean(m_editModel.isRepeatLoadData()));
	 count++;reCloseContinuteEdit.setTabIndex(count);
	 reCloseContinuteEdit.setIWindow(this);

	 reCloseContinuteEdit.setHorizontalAlignment(SwingConstants.LEFT);



     CheckEdit isSystemParaEdit  =  new CheckEdit("isSystemParaEdit",false,false);
	 isSystemParaEdit.setText(BundleData.getSetString("单记录编辑"));
	 isSystemParaEdit.addVetoableChangeListener(this);
	 isSystemParaEdit.setValue(new Boolean(m_editModel.isSystemParaEdit()));
	 count++;isSystemParaEdit.setTabIndex(count);
	 isSystemParaEdit.setIWindow(this);
	 isSystemParaEdit.setHorizontalAlignment(SwingConstants.LEFT);


	 addElementInPanel(titlePane,6,0,0.0,1,saveLogEdit,0,0);
	 addElementInPanel(titlePane,6,2,0.0,1,isSystemParaEdit,0,5);



     CheckEdit isCheckForceEdit  =  new CheckEdit("isCheckForce",false,false);
	 isCheckForceEdit.setText(BundleData.getSetString("必填字段保存后不能修改"));
	 isCheckForceEdit.addVetoableChangeListener(this);
	 isCheckForceEdit.setValue(new Boolean(m_editModel.isCheckForce()));
	 count++;isCheckForceEdit.setTabIndex(count);
	 isCheckForceEdit.setIWindow(this);
	 isCheckForceEdit.setHorizontalAlignment(SwingConstants.LEFT);

	 addElementInPanel(titlePane,7,0,0.0,1,isCheckForceEdit,0,10);

	 addElementInPanel(titlePane,7,2,0.0,1,reCloseContinuteEdit,0,10);


	  // Runs after refObjectCombox exists, so the batch-add controls get the state that matches
	  // the edit type.
	  setEditTypeState();

	 Menusstr = null;

	 return titlePane;
   }

   private void initPanel(){

	  JPanel curPanel = (JPanel)this.getContentPane();
	  curPanel.setLayout(new BorderLayout());

	  // The table is built from the model's field list model before getCenter lays it out.
	  fieldTable = new BillFieldPanel(m_editModel.getBillFieldModel(),m_editModel,this);
	  fieldTable.setIWindow(this);

	  m_editModel.getFieldColumn().setReportDesign(true);

	  // Must precede getCenter, whose sizes all derive from it.
	  sSize = Toolkit.getDefaultToolkit().getScreenSize();

	  curPanel.add(getToolbar(),BorderLayout.NORTH);
	  curPanel.add(getCenter(),BorderLayout.CENTER);

	  addStatusPanel(curPanel);

   }




   public void propertyChange(PropertyChangeEvent e) {

	  try
	  {
		  // The base class handles the event first; the branches below then match property names
		  // without regard to case.
		  super.propertyChange(e);
		  String prop = e.getPropertyName();


		  if(prop.equalsIgnoreCase("SAVEACTION")) {
			// Saves the model, then its items.
			m_editModel.save();

			// items are saved with data source type 0, then the original type is restored, also when saveItem throws
			int temp = m_editModel.getTypeDataSource();
			m_editModel.setTypeDataSource(0);

			try {
				m_editModel.saveItem();
			} finally {
				m_editModel.setTypeDataSource(temp);
			}

			// Both context flags go to -1 only after both saves succeed; if either throws, the
			// catch shows the error and #DATACHANGED# keeps the 1 set by vetoableChange.
			Env.setContext(ctx,"#DATACHANGED#",-1);
			Env.setContext(ctx,"#CURROW#",-1);
			changeToolbarEnable();
		} else if(prop.equalsIgnoreCase("REFUSEACTION")) {
                  refursishFieldTable( );
		} else if(prop.equalsIgnoreCase("#TABLESELECT#")) {


				// The new value is the selected row index; a non-Integer value throws and ends in
				// the catch below.
				int selectRow = ((Integer)e.getNewValue()).intValue();
				m_editModel.getBillFieldModel().setCurRow(selectRow);

		}else if(prop.equalsIgnoreCase("REFEDIT2")) {
            // REFEDIT2 writes the model to XML; REFEDIT3 reads the file named after the model.
            FormXml.saveXMLFile(m_editModel);
        }else if(prop.equalsIgnoreCase("REFEDIT3")) {
            FormXml.readXmlFile(m_editModel.getName());
            System.out.println("test");
        }
	  }catch(Exception ex)
      {
         // Any failure in these branches is logged and shown as an error dialog instead of
         // propagating.
         Log.error("propertyChange", ex);
         JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getSetString("提示信息"), JOptionPane.ERROR_MESSAGE);
      }
   }


	private void refursishFieldTable( ){

		// Returns quietly once disposePanel has cleared the model.
		if(null==m_editModel) return;
		// Without tables only a notice is shown; the fields are still rebuilt below.
		if(m_editModel.getTables().size()==0){

            JOptionPane.showMessageDialog(this, "是视图或复杂数据源请核对【编辑字段属性】的数据库字段！", BundleData.getSetString("提示信息"), JOptionPane.INFORMATION_MESSAGE);
		}

		// Rebuilds the field list, then rebinds the table to the new field model and registers for
		// its updates.
		m_editModel.initField(true);
		setTableModel(m_editModel.getBillFieldModel());
		m_editModel.getBillFieldModel().addUpdateDataListener(this);

    }



	/**
	 * Net rule: edit types 2 and 3 disable layout, field tree and test. Every other type enables
	 * layout and test; the field tree only for type 1 (tree edit). Only type 2 enables the batch-add reference and
	 * condition controls and passes true to the table's change state. m_isProerty is always false
	 * here.
	 */
	private void setEditTypeState()
	{

		m_isProerty  = false;
		// Starts disabled and is enabled only for type 1; type 1 is neither 2 nor 3, so the next
		// block leaves it on. For type 2 everything here is off and the batch-add controls below
		// are on.
		fiedTreeAction.setEnabled(false);

		if(m_editModel.getTypeEdit()==1)
			fiedTreeAction.setEnabled(true);

		if(m_editModel.getTypeEdit()==3||m_editModel.getTypeEdit()==2)
		{
			buttonFindDef.setEnabled(false);
			fiedTreeAction.setEnabled(false);
			testbutton.setEnabled(false);
		}
		else
		{
			buttonFindDef.setEnabled(true);
			testbutton.setEnabled(true);
		}


		if(m_editModel.getTypeEdit()==2)
		{
			fieldTable.setChangeState(false,true,m_isProerty);
			refObject.setEnabled(true);
			if(null!=refObjectCombox)
				refObjectCombox.setEnabled(true);
			BatchCondtionEdit.setEnabled(true);
			BatchConditionLabel.setEnabled(true);
		}
		else
		{
			fieldTable.setChangeState(false,false,m_isProerty);


			refObject.setEnabled(false);

			if(null!=refObjectCombox)
				refObjectCombox.setEnabled(false);

			BatchCondtionEdit.setEnabled(false);
			BatchConditionLabel.setEnabled(false);
		}

	}

	private void setTableModel(FormListModel reportColumn)
	{
		fieldTable.setModel(reportColumn);
		fieldTable.InitFieldTable();

		// Uses the same type-2 rule as setEditTypeState, so a rebuilt table keeps the right change
		// state.
		if(m_editModel.getTypeEdit()==2)
		{
			fieldTable.setChangeState(false,true,m_isProerty);
		}
		else
		{
			fieldTable.setChangeState(false,false,m_isProerty);
		}
	}



    private void testForm() {


		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The key combines key and system IDs, so key 12 in system 3 gives "EditForm12_3" and each
		// form gets its own test window.
		String formkey = "EditForm" + m_editModel.getKeyID() + "_" +m_editModel.getSystemID();

		if (!WindowManager.isExist(formkey)) {
			ArchesDialog testFrom  = new FormEditDialog(this,false,m_editModel);
			testFrom.setHelpCtxID(formkey);
			testFrom.setFormID(formkey,true);
		} else {
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
		}
		setCursor(Cursor.getDefaultCursor());
	}






	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{

		  String name = e.getPropertyName();
		  Object value = e.getNewValue();


		  // Marks the model changed on every event, including names no branch matches.
		  m_editModel.setState(1);

		  // The value types follow the editors: text via String.valueOf, Integer for data source,
		  // edit type and reference, Boolean for the check boxes, AhTable for the table and
		  // AConnItem for the connection. Nothing here throws PropertyVetoException, so no edit is
		  // vetoed.
		  if(name.equalsIgnoreCase("title"))
		  {
			m_editModel.setTitle(String.valueOf(value));
		  }
		  else if(name.equalsIgnoreCase("Condition"))
		  {
			m_editModel.setCondition(String.valueOf(value));
		  }
		  else if(name.equalsIgnoreCase("name"))
		  {
			m_editModel.setName(String.valueOf(value));
		  }
		  else if(name.equalsIgnoreCase("typeDataSource"))
		  {
			m_editModel.setTypeDataSource(((Integer)value).intValue());

		  }
	      else if(name.equalsIgnoreCase("Memo"))
		  {
			m_editModel.setMemo(String.valueOf(value));
		  }else if(name.equalsIgnoreCase("idTable"))
		  {
			// The name comes from the picker's text and the table from the event value; the field
			// table is then rebuilt for that table.
			m_editModel.setTableName(tableCombox.getText());
				AhTable table = (AhTable)value;
			m_editModel.setAhTable(table);
			refursishFieldTable();
		  }
		  else if(name.equalsIgnoreCase("editType"))
		  {
			  m_editModel.setTypeEdit(((Integer)value).intValue());
		      // Reapplies the enable rules for the new edit type.
		      setEditTypeState();
		  }
		  else if(name.equalsIgnoreCase("isSaveLog")){

			  m_editModel.setSaveLog(((Boolean)value).booleanValue());
		  }
		  else if(name.equalsIgnoreCase("isContinute"))
		  {
			  m_editModel.setContinute(((Boolean)value).booleanValue());
		  }
		  else if(name.equalsIgnoreCase("isSystemParaEdit"))
		  {
			  m_editModel.setSystemParaEdit(((Boolean)value).booleanValue());
		  }
		else if(name.equalsIgnoreCase("isCheckForce"))
		{
			  m_editModel.setCheckForce(((Boolean)value).booleanValue());
		}
		else if(name.equalsIgnoreCase("isRepeatLoadData"))
		{
			  m_editModel.setRepeatLoadData(((Boolean)value).booleanValue());
		}
	  else if(name.equalsIgnoreCase("BatchCondtion"))
		  {
			  m_editModel.setBatchAddCondition(String.valueOf(value));
		  }
	  else if(name.equalsIgnoreCase("idRef")){
			  m_editModel.setRefID(((Integer)value).intValue());
		      // The reference's system ID is read from the picker, not from the event.
		      m_editModel.setSystemIDRef(refObjectCombox.getSystemID());
		  }
		else if(name.equalsIgnoreCase("idConn"))
		{
			  AConnItem item = (AConnItem)value;
			  // Only the connection's key ID is stored; the table picker picks up the connection
			  // name on its next focus.
			  m_editModel.setConnID(item.getKeyID());
	  	}

		// Runs after any branch, so every edit sets the changed flag and updates the toolbar.
		Env.setContext(ctx,"#DATACHANGED#",1);
		changeToolbarEnable2("#DATACHANGED#");

	}


}
