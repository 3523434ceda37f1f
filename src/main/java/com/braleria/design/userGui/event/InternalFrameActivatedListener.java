/*
 * Single-method callback that receives InternalFrameActivatedEvent objects.
 */
package com.braleria.design.userGui.event;

import java.util.EventListener;

public interface InternalFrameActivatedListener extends EventListener {
	public void internalFrameActivated(InternalFrameActivatedEvent event);
}
