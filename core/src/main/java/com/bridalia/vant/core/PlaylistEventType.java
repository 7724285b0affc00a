/*
 * Kinds of playlist event: a target was added, play stopped, or anything else.
 */
package com.bridalia.vant.core;

public enum PlaylistEventType {
    TARGET_ADDED,
    STOP,
    OTHER;
}
