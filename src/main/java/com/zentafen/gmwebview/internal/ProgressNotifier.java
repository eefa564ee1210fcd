/*
 * Carries a progress snapshot so it can be posted and run later on another thread; the fields are
 * final, so the counts it reports cannot change after construction.
 */
package com.zentafen.gmwebview.internal;

import com.zentafen.gmwebview.FileDownloadListener;

/**
 * Simple runnable used to notify the listener of the download progress.
 */
public final class ProgressNotifier implements Runnable {
  public final FileDownloadListener listener;
  public final long bytesDone;
  public final long bytesTotal;

  public ProgressNotifier(FileDownloadListener listener, long bytesDone, long bytesTotal) {
    this.listener = listener;
    this.bytesDone = bytesDone;
    this.bytesTotal = bytesTotal;
  }

  @Override
  public final void run() {
      // A null listener turns run into a no-op.
      if (listener != null) {
          listener.progress(bytesDone, bytesTotal);
      }
  }
}
