/*
 * Holds the ordered targets to play, each with its own PlayInfo flags and TargetPlayData. These
 * are kept in maps keyed by the same target object. addTarget marks a target as in the playlist
 * and clear unmarks all of them, so the list, both maps and the targets' flags change together.
 * Target numbers given to this class are 1-based.
 */
package com.bridalia.vant.core;

import com.bridalia.vant.core.exceptions.CantMeetConditionException;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// also maintains play data for each of the targets

class TargetPlayList {
    private final Map<VirtualTarget, PlayInfo> targetInfoMap = new HashMap<VirtualTarget, PlayInfo>();
    private final Map<VirtualTarget, TargetPlayData> targetPlayDataMap = new HashMap<VirtualTarget, TargetPlayData>();
    private final List<VirtualTarget> list = new ArrayList<VirtualTarget>();

    public boolean contains(VirtualTarget target) {
        return list.contains(target);
    }

    public void addTarget(VirtualTarget target, boolean dependencies, boolean ifCondition,
            boolean unlessCondition) {
        // A target may appear only once; both maps are keyed by the target, so a second entry
        // would replace its play data.
        assert (!contains(target));

        PlayInfo info = new PlayInfo(dependencies, ifCondition, unlessCondition);
        TargetPlayData playData = new TargetPlayData(target);
        targetInfoMap.put(target, info);
        targetPlayDataMap.put(target, playData);
        list.add(target);
        target.setInPlaylist(true);
    }

    public void clear() {
        for (VirtualTarget target : list) {
            target.setInPlaylist(false);
        }
        targetInfoMap.clear();
        targetPlayDataMap.clear();
        list.clear();
    }

    public int size() {
        return list.size();
    }
    
    /**
     * targetNumber 1 is the first target in the list.
     */
    public VirtualTarget getTarget(int targetNumber) {
        return list.get(targetNumber - 1);
    }
    
    private PlayInfo getPlayInfo(VirtualTarget target) {
        return targetInfoMap.get(target);
    }

    TargetPlayData getPlayData(VirtualTarget target) {
        return targetPlayDataMap.get(target);
    }

    /**
     * Advances the target by at most one task, checking the if/unless conditions chosen when it
     * was added.
     */
    void moveTargetForward(TargetPlayer player, int targetNumber) throws CantMeetConditionException {
        VirtualTarget target = getTarget(targetNumber);
        PlayInfo info = getPlayInfo(target);
        getPlayData(target).forward(player, info.withIfCondition, info.withUnlessCondition);
    }

    @NonNull
    public VirtualTarget[] getTargets() {
        return list.toArray(new VirtualTarget[list.size()]);
    }

    /**
     * Immutable per-target options recorded by addTarget.
     */
    private static class PlayInfo {
        final boolean withDependencies;
        final boolean withIfCondition;
        final boolean withUnlessCondition;

        public PlayInfo(boolean dependencies, boolean ifCondition, boolean unlessCondition) {
            this.withDependencies = dependencies;
            this.withIfCondition = ifCondition;
            this.withUnlessCondition = unlessCondition;
        }
    }
}
