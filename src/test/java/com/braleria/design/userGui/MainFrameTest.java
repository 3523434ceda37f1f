/*
 * Starts the MDI window demo through its main and checks its desktop, tabs, status bar and menu
 * bar. It then drives the window menu, found as menu 2, whose JRadioMenuFrame items each hold one
 * internal frame. The tests tile, cascade and arrange the frames through menu items, switch
 * between them with next, previous and the radio items, maximize them, and close a frame to see
 * the list renumbered. Every test starts its own frame, kept in a field so the after-each step can
 * dispose it.
 */
package com.braleria.design.userGui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.braleria.design.other.MenuWindow;
import com.braleria.design.userGui.event.JRadioMenuFrame;
import com.braleria.test.Swing;

/** The window demo, started by its main, and its window menu. */
public class MainFrameTest {
	/**
	 * Set by start; null if a test failed before the window appeared.
	 */
	private MainFrame frame;

	@AfterEach
	public void close() throws Exception {
		if (frame != null)
			Swing.run(() -> frame.dispose());
	}

	private MainFrame start() throws Exception {
		MainFrame.main(new String[0]);
		frame = Swing.window(MainFrame.class);
		// xvfb has no window manager to maximize the frame: give it a screen's size
		Swing.run(() -> {
			frame.setBounds(0, 0, 1024, 768);
			frame.validate();
		});
		return frame;
	}

	@Test
	public void demoStartsWithFourFramesExplorerStatusAndMenus() throws Exception {
		start();
		Swing.run(() -> {
			// The demo opens four internal frames and two tabs.
			assertEquals(4, frame.getDesktopPanel().getAllFrames().length);
			assertEquals(2, frame.getTab().getTabCount());
			assertEquals("测试1", frame.getTab().getTitleAt(0));
			assertTrue(frame.getStatueBar().isShowing());
			JMDIMenuBar bar = frame.getMenu();
			assertEquals(4, bar.getMenuCount());
			String[] titles = { "系统设置(E)", "工具(T)", "窗体(W)", "帮助(H)" };
			for (int i = 0; i < titles.length; i++)
				assertEquals(titles[i], bar.getMenu(i).getText());
		});
	}

	/**
	 * Matches by prefix and fails the test with an AssertionError when no item starts with the
	 * text.
	 */
	private JMenuItem item(JMenu menu, String text) {
		for (Component c : menu.getMenuComponents())
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text))
				return (JMenuItem) c;
		throw new AssertionError("no item " + text);
	}

	private List<Rectangle> bounds() {
		List<Rectangle> list = new ArrayList<Rectangle>();
		for (JInternalFrame f : frame.getDesktopPanel().getAllFrames())
			list.add(f.getBounds());
		return list;
	}

	@Test
	public void windowMenuArrangesAndSwitchesFrames() throws Exception {
		start();
		Swing.run(() -> {
			JMDIDesktopPane desk = frame.getDesktopPanel();
			MenuWindow menu = (MenuWindow) frame.getMenu().getMenu(2);
			// The desktop size is read before arranging; the tile checks compare each frame with
			// it.
			int w = desk.getWidth(), h = desk.getHeight();
			List<JRadioMenuFrame> list = new ArrayList<JRadioMenuFrame>();
			for (Component c : menu.getMenuComponents())
				if (c instanceof JRadioMenuFrame)
					list.add((JRadioMenuFrame) c);
			assertEquals(4, list.size());
			// Items read "n. title", numbered from 1.
			assertEquals("2. 窗体 2", list.get(1).getText());

			item(menu, "horizontal(H)").doClick();
			for (Rectangle r : bounds())
				assertEquals(w, r.width);
			item(menu, "vertical(V)").doClick();
			for (Rectangle r : bounds())
				assertEquals(h, r.height);
			item(menu, "anodine").doClick();
			// Arranging puts the fourth frame in the lower right quarter: on a 1000 by 700 desktop
			// that is (500, 350, 500, 350).
			assertEquals(new Rectangle(w / 2, h / 2, w / 2, h / 2), list.get(3).getFrame().getBounds());
			item(menu, "Cascade").doClick();
			Rectangle r1 = list.get(0).getFrame().getBounds(), r2 = list.get(1).getFrame().getBounds();
			// Cascade offsets each frame 24 pixels right and down from the one before.
			assertEquals(r1.x + 24, r2.x);
			assertEquals(r1.y + 24, r2.y);

			list.get(3).doClick();
			assertSame(list.get(3).getFrame(), desk.getSelectedFrame());
			// Next wraps from the last frame to the first, and Previous wraps back.
			item(menu, "Next Window").doClick();
			assertSame(list.get(0).getFrame(), desk.getSelectedFrame());
			item(menu, "Previous Window").doClick();
			assertSame(list.get(3).getFrame(), desk.getSelectedFrame());
			list.get(1).doClick();
			assertSame(list.get(1).getFrame(), desk.getSelectedFrame());
			assertTrue(list.get(1).isSelected());

			// setMaximum throws a checked PropertyVetoException, which the lambda cannot throw, so
			// it is wrapped.
			try {
				list.get(0).getFrame().setMaximum(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Maximizing one frame leaves every frame maximized; a horizontal tile restores them
			// all.
			for (JInternalFrame f : desk.getAllFrames())
				assertTrue(f.isMaximum());
			item(menu, "horizontal(H)").doClick();
			for (JInternalFrame f : desk.getAllFrames())
				assertTrue(!f.isMaximum());

			list.get(0).getFrame().doDefaultCloseAction();
			// Closing the first frame renumbers the rest from 1.
			assertEquals(List.of("1. 窗体 2", "2. 窗体 3", "3. 窗体 4"), texts(menu));
			assertEquals(3, desk.getAllFrames().length);
		});
	}

	private List<String> texts(MenuWindow menu) {
		List<String> texts = new ArrayList<String>();
		for (Component c : menu.getMenuComponents())
			if (c instanceof JRadioMenuFrame)
				texts.add(((JRadioMenuFrame) c).getText());
		return texts;
	}

	/** At the start the last opened frame is active; after a tile, closing a frame renumbers the list. */
	@Test
	public void lastFrameActiveAtStartAndListRenumberedAfterTile() throws Exception {
		start();
		JMDIDesktopPane desk = frame.getDesktopPanel();
		MenuWindow menu = (MenuWindow) frame.getMenu().getMenu(2);
		List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
		for (Component c : menu.getMenuComponents())
			if (c instanceof JRadioMenuFrame)
				frames.add(((JRadioMenuFrame) c).getFrame());
		Swing.run(() -> {
			assertSame(frames.get(3), desk.getSelectedFrame());
			item(menu, "Next Window").doClick();
			assertSame(frames.get(0), desk.getSelectedFrame());
			item(menu, "Previous Window").doClick();
			// Two Previous steps from the first frame wrap to the last, then reach the third.
			item(menu, "Previous Window").doClick();
			assertSame(frames.get(2), desk.getSelectedFrame());
			item(menu, "horizontal(H)").doClick();
		});
		Swing.run(() -> { // after the events of the tile
			frames.get(1).doDefaultCloseAction();
			// Closing the second frame renumbers the remaining items 1 to 3.
			assertEquals(List.of("1. 窗体 1", "2. 窗体 3", "3. 窗体 4"), texts(menu));
		});
	}
}
