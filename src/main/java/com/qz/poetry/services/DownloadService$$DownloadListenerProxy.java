/*
 * Forwards Aria's download task events to the DownloadService handed in through setListener,
 * mapping completion to taskComplete and dropping the failure exception.
 */
package com.qz.poetry.services;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

/**
 * Listener proxy of [com.qz.poetry.services.DownloadService]
 */
public final class DownloadService$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private DownloadService service;

  @Override public void onTaskStart(DownloadTask task) {
    service.onTaskStart(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    service.onTaskRunning(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    service.onTaskFail(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    service.taskComplete(task);
  }

  /**
   * Must be called with a DownloadService before any event arrives, or the forwarding calls hit a
   * null service.
   */
  @Override public void setListener(Object listener) {
    this.service = (DownloadService) listener;
  }
}
