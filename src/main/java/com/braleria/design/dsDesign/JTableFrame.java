/*
 * Internal frame that shows one AhTable in a DsTableElement and links it to the design data
 * source. The constructor sets the title, builds the components, attaches the model, sizes the
 * columns and gives the table an alias if it has none. Aliases come from the static counter
 * maxTable, which all frames share and clearMaxTable resets. deleteSelectTable removes everything
 * the data source holds under this table's alias and then closes the frame.
 */
package com.braleria.design.dsDesign;

import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.iDataSource.IDesignDataSource;

import java.awt.Dimension;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class JTableFrame extends JInternalFrame {
  private int m_index = 0;
  /**
   * Shared by every instance, so aliases keep counting upward across frames until clearMaxTable
   * sets it back to 0.
   */
  private static int  maxTable = 0;
  private IDesignDataSource  reportModel;
  private DsTableElement table = new DsTableElement();
  private AhTable tableModel;

  public JTableFrame(AhTable model, IDesignDataSource repmode, int index) {
    super();

    try {
      this.setTitle(BundleData.getUserString(model.getTitle()));
      tableModel = model;
      reportModel = repmode;
      m_index = index;

      this.setResizable(true);
      this.setFrameIcon(null);
      // The element receives the same AhTable object, so the alias assigned below is visible to it
      // when clicks are handled later.
      initComponents();

      table.getTable().setModel(model);
      this.initTable(this.table.getTable(),model);
      if(tableModel.getAials() == null || tableModel.getAials().trim().length() == 0)
  	  {
  	    // The counter advances past every alias the data source already has. For example, with
  	    // maxTable 0 and "tbl1" taken, the alias is "tbl2" and maxTable ends at 2.
  	    maxTable++;
  	    String  tableAials = "tbl" + maxTable;
  	    while(repmode.isExists(tableAials))
  	    {
  	      maxTable++;
  	      tableAials = "tbl" + maxTable;
  	    }
  	    tableModel.setTableAials(tableAials);
  	  }
    } catch (Exception ex) {
      Log.error("JTableFrame",ex);
    }
  }
  
  public static void clearMaxTable()
  {
    maxTable = 0;
  }
  
  public void deleteSelectTable()
  {
    // Select columns are removed first and link conditions second, both keyed by the alias, and
    // only then is the frame disposed.
    reportModel.moveSelectTableColumn(tableModel.getAials());
    reportModel.getLnkTableCondition().MoveOut(tableModel.getAials()); 
    this.dispose();
  }
  
  protected void finalize() throws Throwable {
    table = null;
    reportModel = null;  
    super.finalize();
  }
  
	public int getIndex()
	{
		return m_index;
	}
	
	public AhTable getTable()
	{
		return tableModel;
	}
  private void initComponents() {
    table.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTable().setRowSelectionAllowed(true);
    table.getTable().setColumnSelectionAllowed(false);
    table.setEditable(true);
    table.initTable(tableModel,reportModel);
    
     JPanel panel = (JPanel)this.getContentPane();
     panel.setPreferredSize(new Dimension(200, 300));

    
     panel.add(table, java.awt.BorderLayout.CENTER);
     pack();
  }
private void initTable(JTable table,AhTable model )
  {
       int l = table.getColumnCount();
        for(int i=0;i<l;i++)
        {
            DefaultTableCellRenderer qtyRenerder = new DefaultTableCellRenderer();
            qtyRenerder.setHorizontalAlignment(SwingConstants.LEFT);                  
            TableColumn colName = table.getColumnModel().getColumn(i);                  
            
             // Column 0 keeps the table's default renderer; every other column gets a left-aligned
             // one.
             if (i > 0) {
                  colName.setCellRenderer(qtyRenerder);             
                  }
              // A minimum width of 0 lets a column shrink to nothing, while the preferred width
              // comes from the model per column index.
              colName.setMinWidth(0);             
              colName.setPreferredWidth(model.getWidth(i));
        }
  }
}
