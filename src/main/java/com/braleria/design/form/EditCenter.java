/*
 * Shows an edit-management dialog with a tree of list types on the left and a table of the
 * selected type's forms on the right, both backed by one TypeFormAll model. The tree and the table
 * report selections through propertyChange. That method swaps the table's model, records the
 * current row and pushes flags into the shared context before refreshing the toolbar. Toolbar
 * actions arrive through the same method as named events, and each one opens a form editor window,
 * deletes the selected row, or opens the type editor and rebuilds the tree. initPanel must create
 * the tree panel before getCenter loads it.
 */
package com.braleria.design.form;

import com.braleria.gui.Util.TypeEdit;
import com.braleria.gui.element.table.TableDisplayElement;
import com.braleria.gui.element.table.TreeDisplay;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Env;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseModel.AType;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.billModel.TypeFormAll;
import com.braleria.model.panel.ITableDisplay;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class EditCenter extends ArchesDialog
{
	
	private JPanel curPanel; //面板
	/**
	 * Created in getCenter, so it is null until initPanel has run; every tree, table and edit
	 * action goes through it.
	 */
	private TypeFormAll m_model = null;
	/**
	 * The type whose rows the table currently shows; setTableModel keeps it in step with the
	 * table, and it is passed to the model for new, edit and delete.
	 */
	private AType m_typeList;  //当前table model
	private TableDisplayElement  reportTable = new TableDisplayElement(); //报表表格
	/**
	 * Row index last reported by the table; -1 means no row, and deleteList then does nothing.
	 */
	private int selectRow = -1;
	private TreeDisplay treePanel =null;
	public EditCenter(JFrame parent,boolean modaltype)
	{
		super(parent,modaltype);
		initPanel();
	}
	//构造函数
	public EditCenter(JDialog parent,boolean modaltype)
	{
		super(parent,modaltype);
		initPanel();
	}
	//删除
	private void deleteList()
	{
		if(selectRow > -1 && m_typeList!=null)
		{
			m_model.deleteList(m_typeList,selectRow);
		} 
	}
	/**
	 * 窗口注销功能
	 */
	
	public void disposePanel()
	{
		m_model = null;
		curPanel = null;
		treePanel = null;
		reportTable = null;
		m_typeList = null;
	}
	//修改列表基本信息、条件、标题栏等目数
	private void editList(FormModel listmodel)
	{
		// The wait cursor is reset at the end whether or not a model was given; a null model, such
		// as a cancelled new entry, only toggles the cursor.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(null!=listmodel)
		{
			// One editor window per form: keyID 12 in system 3 gives the key FormEdit12_3, so
			// opening the same form again brings the existing window forward instead of building
			// another.
			String formkey = "FormEdit" + listmodel.getKeyID()+"_"+listmodel.getSystemID();	
			if(!WindowManager.isExist(formkey))
			{
				// Fields are initialised only when a new editor is built, so an already open
				// window keeps its current state.
				listmodel.initField(true);
				ArchesFrame frame = new EditFormEdit(listmodel);
				frame.setHelpCtxID(formkey);
				frame.setFormID(formkey,true);
			}
			else
			{
				WindowManager.getWindow(formkey).setVisible(true);
				WindowManager.getWindow(formkey).toFront();
			}
		}
		this.setCursor(Cursor.getDefaultCursor());
	}
	
	
	//中心控件
	
	private JComponent getCenter()
	{
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);	//分割
		splitPane.setDividerLocation(200);					//分割线
		// The model is created here, so the tree load below and the first table model both read
		// from it.
		m_model = new TypeFormAll(false);
		treePanel.loadTreeNode(m_model);
		treePanel.addTreePropertyListener(this);
		treePanel.expandTree();
		
		reportTable.addTablePropertyListener(this);
		// Index -1 asks the model for its default table model, the same fallback used when a tree
		// selection is not a type.
		setTableModel((AType)m_model.getTableModel(-1));
				
		reportTable.setBorder(ABorder.getABorder());        
        // 设置右侧窗口
        splitPane.setRightComponent(reportTable);
        // 设置左侧窗口
		splitPane.setLeftComponent(treePanel);
				
		getStatusPanel().setMessage(BundleData.getString("请选择一个编辑,再选择修改和删除操作"));
		
		return splitPane;
	}
	
	public ITableDisplay getTablePanel()
	{
		
		return reportTable;
	}

	private void initPanel()
	{
		try 
		{
			reportTable.setIWindow(this);
			setTitle(BundleData.getString("编辑中心"));
			
			typeToolbarID = -12; //工具条的类型ID	
			curPanel = (JPanel)this.getContentPane();
			curPanel.setLayout(new BorderLayout());
			// Created before getCenter, which loads nodes into it and places it in the split pane.
			treePanel = new TreeDisplay();
			treePanel.setIWindow(this);
			curPanel.setPreferredSize(new Dimension(800,600));
			
			curPanel.add(getToolbar(),BorderLayout.NORTH); //工具条，在工具条建立前，先得把工具条的类型ID传入
			curPanel.add(getCenter(),BorderLayout.CENTER);
			addStatusPanel(curPanel);
			setOpenState();
		}
		catch(Exception ex)
		{
			Log.error("initPanel",ex);
		}	
	}
	//新增
	private void newList()
	{
		FormModel listModel = m_model.addNewList(m_typeList); //返回null 取消新建
		editList(listModel); 
	}
	//事件传递，
	public void propertyChange(PropertyChangeEvent e)
	{
		
		String prop = e.getPropertyName();
		
		if (  prop.equalsIgnoreCase("#TREESELECT#") ) 
		{			
			Object obj = e.getNewValue();
			AType typeReport = null ;	
			if(null != obj && obj instanceof AType) 
			{
				typeReport = (AType)obj;	
				m_model.setTypeListeData(typeReport);
				setTableModel(typeReport);
		
			} 
			else  
			{
				typeReport = (AType)m_model.getTableModel(-1);
				m_model.setTypeListeData(typeReport);
				setTableModel(typeReport);
			}
			   
			Env.setContext(ctx,"#DATACHANGED#",-1 );
			int valuetemp = 1;
			// A trimmed type code longer than two characters sets #ISNOTROOT# to 0 and any shorter
			// one sets it to 1: code 01 gives 1, while 0101 gives 0.
			if(typeReport.getTypeCode().trim().length()>2)
			valuetemp = 0;
			Env.setContext(ctx,"#ISNOTROOT#",valuetemp);
			changeToolbarEnable();
		}
		else if( prop.equalsIgnoreCase("#TABLESELECT#") ) 
		{
			// The event's new value must be an Integer row index; it is kept for delete and update
			// and published as #CURROW#.
			selectRow = (Integer)e.getNewValue();
			getStatusPanel().setSelectedRow(reportTable.getSelectRow().size());
			Env.setContext(ctx,"#CURROW#",selectRow);
			Env.setContext(ctx,"#ISDESIGN#",0);
			changeToolbarEnable();
		}else if(prop.equalsIgnoreCase("REFEDIT")){
				setEdit();
		} 
		else if(prop.equalsIgnoreCase("DELETEEDIT")) 
		{
			deleteList();
			// After a delete no row is selected, so #CURROW# is reset to -1 and the toolbar is
			// refreshed for that key.
			Env.setContext(ctx,"#CURROW#",-1);
			changeToolbarEnable2("#CURROW#");
		 }
		else if( prop.equalsIgnoreCase("NEWEDIT"))
		{
			newList();
		}
		else if( prop.equalsIgnoreCase("UPDATECOMMACTION"))
		{
			updateList();
		}
			
	} 
	private void setEdit()
	{
			// The type editor is kept to a single window registered under this key.
			String formkey = "FormTypeEdit";	
			if(!WindowManager.isExist(formkey))
			{
				TypeEdit centerEdit = new TypeEdit(this,true,m_model.getTreeModel());
				centerEdit.setHelpCtxID(formkey);
				centerEdit.setFormID(formkey,true);
			}
			else
			{
				WindowManager.getWindow(formkey).setVisible(true);
				WindowManager.getWindow(formkey).toFront();
			}
											
			// The model's data is cleared and the tree is reloaded and redrawn from it after the
			// type editor has been opened.
			m_model.clearData();
			treePanel.loadTreeNode(m_model);
			//重新生成树
			treePanel.reload(treePanel.getRoot());
			treePanel.repaint();
		}
	
		
	private void setTableModel(AType typeList)
	{
		m_typeList  =  typeList;
		reportTable.setIsData(false);
		reportTable.setModel(typeList);
		// The status panel may not exist yet, and the row total needs a model.
		if(null!=getStatusPanel()&&null!=typeList)
		{
			getStatusPanel().setTotalRow(typeList.getRowCount() );
		}
	
	}

	//更新表
	private void updateList()
	{	
		FormModel editModel = m_model.getEditModel(m_typeList,selectRow);
		// The instanceof test also rejects a null result, so nothing opens when the model returns
		// no form for the current row.
		if( editModel instanceof FormModel)
		{
			editList(editModel); 
		}
		
	}
}
