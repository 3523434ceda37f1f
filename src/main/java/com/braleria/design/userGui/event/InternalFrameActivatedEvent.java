/*
 * Carries a JMDIFrame with an action code, ACTIVATED (1) or CLOSED (-1); both values can be
 * replaced through setters after construction.
 */
package com.braleria.design.userGui.event;

import com.braleria.design.userGui.JMDIFrame;

public class InternalFrameActivatedEvent {
	public static final int CLOSED = -1;
	public static final int ACTIVATED = 1;
	private int action = ACTIVATED;
	private JMDIFrame jMDIFrame = null;
	/**
	 * The action is stored as given, so any int is accepted, not only the two constants.
	 */
	public InternalFrameActivatedEvent(JMDIFrame frame, int action) {
		this.action = action;
		this.jMDIFrame = frame;
	}
	/**
	 * Defaults the action to ACTIVATED, so passing only a frame gives action 1.
	 */
	public InternalFrameActivatedEvent(JMDIFrame frame){
		this(frame, ACTIVATED);
	}
	public int getAction() {
		return action;
	}
	public JMDIFrame getJMDIFrame() {
		return jMDIFrame;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public void setJMDIFrame(JMDIFrame jMDIFrame) {
		this.jMDIFrame = jMDIFrame;
	}
}
