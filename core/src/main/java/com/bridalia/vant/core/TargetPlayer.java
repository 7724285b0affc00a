/*
 * Steps a playlist of build targets forward and backward one task at a time, so that tasks already
 * run can be undone and replayed. The position is a 1-based target index, where 0 means before the
 * first target, plus the execution index kept in each target's play data. Edits to tasks that have
 * already run, and changes to the base directory or file system, are applied in three steps:
 * rewind past the affected point, make the change, then replay to the saved position. A failed
 * condition blocks forward steps until a backward step clears it. Most mutating operations end by
 * notifying the listeners of this player and of its ancestors.
 */
package com.bridalia.vant.core;

import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.exceptions.CantMeetConditionException;
import com.bridalia.vant.core.exceptions.DependencyCalcException;
import com.bridalia.vant.core.listeners.PlayListListener;
import com.bridalia.vant.core.vfs.Vfs;

import edu.umd.cs.findbugs.annotations.CheckForNull;
import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TargetPlayer
{
   
	
	 private final TargetPlayList playList = new TargetPlayList();

	    /**
	     * 0 means no target has been entered yet; values from 1 to playList.size() select a target
	     * through getCurrentlyPlayingTarget.
	     */
	    private int playingTargetIndex = 0;

	    /**
	     * Set when moving a target forward throws CantMeetConditionException; while it is set,
	     * forward() and fastForward() do nothing. It is cleared by backward() while a target is
	     * current, by the step back in rewindCurrentTarget, and by both stop methods.
	     */
	    private boolean conditionNotMeeting;

	    public final ListenersList<PlayListListener> listenersList = new ListenersList<PlayListListener>();
	    
	  
	    /**
	     * These three flags are passed to innerAddToPlaylist by addToPlaylist, and the child
	     * constructor copies them from the parent.
	     */
	    private boolean execWithDependencies = true;

	  
	    private boolean execWithIfCondition = true;

	   
	    private boolean execWithUnlessCondition = true;

	   
	    @NonNull
	    private final VirtualAnt virtualAnt;

	    /**
	     * When false, fireListeners notifies nobody; TaskData.createPlayer turns it off on the
	     * players it creates.
	     */
	    private boolean fireEvents = true;

	    @CheckForNull
	    private TargetPlayer parent;

	    private final TaskDataManager taskDataManager = new TaskDataManager();

	    /**
	     * Read by addDependecies: implicit dependency targets that have tasks are added only while
	     * this is true. Child players do not inherit it.
	     */
	    private boolean addImplicitDependency  = true;
	    public TargetPlayer(VirtualAnt virtualAnt)
	    {
	        this.virtualAnt = virtualAnt;
	    }

	    /**
	     * Shares the parent's VirtualAnt and copies its three exec flags; fireEvents and
	     * addImplicitDependency start at their defaults.
	     */
	    public TargetPlayer( TargetPlayer parent )
	    {
	        this(parent.virtualAnt);
	        this.parent = parent;
	        execWithDependencies = parent.execWithDependencies;
	        execWithIfCondition = parent.execWithIfCondition;
	        execWithUnlessCondition = parent.execWithUnlessCondition;
	    }

	    public VirtualAnt getAnt()
	    {
	        return virtualAnt;
	    }

	    public TaskDataManager getTaskDataManager()
	    {
	        return taskDataManager;
	    }

	    public int getPlayingTargetIndex()
	    {
	        return playingTargetIndex;
	    }

	    public boolean isConditionNotMeeting() {
	        return conditionNotMeeting;
	    }

	    public void setAddImplicitDependency(boolean addImplicitDependency) {
	        this.addImplicitDependency = addImplicitDependency;
	    }

	  
	    @NonNull
	    public VirtualTarget[] getPlayingTargets()
	    {
	        return playList.getTargets();
	    }

	    public boolean isPlayingSomething()
	    {
	        return getPlayingTargets().length > 0;
	    }


	    /**
	     * Appends the definition to the current target and, unless a condition has failed, steps
	     * forward once. At index 0 there is no current target, so nothing happens and no event
	     * fires.
	     */
	    public void addTaskDefAndPlay( TaskDefinition taskDefinition)
	    {
	        assert getPlayingTargets().length > 0;
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget != null )
	        {
	            currentlyPlayingTarget.addTaskWhilePlaying(taskDefinition,getPlayData(currentlyPlayingTarget));
	            if ( !conditionNotMeeting )
	                forward();
	            fireListeners(PlaylistEventType.OTHER);
	        }
	    }

	    public TargetPlayData getPlayData(@NonNull VirtualTarget target)
	    {
	        return playList.getPlayData(target);
	    }

	    public int getCurrentTaskIndex(@NonNull VirtualTarget target)
	    {
	        TargetPlayData td = getPlayData(target);
	        // -1 when the playlist holds no play data for the target.
	        return td != null ? td.getCurrentExecutionIndex() : -1;
	    }

	    
	    public void changeBasedir( final String newBasedir)
	    {
	        assert virtualAnt != null;
	        executeByRewinding(new Runnable()
	        {
	            public void run()
	            {  
	                virtualAnt.setBaseDir(newBasedir);
	            }
	        });
	    }

	    /**
	     * Installs a fresh Vfs that carries over the old active Vfs's base directory; as with
	     * changeBasedir, executeByRewinding undoes all run tasks first and replays them
	     * afterwards.
	     */
	    public void resetVfs()
	    {
	        assert virtualAnt != null;
	        executeByRewinding(new Runnable()
	        {
	            public void run()
	            {
	                Vfs oldVfs = Core.getActiveVfs();
	                Vfs vfs = new Vfs();
	                vfs.setBaseDir(oldVfs.getBaseDir());
	                Core.setActiveVfs(vfs);
	                virtualAnt.onVfsReset(vfs);
	            }
	        });
	    }

	    /**
	     * Saves the target index and that target's execution index, rewinds to index 0, runs the
	     * change, then forwardTo replays to the saved point. The replay can stop short if a
	     * condition now fails. With no current target the change runs directly.
	     */
	    private void executeByRewinding(Runnable runnable)
	    {
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget != null){
	            int ptr = playingTargetIndex;
	            int taskIndex = getPlayData(currentlyPlayingTarget).getCurrentExecutionIndex();
	            rewind();
	            runnable.run();
	            forwardTo(ptr,taskIndex);
	            fireListeners(PlaylistEventType.OTHER);
	        }
	        else
	        {
	            runnable.run();
	            fireListeners(PlaylistEventType.OTHER);
	        }
	    }

	    /**
	     * Listeners are copied into a new list before any is called: this player's own first, then
	     * each ancestor's up the parent chain. Every listener receives this player as the source,
	     * even one registered on an ancestor.
	     */
	    public void fireListeners( PlaylistEventType eventType)
	    {
	        if ( fireEvents )
	        {
	            java.util.List<PlayListListener> listeners = new ArrayList<PlayListListener>();
	            listeners.addAll(listenersList.getList());
	            TargetPlayer tp = this;
	            while (tp.parent != null)
	            {
	                listeners.addAll(tp.parent.listenersList.getList());
	                tp = tp.parent;
	            }
	            for ( PlayListListener listener : listeners )
	            {
	                listener.playListChanged(this,eventType);
	            }
	        }
	    }

	    /**
	     * Dependencies enter the playlist ahead of the target. The whole playlist is then played
	     * to its end, stopping at a failed condition, before TARGET_ADDED fires.
	     */
	    public void addToPlaylist( @NonNull VirtualTarget target) throws DependencyCalcException
	    {
	        assert !playList.contains(target);
	        innerAddToPlaylist(target, execWithDependencies, execWithIfCondition, execWithUnlessCondition);
	        fastForward();
	        fireListeners(PlaylistEventType.TARGET_ADDED);
	    }

	    /**
	     * Depth-first: a target's dependencies, and their dependencies in turn, are added before
	     * the target itself, so they play first.
	     */
	    private void innerAddToPlaylist( @NonNull VirtualTarget target, boolean execWithDependencies, boolean execWithIfCondition, boolean execWithUnlessCondition) throws DependencyCalcException
	    {
	        if ( execWithDependencies )
	        {
	            addDependecies(target, execWithIfCondition,
	                    execWithUnlessCondition);
	        }
	        playList.addTarget(target, execWithDependencies, execWithIfCondition, execWithUnlessCondition);
	    }

	    private void addDependecies( @NonNull VirtualTarget target, boolean execWithIfCondition, boolean execWithUnlessCondition) throws DependencyCalcException
	    {
	        for ( VirtualTarget eachDepTarget :target.getDependencies() )
	        {
	            // A dependency already listed is skipped. Otherwise a non-implicit one is always
	            // added, and an implicit one only if it has at least one task and
	            // addImplicitDependency is true. Nested dependencies are expanded whatever
	            // execWithDependencies is.
	            if ( !playList.contains(eachDepTarget) && ( !eachDepTarget.isImplicit() || eachDepTarget.getTasks().length != 0 && addImplicitDependency ))
	            {
	                innerAddToPlaylist(eachDepTarget, true, execWithIfCondition, execWithUnlessCondition);
	            }
	        }
	    }

	    
	    /**
	     * Acts only when a target is current and the edited target is at or before it. If the
	     * edited task has already run, the player rewinds to just before it and replays to the
	     * saved position. Example: playing target 3 at execution index 2, with task 2 of target 1
	     * edited, leads to rewindTo(1, 1) and then forwardTo(3, 2).
	     */
	    public void taskAttribChanged( int targetIndex, int taskIndex )
	    {
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget != null )
	        {
	            if ( targetIndex<= playingTargetIndex)
	            {
	                TargetPlayData targetPlayData = getPlayData(playList.getTarget(targetIndex));
	                if ( taskIndex <=  targetPlayData.getCurrentExecutionIndex())
	                {
	                    int pIndex = playingTargetIndex;
	                    int tIndex = getPlayData(currentlyPlayingTarget).getCurrentExecutionIndex();
	                    rewindTo(targetIndex, taskIndex-1);
	                    forwardTo(pIndex,tIndex);
	                }
	                fireListeners(PlaylistEventType.OTHER);
	            }
	        }
	    }

	    /**
	     * Steps backward while past targetIndex, never below target 1, so each later target's run
	     * tasks are undone before the index drops. Once on targetIndex, it undoes tasks until the
	     * execution index equals taskIndex. Example: at target 3 with 2 tasks run, rewindTo(2, 1)
	     * takes two undo steps and one index step, then undoes target 2 down to index 1.
	     */
	    public void rewindTo(int targetIndex, int taskIndex)
	    {
	        assert targetIndex >= 1 && taskIndex >= 0;
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget != null)
	        {
	            while ( playingTargetIndex > targetIndex && playingTargetIndex > 1)
	            {
	                backward();
	            }
	            if (  playingTargetIndex == targetIndex )
	            {
	                currentlyPlayingTarget = getCurrentlyPlayingTarget();
	                int currentExecutionIndex = getPlayData(currentlyPlayingTarget).getCurrentExecutionIndex();
	                assert currentExecutionIndex >= taskIndex;
	                int dist = currentExecutionIndex - taskIndex;
	                while (dist > 0)
	                {
	                    backward();
	                    dist--;
	                }
	            }
	        }
	    }

	    /**
	     * Returns true only when both the target and the task index are reached. It returns false
	     * on a failed condition, when the player is already past targetIndex, or when no target is
	     * current. The assertion requires taskIndex to be no lower than the current execution
	     * index.
	     */
	    public boolean forwardTo( int targetIndex, int taskIndex)
	    {
	        assert targetIndex >= 0 && taskIndex >= 0;

	        while (  playingTargetIndex < targetIndex )
	        {
	            forward();
	            if ( conditionNotMeeting ){
	                return false;
	            }
	        }
	        if (  playingTargetIndex == targetIndex )
	        {
	            VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	            if ( currentlyPlayingTarget != null)
	            {
	                int currentExecutionIndex = getPlayData(currentlyPlayingTarget).getCurrentExecutionIndex();
	                assert taskIndex >= currentExecutionIndex;
	                int dist = taskIndex - currentExecutionIndex;
	                while (dist > 0)
	                {
	                    forward();
	                    if ( conditionNotMeeting )
	                        return false;
	                    dist--;
	                }
	                return true;
	            }
	        }
	        return false;
	    }

	    public boolean canAddTask(VirtualTarget target)
	    {
	        VirtualTarget ct = getCurrentlyPlayingTarget();
	        if (target!= null && ct == target)
	            return true;
	        else
	            return false;
	    }

	    public boolean canAddATask()
	    {
	        VirtualTarget ct = getCurrentlyPlayingTarget();
	        if (ct != null)
	            return true;
	        else
	            return false;
	    }

	    /**
	     * Rewinding is needed only when either position is at or below the target's execution
	     * index. In that case the player saves its position, rewinds the target to min(fromIndex,
	     * toIndex), moves the task, and replays. For the current target the saved index shifts by
	     * one: with index 3, moving task 2 to 5 replays to 2, and moving task 5 to 2 replays to 4.
	     */
	    public void moveTask(int targetIndex, int fromIndex, int toIndex)
	    {
	        assert targetIndex >= 1 && fromIndex >= 1 && toIndex >= 1;
	        VirtualTarget target = playList.getTarget(targetIndex);
	        assert fromIndex <=  target.getTasks().length && toIndex <= target.getTasks().length;
	        boolean tomove = false;
	        int targetExecIndex = getPlayData(target).getCurrentExecutionIndex();
	        if ( fromIndex <= targetExecIndex | toIndex <= targetExecIndex )
	            tomove = true;
	        if ( tomove )
	        {
	            assert playingTargetIndex > 0;
	            int playIndex = playingTargetIndex;
	            int playerTaskIndex = targetExecIndex;
	            if ( playingTargetIndex == targetIndex )
	            {
	                if ( fromIndex <= targetExecIndex & toIndex > targetExecIndex )
	                    playerTaskIndex = targetExecIndex - 1;
	                else if ( fromIndex > targetExecIndex & toIndex <= targetExecIndex )
	                    playerTaskIndex = targetExecIndex + 1;
	            }
	            else
	            {
	                // For any other target, the return point is the current target's own execution
	                // index, which the move leaves unchanged.
	                VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	                playerTaskIndex = getPlayData(currentlyPlayingTarget).getCurrentExecutionIndex();
	            }
	            rewindTo(targetIndex, Math.min(fromIndex, toIndex));
	            getPlayData(target).moveTask(this, fromIndex, toIndex);
	            forwardTo(playIndex, playerTaskIndex);
	        }
	        else
	        {
	            getPlayData(target).moveTask(this, fromIndex, toIndex);
	        }
	        fireListeners(PlaylistEventType.OTHER);
	    }

	    /**
	     * Each do* method performs one navigation step and then fires OTHER; the private step
	     * methods fire nothing themselves.
	     */
	    public void doForward()
	    {
	        forward();
	        fireListeners(PlaylistEventType.OTHER);
	    }

	    public void doForwardTarget()
	    {
	        forwardCurrentTarget();
	        fireListeners(PlaylistEventType.OTHER);
	    }

	    public void doBackward()
	    {
	        backward();
	        fireListeners(PlaylistEventType.OTHER);
	    }

	    public void doFastForward()
	    {
	        fastForward();
	        fireListeners(PlaylistEventType.OTHER);
	    }

	    public void doRewind()
	    {
	        rewind();
	        fireListeners(PlaylistEventType.OTHER);
	    }

	    public void doRewindTarget()
	    {
	        rewindCurrentTarget();
	        fireListeners(PlaylistEventType.OTHER);
	    }

	    /**
	     * At index 0 the first call only enters target 1 and runs nothing. If tasks are left, it
	     * runs the next one through moveTargetForward, and a CantMeetConditionException sets
	     * conditionNotMeeting instead of propagating. A finished target moves the index on, except
	     * at the last target.
	     */
	    private void forward()
	    {
	        if ( conditionNotMeeting )
	            return;
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget == null )
	        {
	            if ( playingTargetIndex == 0 && playList.size() > 0 )
	            {
	                playingTargetIndex = 1;
	                return;
	            }
	        }
	        if ( currentlyPlayingTarget!= null )
	        {
	            TargetPlayData targetPlayData = getPlayData(currentlyPlayingTarget);
	            if ( targetPlayData.tasksLeftToExecute())
	            {
	                try
	                {
	                    playList.moveTargetForward(this,playingTargetIndex);
	                }
	                catch (CantMeetConditionException e)
	                {
	                    conditionNotMeeting = true;
	                }
	            }
	            else if ( playingTargetIndex < playList.size())
	                {
	                    playingTargetIndex++;
	                }
	        }
	    }

	    /**
	     * Plays the rest of the current target, or, if that target is finished, moves to the next
	     * one and plays all of it. From index 0 it first enters target 1. A finished last target
	     * is left as it is.
	     */
	    private void forwardCurrentTarget()
	    {
	        if ( playingTargetIndex == 0 && playList.size() > 0 )
	            ++playingTargetIndex;
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget!= null )
	        {
	            if ( !getPlayData(currentlyPlayingTarget).tasksLeftToExecute())
	            {
	                if ( playingTargetIndex >= playList.size() )
	                    return;
	                else
	                {
	                    ++playingTargetIndex;
	                    currentlyPlayingTarget = getCurrentlyPlayingTarget();
	                }
	            }
	            assert currentlyPlayingTarget != null;
	            forwardTo(playingTargetIndex, currentlyPlayingTarget.getTaskCount() );
	        }
	    }

	    public boolean canGoBack()
	    {
	        return  playingTargetIndex > 0;
	    }

	    /**
	     * True when a later target exists (index 0 counts as before target 1) or the current
	     * target still has tasks left; false for an empty playlist.
	     */
	    public boolean canGoForward()
	    {
	        int listSz = playList.size();
	        if ( listSz >  0 )
	        {
	            if (  playingTargetIndex < listSz ||  playingTargetIndex == 0 )
	                return true;
	            VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	            if ( currentlyPlayingTarget != null && getPlayData(currentlyPlayingTarget).tasksLeftToExecute() )
	                return true;
	        }
	        return false;
	    }

	    /**
	     * With a current target, each call does exactly one thing: it undoes that target's last
	     * run task through its play data, or, if no task is running, moves back one target. It
	     * also clears conditionNotMeeting. At index 0 it does nothing.
	     */
	    private void backward()
	    {
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget != null )
	        {
	            conditionNotMeeting = false;
	            TargetPlayData targetPlayData = getPlayData(currentlyPlayingTarget);
	            if ( targetPlayData.isPlayingTask())
	            {
	                targetPlayData.backward(this);
	            }
	            else if ( playingTargetIndex > 0)
	            {
	                playingTargetIndex--;
	            }
	        }
	    }

	    /**
	     * Loops until index 0, so every run task of every target is stepped back.
	     */
	    private void rewind()
	    {
	        while ( playingTargetIndex > 0)
	            backward();
	    }

	    /**
	     * Undoes all run tasks of the current target. If it has none, the player steps to the
	     * previous target and rewinds that one instead; from target 1 it only drops to index 0.
	     * Example: at target 2 with nothing run, the index becomes 1 and target 1 is rewound to
	     * execution index 0.
	     */
	    private void rewindCurrentTarget()
	    {
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget != null )
	        {
	            if ( !getPlayData(currentlyPlayingTarget).isPlayingTask() )
	            {
	                if ( playingTargetIndex <= 0 )
	                    return;
	                else
	                {
	                    conditionNotMeeting = false;
	                    playingTargetIndex--;
	                    if ( playingTargetIndex<= 0 ) 
	                        return;
	                }
	            }
	            rewindTo(playingTargetIndex, 0);
	        }
	    }

	    /**
	     * Runs every task of every target through to the end of the last target; the first failed
	     * condition stops it.
	     */
	    private void fastForward()
	    {
	        if ( conditionNotMeeting ) return;
	        while ( playingTargetIndex < playList.size() )
	        {
	            forward();
	            if ( conditionNotMeeting )
	                return;
	        }
	        VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	        if ( currentlyPlayingTarget != null )
	        {
	            while (getPlayData(currentlyPlayingTarget).tasksLeftToExecute())
	            {
	                forward();
	                if ( conditionNotMeeting )
	                    return;
	            }
	        }
	    }

	    /**
	     * A target at or after the current one is changed in place. For an earlier target the
	     * player steps back until that target is current, undoing every later task, deletes the
	     * task, then replays to the saved target and task index. A failed condition during the
	     * replay returns early, and then no event fires.
	     */
	    public void deleteTask( int targetIndex, int taskIndex)
	    {
	        if (targetIndex >= playingTargetIndex)
	        {
	            TargetPlayData targetPlayData = getPlayData(playList.getTarget(targetIndex));
	            targetPlayData.deleteTask(this, taskIndex);
	        }
	        else
	        {
	            assert targetIndex < playingTargetIndex;
	            int pidx = playingTargetIndex;
	            int tidx = getPlayData(getCurrentlyPlayingTarget()).getCurrentExecutionIndex();
	            while (playingTargetIndex > targetIndex)
	                backward();
	            assert playingTargetIndex == targetIndex;
	            TargetPlayData targetPlayData = getPlayData(playList.getTarget(targetIndex));
	            targetPlayData.deleteTask(this, taskIndex);
	            while ( playingTargetIndex < pidx )
	            {
	                forward();
	                if ( conditionNotMeeting )
	                    return;
	            }
	            assert playingTargetIndex == pidx;
	            VirtualTarget currentlyPlayingTarget = getCurrentlyPlayingTarget();
	            assert currentlyPlayingTarget != null;
	            while ( getPlayData(currentlyPlayingTarget).getCurrentExecutionIndex() < tidx )
	            {
	                forward();
	                if ( conditionNotMeeting )
	                    return;
	            }
	            assert getPlayData(currentlyPlayingTarget).getCurrentExecutionIndex() == tidx;
	        }
	        fireListeners(PlaylistEventType.OTHER);
	    }

	    @CheckForNull
	    public VirtualTarget getCurrentlyPlayingTarget()
	    {
	        // Null at index 0 and whenever the index lies outside 1..playList.size().
	        if ( playingTargetIndex >  0 &&  playingTargetIndex <= playList.size() )
	            return playList.getTarget( playingTargetIndex);
	        return null;
	    }

	    /**
	     * Every run task is undone before the task data is cleared and the playlist is emptied,
	     * leaving the index at 0.
	     */
	    public void stopPlaying()
	    {
	        rewind();
	        taskDataManager.reset();
	        conditionNotMeeting = false;
	        playList.clear();
	        fireListeners(PlaylistEventType.STOP);
	    }

	    /**
	     * Drops to index 0 without undoing anything, so the effects of tasks already run stay in
	     * place.
	     */
	    public void stopWithoutRewinding()
	    {
	        playingTargetIndex = 0;
	        taskDataManager.reset();
	        conditionNotMeeting = false;
	        playList.clear();
	        fireListeners(PlaylistEventType.STOP);
	    }

	    public void addTaskAndPlay(String newTaskDef)
	    {
	        addTaskDefAndPlay(new TaskDefinition(newTaskDef));
	    }

	  
	    public boolean isExecWithDependencies()
	    {
	        return execWithDependencies;
	    }

	    public void setExecWithDependencies(boolean v)
	    {
	        execWithDependencies = v;
	    }

	   
	    public boolean isExecWithIfCondition()
	    {
	        return execWithIfCondition;
	    }

	    public void setExecWithIfCondition(boolean v)
	    {
	        execWithIfCondition = v;
	    }

	  
	    public boolean isExecWithUnlessCondition()
	    {
	        return execWithUnlessCondition;
	    }

	    public void setExecWithUnlessCondition( boolean v )
	    {
	        execWithUnlessCondition = v;
	    }

	  

	    public void setFireEvents( boolean fireEvents )
	    {
	        // Only this player's own flag is checked, so turning it off also keeps this player's
	        // events from reaching its ancestors' listeners.
	        this.fireEvents = fireEvents;
	    }
	    
	    public boolean getFireEvents(){
	        return fireEvents;
	    }


}
