package com.jalbevio.bluray.kc;

import java.util.EventListener;

/**
 * Receiver of KC state events; it is also called once when it is registered.
 */
public interface KcEventListener extends EventListener
{
	/**
	 * Invoked when the KC state is changed.
	 * 
	 * @param evt KcEvent
	 */
	void KcStatusChanged(KcEvent evt);
}
