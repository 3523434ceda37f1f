/*
 * Edits a link expression in a modal dialog. The constructor parses an existing href into a link
 * type, a system ID, an object ID and condition text, and for edit and bill links also an edit
 * mode and a row flag, then builds the form from those fields. The type combo, the object
 * reference and the condition memo report edits through vetoableChange, which updates the same
 * fields, while changeHref shows or hides controls to suit the link type. getHref reassembles the
 * string in the format explainExpress reads, and isOK tells the caller whether the dialog closed
 * through OK.
 */
package com.braleria.design.list;

import com.braleria.DB.extend.DataUtil;
import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.element.editElement.CheckEdit;
import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.MemoEdit;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.baseModel.DataSourceConstant;
import com.braleria.model.baseModel.ModelConstant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>
 * 类说明: 用于HREF 和点击事件的编辑窗口
 * </p>
 */
public class HrefEditDailog  extends ArchesDialog  implements VetoableChangeListener 
{
	 private JPanel curPanel = null;
	 /**
	  * Query prefixes that mark a link to an internal page; explainExpress checks them in the
	  * order process, edit, bill, list, report and takes the first one found.
	  */
	 private static String PROCESS = "?service=external/MyWeb:Process";
	 private static String EDIT = "?service=external/MyWeb:EditPage";
	 private static String BILL = "?service=external/MyWeb:BillPage";
	 private static String LIST = "?service=external/MyWeb:ListTable";
	 private static String REPORT = "?service=external/MyWeb:ReportTable";
	 /**
	  * Separator written before each value that follows a prefix.
	  */
	 private static String ONE = "&sp=S";

  private JPanel centerPanel = null;
  private MemoEdit memoElement = new MemoEdit("Memo",false,false,500);
  
  private HrefTypeCombox combox = new HrefTypeCombox();
  private SystemTextRef HrefObjectRef = null; 
 
  private JLabel objectLabel = null;
  private JLabel editLabel = new JLabel("操作类型");
  private ComBoxList comboxEditMatch = new ComBoxList();
 
  
  private CheckEdit haveRow = new CheckEdit();
  /**
   * Only SaveOK sets this to true; closing with Exit leaves it false.
   */
  private boolean m_isOK = false;
  private String m_oldHref = "";
  private String m_href = "";
  /**
   * Parsed from the old href and later updated by vetoableChange; m_typeHref also selects the
   * combo entry and drives changeHref.
   */
  private int m_idObject = 0,m_idSystemSelect=0,m_typeHref=0;
  private String m_condition = "",m_hrefTitle="";
  private boolean m_isHaveRow = false;
  /**
   * Edit mode as text; it stays empty unless an edit or bill href carried one.
   */
  private String m_editState ="";
  
  public HrefEditDailog(JFrame parent,String href)
  {
    super(parent,true);
    m_oldHref = href;
    explainExpress();
    haveRow.setText("需要行号");
    String[] editModes = ModelConstant.getEditMode();
	int size = editModes.length;
	for(int i=0;i<size;i++){
					comboxEditMatch.addItem(editModes[i]);
			}
	// Only a parsed mode preselects an entry, and the string must be an integer index into the
	// list just filled.
	if(m_editState.trim().length()>0)
	{
		comboxEditMatch.setSelectedIndex(Integer.parseInt(m_editState));
	}
	// explainExpress has already run, so initCenter can read the parsed fields when building
	// controls.
	initPanel();
  }


  private void SaveOK()
  {
  	 try
  	 {
  	 	 // The dialog is disposed first; m_isOK becomes true only if that returns normally, and an
  	 	 // exception shows its message and leaves the flag false.
  	 	 dispose();
    	m_isOK = true;
  	 }
  	 catch(Exception ex)
  	 {
  	 	m_isOK = false;
        JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("错误"), JOptionPane.ERROR_MESSAGE);
  	 }
  }

  
  /**
   * Resets visibility to the default, with the object selector shown and the edit mode and row
   * controls hidden, then sets the label and reference type for the chosen link type. Edit and
   * bill links also show the mode and row controls, and any type not listed hides the object
   * selector as well.
   */
  private void changeHref(int hrefType)
  {
  	 objectLabel.setVisible(true);	HrefObjectRef.setVisible(true);
  	 editLabel.setVisible(false);comboxEditMatch.setVisible(false);haveRow.setVisible(false);
  	 if(hrefType == DataSourceConstant.HREF_EDIT)
  	 {  	 	 
  	 	objectLabel.setText(BundleData.getString("选择编辑"));
  	 	HrefObjectRef.setTypeID(7);
  	 	editLabel.setVisible(true);comboxEditMatch.setVisible(true);haveRow.setVisible(true);
  	 }
  	 else if(hrefType == DataSourceConstant.HREF_BILL)
  	 {  	 	 
  	 	objectLabel.setText(BundleData.getString("选择单据"));
  	 	HrefObjectRef.setTypeID(8);
  	 	editLabel.setVisible(true);comboxEditMatch.setVisible(true);haveRow.setVisible(true);
  	 }
  	 else if(hrefType == DataSourceConstant.HREF_List)
  	 {
  	 	objectLabel.setText(BundleData.getString("选择列表界面"));
  	 	HrefObjectRef.setTypeID(4);
  	 }
  	 else if(hrefType == DataSourceConstant.HREF_REPORT)
  	 {
  	 	objectLabel.setText(BundleData.getString("选择报表界面"));
  	 	HrefObjectRef.setTypeID(3);
  	 }
  	 else if(hrefType == DataSourceConstant.HREF_PROCESS)
  	 {
  	 	objectLabel.setText(BundleData.getString("选择处理"));
  	 	HrefObjectRef.setTypeID(5);
  	 }
  	 else
  	 {
  	 	 objectLabel.setVisible(false);	HrefObjectRef.setVisible(false);
  	 }
   }

  /**
   * 窗口注销功能
   */
  
  
  public void disposePanel()
  {
  	  if(null!=curPanel)
      {
  	  	curPanel.removeAll();
      }
  	  curPanel = null;
  	  if(null!=centerPanel)
      {
  	  	centerPanel = null;
      }
  	  
  }
  /**
   * Example: the list prefix followed by &sp=S2&sp=S15&sp=Sa=1 gives system 2, object 15 and
   * condition a=1. The text after the prefix needs at least three markers, because the two IDs are
   * cut out between the first three.
   */
  private void explainExpress()
  {
   	String temp1="";
  	boolean isSelf = false;
  	if( m_oldHref.indexOf(PROCESS)>-1)
  	{
  		int index = m_oldHref.indexOf(PROCESS);
  		temp1  = m_oldHref.substring(index + PROCESS.length());  		
  		isSelf = true;
  		m_typeHref = DataSourceConstant.HREF_PROCESS;
  	}else if( m_oldHref.indexOf(EDIT)>-1)
  	{
  		int index = m_oldHref.indexOf(EDIT);
  		temp1  = m_oldHref.substring(index + EDIT.length());
  		isSelf = true;
  		m_typeHref = DataSourceConstant.HREF_EDIT;
  	}
  	else if( m_oldHref.indexOf(BILL)>-1)
  	{
  		int index = m_oldHref.indexOf(BILL);
  		temp1  = m_oldHref.substring(index + BILL.length());
  		isSelf = true;
  		m_typeHref = DataSourceConstant.HREF_BILL;
  	}
  	else if( m_oldHref.indexOf(LIST)>-1)
  	{
  		int index = m_oldHref.indexOf(LIST);
  		temp1  = m_oldHref.substring(index + LIST.length());
  		isSelf = true;
  		m_typeHref = DataSourceConstant.HREF_List;
  	}
  	else if( m_oldHref.indexOf(REPORT)>-1)
  	{
  		int index = m_oldHref.indexOf(REPORT);
  		temp1  = m_oldHref.substring(index + REPORT.length());
  		isSelf = true;
  		m_typeHref = DataSourceConstant.HREF_REPORT;
  	}
  	else
  	{
  		// No known prefix: the whole href is kept as the condition, and the type and IDs stay 0.
  		m_condition = m_oldHref;
  	}
  	if(isSelf)
  	{
  		int index2 = temp1.indexOf(ONE);
  		int index3 = temp1.indexOf(ONE,index2+ONE.length());
  		String systemID = temp1.substring(index2 +ONE.length(),index3);
  		int index4 = temp1.indexOf(ONE,index3+ONE.length());
  		String keyID = temp1.substring(index3 + ONE.length(),index4);
  		String temp2 = temp1.substring(index4 + ONE.length());
  		// A number that fails to parse is ignored, which leaves that ID at its starting value of
  		// 0.
  		try
  		{
  			m_idSystemSelect = Integer.parseInt(systemID);
  			m_idObject = Integer.parseInt(keyID);
  		}
  		catch(Exception ex)
  		{
  			
  		}
  		String condtion = temp2;
  		if(m_typeHref==DataSourceConstant.HREF_EDIT
  				|| m_typeHref==DataSourceConstant.HREF_BILL)
  			{
  			// In edit and bill hrefs the condition ends at the next marker and the mode follows. In
  			// the row form yet another marker follows the mode, and then m_isHaveRow is set.
  			int index5 = temp2.indexOf(ONE);
  			// For the rest a=1&sp=S1&sp=S#CURROW#, the condition is a=1, the mode is 1 and the row
  			// flag is set; with only a=1&sp=S1, the mode is 1 and the flag stays false.
  			if(index5>-1)
  				{
  					//临时字符串
  	  		 	    condtion	= temp2.substring(0,index5);
  	  		 	temp2 = temp2.substring(index5 + ONE.length());
  	  		 	int index6 = temp2.indexOf(ONE);
  	  		 	if(index6>-1)
  	  		 		{
  	  		 		m_editState = temp2.substring(0,index6);
  	  		 		m_isHaveRow = true;
  	  		 		}
  	  		 	else m_editState = temp2;
  		 		}
  	 	 	}
  		// The condition is converted with getStringFromHtml using flags (true, false) here and
  		// (false, false) when getHref writes it back.
  		m_condition = Misc.getStringFromHtml(condtion,true,false);
  		// The title shown in the object reference field is looked up from the link type and the
  		// two IDs.
  		m_hrefTitle = DataUtil.getHrefTitle(m_typeHref,m_idSystemSelect,m_idObject);
  	}
  }

  public String getHref()
  {
  	String newHref = "";
  	// Only types above 0 and below HREF_outHref are built from parts; for any other type the
  	// condition text is returned as the href unchanged.
  	if( m_typeHref <DataSourceConstant.HREF_outHref && m_typeHref>0)
  	{
	  	if(m_typeHref == DataSourceConstant.HREF_PROCESS)
	  	{
	  		newHref = PROCESS;	  		  		
	  	}
	  	else if(m_typeHref == DataSourceConstant.HREF_EDIT)
	  	{
	  		newHref = EDIT;
	  	}
	  	else if(m_typeHref == DataSourceConstant.HREF_BILL)
	  	{
	  		newHref = BILL;
	  	}
	  	else if(m_typeHref == DataSourceConstant.HREF_List)
	  	{
	  		newHref = LIST;
	  	}
	  	else if(m_typeHref == DataSourceConstant.HREF_REPORT)
	  	{
	  		newHref = REPORT;
	  	}
		String contemp = Misc.getStringFromHtml(m_condition,false,false);
	 	// Rebuilds the layout explainExpress reads: a list link with system 2, object 15 and
	 	// condition a=1 gives the list prefix followed by &sp=S2&sp=S15&sp=Sa=1.
	 	m_href = newHref + ONE + m_idSystemSelect + ONE + m_idObject
		  		+ ONE + contemp;
	 	if(m_typeHref==DataSourceConstant.HREF_EDIT || m_typeHref==DataSourceConstant.HREF_BILL)
	 	{
	 		// The mode and the row flag come from the live controls, not from the parsed values;
	 		// ModelConstant.getEditMode maps the combo's text back to a mode number.
	 		m_isHaveRow = ((Boolean)haveRow.getValue()).booleanValue();
	 		Object temp = comboxEditMatch.getValue();
	 		int temp2=ModelConstant.getEditMode(temp.toString());
	 		m_editState = String.valueOf(temp2);
	 		// With the row flag set, the href ends with the mode and the #CURROW# placeholder, the
	 		// row form in which explainExpress sets m_isHaveRow.
	 		if(m_isHaveRow)
	 		{
	 			if(m_editState.trim().length()>0)
	 				m_href = m_href + ONE + m_editState + ONE +"#CURROW#";
	 			else 
	 				m_href = m_href + ONE +"3" + ONE +"#CURROW#";
	 		}
	 		else
	 		m_href = m_href + ONE + m_editState;
	 	}
  	}
  	else
  	{
  		m_href = m_condition;
  	}
  	return m_href;
  }

  private JPanel initButtonPanel()
  {
     CommButton jButtonCancel = null;
	 CommButton jButtonOK = GuiTools.getButton(BundleData.getString("确定"),BundleData.getString("确定"),"Ok",1);
	 JPanel panel = new FPanel();
	 panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
	 final int maxTabIndex = 2;
	    jButtonOK.setMnemonic('K');
	    jButtonOK.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	    	  SaveOK();
	      }
	    });
	    jButtonOK.setIWindow(this);
	    jButtonOK.setTabIndex(maxTabIndex + 1);
	    panel.add(jButtonOK);
	  jButtonCancel = GuiTools.getButton(BundleData.getString("退出"),BundleData.getString("退出"),"Exit",0);
	  jButtonCancel.setMnemonic('X');
	  jButtonCancel.addActionListener(new ActionListener()
	   {
	     public void actionPerformed(ActionEvent evt)
	     {
	    	 dispose();
	     }
	   });
	  jButtonCancel.setIWindow(this);
	  jButtonCancel.setTabIndex(maxTabIndex + 2);
	  panel.add(jButtonCancel);
	  
	 panel.setBorder(ABorder.getABorder());
	 return panel;
  }
  
  private void initCenter()
  {
  	centerPanel = new FPanel();
    GridBagLayout centerLayout = new GridBagLayout();
    centerPanel.setLayout(centerLayout);
    JLabel hrefTypeLabel = new JLabel( "HREF类型" );
	combox.setTabIndex(1);
	
	// The link type is used directly as the combo's selected index, and vetoableChange matches
	// this column name to read the new type back as an Integer.
	combox.setSelectedIndex(m_typeHref);
	combox.setColumnName("TypeHref");
	combox.setIWindow(this);
	combox.addVetoableChangeListener(this);

  	// vetoableChange matches the property name BillCopyRef to take a newly chosen object; the
  	// field's first text is the title found by explainExpress.
  	HrefObjectRef = new SystemTextRef( "BillCopyRef",
		                                              this,
		                                              4,
		                                              0,
		                                              m_hrefTitle,
		                                              "" );
	objectLabel = new JLabel( "选择列表" );
	HrefObjectRef.setTabIndex(2);
	HrefObjectRef.setIWindow(this);
	HrefObjectRef.addVetoableChangeListener(this);
	// With no type or an external link there is nothing to pick, so the selector starts hidden.
	if(m_typeHref==0 || m_typeHref==DataSourceConstant.HREF_outHref)
	{
		objectLabel.setVisible(false);
		HrefObjectRef.setVisible(false);
  	 }
	JLabel conditionLabel = new JLabel( "条件" );
	memoElement.addVetoableChangeListener(this);
	memoElement.setTabIndex(3);
	memoElement.setIWindow(this);
	memoElement.setText(m_condition);
	
	// Rows advance by two per field: type at row 0, object at 2, condition at 4 spanning two rows,
	// edit mode at 6 and the row checkbox at 8.
	int  y = 0;
	centerPanel.add(hrefTypeLabel, 
    		new GridBagConstraints
                       ( 
                       		0,y,1,1,
                       		0.0, 0.0,
                       		GridBagConstraints.EAST,
                       		GridBagConstraints.NONE,
                       		new Insets(0,12,5,5),
                       		0,0 
                       ));
    centerPanel.add(combox,
    		 new GridBagConstraints(
    		 		1,y++,1,1,
    		 		0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.BOTH,
                    new Insets(0,0,5,30),
                    0, 30));
    y++;
    centerPanel.add(objectLabel,
            new GridBagConstraints
                  ( 
                    0,y,1,1,
                    0.0, 0.0,
                    GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(0,12,5,5),
                    0,0 
                  ));
    centerPanel.add(HrefObjectRef,
   		 new GridBagConstraints(
   		 		1,y++,1,1,
   		 		0.0, 0.0,
                   GridBagConstraints.WEST,
                   GridBagConstraints.BOTH,
                   new Insets(0,0,5,30),
                   0, 30));
    y++;             
    centerPanel.add(conditionLabel, 	
                   new GridBagConstraints
                             ( 
                             		0,y,1,1,
                             		0.0, 0.0,
                             		GridBagConstraints.EAST,
                             		GridBagConstraints.NONE,
                             		new Insets(0,12,5,5),
                             		0,0 
                             ));
           // Weight 1.0 on the memo lets the second column take any extra width.
           centerPanel.add(memoElement, 
            new GridBagConstraints
                    ( 
                     		1,y++,1,2,
                     		1.0, 0.0,
                     		GridBagConstraints.WEST,
                     		GridBagConstraints.BOTH,
                     		new Insets(0,0,5,30),
                     		0,30 
                     ));
           y++;
           centerPanel.add(editLabel, 
                    new GridBagConstraints
                          ( 
                          		0,y,1,1,
                          		0.0, 0.0,
                          		GridBagConstraints.EAST,
                          		GridBagConstraints.NONE,
                          		new Insets(0,12,5,5),
                          		0,0 
                          ));
           centerPanel.add(comboxEditMatch,
                  new GridBagConstraints(
                  		1,y++,1,1,
                  		0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.BOTH,
                        new Insets(0,0,5,30),
                        0, 30));
           y++;
           centerPanel.add(haveRow,
                    new GridBagConstraints(
                    		1,y++,1,1,
                    		0.0, 0.0,
                          GridBagConstraints.WEST,
                          GridBagConstraints.BOTH,
                          new Insets(0,0,5,30),
                          0, 30));
           // The checkbox and the visibility are set from the parsed href only after every control
           // exists, because changeHref touches all of them.
           haveRow.setValue(new Boolean(m_isHaveRow));
           changeHref(m_typeHref);
  
  }
  private void initPanel()
  {
   curPanel = (JPanel)this.getContentPane();
   curPanel.setPreferredSize(new Dimension(400,320));
   curPanel.setLayout(new BorderLayout());
   // initCenter creates centerPanel, so it must run before that panel is added.
   initCenter();
   curPanel.add(initButtonPanel(),BorderLayout.SOUTH);
   curPanel.add(centerPanel,BorderLayout.CENTER);
      setOpenState();
}
  
  public boolean isOK()
  {
  	return m_isOK;
  }


/**
 * Never vetoes; it only copies each change into the fields getHref reads. Any property other than
 * TypeHref and BillCopyRef, such as the memo's, is taken as the new condition text.
 */
public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
{
	String name = e.getPropertyName();
  	Object value = e.getNewValue();
	if( name.equalsIgnoreCase( "TypeHref" ))
	{
		m_typeHref = ((Integer)value).intValue();
		changeHref(m_typeHref);
	}
	else if( name.equalsIgnoreCase( "BillCopyRef" ))
	{
		// The system ID is read from the reference field itself, because the event value carries
		// only the object ID.
		m_idSystemSelect = HrefObjectRef.getSystemID();
 		m_idObject = ((Integer)value).intValue();
	}
	else 
	{
		m_condition = String.valueOf(value);
	}
  }
}
