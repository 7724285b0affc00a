/*
 * Callback that fireStepEvent invokes on each registered listener.
 */
package com.bridalia.vant.gui.playArea;

public interface StepListener
{
	void onStep(PaneSetTracker paneSetTracker);
}
