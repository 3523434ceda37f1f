/*
 * Edits one AConnItem in a modal dialog. The fields come from ConnEditPanel, and the button row
 * holds a connection test, OK and Exit. OK asks the panel to save and then closes. Exit, or a save
 * that throws, clears m_isOK so the caller can tell through isOK() whether the item was confirmed.
 * The test button runs the item's own database test and switches its icon to Ok or Cancel
 * depending on whether an exception came back.
 */
package com.braleria.design.database;

import com.braleria.gui.Util.GuiTools;
import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.ImageButton;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.Util.Misc;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.mainModel.AConnItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class ConnEditDialog extends ArchesDialog {
	private ImageButton bTestDB ;
	private JPanel curPanel;
	private ConnEditPanel itemEditPanel; 
	private CommButton jButtonCancel = null;
	/**
	 * Built when the field is initialised, before the constructor body runs; initButtonPanel adds
	 * its listener later.
	 */
	private CommButton jButtonOK = GuiTools.getButton(BundleData.getString("确定"),BundleData.getString("确定"), "Ok",1);
	
	/**
	 * The Exit button and a failed save set this to false.
	 */
	private boolean m_isOK = true;   // 未点击退出且保存未失败时为true
	private AConnItem m_item = null;

	public ConnEditDialog(JDialog parent, AConnItem item) {
		super(parent, true);
		// Created before initPanel, because initButtonPanel configures and adds this button.
		bTestDB = new ImageButton("","");
		setTitle(BundleData.getString("数据连接编辑")); 
		m_item = item;
		initPanel();
	}
	
	private void cmd_testDB(){
		// Shows a wait cursor while the test runs and restores the default cursor afterwards.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// testDatabase reports failure by returning the exception; a null result means the
		// connection succeeded.
		Exception e = m_item.testDatabase();
		if(e != null){
			GuiTools.setGui20Icon(bTestDB, "Cancel");
			// The exception object itself is passed as the message of the dialog.
			JOptionPane.showMessageDialog(this, e, BundleData.getString("数据库连接错误"), JOptionPane.INFORMATION_MESSAGE);
		}else{
			GuiTools.setGui20Icon(bTestDB, "Ok");
		}
		setCursor(Cursor.getDefaultCursor());
	}
	
	public void disposePanel(){
		if(null!= curPanel)curPanel.removeAll(); 
		curPanel = null;
		itemEditPanel = null;	
		m_item = null;
		jButtonCancel = null;
		// After this the dialog holds no item, panel or buttons, so it must not be reused.
		jButtonOK = null;
	}

	private JPanel initButtonPanel(){
		JPanel panel = new FPanel();
	    panel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,0));
	    
	    bTestDB.setHorizontalAlignment(SwingConstants.LEFT);
	    bTestDB.setText(BundleData.getString("连接测试"));
	    // White text and no border keep the test button plain beside the OK and Exit buttons.
	    bTestDB.setForeground(Color.WHITE);
	    bTestDB.setBorder(null);
	    bTestDB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cmd_testDB();
			}
	    });
	    bTestDB.setIWindow(this);
	    panel.add(bTestDB);

	    jButtonOK.setMnemonic('K');
	    jButtonOK.addActionListener(new ActionListener(){
	      public void actionPerformed(ActionEvent evt){ 
			save();  
		  }
	    });
	    jButtonOK.setIWindow(this);
	    panel.add(jButtonOK);
	    jButtonCancel = GuiTools.getButton(BundleData.getString("退出"),BundleData.getString("退出"), "Exit",0);
	    jButtonCancel.setMnemonic('X');
	    jButtonCancel.addActionListener(new ActionListener(){
	      public void actionPerformed(ActionEvent evt){
	    	// Cleared before dispose, so the caller sees the cancel once the dialog closes.
	    	m_isOK = false;
		    dispose();				
		  }
	    });
	    jButtonCancel.setIWindow(this);
	    panel.add(jButtonCancel);
	    

	    panel.setBorder(ABorder.getABorder());
	    return panel;
	}
	
	private void initPanel(){
		try{
			curPanel = (JPanel)getContentPane();
		    curPanel.setLayout(new BorderLayout());		    
			curPanel.setPreferredSize(new Dimension(360, 680));		    
		    // The panel receives both the item and this dialog; its save is what writes the
		    // entered values.
		    itemEditPanel = new ConnEditPanel(m_item,this);
		    curPanel.add(initButtonPanel(), BorderLayout.SOUTH);
		    curPanel.add(itemEditPanel, BorderLayout.CENTER);
		    setOpenState();
		}catch(Exception ex){
			Log.error("initPanel", ex);
		}
	}
	
	public boolean isOK(){
		return m_isOK;
	}
	
	private void save(){
		try{
			// A failed save is logged and shown, then the dialog still closes; isOK() is then
			// false.
			itemEditPanel.save();
		}catch(Exception ex){
			// Only a thrown exception marks the save as failed.
			m_isOK = false;
			Log.error("save", ex);
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("错误"), JOptionPane.ERROR_MESSAGE);
		}
		// Runs whether or not the save succeeded, so the dialog closes in both cases.
		dispose();
	}

}
