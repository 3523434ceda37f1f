package com.braleria.model.Util;

import javax.swing.SwingUtilities;

/** Runs construct() on a worker thread, then finished() on the event thread. */
public abstract class SwingWorker {

	private Object value;
	private Thread thread;

	public abstract Object construct();

	public void finished() {
	}

	public synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object value) {
		this.value = value;
	}

	public void start() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					setValue(construct());
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		});
		thread.start();
	}

	/** Waits for construct() to end and returns its value. */
	public Object get() {
		Thread t = thread;
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return getValue();
	}
}
