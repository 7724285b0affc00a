package com.bridalia.vant.origant.ant.taskdefs;

/**
 * The antcall task as the executor reads it: the ant task it sets up for the called targets. Only
 * this getter exists so far; the task that fills it comes with the ant and antcall work.
 */
public class CallTarget extends org.apache.tools.ant.Task {

    private Ant callee;

    public Ant getCallee() {
        return callee;
    }
}
