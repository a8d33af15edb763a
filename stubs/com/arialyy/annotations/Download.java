// Stand-in for Aria's download annotations (older Aria API, not served here): they only mark the listener's
// methods; the listener's committed X$$DownloadListenerProxy class calls them.
package com.arialyy.annotations;

public @interface Download {
    @interface onTaskStart {}
    @interface onTaskRunning {}
    @interface onTaskFail {}
    @interface onTaskComplete {}
}
