/*
 * Tracks which pane set is current, falling back to the initial set while none is set, and calls
 * every registered step listener when fireStepEvent is invoked.
 */
package com.bridalia.vant.gui.playArea;

import com.bridalia.vant.core.ListenersList;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

public class PaneSetTracker
{
	public final ListenersList<StepListener> listenersList =
		new ListenersList<StepListener>();

	@NonNull
	private PlayerPaneSet initialSet;

	@CheckForNull
	private PlayerPaneSet currentSet;

	@NonNull
	public PlayerPaneSet getCurrentSet()
	{
		// Caches initialSet on first use, so setInitialSet must run before this is first called.
		if (currentSet == null)
			currentSet = initialSet;

		return currentSet;
	}

	/**
	 * The previous set is deactivated only when switching to a different non-null set. Passing
	 * null leaves the old set active and makes getCurrentSet fall back to initialSet.
	 */
	public void setCurrentSet(@Nullable PlayerPaneSet currentSet)
	{
		if (currentSet != null && this.currentSet != null
			&& this.currentSet != currentSet)
		{
			this.currentSet.setActive(false);
		}

		this.currentSet = currentSet;

		if (currentSet != null)
			currentSet.setActive(true);
	}

	public void setInitialSet(@NonNull PlayerPaneSet initialSet)
	{
		this.initialSet = initialSet;
	}

	public boolean isCurrentSetTheInitialSet()
	{
		return currentSet == null || currentSet == initialSet;
	}

	public void fireStepEvent()
	{
		for (StepListener l : listenersList.getList())
			l.onStep(this);
	}
}
