/*
 * Holds one player setting, a pathToProps flag that starts out true, together with the VirtualAnt
 * instance it was built for, which never changes.
 */
package com.bridalia.vant.gui;

import com.bridalia.vant.core.VirtualAnt;

/**
 * Options for the player
 */
public class PlayerOptions
{
	private boolean pathToProps = true;
	private final VirtualAnt virtualAnt;

	public PlayerOptions( VirtualAnt virtualAnt )
	{
		this.virtualAnt = virtualAnt;
	}

	public boolean isPathToProps()
	{
		return pathToProps;
	}

	public void setPathToProps( boolean pathToProps )
	{
		this.pathToProps = pathToProps;
	}

	public VirtualAnt getVirtualAnt()
	{
		return virtualAnt;
	}
}
