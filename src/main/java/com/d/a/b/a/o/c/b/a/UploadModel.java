/*
 * Ties the upload info that was sent to the result body, whose code alone reports the outcome.
 */
package com.d.a.b.a.o.c.b.a;

import com.d.a.b.a.o.c.b.b.UploadInfo;

/**
 * 推送令牌上传结果: only the result code comes back; the uploaded info stays with it.
 */
public final class UploadModel extends NetEvent {

  private final UploadInfo uploadInfo;

  public UploadModel(UploadInfo uploadInfo) {
    this.uploadInfo = uploadInfo;
  }

  public UploadInfo getUploadInfo() {
    return uploadInfo;
  }

}
