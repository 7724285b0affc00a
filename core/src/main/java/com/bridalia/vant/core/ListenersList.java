/*
 * Keeps listeners in insertion order and hands out a read-only live view, so callers can iterate
 * while changes go only through add and remove.
 */
package com.bridalia.vant.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListenersList<T> {
	private final List<T> listeners = new ArrayList<T>();
	private final List<T> unmodifiableList = Collections.unmodifiableList(listeners);
	
	public void addListener(T listener) {
		listeners.add(listener);
	}
	
	public void removeListener(T listener) {
		listeners.remove(listener);
	}
	
	public List<T> getList() {
		return unmodifiableList;
	}
}
