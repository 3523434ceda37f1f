/*
 * Runs a step wizard whose subclasses supply the model. The constructor calls initModel before the
 * subclass's own field initializers run, so any field set there must have no initializer. m_step
 * is the only navigation state, and every move goes through operationBut. operationBut marks the
 * current step, saves past step 1, links the menu at step 2, and rebuilds the right pane. Edits
 * made on step 1 come back through vetoableChange into setValue.
 */
package com.braleria.design.tools;

import com.braleria.gui.element.editElement.CommButton;
import com.braleria.gui.element.editElement.EditElement;
import com.braleria.gui.element.editElement.ImageButton;
import com.braleria.gui.main.RunFunction;
import com.braleria.gui.panel.ArchesDialog;
import com.braleria.gui.panel.ArchesFrame;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Misc;
import com.braleria.model.Util.WindowManager;
import com.braleria.model.baseGui.ABorder;
import com.braleria.model.baseGui.AJSplitPane;
import com.braleria.model.baseGui.FPanel;
import com.braleria.model.dataModel.AhMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * The set-up wizard of a function item, shaped like ReportDailog: step 1 names the object the menu
 * opens, each middle step opens a designer of it, the last runs the menu. Entering a step saves
 * (saveStep); step 2 links the menu (m_menu) to the saved object.
 */
abstract class SetupDailog extends ArchesDialog implements VetoableChangeListener {
	protected JFrame m_frame;
	protected int m_idsystem;
	protected int m_idType;
	protected int m_typeOperation;
	protected String m_title;
	protected AhMenu m_menu;
	private String[] m_steps;
	private ImageButton[] m_labels;
	/**
	 * 1-based index into m_steps, kept between 1 and m_steps.length by the buttons.
	 */
	private int m_step = 1;
	private JPanel rightPanel = new FPanel();

	SetupDailog(JFrame parent, int idsystem, int idmenu, String title, int idtype, int typeOperation, String[] steps) {
		super(parent, false);
		m_frame = parent;
		m_idsystem = idsystem;
		m_title = title;
		m_idType = idtype;
		m_typeOperation = typeOperation;
		m_steps = steps;
		setTitle(m_title + BundleData.getString("_设置向导"));
		// Created before initModel because the subclasses read the menu's IDs there.
		m_menu = new AhMenu(idmenu, idsystem);
		initModel();
		JPanel curPanel = (JPanel) getContentPane();
		curPanel.setPreferredSize(new Dimension(800, 600));
		curPanel.setLayout(new BorderLayout());
		curPanel.add(initButtonPanel(), BorderLayout.SOUTH);
		JSplitPane splitPane = new AJSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(150);
		splitPane.setLeftComponent(getLeft());
		splitPane.setRightComponent(rightPanel);
		curPanel.add(splitPane, BorderLayout.CENTER);
		// Shows step 1; m_step is 1 here, so nothing is saved yet.
		operationBut();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setOpenState();
	}

	/** Loads the object the menu opens, or starts a new one named m_title in m_idsystem under m_idType. */
	abstract void initModel();

	abstract String getValue(String name);

	abstract void setValue(String name, String value);

	/** Saves on entering a step (2 and on). */
	abstract void saveStep(int step) throws Exception;

	/** Opens the designer of a middle step. */
	abstract void design(int step);

	public void disposePanel() {
		m_menu = null;
	}

	/** Opens a designer window once under its key, or brings the open one to the front. */
	static void open(String formkey, java.util.concurrent.Callable<ArchesFrame> frame) {
		// When the key is already open, the factory is never called, so no model is reinitialised
		// and no designer is built.
		if (WindowManager.isExist(formkey)) {
			WindowManager.getWindow(formkey).setVisible(true);
			WindowManager.getWindow(formkey).toFront();
			return;
		}
		try {
			ArchesFrame window = frame.call();
			window.setHelpCtxID(formkey);
			window.setFormID(formkey, true);
		} catch (Exception ex) {
			// Failures while building a designer are rethrown unchecked to the step button's
			// listener.
			throw new RuntimeException(ex);
		}
	}

	final void exit() {
		// Confirmation is asked only before the last step; Cancel keeps the wizard open, while OK
		// or being on the last step disposes it.
		if (m_step < m_steps.length && JOptionPane.showConfirmDialog(this,
				BundleData.getString("未设置完成，退出则可能丢失设置，是否继续?"), BundleData.getString("提示信息"),
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		dispose();
	}

	private JPanel getLeft() {
		JPanel leftPanel = new FPanel();
		leftPanel.setBackground(Color.lightGray);
		// Thirteen fixed rows, the first blank, keep the step labels the same height however many
		// steps there are.
		leftPanel.setLayout(new GridLayout(13, 1, 1, 1));
		leftPanel.add(new JLabel());
		m_labels = new ImageButton[m_steps.length];
		for (int i = 0; i < m_steps.length; i++) {
			m_labels[i] = new ImageButton(BundleData.getString(m_steps[i]), "btn_step_out");
			m_labels[i].setOpaque(true);
			leftPanel.add(m_labels[i]);
		}
		return leftPanel;
	}

	private JPanel initButtonPanel() {
		JPanel panel = new FPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		String[] texts = { "<上一步(U)", "下一步(D)>", "退出(X)" };
		for (int i = 0; i < texts.length; i++) {
			// Button 0 moves back one step, button 1 moves forward one, and button 2 (exit) has
			// move 0.
			final int move = i == 0 ? -1 : i == 1 ? 1 : 0;
			JButton button = new CommButton(BundleData.getString(texts[i]));
			// The mnemonic is the character after '(' in the untranslated text, e.g. "<上一步(U)"
			// gives U.
			button.setMnemonic(texts[i].charAt(texts[i].indexOf('(') + 1));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (move == 0)
						exit();
					else if (m_step + move >= 1 && m_step + move <= m_steps.length) {
						m_step += move;
						operationBut();
					}
				}
			});
			panel.add(button);
		}
		panel.setBorder(ABorder.getABorder());
		return panel;
	}

	private void operationBut() {
		for (int i = 0; i < m_labels.length; i++)
			m_labels[i].setImageName(i + 1 == m_step ? "btn_step_down" : "btn_step_out");
		try {
			// Runs on every entry to a step of 2 or more, going back as well as forward; e.g. Back
			// from 4 to 3 saves again.
			if (m_step > 1)
				saveStep(m_step);
			// Set only at step 2, after saveStep has put the object's ID into m_menu.
			if (m_step == 2) {
				m_menu.setTypeOperation(m_typeOperation);
				m_menu.save();
			}
		} catch (Exception ex) {
			// A failed save only shows its message; the step has already changed and the pane is
			// still rebuilt.
			JOptionPane.showMessageDialog(this, Misc.message(ex), BundleData.getString("提示信息"), JOptionPane.ERROR_MESSAGE);
		}
		rightPanel.removeAll();
		// A null layout, so each component is placed by its setBounds.
		rightPanel.setLayout(null);
		if (m_step == 1) {
			String[] names = { "name", "title" };
			String[] labels = { "界面名称", "界面标题" };
			for (int i = 0; i < names.length; i++) {
				JLabel label = new JLabel(BundleData.getString(labels[i]) + ":");
				label.setHorizontalAlignment(SwingConstants.RIGHT);
				// Rows are 40 pixels apart: "name" at y 20, "title" at y 60.
				label.setBounds(15, 20 + 40 * i, 70, 30);
				EditElement element = new EditElement(names[i], false, false, 50);
				element.setBounds(90, 20 + 40 * i, 300, 30);
				element.addVetoableChangeListener(this);
				element.setTabIndex(i);
				element.setIWindow(this);
				// Filled from the model, so returning to step 1 shows the current name and title.
				element.setValue(getValue(names[i]));
				rightPanel.add(label);
				rightPanel.add(element);
			}
		} else {
			final boolean isLast = m_step == m_steps.length;
			// Copied so the listener designs the step it was built on, not whatever m_step later
			// becomes.
			final int step = m_step;
			// A middle step's button carries that step's own name, e.g. step 2 of BillDailog shows
			// "设计单据"; the last step shows "运行测试".
			JButton button = new CommButton(BundleData.getString(isLast ? "运行测试" : m_steps[m_step - 1]));
			button.setBounds(150, 140, 150, 30);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (isLast)
						RunFunction.runMenu(m_menu.getKeyID(), false, m_menu.getSystemID(), m_frame);
					else
						design(step);
				}
			});
			rightPanel.add(button);
		}
		rightPanel.updateUI();
	}

	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
		// Every edit is accepted, never vetoed, and passed to setValue under the element's name,
		// "name" or "title".
		setValue(e.getPropertyName(), String.valueOf(e.getNewValue()));
	}
}
