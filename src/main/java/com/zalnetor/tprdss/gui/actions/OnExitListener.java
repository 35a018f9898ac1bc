/*
 * A single-method exit callback; MainWindowGdlActions registers itself and, in onExit, waits for
 * its arrange thread.
 */
package com.zalnetor.tprdss.gui.actions;

public interface OnExitListener {
	public void onExit();
}
