/*
 * Holds one MenuData page as absolutely placed IEditElement components under a transparent glass
 * that takes every mouse event and paints lines, selection marks and drag previews. A press
 * chooses the gesture (popup, line, handle resize, move, toggle or band) and stores it in
 * transform, band or typeLine. Drags apply step deltas through drawUtil.trasform. Release commits
 * a line or band selection and resets the drag state. The ordered selection vector goes to the
 * page data on each change, and edits set isDocDirty.
 */
package com.braleria.gui.mainEdit;

import com.braleria.gui.element.editElement.EditElement;
import com.braleria.model.Util.BundleData;
import com.braleria.model.formItems.LineItem;
import com.braleria.model.formItems.TrunLineItem;
import com.braleria.model.panel.GuiPanel;
import com.braleria.model.panel.IEditElement;
import com.braleria.model.panel.MenuData;
import com.braleria.model.panel.MenuGuiElement;
import com.braleria.model.panel.TransformationType;
import com.braleria.model.panel.drawUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The layout canvas. The page's components lie on it without layout; a transparent glass on top
 * takes the mouse: a click selects (Ctrl/Shift adds), a drag moves the selection or pulls a handle
 * of the selected element, a drag on the empty page selects what the frame encloses, a drag after
 * setTypeLine(1|2) draws a line, a double click on a menu box opens its layer; the right button
 * shows the popup. The selection is kept in order (the first is the anchor of the format menu) and
 * told to the panel data. Mode 1 is the menu designer, 2 the form designer (paints the page).
 */
public class EditPanel extends GuiPanel {
	/**
	 * Side of a handle square in pixels; handleAt accepts a press within HANDLE / 2 + 1 = 4 pixels
	 * of a handle centre on both axes.
	 */
	private static final int HANDLE = 6;
	/**
	 * The page shown; null until setPanelData, and the methods that need it return or skip while
	 * it is null.
	 */
	private MenuData panelData = null;
	private int m_mode;
	/**
	 * Ordered selection: index 0 is drawn blue as the anchor, and this vector is what
	 * panelData.setElements receives.
	 */
	private Vector selected = new Vector();
	/**
	 * A LineItem from panelData's lines picked by a click and painted red; each new left press
	 * clears it.
	 */
	private Object selectedLine = null;
	/**
	 * Menu boxes whose double click opens their layer; filled by setPanelData and setPanelLister,
	 * emptied by deletePanelData.
	 */
	private Vector listers = new Vector();
	/**
	 * When false the canvas only selects: no popup, handles, band, line drawing, moving or
	 * deleting.
	 */
	private boolean isEdit = true;
	/**
	 * While locked, elements can be selected but a press starts no move or resize.
	 */
	private boolean isLock = false;
	private boolean isDocDirty = false;
	/**
	 * 0 for none; 1 or 2 makes the next press, drag and release draw a line, after which it goes
	 * back to 0.
	 */
	private int typeLine = 0;
	private JPopupMenu popup = null;
	private JComponent glass = new Glass();
	private int transform = TransformationType.TRANSFORMATION_NONE;
	/**
	 * The element a handle drag resizes: the sole selected element at press time.
	 */
	private IEditElement dragElement = null;
	/**
	 * Both points are null between gestures, so mouseDragged does nothing after a press that did
	 * not record them, such as a popup press.
	 */
	private Point pressPoint = null;
	private Point lastPoint = null;
	private Rectangle band = null;

	public EditPanel(int mode) {
		m_mode = mode;
		// Without a layout manager each element keeps the bounds it set from its item.
		setLayout(null);
		setBackground(mode == 2 ? Color.lightGray : Color.white);
		// Added first, the glass sits at index 0, which Swing paints above later children and
		// which receives their mouse events because it has listeners.
		add(glass);
		MouseAdapter mouse = new CanvasMouse();
		glass.addMouseListener(mouse);
		glass.addMouseMotionListener(mouse);
	}

	public void doLayout() {
		// Only the glass is laid out; it always covers the whole canvas, so presses never reach
		// the elements directly.
		glass.setBounds(0, 0, getWidth(), getHeight());
	}

	public MenuData getPanelData() {
		return panelData;
	}

	/** Shows the components of the data's page, sized to its page. */
	public void setPanelData(MenuData data) {
		// Assigned before deletePanelData so the emptied selection is handed to the new data.
		panelData = data;
		deletePanelData();
		Map map = data.getGuiObjectMap();
		Vector names = data.getGuiObjectNameVector();
		for (int i = 0; i < names.size(); i++) {
			IEditElement element = (IEditElement) map.get(names.get(i));
			loadGuiObject(element);
			if (element instanceof MenuGuiElement)
				listers.add(element);
		}
		// Adds a 40-pixel margin and the top margin; a 680 by 400 page with top margin 30 asks for
		// 720 by 470.
		setPreferredSize(new Dimension(data.getWidth() + 40, data.getHeight() + data.getTopMargin() + 40));
		revalidate();
		repaint();
	}

	/** Removes all components (and the selection) from the canvas. */
	public void deletePanelData() {
		clearSelectedElements();
		// removeAll drops the glass too, so it is added back first to stay on top.
		removeAll();
		add(glass);
		listers.removeAllElements();
	}

	public void loadGuiObject(IEditElement element) {
		add((Component) element);
	}

	/** Selects this element alone. */
	public void loadElement(IEditElement element) {
		selected.removeAllElements();
		selected.add(element);
		selectionChanged();
	}

	/** Double clicking this box opens its layer. */
	public void setPanelLister(JComponent comp) {
		listers.add(comp);
	}

	public Vector getSelectElement() {
		return selected;
	}

	public void clearSelectedElements() {
		selected.removeAllElements();
		selectedLine = null;
		selectionChanged();
	}

	public void selectAll() {
		selected.removeAllElements();
		// Scans from the last added component down, so the last loaded element becomes the anchor;
		// the glass is skipped as it is not an IEditElement.
		for (int i = getComponentCount() - 1; i >= 0; i--) {
			if (getComponent(i) instanceof IEditElement)
				selected.add(getComponent(i));
		}
		selectionChanged();
	}

	private void selectionChanged() {
		if (panelData != null)
			panelData.setElements(selected);
		repaint();
	}

	/** Deletes the selected elements (or line) from the canvas and the page data. */
	public void delete() {
		if (!isEdit || panelData == null)
			return;
		if (selectedLine != null) {
			panelData.getLines().remove(selectedLine);
			selectedLine = null;
		}
		Vector models = new Vector();
		for (int i = 0; i < selected.size(); i++) {
			IEditElement e = (IEditElement) selected.get(i);
			remove((Component) e);
			panelData.delGuiObject(e.getName());
			// Items linked to deleted menu boxes are gathered and passed in one setDelItems call,
			// only when there is at least one.
			if (e instanceof MenuGuiElement && ((MenuGuiElement) e).getModel().getItem() != null)
				models.add(((MenuGuiElement) e).getModel().getItem());
		}
		if (!models.isEmpty())
			panelData.setDelItems(models);
		isDocDirty = true;
		clearSelectedElements();
	}

	/**
	 * Properties: of the one selected element its text, place and size; with no selection the
	 * page's width and height.
	 */
	public void setProperty() {
		if (panelData == null || selected.size() > 1)
			return;
		IEditElement e = selected.isEmpty() ? null : (IEditElement) selected.get(0);
		JPanel panel = new JPanel(null);
		panel.setPreferredSize(new Dimension(260, e == null ? 70 : 190));
		EditElement title = e == null ? null : EditUtil.initEdit(0, 1, BundleData.getString("标题"), e.getTitle(), panel, true);
		// Dialog rows: with an element, title 1, X 2, Y 3, width 4, height 5; for the page, width
		// 1 and height 2.
		int row = e == null ? 1 : 2;
		EditElement x = e == null ? null : EditUtil.initEdit(0, row++, "X", "" + e.getX(), panel, true);
		EditElement y = e == null ? null : EditUtil.initEdit(0, row++, "Y", "" + e.getY(), panel, true);
		EditElement w = EditUtil.initEdit(0, row++, BundleData.getString("宽度"),
				"" + (e == null ? panelData.getWidth() : e.getWidth()), panel, true);
		EditElement h = EditUtil.initEdit(0, row, BundleData.getString("高度"),
				"" + (e == null ? panelData.getHeight() : e.getHeight()), panel, true);
		if (JOptionPane.showConfirmDialog(this, panel, BundleData.getString("属性"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		// Values are applied in order, so a bad number leaves the earlier ones set, skips
		// isDocDirty and shows the parse message.
		try {
			if (e == null) {
				panelData.setWidth(Integer.parseInt(w.getText().trim()));
				panelData.setHeight(Integer.parseInt(h.getText().trim()));
				// Reloading the page recomputes the canvas preferred size from the new width and
				// height.
				setPanelData(panelData);
			} else {
				e.setTitle(title.getText());
				e.setX(Integer.parseInt(x.getText().trim()));
				e.setY(Integer.parseInt(y.getText().trim()));
				e.setSize(Integer.parseInt(w.getText().trim()), Integer.parseInt(h.getText().trim()));
			}
			isDocDirty = true;
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), BundleData.getString("提示信息"),
					JOptionPane.ERROR_MESSAGE);
		}
		repaint();
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		if (!isEdit)
			clearSelectedElements();
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public void setPopupMenu(JPopupMenu popup) {
		this.popup = popup;
	}

	/** The next drag draws a line: 1 straight, 2 with one bend. */
	public void setTypeLine(int type) {
		typeLine = type;
	}

	public void setIsDocDirty(boolean isDocDirty) {
		this.isDocDirty = isDocDirty;
	}

	public boolean isDocDirty() {
		return isDocDirty;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (m_mode == 2 && panelData != null) {
			g.setColor(Color.white);
			// The white page starts 10 pixels from the left and topMargin from the top, over the
			// grey background of mode 2.
			g.fillRect(10, panelData.getTopMargin(), panelData.getWidth(), panelData.getHeight());
		}
	}

	/** The element under a point: the one on top. */
	private IEditElement elementAt(Point p) {
		// Swing paints lower indices above higher ones, so the first hit in index order is the
		// element on top.
		for (int i = 0; i < getComponentCount(); i++) {
			Component c = getComponent(i);
			if (c instanceof IEditElement && c.getBounds().contains(p))
				return (IEditElement) c;
		}
		return null;
	}

	/** The handle of a selected element under a point, or TRANSFORMATION_NONE. */
	private int handleAt(IEditElement e, Point p) {
		int x = e.getX(), y = e.getY(), w = e.getWidth(), h = e.getHeight();
		// Corners and edge midpoints; for an element at (100,50) sized 80 by 40 the east handle is
		// (180,70), and a press at (183,72) returns RESIZE_E. The first match wins, so corners
		// beat edges on tiny elements.
		int[][] handles = { { x, y, TransformationType.TRANSFORMATION_RESIZE_NW },
				{ x + w / 2, y, TransformationType.TRANSFORMATION_RESIZE_N },
				{ x + w, y, TransformationType.TRANSFORMATION_RESIZE_NE },
				{ x + w, y + h / 2, TransformationType.TRANSFORMATION_RESIZE_E },
				{ x + w, y + h, TransformationType.TRANSFORMATION_RESIZE_SE },
				{ x + w / 2, y + h, TransformationType.TRANSFORMATION_RESIZE_S },
				{ x, y + h, TransformationType.TRANSFORMATION_RESIZE_SW },
				{ x, y + h / 2, TransformationType.TRANSFORMATION_RESIZE_W } };
		for (int i = 0; i < handles.length; i++) {
			if (Math.abs(p.x - handles[i][0]) <= HANDLE / 2 + 1 && Math.abs(p.y - handles[i][1]) <= HANDLE / 2 + 1)
				return handles[i][2];
		}
		return TransformationType.TRANSFORMATION_NONE;
	}

	private Object lineAt(Point p) {
		Vector lines = panelData == null ? new Vector() : panelData.getLines();
		for (int i = 0; i < lines.size(); i++) {
			LineItem l = (LineItem) lines.get(i);
			Point[] pts = linePoints(l);
			for (int j = 0; j + 1 < pts.length; j++) {
				// A press within 4 pixels of any segment picks the line; the first such line in
				// the list wins.
				if (Line2D.ptSegDist(pts[j].x, pts[j].y, pts[j + 1].x, pts[j + 1].y, p.x, p.y) <= 4)
					return l;
			}
		}
		return null;
	}

	/** The points of a line: a bent line goes across (dir 0) or down (dir 1) first. */
	private static Point[] linePoints(LineItem l) {
		if (!(l instanceof TrunLineItem))
			return new Point[] { new Point(l.getX(), l.getY()), new Point(l.getX2(), l.getY2()) };
		// For a line from (10,10) to (50,40), dir 0 bends at (50,10) and dir 1 at (10,40).
		Point bend = ((TrunLineItem) l).getDir() == 0 ? new Point(l.getX2(), l.getY()) : new Point(l.getX(), l.getY2());
		return new Point[] { new Point(l.getX(), l.getY()), bend, new Point(l.getX2(), l.getY2()) };
	}

	private static void paintLine(Graphics g, LineItem l) {
		Point[] pts = linePoints(l);
		for (int j = 0; j + 1 < pts.length; j++)
			g.drawLine(pts[j].x, pts[j].y, pts[j + 1].x, pts[j + 1].y);
		Point a = pts[pts.length - 2], b = pts[pts.length - 1];
		// drawUtil.draw gets only the last segment, from the bend (or start) to the end, in the
		// current colour.
		drawUtil.draw(g, a.x, a.y, b.x, b.y, g.getColor());
	}

	/** Paints the lines, the selection handles and what a drag is drawing, above the components. */
	private class Glass extends JComponent {
		protected void paintComponent(Graphics g) {
			Vector lines = panelData == null ? new Vector() : panelData.getLines();
			for (int i = 0; i < lines.size(); i++) {
				g.setColor(lines.get(i) == selectedLine ? Color.red : Color.black);
				paintLine(g, (LineItem) lines.get(i));
			}
			for (int i = 0; i < selected.size(); i++) {
				IEditElement e = (IEditElement) selected.get(i);
				g.setColor(i == 0 ? Color.blue : Color.darkGray);
				g.drawRect(e.getX() - 1, e.getY() - 1, e.getWidth() + 1, e.getHeight() + 1);
				// Handles show only for a single selection while editing, the same case in which a
				// press consults handleAt.
				if (isEdit && selected.size() == 1) {
					// A 3 by 3 grid of points minus its centre gives the eight points that
					// handleAt tests.
					for (int hx = 0; hx <= 2; hx++)
						for (int hy = 0; hy <= 2; hy++)
							if (hx != 1 || hy != 1)
								g.fillRect(e.getX() + e.getWidth() * hx / 2 - HANDLE / 2,
										e.getY() + e.getHeight() * hy / 2 - HANDLE / 2, HANDLE, HANDLE);
				}
			}
			g.setColor(Color.gray);
			if (band != null)
				g.drawRect(band.x, band.y, band.width, band.height);
			if (typeLine > 0 && pressPoint != null && lastPoint != null) {
				// The bend direction follows the rule of mouseReleased: across first when the drag
				// is at least as wide as it is tall.
				LineItem l = typeLine == 1 ? new LineItem()
						: new TrunLineItem(0, 0, 0, 0, Math.abs(lastPoint.x - pressPoint.x) >= Math.abs(lastPoint.y
								- pressPoint.y) ? 0 : 1, 0);
				l.setX(pressPoint.x);
				l.setY(pressPoint.y);
				l.setX2(lastPoint.x);
				l.setY2(lastPoint.y);
				((Graphics2D) g).setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1,
						new float[] { 4, 4 }, 0));
				paintLine(g, l);
			}
		}
	}

	private class CanvasMouse extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			// A right press only opens the popup, while editing, and leaves the selection and drag
			// state alone.
			if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
				if (isEdit && popup != null)
					popup.show(glass, e.getX(), e.getY());
				return;
			}
			Point p = e.getPoint();
			pressPoint = p;
			lastPoint = p;
			transform = TransformationType.TRANSFORMATION_NONE;
			// With a line armed, the press only records its start point.
			if (isEdit && typeLine > 0)
				return;
			// Handles are tested before the element under the point, so a press on a handle
			// resizes even when another element lies beneath it.
			if (isEdit && !isLock && selected.size() == 1) {
				transform = handleAt((IEditElement) selected.get(0), p);
				dragElement = (IEditElement) selected.get(0);
				if (transform != TransformationType.TRANSFORMATION_NONE)
					return;
			}
			IEditElement el = elementAt(p);
			selectedLine = null;
			// A press on empty page clears the element selection, then tries to pick a line, and
			// otherwise starts a band while editing.
			if (el == null) {
				selected.removeAllElements();
				selectedLine = lineAt(p);
				if (selectedLine == null && isEdit)
					band = new Rectangle(p);
			} else if (e.isControlDown() || e.isShiftDown()) {
				if (!selected.remove(el))
					selected.add(el);
			} else {
				// Pressing an element already in the selection keeps the whole selection, so the
				// drag moves all of it.
				if (!selected.contains(el)) {
					selected.removeAllElements();
					selected.add(el);
				}
				if (isEdit && !isLock)
					transform = TransformationType.TRANSFORMATION_MOVE;
			}
			selectionChanged();
		}

		public void mouseDragged(MouseEvent e) {
			Point p = e.getPoint();
			if (lastPoint == null)
				return;
			// Each step is taken from the previous drag point: press at (100,100), drags to
			// (105,103) and (108,110) apply (5,3) then (3,7).
			Point delta = new Point(p.x - lastPoint.x, p.y - lastPoint.y);
			// Rebuilt from the press point each time, so dragging up or left still gives a
			// positive width and height.
			if (band != null)
				band = new Rectangle(Math.min(pressPoint.x, p.x), Math.min(pressPoint.y, p.y),
						Math.abs(p.x - pressPoint.x), Math.abs(p.y - pressPoint.y));
			else if (transform == TransformationType.TRANSFORMATION_MOVE) {
				for (int i = 0; i < selected.size(); i++)
					drawUtil.trasform(delta, transform, (IEditElement) selected.get(i));
				isDocDirty = true;
			} else if (transform != TransformationType.TRANSFORMATION_NONE) {
				drawUtil.trasform(delta, transform, dragElement);
				isDocDirty = true;
			}
			lastPoint = p;
			repaint();
		}

		public void mouseReleased(MouseEvent e) {
			Point p = e.getPoint();
			// The line is committed here; typeLine goes back to 0, so each arming draws one line.
			if (isEdit && typeLine > 0 && pressPoint != null) {
				if (typeLine == 1)
					panelData.addLineInPanel(pressPoint, p);
				else {
					int dir = Math.abs(p.x - pressPoint.x) >= Math.abs(p.y - pressPoint.y) ? 0 : 1;
					panelData.addLine2InPanel(pressPoint, p, dir, 1 - dir);
				}
				typeLine = 0;
				isDocDirty = true;
			} else if (transform == TransformationType.TRANSFORMATION_MOVE && p.equals(pressPoint)
					&& !e.isControlDown() && !e.isShiftDown()) {
				selected.removeAllElements(); // a click without a drag on one of several selected
				// elementAt gives an element here, since a move is only chosen by a press over
				// one.
				selected.add(elementAt(p));
				selectionChanged();
			} else if (band != null) {
				// The press cleared the selection, so the band selects just the elements whose
				// whole bounds it contains.
				for (int i = getComponentCount() - 1; i >= 0; i--) {
					Component c = getComponent(i);
					if (c instanceof IEditElement && band.contains(c.getBounds()))
						selected.add(c);
				}
				selectionChanged();
			}
			// All drag state is reset on each release, so no gesture carries into the next press.
			band = null;
			pressPoint = null;
			lastPoint = null;
			transform = TransformationType.TRANSFORMATION_NONE;
			repaint();
		}

		public void mouseClicked(MouseEvent e) {
			IEditElement el = elementAt(e.getPoint());
			// A double click on a box in listers asks the page data to open the layer of the box's
			// linked item, also while not editing.
			if (e.getClickCount() == 2 && listers.contains(el) && panelData != null)
				panelData.inNextLayer(((MenuGuiElement) el).getModel().getItem());
		}
	}
}
