/*
 * Builds a form that edits one connection item. initPanel copies each field from the item into an
 * edit control and lays each one out as a label/control row. Every control except the
 * database-type list reports changes through vetoableChange, which writes the new value into the
 * item and marks the item as changed. The database-type list writes its selected index through its
 * own item listener. save only asks the item to persist what those listeners have already stored.
 */
package com.braleria.design.database;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.IntegerEdit;
import com.braleria.gui.element.editElement.PasswordEdit;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.CommPro;
import com.braleria.model.Util.Log;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.mainModel.AConnItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ConnEditPanel extends FPanel  implements VetoableChangeListener
{
	/**
	 * Window handed to every edit control through setIWindow; the panel does nothing else with it.
	 */
	private ArchesDialog m_dialog = null;
	/**
	 * The connection being edited: initPanel reads its values once, and both listeners write
	 * changes straight back into it.
	 */
	private AConnItem m_item = null;

	public ConnEditPanel(AConnItem item,ArchesDialog pDialog)
	{
		m_item = item;
		m_dialog = pDialog;
		// Both fields must be set before this call, because initPanel reads m_item and hands
		// m_dialog to each control; a null item fails at the first getName, which initPanel's
		// catch logs, leaving an empty panel.
		initPanel();
	}

	protected void finalize() throws Throwable
	{
		m_item = null;
		m_dialog = null;
		super.finalize();
	}

	/**
	 * @see com.braleria.model.baseGui.FPanel#getImageName()
	 */
	public String getImageName()
	{
		return "GroupEditPanel";
	}

	private void initPanel()
	{
		// Any exception is logged and swallowed, so a failure part way through leaves only the
		// rows added before it, and the constructor still completes.
		try
		{
			GridBagLayout mainLayout = new GridBagLayout();
			setLayout(mainLayout);

			// Tab order counter, bumped before each text or number edit: name 1, host 2, port 3,
			// database name 4, user name 5, password 6, minimum 7, maximum 8 and memo 9; the
			// database-type list gets no number.
			int count = 0;

			//名称
			JLabel nameLabel = new JLabel(BundleData.getSetString("名称") + ":");
			// The property name given here is the key vetoableChange matches case-insensitively to
			// choose the item setter, so renaming one side alone stops that field from reaching
			// the item.
			EditElement nameElement = new EditElement("name",false,false,50);
			nameElement.addVetoableChangeListener(this);
			nameElement.setValue(m_item.getName());
			count++;
			nameElement.setTabIndex(count);
			nameElement.setIWindow(m_dialog);

			// Grid row: the label goes at y and its control at y++, so both share a row and the
			// next field starts one lower, giving name 0, type 1, host 2 and so on down to memo 9.
			int y = 0;

			//名字
			add(nameLabel, new GridBagConstraints
					(0, y, 1, 1, 0, 0, GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			// Controls sit in column 1, span two columns, keep 30 pixels clear on the right and
			// get 30 pixels of extra height from ipady.
			add(nameElement, new GridBagConstraints
					(1, y++, 2, 1, 1, 0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//数据库类型
			JLabel typeDataBaseLabel = new JLabel(BundleData.getSetString("数据库类型") + ":");
			ComBoxList typeDataBase = new ComBoxList("typeDataBase",false,false);
			// The item stores the list position rather than the entry, so this order must stay
			// stable for a saved index to map back to the same database type.
			Vector items = CommPro.getTypeDataBases();
            int size = items.size();
            for(int i = 0;i < size;i++)
            {
    			typeDataBase.addItem(items.get(i));
            }
			// The listener is attached before the initial selection, so if setSelectedIndex
			// changes the selection, the item receives its own index back. An index the combo
			// rejects throws, the outer catch logs it, and the rows from host onward are never
			// added.
			typeDataBase.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent evt)
				{
					// Swing raises an item event for both the deselected and the selected entry;
					// both read the combo's current index, so the item gets the same new value
					// twice.
					int value = ((JComboBox) evt.getSource()).getSelectedIndex();
					m_item.setTypeDataBase(value);
				}
			});
			typeDataBase.setSelectedIndex(m_item.getTypeDataBase());

			add(typeDataBaseLabel,new GridBagConstraints(
			        0, y, 1, 1, 0, 0, GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(typeDataBase, new GridBagConstraints
			        (1, y++, 2, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//主机
			JLabel hostLabel = new JLabel(BundleData.getSetString("主机") + ":");
			EditElement hostElement = new EditElement("Host",false,false,50);
			hostElement.addVetoableChangeListener(this);
			hostElement.setValue(m_item.getHost());
			count++;
			hostElement.setTabIndex(count);
			hostElement.setIWindow(m_dialog);

			add(hostLabel,new GridBagConstraints(
		            0, y, 1, 1, 0, 0, GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(hostElement, new GridBagConstraints
			        (1,y++, 2, 1, 1, 0, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//端口
			JLabel portLabel = new JLabel(BundleData.getSetString("端口") + ":");
			IntegerEdit portElement = new IntegerEdit("port",false,false,50,null,null);
			portElement.addVetoableChangeListener(this);
			portElement.setValue(new Integer(m_item.getPort()));
			count++;
			portElement.setTabIndex(count);
			portElement.setIWindow(m_dialog);

			add(portLabel,new GridBagConstraints(
					0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(portElement, new GridBagConstraints(
					1, y++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//数据库名
			JLabel dbNameLabel = new JLabel(BundleData.getSetString("数据库名") + ":");
			EditElement dbNameElement = new EditElement("dbName",false, false,50);
			dbNameElement.addVetoableChangeListener(this);
			dbNameElement.setValue(m_item.getDBName());
			count++;
			dbNameElement.setTabIndex(count);
			dbNameElement.setIWindow(m_dialog);
			add(dbNameLabel,new GridBagConstraints(
					0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(dbNameElement, new GridBagConstraints(
					1, y++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//用户名
			JLabel userNameLabel = new JLabel(BundleData.getSetString("用户名") + ":");
			EditElement userNameElement = new EditElement("userName",false,false,50);
			userNameElement.addVetoableChangeListener(this);
			userNameElement.setValue(m_item.getUserName());
			count++;
			userNameElement.setTabIndex(count);
			userNameElement.setIWindow(m_dialog);

			add(userNameLabel,new GridBagConstraints(
					0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(userNameElement, new GridBagConstraints(
					1, y++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//密码
			JLabel pwdLabel = new JLabel(BundleData.getSetString("用户密码") + ":");
			PasswordEdit pwdElement = new PasswordEdit("PWD",false,false,50);
			pwdElement.addVetoableChangeListener(this);
			pwdElement.setValue(m_item.getPWD());
			count++;
			pwdElement.setTabIndex(count);
			pwdElement.setIWindow(m_dialog);

			add(pwdLabel,new GridBagConstraints(
					0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(pwdElement, new GridBagConstraints(
					1, y++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//最小连接数
			JLabel minLabel = new JLabel(BundleData.getSetString("最小连接数") + ":");
			IntegerEdit minElement = new IntegerEdit("minConn",false,false,50,"10","2");
			minElement.addVetoableChangeListener(this);
			minElement.setValue(new Integer(m_item.getMinConn()));
			count++;
			minElement.setTabIndex(count);
			minElement.setIWindow(m_dialog);
			add(minLabel,new GridBagConstraints(
					0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(minElement, new GridBagConstraints(
					1, y++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//最大连接数
			JLabel maxLabel = new JLabel(BundleData.getSetString("最大连接数") + ":");
			IntegerEdit maxElement = new IntegerEdit("maxConn",false,false,50,"30","10");
			maxElement.addVetoableChangeListener(this);
			maxElement.setValue(new Integer(m_item.getMaxConn()));
			count++;
			maxElement.setTabIndex(count);
			maxElement.setIWindow(m_dialog);
			add(maxLabel,new GridBagConstraints(
					0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(maxElement, new GridBagConstraints(
					1, y++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));

			//备注
			JLabel memoLabel = new JLabel(BundleData.getSetString("备注") + ":");
			EditElement memoElement = new EditElement("memo",false,false,50);
			memoElement.addVetoableChangeListener(this);
			memoElement.setValue(m_item.getMemo());
			count++;
			memoElement.setTabIndex(count);
			memoElement.setIWindow(m_dialog);

			add(memoLabel,new GridBagConstraints(
					0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 12, 5, 5), 0, 0));
			add(memoElement, new GridBagConstraints(
					1, y++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 30), 0, 30));
		}
		catch (Exception ex)
		{
			Log.error("initPanel", ex);
		}
	}

	/**
	 *
	 * @throws Exception
	 */
	public void save() throws Exception
	{
		// Field values have already reached the item through the listeners, so this only persists
		// them; any exception from the item goes to the caller.
		m_item.save();
	}

	/**
	 *
	 * @param e PropertyChangeEvent
	 * @throws PropertyVetoException
	 *
	 * @see java.beans.VetoableChangeListener#vetoableChange(java.beans.PropertyChangeEvent)
	 */
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		// Each edit control calls this with its property name and new value. The name picks the
		// item setter, and this method never throws PropertyVetoException itself, so every change
		// is accepted.
		String name = e.getPropertyName();
		Object value = e.getNewValue();

		// State 1 is set for every event before the name is matched, so even an unknown property
		// name flags the item while changing no value.
		m_item.setState(1);
		if (name.equalsIgnoreCase("name"))
		{
			// String.valueOf turns a null new value into the text "null" rather than storing null.
			m_item.setName(String.valueOf(value));
		}
		else if (name.equalsIgnoreCase("Host"))
		{
			m_item.setHost(String.valueOf(value));
		}
		else if (name.equalsIgnoreCase("port"))
		{
			// The numeric fields cast the value to Integer: any other type throws
			// ClassCastException out of this listener, and a null value throws
			// NullPointerException.
			m_item.setPort(((Integer)value).intValue());
		}
		else if (name.equalsIgnoreCase("dbName"))
		{
			m_item.setDBName(String.valueOf(value));
		}
		else if (name.equalsIgnoreCase("userName"))
		{
			m_item.setUserName(String.valueOf(value));
		}
		else if (name.equalsIgnoreCase("memo"))
		{
			m_item.setMemo(String.valueOf(value));
		}
		else if (name.equalsIgnoreCase("PWD"))
		{
			m_item.setPWD(String.valueOf(value));
		}
		else if (name.equalsIgnoreCase("minConn"))
		{
			m_item.setMinConn(((Integer)value).intValue());
		}
		else if (name.equalsIgnoreCase("maxConn"))
		{
			m_item.setMaxConn(((Integer)value).intValue());
		}
	}
}
