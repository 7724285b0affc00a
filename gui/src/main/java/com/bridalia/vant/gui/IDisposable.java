package com.bridalia.vant.gui;

/**
 * A simple interface to define an object
 * that holds resources that require disposal.
 */
public interface IDisposable
{
	/**
	 * Releases the resources this object holds.
	 */
	public void dispose();
}
