/*
 * Callback that receives transferred and total byte counts.
 */
package com.zentafen.gmwebview.internal;

public interface ProgressCallback {
  public void onProgress(long bytesDone, long bytesTotal);
}
