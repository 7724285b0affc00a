package com.bridalia.vant.core.listeners;

import com.bridalia.vant.core.PlaylistEventType;
import com.bridalia.vant.core.TargetPlayer;

/**
 * Told whenever the playlist of a target player changes. The player is the one that fired, which may
 * be a nested player of the one the listener was added to.
 */
public interface PlayListListener {

    void playListChanged(TargetPlayer player, PlaylistEventType eventType);
}
