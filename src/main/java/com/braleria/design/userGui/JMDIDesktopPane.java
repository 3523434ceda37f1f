package com.braleria.design.userGui;

import com.braleria.design.other.MenuWindow;
import com.braleria.design.userGui.event.JRadioMenuFrame;
import com.braleria.model.Util.BundleData;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The MDI desktop of the demo shell: opens the frames, keeps the window menu's numbered list of
 * open frames, and arranges the frames (cascade, tile horizontally / vertically, auto tile).
 */
public class JMDIDesktopPane extends JDesktopPane {
	private static final int OFFSET = 24;
	private static JMDIMenuBar m_menuBar = null;
	private JMDIMenuBar menuBar;
	/** The frame opened last before the desktop showed: it is selected once the desktop shows. */
	private JInternalFrame m_toSelect;

	public JMDIDesktopPane() {
		menuBar = m_menuBar;
		addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if (m_toSelect != null && isShowing()) {
					try {
						m_toSelect.setSelected(true);
					} catch (Exception ex) {
					}
					m_toSelect = null;
				}
			}
		});
	}

	/** The menu bar handed to the desktops built after this call. */
	public static void setMenbar(JMDIMenuBar menu) {
		m_menuBar = menu;
	}

	/** Opens a new frame showing panel idPanel, lists it in the window menu and selects it. */
	public void openNewWindow(int idPanel) {
		JMDIFrame frame = new JMDIFrame(idPanel);
		frame.setTitle(BundleData.getString("窗体") + " " + idPanel);
		frame.setMenu(menuBar);
		int n = getAllFrames().length;
		frame.setBounds(n * OFFSET, n * OFFSET, 400, 300);
		JInternalFrame cur = getSelectedFrame();
		add(frame);
		if (!isShowing())
			m_toSelect = frame;
		if (MenuWindow.getMenu() != null)
			MenuWindow.getMenu().insertMenu(n + 1, frame);
		try {
			if (cur != null && cur.isMaximum())
				frame.setMaximum(true);
			frame.setSelected(true);
		} catch (Exception ex) {
		}
	}

	public void internalFrameActivated(JMDIFrame frame) {
		if (MenuWindow.getMenu() != null)
			MenuWindow.getMenu().setActiveReportForm(frame);
	}

	/** The frame is closing: its entry leaves the window menu and the others are renumbered. */
	public void internalFrameClosed(JMDIFrame frame) {
		MenuWindow menu = MenuWindow.getMenu();
		if (menu != null) {
			Component[] items = menu.getMenuComponents();
			for (int i = 0; i < items.length; i++) {
				if (items[i] instanceof JRadioMenuFrame && ((JRadioMenuFrame) items[i]).getFrame() == frame)
					menu.remove(items[i]);
			}
			validate(); // the list numbers valid frames only: a resized frame's toolbar left them invalid
			menu.updateMenuWindowList();
		}
		if (menuBar != null && (menuBar.getMaximizedFrame() == frame || getAllFrames().length <= 1))
			menuBar.setMaximizedFrame(null);
	}

	/**
	 * The frames to arrange, in the order of the window menu's list: open and not iconified.
	 * Maximized frames are restored first.
	 */
	private Vector<JInternalFrame> getArrangeFrames() {
		Vector<JInternalFrame> v = new Vector<JInternalFrame>();
		Component[] items = MenuWindow.getMenu() == null ? new Component[0] : MenuWindow.getMenu().getMenuComponents();
		for (int i = 0; i < items.length; i++) {
			if (!(items[i] instanceof JRadioMenuFrame))
				continue;
			JMDIFrame f = ((JRadioMenuFrame) items[i]).getFrame();
			if (f.getDesktopPane() == this && f.isVisible() && !f.isIcon()) {
				try {
					f.setMaximum(false);
				} catch (Exception ex) {
				}
				v.add(f);
			}
		}
		return v;
	}

	/** Frames overlap from the top left, each moved down and right by a title bar. */
	public void cascade() {
		Vector<JInternalFrame> v = getArrangeFrames();
		int w = getWidth() * 3 / 4, h = getHeight() * 3 / 4;
		for (int i = 0; i < v.size(); i++) {
			int k = i % Math.max(1, (getHeight() - h) / OFFSET + 1);
			v.get(i).setBounds(k * OFFSET, k * OFFSET, w, h);
			v.get(i).toFront();
		}
	}

	/** Frames one above the other, each the full width. */
	public void tileHorizontally() {
		tile(getArrangeFrames(), 1);
	}

	/** Frames side by side, each the full height. */
	public void tileVertically() {
		Vector<JInternalFrame> v = getArrangeFrames();
		tile(v, v.size());
	}

	/** Auto tile: a grid of about as many columns as rows. */
	public void tileAnodine() {
		Vector<JInternalFrame> v = getArrangeFrames();
		tile(v, (int) Math.ceil(Math.sqrt(v.size())));
	}

	/** Lays the frames out in a grid of cols columns; the last row is shared by the rest. */
	private void tile(Vector<JInternalFrame> v, int cols) {
		if (v.isEmpty())
			return;
		int rows = (v.size() + cols - 1) / cols;
		int h = getHeight() / rows;
		for (int i = 0; i < v.size(); i++) {
			int row = i / cols;
			int inRow = row == rows - 1 ? v.size() - row * cols : cols;
			int w = getWidth() / inRow;
			v.get(i).setBounds((i % cols) * w, row * h, w, h);
		}
	}
}
