/*
 * Shows a modal dialog where the user picks a source object of one kind (edit, bill, list, report
 * or reference screen) and copies it onto a target fixed by the type, system id and object id
 * given to the constructor. The constructor stores the target and builds the UI: initPanel calls
 * initCenter, and initCenter calls initObject, which chooses the title, label and reference field
 * for the type. Each pick in the reference field reaches vetoableChange, which records the source
 * ids that SaveOK reads when OK is pressed. After the dialog closes, isOK reports whether the copy
 * call completed.
 */
package com.braleria.design.report;

import com.braleria.DB.baseDB.AMenuTreeDB;
import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.SystemTextRef;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.FPanel;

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

public class CopyObjectDailog extends ArchesDialog implements VetoableChangeListener{

	  /**
	   * Type codes compared against m_Type in initObject; only the values 1 to 5 get a label and
	   * reference field there.
	   */
	  public static int EDIT = 1;
	  public static int BILL = 2;
	  public static int LIST = 3;
	  public static int REPORT = 4;
	  public static int REFERENCE = 5;

	  private JPanel curPanel = null;
	  private JPanel centerPanel = null;
	  private SystemTextRef CopyObjectRef = null;
	  private JLabel objectLabel = null;



	  
	  private int m_Type = 0; //复制的对象类型
	  private int m_idSystem = 0; //目标对象的idSystem
	  private int m_idObject = 0; //目标对象的id
	  private int m_idSystemSelect=0; //选中对象的idSystem
	  private int m_idObjectSelect=0; //选中对象的id
	  /**
	   * Set to true only after AMenuTreeDB.CopyObject returns without throwing; closing through
	   * Exit leaves it false.
	   */
	  private boolean m_isOK = false;

	  /**
	   * The target fields must be assigned before initPanel runs, because initObject reads m_Type
	   * to build the field.
	   */
	  public CopyObjectDailog(JFrame parent,int Type,int idSystem,int idObject) {
		    super(parent, true);
		    m_Type=Type;
		    m_idSystem=idSystem;
		    m_idObject=idObject; 
		    initPanel();
	  }

	  /**
	   * Runs when OK is pressed and copies from the last recorded selection to the target given at
	   * construction.
	   */
	  private void SaveOK() {
		    try {
		      // The product is non-zero only when type, target idSystem and target id are all
		      // non-zero. If any of them is 0, or nothing was picked, the copy is skipped, the
		      // dialog still closes and isOK returns false.
		      if(m_Type*m_idSystem*m_idObject!=0 && m_idObjectSelect!=0){
		    	  // The source is whatever vetoableChange last recorded.
		    	  AMenuTreeDB.CopyObject(m_Type,m_idSystemSelect,m_idObjectSelect,m_idSystem,m_idObject);  		    	  
		    	  m_isOK=true;
		      }
		      // Reached only when no exception was thrown, so the dialog closes after a successful
		      // copy or a skipped one.
		      this.dispose();
		    }
		    catch (Exception ex) {
		      // On failure the dialog stays open and shows the error message, so the user can pick
		      // again or leave through Exit.
		      m_isOK=false;
		      JOptionPane.showMessageDialog(this,
		              Misc.message(ex),
		              BundleData.getString("错误"),
		              JOptionPane.ERROR_MESSAGE);
		    }
	  }



	  /**
	   * Empties the content pane and drops the panel references; the reference field and label
	   * stay held by their own fields.
	   */
	  public void disposePanel() {
		    if (null != curPanel) {
		      curPanel.removeAll();
		    }
		    curPanel = null;
		    if (null != centerPanel) {
		      centerPanel = null;
		    }
	  }

	  /**
	   * Builds the right-aligned OK and Exit row. With maxTabIndex 2 the buttons get tab indexes 3
	   * and 4, after the reference field's index 1 set in initCenter.
	   */
	  private JPanel initButtonPanel() {
		    CommButton jButtonOK = GuiTools.getButton(BundleData.getString("确定"), BundleData.getString("确定"), 
		    											"Ok", 1);
		    CommButton jButtonCancel = null; 
		    JPanel panel = new FPanel();
		    panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		    int maxTabIndex = 2;

		    /**
		     *  确定按钮
		     */
		    jButtonOK.setMnemonic('K');
		    jButtonOK.addActionListener(new java.awt.event.ActionListener() {
		      public void actionPerformed(ActionEvent evt) {
		        SaveOK();
		      }
		    });
		    jButtonOK.setIWindow(this);
		    jButtonOK.setTabIndex(maxTabIndex+1);
		    panel.add(jButtonOK);

	    
		    /**
		     *  退出按钮
		     */
		       jButtonCancel = GuiTools.getButton(BundleData.getString("退出"), BundleData.getString("退出"), 
		    		   										"Exit", 0);
		       jButtonCancel.setMnemonic('X');
		       jButtonCancel.addActionListener(new ActionListener(){
		    	   public void actionPerformed(ActionEvent evt) {
		    		   // Exit closes without copying, so m_isOK keeps its value.
		    		   dispose();
		    	   }
		       });
		       jButtonCancel.setIWindow(this);
		       jButtonCancel.setTabIndex(maxTabIndex+2);
		       panel.add(jButtonCancel);

		       panel.setBorder(ABorder.getABorder());
		       return panel;
	  }
	  
	  /**
	   * initObject has to run first, because CopyObjectRef is created there and configured on the
	   * next lines.
	   */
	  private void initCenter() {
		    centerPanel = new FPanel();
		    GridBagLayout centerLayout=new GridBagLayout();
		    centerPanel.setLayout(centerLayout);
		    initObject();
		    CopyObjectRef.setTabIndex(1);
		    CopyObjectRef.setIWindow(this);
		    // This registration is the only path by which a selection reaches m_idSystemSelect and
		    // m_idObjectSelect.
		    CopyObjectRef.addVetoableChangeListener(this);		    
		    int y=0;
		    // Label and field share row 0: y++ passes 0 to the field, then increments. The field's
		    // weightx of 1, fill BOTH and ipady of 30 give it the spare width and extra height.
		    centerPanel.add(objectLabel,
		                    new GridBagConstraints(0, y, 1, 1, 0, 0,
		                                           GridBagConstraints.EAST,
		                                           GridBagConstraints.NONE,
		                                           new Insets(0, 12, 5, 5), 0, 0));
		    centerPanel.add(CopyObjectRef,
	                new GridBagConstraints(1, y++, 1, 1, 1, 0,
	                                       GridBagConstraints.WEST,
	                                       GridBagConstraints.BOTH,
	                                       new Insets(0, 0, 5, 30), 0, 30));
	  }

	  private void initObject() {
		    
	      // The first two branches are chained and the rest are separate ifs, but the codes
	      // differ, so at most one branch runs.
	      if (m_Type==EDIT) {
	    	  this.setTitle(BundleData.getString("编辑复制"));
	          objectLabel = new JLabel(BundleData.getString("选择编辑界面"));
	          CopyObjectRef = new SystemTextRef("BillCopyRef", this,
	                                          7, 0, "", "");
	      }
	      else if(m_Type==BILL){
	    	  this.setTitle(BundleData.getString("单据复制"));
	          objectLabel = new JLabel(BundleData.getString("选择单据界面"));
	          CopyObjectRef = new SystemTextRef("BillCopyRef", this,
	                  						8, 0, "", "");
	      }
	      if(m_Type==LIST){
	    	  this.setTitle(BundleData.getString("列表复制"));
	    	  objectLabel = new JLabel(BundleData.getString("选择列表界面"));
	    	  CopyObjectRef = new SystemTextRef("BillCopyRef", this,
	                  						4, 0, "", "");
	      }
	      if(m_Type==REPORT){
	    	  this.setTitle(BundleData.getString("报表复制"));
	    	  objectLabel = new JLabel(BundleData.getString("选择报表界面"));
	    	  CopyObjectRef = new SystemTextRef("BillCopyRef", this,
	                  						3, 0, "", "");
	      }
	      if(m_Type==REFERENCE){
	    	  this.setTitle(BundleData.getString("参考复制"));
	    	  objectLabel = new JLabel(BundleData.getString("选择参考界面"));
	    	  CopyObjectRef = new SystemTextRef("BillCopyRef", this,
	                  						6, 0, "", "");
	      }
	}

	/**
	 * The fixed preferred size is 300 by 80. initCenter must run before centerPanel is added,
	 * because that call creates it.
	 */
	private void initPanel() {
	    curPanel = (JPanel) this.getContentPane();
	    curPanel.setPreferredSize(new Dimension(300, 80));
	    curPanel.setLayout(new BorderLayout());
	    initCenter();
	    curPanel.add(initButtonPanel(), BorderLayout.SOUTH);
	    curPanel.add(centerPanel, BorderLayout.CENTER);
		setOpenState();
	}	
		
	public boolean isOK(){
		return m_isOK;
	}
	  
	 /**
	  * Never vetoes. The system id is read from the field itself, and the event's new value
	  * supplies the object id, which SaveOK requires to be non-zero.
	  */
	 public void vetoableChange(PropertyChangeEvent e)
	             throws PropertyVetoException {
		    e.getPropertyName();
		    Object value = e.getNewValue();
		    
		    m_idSystemSelect=CopyObjectRef.getSystemID();
		    m_idObjectSelect=(Integer)value;
	 }  
}
