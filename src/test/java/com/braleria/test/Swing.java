package com.braleria.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.braleria.model.Util.WindowManager;

/**
 * Drives Swing windows in tests as a user would: modal dialogs are opened on the event thread
 * with later(), then found with window() from the test thread.
 */
public class Swing {

	/** Runs on the event thread and waits for the result. */
	public static <T> T edt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	public static void run(Runnable r) throws Exception {
		edt(() -> {
			r.run();
			return null;
		});
	}

	/** Closes the window registered under the key, if one is open. */
	public static void close(String key) throws Exception {
		if (WindowManager.isExist(key))
			run(() -> WindowManager.getWindow(key).dispose());
	}

	/** Starts something that may block (a modal dialog) on the event thread, without waiting. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Waits up to 10 s for a showing window that matches. The windows are looked at on the event
	 * thread, after the events queued before, so a window that is being closed is not taken.
	 */
	public static <W extends Window> W window(Class<W> type, Predicate<W> test) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			W found = edt(() -> {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
						return type.cast(w);
				}
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	public static <W extends Window> W window(Class<W> type) throws Exception {
		return window(type, w -> true);
	}

	/** Waits for a message box (JOptionPane) and answers it by its button text, e.g. "OK" or "是". */
	public static String answer(String button) throws Exception {
		JDialog box = window(JDialog.class, d -> find(d, JOptionPane.class, p -> true) != null);
		JOptionPane pane = find(box, JOptionPane.class, p -> true);
		String message = String.valueOf(pane.getMessage());
		AbstractButton b = find(box, AbstractButton.class, x -> button.equals(x.getText()));
		if (b == null)
			b = find(box, AbstractButton.class, x -> true);
		final AbstractButton click = b;
		run(() -> click.doClick());
		return message;
	}

	/** The first component of a type in a container that matches. */
	public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : all(root)) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
		}
		return null;
	}

	public static List<Component> all(Container root) {
		List<Component> list = new ArrayList<Component>();
		for (Component c : root.getComponents()) {
			list.add(c);
			if (c instanceof Container)
				list.addAll(all((Container) c));
		}
		return list;
	}

	/** Whether the component shows whole: not empty, and inside each of its containers up to its window. */
	public static boolean shown(Component c) {
		Rectangle r = new Rectangle(c.getSize());
		for (Component p = c; !(p instanceof Window); p = p.getParent()) {
			r.translate(p.getX(), p.getY());
			if (r.isEmpty() || !new Rectangle(p.getParent().getSize()).contains(r))
				return false;
		}
		return true;
	}

	/**
	 * Gives the component the focus as a click into it does, making its window the focused one if
	 * it is not yet, and waits until it has it. A window just shown gets its own focus first.
	 */
	public static void focus(Component c) throws Exception {
		Window w = SwingUtilities.getWindowAncestor(c);
		for (int i = 0; i < 20 && !edt(() -> w.isFocused()); i++)
			Thread.sleep(50);
		run(() -> c.requestFocus());
		for (int i = 0; i < 100 && !edt(() -> c.isFocusOwner()); i++)
			Thread.sleep(50);
		if (!edt(() -> c.isFocusOwner()))
			throw new AssertionError("no focus: " + c.getName());
	}

	/** Types the text key by key into whatever has the focus. */
	public static void type(String text) throws Exception {
		for (char ch : text.toCharArray())
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new KeyEvent(new JLabel(), KeyEvent.KEY_TYPED,
					System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
		run(() -> {
		});
	}

	/**
	 * Presses the mouse on a button and releases it without waiting, as a click does: the button
	 * takes the focus before it acts.
	 */
	public static void press(AbstractButton b) throws Exception {
		run(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1)));
		later(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1,
				false, MouseEvent.BUTTON1)));
	}

	/** Clicks the button whose text or tool tip contains the given text. */
	public static void click(Container root, String text) throws Exception {
		AbstractButton b = find(root, AbstractButton.class, x -> (x.getText() != null && x.getText().contains(text))
				|| (x.getToolTipText() != null && x.getToolTipText().contains(text)));
		if (b == null)
			throw new AssertionError("no button " + text);
		run(() -> b.doClick());
	}
}
