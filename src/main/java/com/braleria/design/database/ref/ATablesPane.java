/*
 * Desktop pane that holds table frames and draws, selects, moves and creates the foreign-key lines
 * between them. The mouse handlers wired in the constructor drive all of it. A press decides
 * whether the gesture drags an existing line or starts a new key from a column. The release then
 * either shifts the selected line or calls createFK. A plain click changes line selection, and a
 * left double-click opens FkEditDialog. Every handler and paintLine reads the FkRefModel from
 * setFkModel without a null check, so it must be set before the pane gets events or paints.
 */
package com.braleria.design.database.ref;

import com.braleria.gui.panel.ArchesDialog;
import com.braleria.model.Util.BundleData;
import com.braleria.model.dataModel.ATableFk;
import com.braleria.model.dataModel.ATableItem;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.formItems.FkLine;
import com.braleria.model.panel.drawUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class ATablesPane extends JDesktopPane {
   /**
    * Drawing surface on offscreenImage, created once in the constructor; finalize drops both
    * references.
    */
   private Graphics2D offscreen = null;

   private java.awt.image.BufferedImage offscreenImage = null;

   /**
    * Table model this pane edits: source of the key opened on double-click, of new keys and of the
    * table name that setFromCol(Point) looks for.
    */
   private ATableItem m_tableModel = null;

   // 拖动处理数据
   private Point m_fromPointMouse = null;

   /**
    * Release point of the current gesture; it and the press point are cleared after each handled
    * release and on every click.
    */
   private Point m_toPointMouse = null;

   /**
    * True when the last press hit an existing line (drag shifts that line); false when it should
    * start a new key from a column.
    */
   private boolean m_isLineDragState = true;

   /**
    * Row index of the column a new key starts from, or -1 when the press did not land on a row
    * that can take a key.
    */
   private int m_fromCol = -1;

   private ArchesDialog m_dialog = null;

   /**
    * Supplies the FkLine list that hit-testing, dragging and painting all walk.
    */
   private FkRefModel m_refModel = null;

   boolean repainting = false;

   /**
    * Swing double buffering is turned off, and the four mouse callbacks are forwarded to the
    * package-private handlers below.
    */
   public ATablesPane(ATableItem value) {
      m_tableModel = value;
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      // One image the size of the whole screen, premultiplied ABGR, so it does not depend on the
      // pane's current size.
      offscreenImage = new java.awt.image.BufferedImage(dim.width, dim.height,
            BufferedImage.TYPE_4BYTE_ABGR_PRE);
      offscreen = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .createGraphics(offscreenImage);
      offscreen.setColor(Color.BLACK);
      setDoubleBuffered(false);
      addMouseMotionListener(new MouseMotionAdapter() {
         public void mouseMoved(MouseEvent evt) {
            MouseMoved(evt);
         }
      });
      this.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent evt) {
            MouseClick(evt);
         }

         @Override
         public void mousePressed(MouseEvent evt) {
            MousePressed(evt);
         }

         @Override
         public void mouseReleased(MouseEvent evt) {
            MouseReleased(evt);
         }
      });
   }

   final void MouseClick(MouseEvent evt) {
      int size = m_tableModel.getTableFKs();
      // 初始化拖动数据
      m_fromPointMouse = null;
      m_toPointMouse = null;
      // Anything other than a left double-click only recomputes selection: each line is selected
      // exactly when the click hits it, so several overlapping lines can end up selected together.
      if (!((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2))) {
         Vector fkLines = m_refModel.getfkLines();
         size = fkLines.size();
         for (int i = 0; i < size; i++) {
            FkLine item = (FkLine) fkLines.get(i);
            int isSelect = item.isInSelect(evt.getPoint());
            if (isSelect > 0) {
               item.getModel().setSelect(true);
            } else {
               item.getModel().setSelect(false);
            }
         }
         updateUI();
         return;
      }
      // 双击得到的外键
      ATableFk fk = m_tableModel.getTableFK();
      // With no current key, the double-click does nothing; otherwise the modal editor is opened
      // with m_dialog as its parent.
      if (null != fk) {
         new FkEditDialog(m_dialog, m_tableModel, m_refModel);
      }
   }

   /**
    * Resets the cursor first, then the first line under the pointer sets it; isInSelect's positive
    * result doubles as a Cursor type constant.
    */
   final void MouseMoved(MouseEvent evt) {
      Vector fkLines = m_refModel.getfkLines();
      int size = fkLines.size();
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      for (int i = 0; i < size; i++) {
         FkLine item = (FkLine) fkLines.get(i);
         int isSelect = item.isInSelect(evt.getPoint());
         if (isSelect > 0) {
            this.setCursor(Cursor.getPredefinedCursor(isSelect));
            break;
         }
      }
   }

   /**
    * Pressing on a line does not select it; a line drag later moves only a line that an earlier
    * click already selected.
    */
   final void MousePressed(MouseEvent evt) {
      // 初始化拖动数据
      Vector fkLines = m_refModel.getfkLines();
      int size = fkLines.size();
      m_fromPointMouse = null;
      m_toPointMouse = null;
      m_isLineDragState = false;
      // 拖动处理，承载线拖动或创建线拖动
      m_fromPointMouse = evt.getPoint();
      for (int i = 0; i < size; i++) {
         FkLine item = (FkLine) fkLines.get(i);
         int isSelect = item.isInSelect(evt.getPoint());
         if (isSelect > 0) {
            m_isLineDragState = true;
            break;
         }
      }
      // Only a press that missed every line looks up a source column; otherwise m_fromCol keeps
      // its old value.
      if (!m_isLineDragState) {
         setFromCol(evt.getPoint());
      }
      updateUI();
   }

   final void MouseReleased(MouseEvent evt) {
      m_toPointMouse = evt.getPoint();
      // A release with no recorded press, for example after a click cleared the points, is
      // ignored.
      if (null == m_fromPointMouse) {
         return;
      }
      if (m_isLineDragState) {
         int xoff = m_toPointMouse.x - m_fromPointMouse.x;
         // Moves under 6 pixels are ignored, so xoff of -5 to 5 does nothing. Example: press x 100
         // and release x 110 gives xoff 10, which is applied.
         if (xoff < 6 && xoff > -6) {
            return;
         }
         Vector fkLines = m_refModel.getfkLines();
         int size = fkLines.size();
         // Only the first selected line in list order receives the offset.
         for (int i = 0; i < size; i++) {
            FkLine item = (FkLine) fkLines.get(i);
            boolean isSelect = item.getModel().isSelect();
            if (isSelect) {
               item.setMouseOffsetX(xoff);
               break;
            }
         }
      } else {
         // A new key targets whatever frame lies under the release point; createFK itself rejects
         // a missing frame or column.
         AhTable toTable = this.getToTable(evt.getPoint());
         createFK(toTable);
      }
      updateUI();
      m_fromPointMouse = null;
      m_toPointMouse = null;
   }

   /**
    * Needs both a target table and a valid source column. isCreateFK may return null, in which
    * case no line is added. Any exception is reported in an information dialog and leaves the
    * model unchanged here.
    */
   private void createFK(AhTable toTable) {
      if (toTable != null && m_fromCol > -1) {
         try {
            ATableFk fk = m_tableModel.isCreateFK(m_fromCol, toTable);
            if (null != fk) {
               m_refModel.addLine(fk);
            }
            updateUI();
         } catch (Exception ex) {
            ex.printStackTrace();
            javax.swing.JOptionPane.showMessageDialog(this, ex
                  .getLocalizedMessage(), BundleData.getSetString("提示信息"),
                  javax.swing.JOptionPane.INFORMATION_MESSAGE);
         }
      }
   }

   /**
    * Removes the selected frame's table from the frame, the table model and the line model in that
    * order; nothing happens when no frame is selected.
    */
   public void deleteTable() {
      ATableFrame tableFrame = (ATableFrame) this.getSelectedFrame();
      if (null != tableFrame) {
         tableFrame.deleteSelectTable();
         m_tableModel.moveOut(tableFrame.getTable());
         m_refModel.moveTable(tableFrame.getTable());
         updateUI();
      }
   }
   protected void finalize() throws Throwable {
      offscreen = null;
      offscreenImage = null;
      super.finalize();
   }

   /**
    * Largest x among all frames, never less than 34. Example: frames at x 10 and 200 give 200; no
    * frames give 34.
    */
   public int getMaxX() {
      int max = 34;
      int x = 0;
      int count = getAllFrames().length;
      for (int i = 0; i < count; i++) {
         JInternalFrame tableFrame = getAllFrames()[i];
         x = tableFrame.getX();
         if (x > max) {
            max = x;
         }
      }
      return max;
   }

   /**
    * Case-insensitive name match; returns the first match in getAllFrames order, or null. Every
    * frame is cast to ATableFrame.
    */
   public ATableFrame getTableFrame(String name) {
      int size = getAllFrames().length;
      for (int i = 0; i < size; i++) {
         ATableFrame tableFrame = (ATableFrame) getAllFrames()[i];
         if (tableFrame.getName().equalsIgnoreCase(name)) {
            return tableFrame;
         }
      }
      return null;
   }

   /**
    * A frame counts when its bounds widened by 10 pixels on each side intersect a 2x2 square
    * ending at the point. Example: a frame at x 100 with width 200 accepts x from 91 to 311. The
    * first match in getAllFrames order wins.
    */
   private AhTable getToTable(java.awt.Point point) {
      int size = getAllFrames().length;
      ATableFrame tableFrame = null;
      for (int i = 0; i < size; i++) {
         tableFrame = (ATableFrame) getAllFrames()[i];
         Rectangle grip = new Rectangle(tableFrame.getX() - 10, tableFrame.getY(),
               tableFrame.getWidth() + 20, tableFrame.getHeight());
         Rectangle pointgrip = new Rectangle(point.x - 2, point.y - 2, 2, 2);
         if (grip.intersects(pointgrip)) {
            break;
         }
         // Cleared on each miss so that a loop ending without a match returns null.
         tableFrame = null; // none under the point
      }
      if (tableFrame != null) {
         return tableFrame.getTable();
      } else {
         return null;
      }
   }

   /**
    * Frames paint first and the lines on top. Any exception is printed and swallowed, so a bad
    * line stops only the rest of that pass.
    */
   public void paintComponent(Graphics g) {
      try {
         super.paintComponent(g);
         paintLine(g);
      } catch (Exception e) {
         System.err.println(e.toString());
      }
   }

   /**
    * The two counters stagger labels so that keys ending near each other do not print on top of
    * one another.
    */
   private void paintLine(Graphics g) {
      Vector fkLines = m_refModel.getfkLines();
      int size = fkLines.size();
      int countUpper = 0;
      int counDown = 0;
      for (int i = 0; i < size; i++) {
         FkLine item = (FkLine) fkLines.get(i);
         if (!item.isActive()) {
            continue;
         }
         int x = item.getX();
         int y = item.getY();
         int x5 = item.getEX();
         int y5 = item.getEY();

         int x4 = item.getX4();
         int y4 = item.getY4();
         int x3 = item.getX3();
         int y3 = item.getY3();
         int x2 = item.getX2();
         int y2 = item.getY2();

         int toDir = item.getEndDir();

         // Screen y grows downward, so y >= y5 means the line starts at or below its end point.
         if (y >= y5) {
            countUpper++;
         } else {
            counDown++;
         }

         boolean isSelect = item.getModel().isSelect();

         // Four segments joined end to end form the line, drawn 2 pixels wide and black rather
         // than dark gray when selected.
         Graphics2D g2 = (Graphics2D) g;
         Stroke stroke = new BasicStroke(2.0f);
         Stroke oldStroke = g2.getStroke();
         g2.setStroke(stroke);
         g2.setColor(Color.DARK_GRAY);
         if (isSelect) {
            g2.setColor(Color.BLACK);
         }
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_ON);
         g2.drawLine(x, y, x2, y2);
         g2.drawLine(x2, y2, x3, y3);
         g2.drawLine(x3, y3, x4, y4);
         g2.drawLine(x4, y4, x5, y5);

         // Extra marking from drawUtil along the last segment, at the end point.
         drawUtil.draw(g, x4, y4, x5, y5, Color.black);

         g2.setStroke(oldStroke);
         Color oldColor = g2.getColor();
         Font old = g2.getFont();
         g2.setColor(Color.black);
         g2.setFont(this.getFont());
         char[] titls = item.getName().toCharArray();
         // Label width is estimated as name length times the width of the first character; an
         // empty name throws here.
         int w = g.getFontMetrics().stringWidth(String.valueOf(titls[0]));
         int width = item.getName().length() * w;
         int tempX = x5;
         // A negative end direction right-aligns the label so that it ends at x5.
         if (toDir < 0) {
            tempX = x5 - width;
         }

         // The counter has already been incremented, so with font size 12 the first such label
         // sits 24 pixels below y5, the second 36. Labels on the other branch sit 12, 24, and so
         // on above.
         if (y >= y5) {
            g.drawChars(titls, 0, titls.length, tempX, y5
                  + (countUpper + 1) * this.getFont().getSize());
         } else {
            g.drawChars(titls, 0, titls.length, tempX, y5 - (counDown)
                  * this.getFont().getSize());
         }
         g2.setFont(old);
         g2.setColor(oldColor);
      }
   }

   public void setDialog(ArchesDialog value) {
      m_dialog = value;
   }

   public void setFkModel(FkRefModel value) {
      m_refModel = value;
   }

   public void setFromCol(int value) {
      m_fromCol = value;
   }

   /**
    * Starts from -1 and only sets a row when the press lands inside the widened bounds of the
    * frame named like this pane's table.
    */
   private void setFromCol(java.awt.Point point) {
      m_fromCol = -1;
      int size = getAllFrames().length;
      String name = m_tableModel.getTableName();
      ATableFrame tableFrame = null;
      for (int i = 0; i < size; i++) {
         tableFrame = (ATableFrame) getAllFrames()[i];
         if (tableFrame.getName().equalsIgnoreCase(name)) {
            break;
         }
         tableFrame = null; // none with that name
      }
      if (tableFrame != null) {
         Rectangle grip = new Rectangle(tableFrame.getX() - 10, tableFrame.getY(),
               tableFrame.getWidth() + 20, tableFrame.getHeight());
         Rectangle pointgrip = new Rectangle(point.x - 2, point.y - 2, 2, 2);
         if (grip.intersects(pointgrip)) {
            int offsetY = point.y - tableFrame.getY();
            int tempY = offsetY - 50;
            // Rows are taken as 25 pixels high below a 50-pixel header. Example: offsetY 90 gives
            // 40/25 = 1. Division truncates toward zero, so offsets 26 to 74 all give row 0.
            m_fromCol = tempY / 25;
            // The row is kept only if it exists and its field may still take a key; otherwise it
            // goes back to -1.
            if (m_fromCol >= 0 && m_fromCol < tableFrame.getTable().getRowCount()
                  && tableFrame.getTable().getAllField(m_fromCol).isCanFK()) {
               m_fromCol = m_fromCol;
            } else {
               m_fromCol = -1;
            }
         }
      }
   }

   public void setToTable(int x, int y) {
      // Requires a recorded source column greater than 0 and a frame under (x, y).
      if (m_fromCol > 0) {
         AhTable value = getToTable(new java.awt.Point(x, y));
         if (value != null) {
            createFK(value);
         }
      }
   }
}
