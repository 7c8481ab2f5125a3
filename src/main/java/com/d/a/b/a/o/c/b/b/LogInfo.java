/*
 * Records the outcome of a log upload: the list of file addresses, the start of the covered time
 * span, the hash and the final status, all fixed at construction.
 */
package com.d.a.b.a.o.c.b.b;

import com.d.a.b.a.util.StringUtils;
import com.platform.common.core.base.model.log.UploadStatus;

import java.util.List;

/**
 * 日志上传结果: the addresses of the uploaded log files, the start of the time span they cover,
 * the hash the server asked with and how the upload ended.
 */
public final class LogInfo {

  /**
   * The list is stored as given, without a copy, so later changes made by the caller show through.
   */
  private final List<String> logPaths;
  private final long startPoint;
  private final String hash;
  private final UploadStatus status;

  public LogInfo(List<String> logPaths, long startPoint, String hash, UploadStatus status) {
    this.logPaths = logPaths;
    this.startPoint = startPoint;
    this.hash = hash;
    this.status = status;
  }

  public List<String> getLogPaths() {
    return logPaths;
  }

  public long getStartPoint() {
    return startPoint;
  }

  public boolean hasHash() {
    // False whenever StringUtils.isEmpty reports the hash as empty.
    return !StringUtils.isEmpty(hash);
  }

  public String getHash() {
    return hash;
  }

  public UploadStatus getStatus() {
    return status;
  }

}
