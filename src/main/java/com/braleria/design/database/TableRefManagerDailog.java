/*
 * Builds a dialog in which the tables linked to one ATableItem appear as movable inner frames on a
 * large scrolling pane, and the user can add, remove and save them. initPanel creates the pane and
 * the FkRefModel and links them to each other before building the layout; loadTables then places
 * one frame per stored TableGui layout and has the model draw its lines. Adding a table goes
 * through a selection dialog, records the table on the ATableItem and then in the relation model,
 * which returns the layout used to place the new frame. The item, the model and the pane are
 * shared with every ATableFrame made here.
 */
package com.braleria.design.database;

import com.braleria.design.database.ref.ATableFrame;
import com.braleria.design.database.ref.ATablesPane;
import com.braleria.design.database.ref.FkRefModel;
import com.braleria.design.dsDesign.TableSelectOne;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ToolBarPanel;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.AJScrollPane;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.formItems.TableGui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 表关系维护管理
 *
 */
public class TableRefManagerDailog extends ArchesDialog
{

	/**
	 * 操作Panel
	 */
	private ATablesPane jSQLTablesPane = null ;
	/**
	 * Relation model that holds the stored layouts, draws lines and saves; created in initPanel
	 * after the pane.
	 */
	private FkRefModel m_refModel = null ;
	private ATableItem m_tableModel = null ;

	public TableRefManagerDailog(JFrame owner, boolean modal,ATableItem tableModel)
	{
		super(owner, modal);
		m_tableModel = tableModel ;
		initPanel();
	}

	public TableRefManagerDailog(JDialog owner, boolean modal,ATableItem tableModel)
	{
		super(owner, modal);
		m_tableModel = tableModel ;
		initPanel();
	}

	/**
	 * 添加表到Panel
	 * @param model 表布局信息
	 */
	private void addTable(TableGui model)
	{
		// A null layout is skipped, so whatever the model returns can be passed straight in.
		if (model == null)
			return;
		// Each frame gets the shared relation model and pane so its mouse and move events can
		// reach them.
		ATableFrame tableFrame = new ATableFrame(model.getTable(),m_refModel,jSQLTablesPane);

		tableFrame.setName(model.getName());
		tableFrame.setVisible(true);
		// Position and size come from the stored layout, so frames reopen where their layout puts
		// them.
		tableFrame.setBounds(model.getX(),model.getY(),model.getWidth(),model.getHeight());
		jSQLTablesPane.add(tableFrame, JLayeredPane.DEFAULT_LAYER);

	}

	/**
	 * 选择表，并添加到panel
	 */
	private void addTableSelect()
	{
		// The choice list is every table the item returns from getTableAll; a null selection means
		// the user cancelled.
		TableSelectOne tableSelect = new TableSelectOne(this,true,m_tableModel.getTableAll());
		AhTable ahtable = tableSelect.getSelectObject() ;
		if (ahtable == null) // cancelled
			return;
		// When addTable returns false, the message for an already chosen table is shown and no
		// frame is added.
		boolean isAdd = m_tableModel.addTable(ahtable) ;

		if (!isAdd)
			JOptionPane.showMessageDialog(this, BundleData.getString("已经有选择的数据库表"),BundleData.getString("错误"),JOptionPane.INFORMATION_MESSAGE) ;
		else
		{
			// The relation model creates the layout for the new table and returns it for
			// placement.
			TableGui model = m_refModel.addTable(ahtable) ;
			addTable(model);
		}
	}

	public void disposePanel()
	{

	}

	/**
	 * 退出操作
	 */
	public void exitModel()
	{
		dispose() ;
	}

	/**
	 * Each of the four buttons forwards to one action: choose and add a table, remove the pane's
	 * selected table, save through the relation model, or close the dialog.
	 */
	private JComponent initButtons() {
		ToolBarPanel buttonPanel = new ToolBarPanel(0);
		JButton button = buttonPanel.addButton(BundleData.getSetString("添加表"),"AddTable",0) ;
		button.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent evt)
		  {
		     addTableSelect() ;
		  }
		});
		button = buttonPanel.addButton(BundleData.getSetString("移去表"),"MoveTable",1) ;
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				jSQLTablesPane.deleteTable();
			}
		});

		button = buttonPanel.addButton(BundleData.getSetString("保存"),"Save",1) ;
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{

				m_refModel.saveFormData();
			}
		});


		button = buttonPanel.addButton(BundleData.getString("退出"),"Exit",5) ;
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				exitModel() ;
			}
		});

		return buttonPanel ;
	}

    private JScrollPane initComponents()
	{
		jSQLTablesPane.setDialog(this);

    	JScrollPane jsp = new AJScrollPane();
    	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    	// The pane is sized to the screen width minus 50 by 4000 pixels, e.g. 1870 by 4000 on a
    	// screen 1920 wide, which gives the scroll pane room to scroll.
    	jSQLTablesPane.setPreferredSize(
    			new java.awt.Dimension(new Double(screen.getWidth()).intValue()-50, 4000));
        jsp.setViewportView(jSQLTablesPane);
        return jsp;
	}
	private void initPanel()
	{
		try {
			// The pane is built first, the model receives it, and the pane then receives the
			// model; frames need both, so this runs before loadTables.
			jSQLTablesPane = new ATablesPane(m_tableModel);
			m_refModel = new FkRefModel(m_tableModel,this,jSQLTablesPane);
			jSQLTablesPane.setFkModel(m_refModel);
			setTitle(BundleData.getSetString("表关系维护")) ;
			typeToolbarID = -23 ;
			JPanel curPanel = (JPanel) getContentPane();
			curPanel.setPreferredSize(new Dimension(1000, 800));
			curPanel.setLayout(new BorderLayout());
			curPanel.add(initButtons(),BorderLayout.NORTH);
			curPanel.add(initComponents(),BorderLayout.CENTER);

			addStatusPanel(curPanel);

	        // Frames are loaded last, after the pane sits in the scroll view.
	        loadTables();
		}catch (Exception ex)
		{
			Log.error("initPanel", ex);
		}
	}

	/**
	 * 加载表
	 */
	private void loadTables()
	{
		Vector tables = m_refModel.getTables();

		int size = tables.size();
		for (int i=0;i<size;i++)
		{
			TableGui item = (TableGui)tables.get(i) ;
			addTable(item) ;
		}

		// setLine runs after the loop, so every stored frame has been added before the model draws
		// relations.
		m_refModel.setLine() ;
	}
}
