/*
 * Encrypted upload for data whose type, optional protocol and optional client id come from
 * UploadInfo. On a successful event it records the upload with the usage manager under the
 * configured app id. When finished, it delivers an UploadModel built from the same UploadInfo.
 */
package com.d.a.b.a.o.c.c.c;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.l.Analytics;
import com.d.a.b.a.model.f.ProtocolType;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.o.c.b.a.UploadModel;
import com.d.a.b.a.o.c.b.b.UploadInfo;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.e.UploadParams;
import com.d.a.b.a.util.Action;

/**
 * 数据上传请求
 */
@TableAlias("mb/udt")
public final class UploadTrafficRequest extends EncryptedRequest {

  private final UploadInfo uploadInfo;

  public UploadTrafficRequest(UploadInfo uploadInfo) {
    this.uploadInfo = uploadInfo;
  }

  @Override protected void initBody() {
    this.body = new UploadModel(uploadInfo);
  }

  @Override protected void onBodyPrepared(NetEvent event) {
    if (event.isSuccessful()) {
      // A missing protocol type is recorded as ProtocolType.UNKNOWN here, whereas UploadParams
      // leaves it out of the parameters.
      Analytics.getUsageManager().recordUpload(Analytics.getConfig().getAppId(), uploadInfo.getDataType(),
          uploadInfo.getProtocolType().or(ProtocolType.UNKNOWN));
    }
  }

  @Override protected void onFinished() {
    getParser().deliver((UploadModel) body);
  }

  public Action getStore() {
    return sendEncrypted(UploadParams.toUploadParams(uploadInfo));
  }

}
