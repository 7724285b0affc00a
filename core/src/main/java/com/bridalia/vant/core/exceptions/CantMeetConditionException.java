package com.bridalia.vant.core.exceptions;

/**
 * Indicates that for a given virtual target, there's no wiring up of sub-targets that
 * meets the target's condition.
 */
public class CantMeetConditionException extends Exception {

    /**
     * Instantiates a new cant meet condition exception.
     * 
     * @param msg the msg
     */
    public CantMeetConditionException(String msg) {
        // Carries only a message; no cause is chained.
        super(msg);
    }

}
