/*
 * Desktop pane that holds the JTableFrame windows of the query designer. The constructor allocates
 * a screen-sized offscreen image with its graphics and turns off Swing double buffering. Every
 * frame is cast to JTableFrame, so only such frames may be added.
 */
package com.braleria.design.dsDesign;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JDesktopPane;

public class JSQLTablesPane extends JDesktopPane {
  private Graphics2D offscreen = null;
private BufferedImage offscreenImage = null;
boolean repainting = false;
  
  public JSQLTablesPane() {
        Dimension offscreenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        offscreenImage=new BufferedImage(offscreenDimension.width, offscreenDimension.height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
        offscreen = GraphicsEnvironment.getLocalGraphicsEnvironment().createGraphics(offscreenImage);
        offscreen.setColor(Color.BLACK);
        setDoubleBuffered(false);
  }
  
  public void deleteTable()
  {
    
    JTableFrame frame = (JTableFrame)this.getSelectedFrame();
    if(null != frame)
      frame.deleteSelectTable();
    else
    {
      // With no selected frame, the table in the last frame of getAllFrames order is deleted; with
      // no frames, nothing happens.
      int len = getAllFrames().length;
      if(len > 0)
      {
        frame = (JTableFrame)getAllFrames()[len-1];
         frame.deleteSelectTable();
      }
		}
  }
  
  protected void finalize() throws Throwable {
    offscreen =null;
    offscreenImage = null;
    super.finalize();
  }

	/**
	 * Returns the largest frame x position, never less than 34. For example, frames at x 10 and
	 * 120 give 120.
	 */
	public int getMaxX()
  {
    int x = 34;
  	int xpos=0;
	int len = this.getAllFrames().length;
	for(int i=0;i<len;i++)
	{
		JTableFrame frame = (JTableFrame)this.getAllFrames()[i];
		xpos =frame.getX();
		if(xpos  > x)
		  x = xpos;
	}
	return x;
  }
}
