package com.braleria.gui.mainEdit;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.ImageButton;
import com.braleria.gui.main.MainFrame;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.mainModel.MainListItem;

/**
 * The path bar over the menu layout: the path of the current node ("Root\A\B") and a button that
 * goes up a level. Subclasses place their own buttons on it (null layout, 30 high).
 */
public class MainPathPanel extends FPanel {
	private JLabel pathLabel = new JLabel();
	private CommButton upBut = null;
	private MainListItem m_item = null;
	private MainFrame m_frame;

	public MainPathPanel(MainFrame frame) {
		m_frame = frame;
		setLayout(null);
		setPreferredSize(new Dimension(820, 26));
		pathLabel.setBounds(10, 2, 580, 22);
		add(pathLabel);
	}

	/** Shows the path of a node. */
	public void setPath(String path, MainListItem item) {
		m_item = item;
		pathLabel.setText(path);
	}

	/** Takes the up button away. */
	public void removeButs() {
		if (null != upBut)
			remove(upBut);
		upBut = null;
	}

	/** Puts the up button on. */
	public void setButs() {
		if (null != upBut)
			return;
		upBut = new ImageButton("", "Up");
		upBut.setToolTipText(BundleData.getString("上一层"));
		upBut.setBorder(null);
		upBut.setBounds(595, 2, 50, 22);
		upBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (null != m_item)
					m_frame.setUpper(m_item);
			}
		});
		add(upBut);
	}
}
