package com.alderen.alpha1.flyingpig.widget.loading;

/**
 * Callback through which animations ask their host to redraw.
 */
public interface InvalidateListener {

	public void reDraw();
}
