/*
 * Window menu for the MDI designer. Fixed items cascade or tile the desktop panel's frames and
 * step to the next or previous frame; below the separator, one radio item is appended per internal
 * frame. The radio items share one ButtonGroup, so at most one is selected, and each activates its
 * frame when chosen. The most recently constructed menu is kept statically, getMenu returns it,
 * and insertMenu appends to that menu. Next, previous and renumbering all work by scanning the
 * menu's components in order.
 */
package com.braleria.design.other;

import com.braleria.design.userGui.JMDIFrame;
import com.braleria.design.userGui.MainFrame;
import com.braleria.design.userGui.event.JRadioMenuFrame;
import com.braleria.gui.Util.GuiTools;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

// 窗口菜单
// 1. 窗口菜单处理
public class MenuWindow extends AMenu {

	private ButtonGroup buttonGroupList = new ButtonGroup();
	private MainFrame m_mainFrame;

	/**
	 * Set at the end of every constructor call, so it always holds the most recently built menu.
	 */
	private static MenuWindow m_menuWIndow = null;

	public MenuWindow(MainFrame mainFrame) {
		m_mainFrame = mainFrame;
		initMenu();
		m_menuWIndow = this;
	}

	protected void finalize() throws Throwable {
		buttonGroupList = null;
		// Only this menu is forgotten, not a newer one that took its place.
		if (m_menuWIndow == this) {
			m_menuWIndow = null;
		}
		m_mainFrame = null;

		super.finalize();
	}

	public static MenuWindow getMenu() {
		return m_menuWIndow;
	}

	private void initMenu() {
		// 窗体
		GuiTools.setMenu(this, BundleData.getString("窗体") + "(W)", 'W');

		JMenuItem jMenuItem = null;
		// 级联(C)
		jMenuItem = GuiTools.getMenuItem("Cascade(C)", 'C', null, "win_cascade");
		jMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_mainFrame.getDesktopPanel().cascade();
			}
		});
		add(jMenuItem);

		// 水平平铺(H)
		jMenuItem = GuiTools.getMenuItem("horizontal(H)", 'H', null, "win_htile");
		jMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_mainFrame.getDesktopPanel().tileHorizontally();
			}
		});
		add(jMenuItem);

		// 垂直平铺(V)
		jMenuItem = GuiTools.getMenuItem("vertical(V)", 'V', null, "win_vtile");
		jMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_mainFrame.getDesktopPanel().tileVertically();
			}
		});
		add(jMenuItem);

		// 自动平铺(I)
		jMenuItem = GuiTools.getMenuItem("anodine", 'i', null, "win_atile");
		jMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_mainFrame.getDesktopPanel().tileAnodine();
			}
		});
		add(jMenuItem);

		// Next Window (N)
		jMenuItem = GuiTools.getMenuItem("Next Window", 'N', null, "win_next");
		jMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemNextWinActionPerformed(evt);
			}
		});
		add(jMenuItem);

		// Previous Window (P)
		jMenuItem = GuiTools.getMenuItem("Previous Window", 'P', null, "win_prev");
		jMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemPrevWinActionPerformed(evt);
			}
		});
		add(jMenuItem);

		// 分隔符
		JSeparator jSeparator21 = new JSeparator();
		add(jSeparator21);
	}

	/**
	 * 添加一个菜单项
	 * 
	 * @param f_num
	 *            int
	 * @param jrf
	 *            JMDIFrame
	 */
	public void insertMenu(int f_num, JMDIFrame jrf) {
		// For f_num 3 and the title "Report", the entry reads "3. Report".
		JRadioMenuFrame menuItem = new JRadioMenuFrame(jrf, f_num + ". " + jrf.getTitle());
		menuItem.setSelected(true);
		if (10 > f_num) {
			// The digit char widens to an int key code, and '1' to '9' equal VK_1 to VK_9, so
			// entry 3 gets Ctrl+3.
			menuItem.setAccelerator(KeyStroke.getKeyStroke((f_num + "").charAt(0), InputEvent.CTRL_MASK));
		}
		// ButtonGroup.add keeps any selection the group already has, so the new item stays
		// selected only when no other item is selected.
		buttonGroupList.add(menuItem);
		// Inserts at the end of the menu returned by getMenu, which is the latest constructed one
		// and not necessarily this instance.
		getMenu().insert(menuItem, getMenu().getMenuComponentCount());

		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuWindowListActionPerformed(evt);
			}
		});
	}

	/** SDI Interface :: Activate the next report window */
	private void jMenuItemNextWinActionPerformed(java.awt.event.ActionEvent evt) {
		Component[] menus = getMenuComponents();
		// firstFrame records the index of the first radio item so the search can wrap around.
		int firstFrame = -1;
		for (int k = 0; k < menus.length; ++k) {
			if (menus[k] instanceof JRadioMenuFrame) {
				if (firstFrame == -1) {
					firstFrame = k;
				}
				if (((JRadioMenuFrame) menus[k]).getFrame() == m_mainFrame.getDesktopPanel().getSelectedFrame()) {
					++k;

					// Example: with radio items at 7, 8 and 9 and item 9 selected, k becomes 10,
					// past the end, so focus wraps to item 7. Failures of setSelected are ignored
					// and the selection stays. When no item matches the selected frame, nothing
					// happens.
					if (k < menus.length && menus[k] instanceof JRadioMenuFrame) {
						try {
							((JRadioMenuFrame) menus[k]).getFrame().setSelected(true);
						} catch (Exception ex) {
						}
					} else {
						if (firstFrame != -1) {
							try {
								((JRadioMenuFrame) menus[firstFrame]).getFrame().setSelected(true);
							} catch (Exception ex) {
							}
						}
					}

					return;
				}
			}
		}
	}

	/** SDI Interface :: Activate the previous report window */
	private void jMenuItemPrevWinActionPerformed(java.awt.event.ActionEvent evt) {
		Component[] menus = getMenuComponents();
		int firstFrame = -1;
		for (int k = 0; k < menus.length; ++k) {
			if (menus[k] instanceof JRadioMenuFrame) {
				if (firstFrame == -1) {
					firstFrame = k;
				}
				if (((JRadioMenuFrame) menus[k]).getFrame() == m_mainFrame.getDesktopPanel().getSelectedFrame()) {
					--k;

					// The k >= firstFrame test is checked first, so k never indexes below the
					// first radio item. Example: with radio items at 7, 8 and 9 and item 7
					// selected, k becomes 6, so the last component is chosen if it is a radio
					// item.
					if (k >= firstFrame && menus[k] instanceof JRadioMenuFrame) {
						try {
							((JRadioMenuFrame) menus[k]).getFrame().setSelected(true);
						} catch (Exception ex) {
						}
					} else {
						if (menus[menus.length - 1] instanceof JRadioMenuFrame) {
							try {
								((JRadioMenuFrame) menus[menus.length - 1]).getFrame().setSelected(true);
							} catch (Exception ex) {
							}
						}
					}
					return;
				}
			}
		}
	}

	private void jMenuWindowListActionPerformed(java.awt.event.ActionEvent evt) {
		// Only a JRadioMenuFrame source selects a frame; any exception from setSelected is
		// ignored.
		if (evt.getSource() != null && evt.getSource() instanceof JRadioMenuFrame) {
			JRadioMenuFrame mdm = (JRadioMenuFrame) evt.getSource();
			try {
				mdm.getFrame().setSelected(true);
			} catch (Exception ex) {
			}
		}
	}

	public void setActiveReportForm(JMDIFrame jrf) {
		if (jrf == null) {
			return;
		}
		Component[] menus = getMenuComponents();
		// Selecting the matching item lets the ButtonGroup clear the others; a null frame is
		// ignored.
		for (int k = menus.length - 1; k >= 0; --k) {
			if (menus[k] instanceof JRadioMenuFrame && ((JRadioMenuFrame) menus[k]).getFrame() == jrf) {
				((JRadioMenuFrame) menus[k]).setSelected(true);
			}
		}
	}

	public void updateMenuWindowList() {
		Component[] menus = getMenuComponents();
		int i = 0;
		for (int k = 0; k < menus.length; ++k) {
			// Only items whose frame is non-null, valid and visible are renumbered, counting from
			// 1 without gaps. Other items keep their old text and keys.
			if (menus[k] instanceof JRadioMenuFrame && ((JRadioMenuFrame) menus[k]).getFrame() != null
					&& ((JRadioMenuFrame) menus[k]).getFrame().isValid() && ((JRadioMenuFrame) menus[k]).getFrame().isVisible()) {
				JRadioMenuFrame menuItem = (JRadioMenuFrame) menus[k];
				menuItem.setText(i + 1 + ". " + menuItem.getFrame().getTitle());
				// As in insertMenu, only entries 1 to 9 get a digit key, with Ctrl; the tenth
				// would repeat the key of the first.
				if (10 > i + 1) {
					menuItem.setMnemonic((int) (i + 1 + "").charAt(0));
					menuItem.setAccelerator(KeyStroke.getKeyStroke((i + 1 + "").charAt(0), InputEvent.CTRL_MASK));
				}
				++i;
			}
		}
	}
}
