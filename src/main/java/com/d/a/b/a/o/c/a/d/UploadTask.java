/*
 * Pairs the parameters of one upload with the context that receives its reply. Calling run only
 * sets a volatile flag. deliver checks that flag and drops the reply once it is set, and
 * isCancelled exposes the flag to whoever sends the parameters. UploadType maps the numeric upload
 * kinds to constants.
 */
package com.d.a.b.a.o.c.a.d;

import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;

/**
 * 数据上传: the answer to an upload the server asked for by command (logs, the local cache
 * database). It goes out over the socket (Sender) as its parameters ("tp" tells the upload type);
 * the socket side hands the server's reply to deliver. Running it as an Action cancels it: a
 * cancelled task is not sent and its reply is dropped.
 */
public final class UploadTask implements Action {

  private final JsonObject params;
  private final RequestContext context;
  /**
   * Volatile, so a cancel made on one thread is seen by a later deliver or isCancelled on another;
   * nothing resets it to false.
   */
  private volatile boolean cancelled;

  public UploadTask(JsonObject params, RequestContext context) {
    this.params = params;
    this.context = context;
  }

  public JsonObject getParams() {
    return params;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  @Override public void run() {
    cancelled = true;
  }

  /**
   * The server's reply to this upload.
   */
  public void deliver(NetEvent reply) {
    // With a null context the reply goes nowhere, just as for a cancelled task.
    if (!cancelled && context != null) {
      context.deliver(reply);
    }
  }

  public enum UploadType {
    UPLOAD_LOG(1),
    UPLOAD_CACHE_DATA(2);

    private final int value;

    UploadType(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    /**
     * Null for a value that names no upload.
     */
    public static UploadType from(int value) {
      for (UploadType type : values()) {
        if (type.value == value) {
          return type;
        }
      }
      return null;
    }
  }

}
