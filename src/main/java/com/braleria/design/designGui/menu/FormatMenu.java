/*
 * Builds the Format menu and an alignment toolbar for a design panel, and applies alignment,
 * centering, resizing and spacing operations to the elements selected on that panel. Menu items
 * and toolbar buttons hold no logic of their own: each listener calls the static makeOperation
 * with an integer code, and the switch there chooses the work. Both the menu and the toolbar act
 * on the one static reportPanel, which getToolBar or setPanel must assign before any operation
 * fires. The menu is a lazily created singleton whose entries initMenu builds once in the private
 * constructor, and every operation on a non-empty selection ends with a repaint of the panel.
 */
package com.braleria.design.designGui.menu;

import com.braleria.gui.Util.GuiTools;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseGui.AMenu;
import com.braleria.model.panel.GuiPanel;
import com.braleria.model.panel.IEditElement;
import com.braleria.model.panel.TransformationType;
import com.braleria.model.panel.drawUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Operation codes used below: 1 to 4 align edges, 5 to 9 center on the page or on the first
 * element, 10 to 12 and 18 to 21 resize, and 28 and 32 space elements evenly. The toolbar offers
 * twelve of these codes and the menu eighteen.
 */
public class FormatMenu extends AMenu {
	/**
	 * Sole instance handed out by getMenu; null until the first call.
	 */
	private static FormatMenu menu = null;
	/**
	 * Panel whose selection every operation reads and moves; being static, it is shared by the
	 * toolbar, the menu and setPanel, and the last assignment wins.
	 */
	public static GuiPanel reportPanel = null;

	/**
	 * Private so instances come only through getMenu; the menu entries are built here, once per
	 * instance.
	 */
	private FormatMenu() {
		super();
		initMenu();
	}

	/**
	 * Clears both statics, so a later getMenu call builds a fresh menu and makeOperation has no
	 * panel until one is set again.
	 */
	protected void finalize() throws Throwable {
		reportPanel = null;
		menu = null;
		super.finalize();
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static FormatMenu getMenu() {
		if (null == menu) {
			menu = new FormatMenu();
		}
		return menu;
	}

	/**
	 * Builds a new toolbar on every call and repoints reportPanel at the given panel, so the
	 * menu's operations now act on it as well. Each button gets a label, a tooltip, an icon name
	 * and a listener that sends the same code as the menu item of the same kind.
	 */
	public static JToolBar getToolBar(GuiPanel panel) {
		reportPanel = panel;
		JToolBar toolbar = new JToolBar();
		// The tooltip only names a Ctrl key; the buttons register no key binding here, and the
		// shortcuts come from the KeyStrokes given to the menu items.
		JButton jButtonOpen = GuiTools
				.getToolbar32Button(BundleData.getString("左对齐"), BundleData.getString("左对齐")
						+ "(Ctrl-l)", "AlignLeft", 0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(1);
			}
		});
		// One variable is reused for every button, and each button is added before the reference
		// moves on, so the order of the adds sets the order of the buttons.
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("右对齐"),
				BundleData.getString("右对齐") + "(Ctrl-R)", "AlignRight",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(2);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("上对齐"),
				BundleData.getString("上对齐") + "(Ctrl-T)", "AlignTop",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(3);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("下对齐"),
				BundleData.getString("下对齐") + "(Ctrl-B)", "AlignBottom",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(4);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("居中"),
				BundleData.getString("居中") + "(Ctrl-E)", "CCenter",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(7);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("水平居中"),
				BundleData.getString("水平居中") + "(Ctrl-F)", "CenterH",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(6);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("垂直居中"),
				BundleData.getString("垂直居中") + "(Ctrl-G)", "CenterAxis",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(5);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("同尺寸"),
				BundleData.getString("同尺寸") + "(Ctrl-I)", "SameSize",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(10);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("同宽"),
				BundleData.getString("同宽") + "(Ctrl-J)", "SameHSize",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(11);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("同高"),
				BundleData.getString("同高") + "(Ctrl-K)", "SameVSize",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(12);
			}
		});
		toolbar.add(jButtonOpen);
		// The last two buttons run the spacing operations, which change nothing unless at least
		// two elements are selected.
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("垂直间距相同"),
				BundleData.getString("垂直间距相同") + "(Ctrl-Y)", "Vspace",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(32);
			}
		});
		toolbar.add(jButtonOpen);
		jButtonOpen = GuiTools.getToolbar32Button(BundleData.getString("水平间距相同"),
				BundleData.getString("水平间距相同") + "(Ctrl-Z)", "Hspace",
				0);
		jButtonOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(28);
			}
		});
		toolbar.add(jButtonOpen);
		// The toolbar is returned without being added to any container; the caller places it.
		return toolbar;

	}

	/**
	 * Fills the menu with five groups split by separators: alignment to the first element,
	 * centering on the page, sizing to the first element, sizing to the largest or smallest, and
	 * spacing.
	 */
	private void initMenu() {
		// Sets the menu's label with an "(O)" suffix and 'O' as its mnemonic.
		GuiTools.setMenu(this, BundleData.getString("格式") + "(O)", 'O');
		// Each item gets a label with its mnemonic letter in parentheses, that letter, a Ctrl plus
		// letter KeyStroke and an icon name; its listener only forwards a code to makeOperation.
		JMenuItem jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("左对齐")
				+ "(L)", 'L', KeyStroke.getKeyStroke(KeyEvent.VK_L,
				InputEvent.CTRL_DOWN_MASK), "AlignLeft");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(1);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("右对齐") + "(R)",
				'R', KeyStroke.getKeyStroke(KeyEvent.VK_R,
						InputEvent.CTRL_DOWN_MASK), "AlignRight");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(2);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("上对齐") + "(T)",
				'T', KeyStroke.getKeyStroke(KeyEvent.VK_T,
						InputEvent.CTRL_DOWN_MASK), "AlignTop");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(3);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("下对齐") + "(B)",
				'B', KeyStroke.getKeyStroke(KeyEvent.VK_B,
						InputEvent.CTRL_DOWN_MASK), "AlignBottom");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(4);
			}
		});
		add(jMenuItem);
		// Codes 9 and 8 line elements up on the first selected element's center line, unlike 5 and
		// 6, which use the page.
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("水平垂直对齐") + "(H)",
				'H', KeyStroke.getKeyStroke(KeyEvent.VK_H,
						InputEvent.CTRL_DOWN_MASK), "CenterAxis");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(9);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("垂直水平对齐") + "(V)",
				'V', KeyStroke.getKeyStroke(KeyEvent.VK_V,
						InputEvent.CTRL_DOWN_MASK), "VcenterAxis");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(8);
			}
		});
		add(jMenuItem);
		JSeparator jSeparator21 = new JSeparator();
		add(jSeparator21);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("居中") + "(E)", 'E',
				KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK),
				"AlignCenter");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(7);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("水平居中") + "(F)",
				'F', KeyStroke.getKeyStroke(KeyEvent.VK_F,
						InputEvent.CTRL_DOWN_MASK), "HCenter");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(6);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("垂直居中") + "(G)",
				'G', KeyStroke.getKeyStroke(KeyEvent.VK_G,
						InputEvent.CTRL_DOWN_MASK), "VCenter");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(5);
			}
		});
		add(jMenuItem);
		jSeparator21 = new JSeparator();
		add(jSeparator21);
		// Sizing to the first selected element; the first element itself gets a zero delta.
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("相同大小") + "(I)",
				'I', KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK),
				"SameSize");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(10);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("相同宽度") + "(J)",
				'J', KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_DOWN_MASK),
				"SameWidth");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(11);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("相同高度") + "(K)",
				'K', KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK),
				"SameHeigth");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(12);
			}
		});
		add(jMenuItem);
		jSeparator21 = new JSeparator();
		add(jSeparator21);
		// Sizing to the extreme width or height found in the selection, not to the first element;
		// the codes are 18 for largest width, 20 for smallest width, 19 for largest height and 21
		// for smallest height.
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("以最大宽度相同")
				+ "(S)", 'S', KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_DOWN_MASK), "SameMaxWidthSize");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(18);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("以最小宽度相同")
				+ "(U)", 'U', KeyStroke.getKeyStroke(KeyEvent.VK_U,
				InputEvent.CTRL_DOWN_MASK), "SameMinWidthSize");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(20);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("以最大高度相同")
				+ "(W)", 'W', KeyStroke.getKeyStroke(KeyEvent.VK_W,
				InputEvent.CTRL_DOWN_MASK), "SameMaxHeightSize");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(19);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("以最小高度相同")
				+ "(X)", 'X', KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.CTRL_DOWN_MASK), "SameMinHeightSize");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(21);
			}
		});
		add(jMenuItem);
		jSeparator21 = new JSeparator();
		add(jSeparator21);
		jMenuItem = GuiTools
				.getGuiMenuItem(BundleData.getString("垂直间距相同") + "(Y)", 'Y',
						KeyStroke.getKeyStroke(KeyEvent.VK_Y,
								InputEvent.CTRL_DOWN_MASK), "Vspace");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(32);
			}
		});
		add(jMenuItem);
		jMenuItem = GuiTools.getGuiMenuItem(BundleData.getString("水平间距相同") + "(Z)",
				'Z', KeyStroke.getKeyStroke(KeyEvent.VK_Z,
						InputEvent.CTRL_DOWN_MASK), "SameHSpace");
		jMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				makeOperation(28);
			}
		});
		add(jMenuItem);
		// A trailing separator closes the spacing group.
		jSeparator21 = new JSeparator();
		add(jSeparator21);
	}

	/**
	 * Applies the operation for the given code to every element in reportPanel's selection, then
	 * repaints. reportPanel must be set first. Most cases use the first selected element as the
	 * reference, so the order of the selection decides the result.
	 */
	public static void makeOperation(int operationType) {
		// Returning on an empty selection keeps the firstElement calls below from failing.
		if (reportPanel.getSelectElement().isEmpty())
			return;
		// Built once over the whole selection, the first element included; cases that walk the
		// selection twice fetch a fresh enumeration, because a used one cannot restart.
		Enumeration enumeration = reportPanel.getSelectElement().elements();
		IEditElement oldElement = null;
		IEditElement re = null;
		Rectangle newPosition = null;
		Vector myElements = null;
		switch (operationType) {
		case 1: // align left
			// Every element takes the first element's X; the first element is set to its own
			// value.
			int leftX = ((IEditElement) reportPanel.getSelectElement()
					.firstElement()).getX();

			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				re.setX(leftX); // 刷新元素的位置
			}
			break;
		case 2: // align right
			oldElement = (IEditElement)reportPanel.getSelectElement().firstElement();
			// Right edge of the first element; each element is placed so that its right edge lands
			// there. First X 10 and width 50 give 60, so an element of width 20 gets X 40.
			int rightX = oldElement.getX()
					+ oldElement.getWidth();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				re.setX(rightX - re.getWidth());
			}
			break;
		case 3: // align top
			// Same as left alignment, but on Y: all tops match the first element's top.
			int topToY = ((IEditElement) reportPanel.getSelectElement()
					.firstElement()).getY();

			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				re.setY(topToY); // 刷新元素的位置
			}
			break;
		case 4: // align bottom
			// Bottom edge of the first element: Y 100 and height 30 give 130, so an element 10
			// high is moved to Y 120.
			int tempY = ((IEditElement) reportPanel.getSelectElement()
					.firstElement()).getY()
					+ ((IEditElement) reportPanel.getSelectElement()
							.firstElement()).getHeight();

			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				newPosition = new Rectangle(re.getX(), re.getY(),
						re.getWidth(), re.getHeight());

				re.setY(tempY - re.getHeight());
				newPosition = new Rectangle(re.getX(), re.getY(),
						re.getWidth(), re.getHeight());
			}
			break;
		case 10: // same size as the first element
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// height and width declared here stay in scope for the later cases of this switch;
			// cases 11, 12 and 19 assign and read them, so these declarations must stay ahead of
			// those cases.
			int height = 0;
			int width = 0;
			height = re.getHeight();
			width = re.getWidth();

			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				// Resizes through drawUtil.trasform from the south-east corner by the reference
				// size minus this element's size: a 100 by 40 reference and a 60 by 50 element
				// give the delta (40, -10).
				drawUtil.trasform(new Point(width - re.getWidth(), height
						- re.getHeight()),
						TransformationType.TRANSFORMATION_RESIZE_SE, re);
			}
			break;
		case 11: // same width as the first element
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// Only the X part of the delta is non-zero, so heights are left unchanged.
			width = re.getWidth();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				drawUtil.trasform(new Point(width - re.getWidth(), 0),
						TransformationType.TRANSFORMATION_RESIZE_SE, re);
			}
			break;
		case 12: // same height as the first element
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// Only the Y part of the delta is non-zero, so widths are left unchanged.
			height = re.getHeight();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				drawUtil.trasform(new Point(0, height - re.getHeight()),
						TransformationType.TRANSFORMATION_RESIZE_SE, re);
			}
			break;
		case 6: // center horizontally on the page
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// The page center on X is 10 plus half the panel data width: a width of 600 gives 310,
			// so an element of width 100 gets X 260.
			int centerX = 10 + reportPanel.getPanelData().getWidth() / 2;
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				re.setX(centerX - re.getWidth() / 2);
			}
			break;
		case 5: // center vertically on the page
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// centerY is declared here and reused by case 9. It is the top margin plus half the
			// panel data height: margin 20 and height 800 give 420, so an element 40 high gets Y
			// 400.
			int centerY = reportPanel.getPanelData().getTopMargin()
					+ reportPanel.getPanelData().getHeight() / 2;
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				re.setY(centerY - re.getHeight() / 2);
			}
			break;
		case 9: // align vertical centers to the first element
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// Center line of the first element, found with integer division: Y 100 and height 30
			// give 115, and an element 11 high gets Y 115 - 5 = 110.
			centerY = re.getY() + re.getHeight() / 2;
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				re.setY(centerY - re.getHeight() / 2);
			}
			break;
		case 8: // align horizontal centers to the first element
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// Same as case 9, but on X: each element's horizontal center moves onto the first
			// element's horizontal center.
			int vCenterX = re.getX() + re.getWidth() / 2;
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				re.setX(vCenterX - re.getWidth() / 2);
			}
			break;
		case 7: // center on the page
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// X uses the same page center as code 6.
			int vCenter = 10 + reportPanel.getPanelData().getWidth() / 2;

			int hCenter = 0;
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				// Computed inside the loop because it depends on each element's height. Unlike
				// code 5, it adds 10 to the top margin, so margin 20, height 800 and an element
				// height of 40 give Y 410.
				hCenter = reportPanel.getPanelData().getTopMargin()
						+ 10 + reportPanel.getPanelData().getHeight() / 2
						- re.getHeight() / 2;
				re.setX(vCenter - re.getWidth() / 2);
				re.setY(hCenter);
			}
			break;
		case 18: // widen all to the largest width
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// Fresh enumeration for the search pass; the scan includes the first element, which
			// has already seeded the maximum.
			enumeration = reportPanel.getSelectElement().elements();
			int maxWidth = re.getWidth();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				if (maxWidth <= re.getWidth())
					maxWidth = re.getWidth();
			}
			// A restart is needed because the search loop used up the enumeration; resizing starts
			// only once the maximum is known. Widths 30, 80 and 50 give a maximum of 80 and width
			// deltas of 50, 0 and 30.
			enumeration = reportPanel.getSelectElement().elements();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				drawUtil.trasform(new Point(maxWidth - re.getWidth(), 0),
						TransformationType.TRANSFORMATION_RESIZE_SE, re);
			}
			break;
		case 20: // shrink all to the smallest width
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			enumeration = reportPanel.getSelectElement().elements();
			// Seeded from the first element; widths 30, 80 and 50 give a minimum of 30 and width
			// deltas of 0, -50 and -20.
			int minWidth = re.getWidth();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				if (minWidth > re.getWidth())
					minWidth = re.getWidth();
			}
			enumeration = reportPanel.getSelectElement().elements();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				drawUtil.trasform(new Point(minWidth - re.getWidth(), 0),
						TransformationType.TRANSFORMATION_RESIZE_SE, re);
			}
			break;
		case 19: // grow all to the largest height
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			// height is the variable declared in case 10, reseeded here from the first element.
			height = re.getHeight();
			enumeration = reportPanel.getSelectElement().elements();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				if (height <= re.getHeight())
					height = re.getHeight();
			}
			enumeration =  reportPanel.getSelectElement().elements();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				drawUtil.trasform(new Point(0, height - re.getHeight()),
						TransformationType.TRANSFORMATION_RESIZE_SE, re);
			}
			break;
		case 21: // shrink all to the smallest height
			re = (IEditElement) reportPanel.getSelectElement()
					.firstElement();
			enumeration =  reportPanel.getSelectElement().elements();
			// Smallest height in the selection; the second pass shrinks every taller element down
			// to it.
			int minHeight = re.getHeight();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				if (minHeight > re.getHeight())
					minHeight = re.getHeight();
			}
			enumeration =  reportPanel.getSelectElement().elements();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				drawUtil.trasform(new Point(0, minHeight - re.getHeight()),
						TransformationType.TRANSFORMATION_RESIZE_SE, re);
			}
			break;
		case 32: // equal vertical spacing
			// With fewer than two elements there is nothing to space; this guard also keeps the
			// divisor size - 1 below from being zero.
			if ( reportPanel.getSelectElement()
					.size() <= 1)
				break;
			// Sorted copy of the selection; the selection itself is not reordered.
			myElements = new Vector(10);
			enumeration =  reportPanel.getSelectElement().elements();
			// insertion sort by Y
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				if (myElements.size() == 0)
					myElements.add(re);
				else {
					IEditElement re2 = null;
					boolean test = false;
					for (int i = 0; i < myElements.size(); i++) {
						re2 = (IEditElement) myElements.elementAt(i);
						// Inserts before the first element with a strictly larger Y, so elements
						// with equal Y keep their selection order; the sort is quadratic in the
						// selection size.
						if (re.getY() < re2.getY()) {
							myElements.insertElementAt(re, i);
							test = true;
							break;
						}

					}
					// No larger Y was found, so the element goes to the end.
					if (!test)
						myElements.addElement(re);

				}

			}
			int space = 0;
			int min_y = 0, max_y = 0;
			// After sorting, the first element has the smallest Y and becomes the fixed top
			// element.
			re = (IEditElement) myElements.firstElement();
			min_y = re.getY();
			max_y = re.getY() + re.getHeight();
			enumeration = myElements.elements();
			IEditElement topElement = re;
			IEditElement bottomElement = re;
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				if (min_y > re.getY()) {
					min_y = re.getY();
				}
				// bottomElement is the element whose bottom edge is lowest, which need not be the
				// last one in Y order.
				if (max_y < re.getY() + re.getHeight()) {
					max_y = re.getY() + re.getHeight();
					bottomElement = re;
				}
				// Sum of all heights; each element is counted once, since space starts at zero.
				space += re.getHeight();

			}
			// Gap = (span - total height) / (count - 1), truncated by integer division and
			// negative when the elements overlap. Tops 0, 50 and 100 with heights 10, 10 and 20
			// give a span of 120, a total of 40 and a gap of 40.
			space = (max_y - min_y) - space;
			space = space / (myElements.size() - 1);
			// Placement starts one gap below the top element's bottom edge; in the example the
			// middle element gets Y 0 + 10 + 40 = 50.
			int acumulateSpace = topElement.getY() + topElement.getHeight()
					+ space;
			enumeration = myElements.elements();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				// The top and bottom elements stay where they are; every other element is stacked
				// in Y order, each one a gap below the one before.
				if (re == topElement || re == bottomElement)
					continue;
				else {
					re.setY(acumulateSpace);
					acumulateSpace += (re.getHeight() + space);
				}

			}
			break;

		case 28: // equal horizontal spacing
			// Same guard as case 32, which also protects the division by size - 1.
			if ( reportPanel.getSelectElement()
					.size() <= 1)
				break;
			myElements = new Vector(10);
			enumeration = reportPanel.getSelectElement().elements();
			// insertion sort by X
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				if (myElements.size() == 0)
					myElements.add(re);
				else {
					IEditElement re2 = null;
					boolean test = false;
					for (int i = 0; i < myElements.size(); i++) {
						re2 = (IEditElement) myElements.elementAt(i);
						if (re.getX() < re2.getX()) {
							myElements.insertElementAt(re, i);
							test = true;
							break;
						}

					}
					if (!test)
						myElements.addElement(re);

				}

			}
			 // Reuses space and acumulateSpace declared in case 32, so those declarations must
			 // stay ahead of this case.
			 space = 0;
			int min_x = 0, max_x = 0;
			re = (IEditElement) myElements.firstElement();
			min_x = re.getX();
			max_x = re.getX() + re.getWidth();
			enumeration = myElements.elements();
			// After sorting, the first element has the smallest X and stays fixed as the left
			// element.
			IEditElement leftElement = re;
			IEditElement rightElement = re;
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				if (min_x > re.getX()) {
					min_x = re.getX();
				}
				// rightElement is the element whose right edge is furthest right, which need not
				// be the last one in X order.
				if (max_x < re.getX() + re.getWidth()) {
					max_x = re.getX() + re.getWidth();
					rightElement = re;
				}
				space += re.getWidth();

			}	
			// Lefts 0, 30 and 100 with widths 20, 10 and 20 give a span of 120, a total width of
			// 50 and a gap of (120 - 50) / 2 = 35.
			space = (max_x - min_x) - space;
			space = space / (myElements.size() - 1);

			// Writes the computed gap to standard output on every run of this operation.
			System.out.println("Space: "+space);
			
			 // In the example the middle element gets X 0 + 20 + 35 = 55, leaving 35 before the
			 // element at 100.
			 acumulateSpace = leftElement.getX() + leftElement.getWidth()
					+ space;
			enumeration = myElements.elements();
			while (enumeration.hasMoreElements()) {
				re = (IEditElement) enumeration.nextElement();
				// The left and right elements stay fixed; every other element is laid out in X
				// order, one gap apart.
				if (re == leftElement || re == rightElement)
					continue;
				else {
					re.setX(acumulateSpace);

					acumulateSpace += (re.getWidth() + space);
				}

			}

			break;

		// Unknown codes land here, and only the repaint below runs.
		default:
			break;
		}
		// Repaints once after all moves, so the panel shows the new positions and sizes.
		reportPanel.repaint();
	}

	/**
	 * Points the operations at a panel without building a toolbar; getToolBar sets the same
	 * static.
	 */
	public static void setPanel(GuiPanel panel) {
		reportPanel = panel;
	}

}
