// Stand-in for Aria's NormalTaskListener (older Aria API, not served here): the base of a listener's
// X$$DownloadListenerProxy, through which Aria delivers a task's callbacks on the main thread.
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<TASK> {
    public abstract void onTaskStart(TASK task);

    public abstract void onTaskRunning(TASK task);

    public abstract void onTaskFail(TASK task, Exception e);

    public abstract void onTaskComplete(TASK task);

    public abstract void setListener(Object listener);
}
