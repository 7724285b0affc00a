/*
 * Tracks how far one target has been played and moves that position. currentExecutionIndex counts
 * executed tasks, so task number n (1-based) sits at list index n-1. Forward steps run the next
 * task through the target's TaskExecutor, and the if/unless conditions are checked only before the
 * first task. Backward steps undo the last task: they move the undo manager back, stop any nested
 * player, and roll the project's reference and property clocks back to the values stored in that
 * task's TaskData. Deleting or moving an already-executed task rewinds to just before the edit,
 * changes the task list, then replays forward to the equivalent position.
 */
package com.bridalia.vant.core;

import com.bridalia.commons.Util;
import com.bridalia.vant.core.defs.TaskDefinition;
import com.bridalia.vant.core.exceptions.CantMeetConditionException;
import com.bridalia.vant.origant.ant.Project;
import com.bridalia.vant.origant.ant.PropertyHelper;

import edu.umd.cs.findbugs.annotations.NonNull;

// used to maintain target play data while executing the playlist
public class TargetPlayData {
    private final VirtualTarget target;
    private int currentExecutionIndex = 0;     // started, however no task executed yet
    private boolean conditionNotMeeting;
    private String conditionErrMsg;
    
    public TargetPlayData(VirtualTarget target) {
        this.target = target;
    }

    public String getErrorMsg() {
        return conditionErrMsg;
    }

    public boolean isConditionNotMeeting() {
        return conditionNotMeeting;
    }

    public int getCurrentExecutionIndex() {
        return currentExecutionIndex;
    }

    public boolean isPlayingTask() {
        return currentExecutionIndex > 0;
    }

    /**
     * True for any non-negative index, including 0, where no task has run yet.
     */
    public boolean isExecutingTask() {
        if ( currentExecutionIndex < 0 )
            return false;
        return true;
    }

    public boolean hasExecutedFully() {
        return currentExecutionIndex == target.getTaskCount();
    }

    /**
     * Runs every remaining task; a condition failure on the first task throws before anything runs
     * and ends the loop.
     */
    public void forwardTillEnd(@NonNull TargetPlayer player, boolean ifCondition, boolean unlessCondition)
            throws CantMeetConditionException {
        
        int till = target.getTaskCount();
        int ffAmount = till - currentExecutionIndex;
        
        if ( ffAmount > 0 ) {
            for( int i = ffAmount; i > 0; --i ) {
                executeTask(player, ifCondition, unlessCondition);
            }
        }
    }

    /**
     * If the task has not been executed, it is simply removed. Otherwise one fewer task remains
     * executed afterward, e.g. at index 5, deleting task 3 rewinds to 2, removes it and forwards
     * to 4.
     */
    void deleteTask(TargetPlayer player, int taskNumber) {
        
        assert Util.between(taskNumber, 1, target.getTaskCount());
        
        if ( taskNumber > currentExecutionIndex ) {
            target.removeTask(taskNumber - 1);
            return;
        }
        
        int currTaskNum = currentExecutionIndex - 1;
        // rewind to just before the deletion point
        rewindTo(player, taskNumber - 1);
        
        target.removeTask(taskNumber - 1);

        // forward to current execution point
        forwardTo(player, currTaskNum);
    }

    /**
     * Conditions are not checked on replay, so a CantMeetConditionException is not expected here.
     */
    private void forwardTo(TargetPlayer player, int taskNumber) {
        assert taskNumber >= currentExecutionIndex && taskNumber <= target.getTaskCount();
        
        int amount = taskNumber - currentExecutionIndex;

        for( /* */; amount > 0; --amount )
            try {
                forward(player, false, false);
            }
            catch (CantMeetConditionException e) {
                assert false;
            }
    }

    private void rewindTo(TargetPlayer player, int taskNumber) {
        assert taskNumber >= 0 && taskNumber <= currentExecutionIndex;
        
        int amount = currentExecutionIndex - taskNumber;

        for( /* */; amount > 0; --amount )
            backward(player);
    }

    public void forward(@NonNull TargetPlayer player, boolean ifCondition, boolean unlessCondition) 
            throws CantMeetConditionException {
        
        if ( tasksLeftToExecute())
            executeTask(player, ifCondition, unlessCondition);
    }
    
    public boolean tasksLeftToExecute() {
        return currentExecutionIndex < target.getTaskCount();
    }
    
    /**
     * Positions are 1-based. If both positions are beyond the executed part, the tasks are
     * reordered without any replay. Otherwise the executed count is adjusted and play is rewound
     * to just before the lower position, then forwarded again. For example, at index 4, moving
     * task 2 to 6 gives a new index of 3: it rewinds to 1, moves, and forwards to 3. Moving 6 to 2
     * instead rewinds to 1 and forwards to 5.
     */
    public void moveTask(TargetPlayer player, int fromIndex, int toIndex) {
    
        assert fromIndex > 0 && toIndex > 0;
        assert fromIndex <= target.getTaskCount() && toIndex <= target.getTaskCount();
        
        if ( fromIndex == toIndex ) 
            return;
        
        if ( fromIndex > currentExecutionIndex && toIndex > currentExecutionIndex ) {
            target.doMove(fromIndex, toIndex);
        }
        else {
            int newCurrTaskNum = currentExecutionIndex;
            
            // task before current index is inserted after it
            if ( fromIndex <= currentExecutionIndex && toIndex > currentExecutionIndex ) {
                --newCurrTaskNum;
            }
            // task after current index is inserted before it
            else if ( fromIndex > currentExecutionIndex && toIndex <= currentExecutionIndex ) {
                ++newCurrTaskNum;
            }
    
            int rewFromTaskNum = Math.min(fromIndex, toIndex) - 1;
            
            rewindTo(player, rewFromTaskNum);
            target.doMove(fromIndex, toIndex);
            forwardTo(player, newCurrTaskNum);
        }
    }
    
    /**
     * Refers to the last executed task, so it is only meaningful when the index is above 0.
     */
    private TaskDefinition getCurrentTask() {
        return target.getTask(currentExecutionIndex - 1);
    }

    /**
     * At index 0 this only clears the condition state. Otherwise the order is: move the undo
     * manager back, stop any nested player without rewinding it, clear ant data, pop reference and
     * property ticks down to the stored clocks, then drop the task's data and decrement the index.
     */
    public void unExecute(TargetPlayer player) {

        resetConditionNotMeeting();

        if (currentExecutionIndex > 0) {
            TaskDefinition currTask = getCurrentTask();

            // move back the task undo manager
            TargetManager targetManager = target.getTargetManager();
            TaskUndoManager undoManager = targetManager.getTaskUndoManager();
            undoManager.moveBack();

            TaskDataManager dataManager = player.getTaskDataManager();
            TaskData taskData = dataManager.getTaskData(currTask);
            if ( taskData != null ) {
                
                if ( taskData.hasPlayer() )
                    taskData.getPlayer().stopWithoutRewinding();
                taskData.clearAntRelatedData();
                
                Project project = targetManager.getProject();
                // remove data created by the task execution
                while( project.references.getTickCount() > taskData.getReferencesClock() )
                    project.decrementReferencesClock();
                PropertyHelper propertyHelper = PropertyHelper.getPropertyHelper(project);
                while( propertyHelper.getTickCount() > taskData.getPropertiesClock() )
                    propertyHelper.decrementClock();                
                
                dataManager.removeTaskData(currTask);
            }

            --currentExecutionIndex;
        }        
    }

    public void backward(TargetPlayer player) {
        unExecute(player);
    }
    
    public void backwardTillBegining(TargetPlayer player) {
        while( currentExecutionIndex > 0 ) {
            // currentExecutionIndex is decremented inside unExecute
            unExecute(player);
        }
    }

    /**
     * Conditions are checked only at index 0, so only the first task can fail them, and a failure
     * leaves the index unchanged. The index is incremented before the executor runs so
     * getCurrentTask names the task being executed.
     */
    private void executeTask(TargetPlayer player, boolean checkIfCondition, boolean checkUnlessCondition)
            throws CantMeetConditionException {

        assert currentExecutionIndex >= 0 && tasksLeftToExecute();

        if (currentExecutionIndex == 0) {
            checkConditions(checkIfCondition, checkUnlessCondition);
        }

        resetConditionNotMeeting();
        ++currentExecutionIndex;
        
        TaskExecutor taskExecutor = target.getTaskExecutor();
        taskExecutor.executeTask(getCurrentTask(), player);
    }

    /**
     * If both conditions fail, the 'unless' message overwrites the 'if' message.
     */
    private void checkConditions(boolean checkIfCondition, boolean checkUnlessCondition)
            throws CantMeetConditionException {
        
        boolean ifConditionOK = true;
        boolean unlessConditionOK = true;

        String errMessage = "";
        if (checkIfCondition && target.testIfCondition() == false) {
            ifConditionOK = false;
            errMessage = "'if' condition not satisfied";
        }
        if (checkUnlessCondition && target.testUnlessCondition() == false) {
            unlessConditionOK = false;
            errMessage = "'unless' condition not satisfied";
        }

        if (ifConditionOK && unlessConditionOK)
            return;

        conditionNotMeeting = true;
        conditionErrMsg = errMessage;

        throw new CantMeetConditionException(errMessage);
    }
    
    private void resetConditionNotMeeting() {
        conditionNotMeeting = false;
        conditionErrMsg = null;
    }
    
    /**
     * Reports a failed condition or any error on an executed task; tasks that have not run yet are
     * ignored.
     */
    public boolean containsErrors() {
        
        if ( conditionNotMeeting )
            return true;
        
        for( int i = 0; i < currentExecutionIndex; ++i ) {
            if ( target.getTask(i).getErrorMsg() != null )
                return true;
        }
        return false;
    }
}
