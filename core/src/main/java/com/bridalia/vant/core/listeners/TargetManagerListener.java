package com.bridalia.vant.core.listeners;

import com.bridalia.vant.core.VirtualTarget;

/**
 * Told when the target manager adds, removes or renames a target.
 */
public interface TargetManagerListener {

    void onTargetAdd(VirtualTarget target);

    void onTargetRemove(VirtualTarget target);

    void onTargetRenamed(String oldName, String newName);
}
