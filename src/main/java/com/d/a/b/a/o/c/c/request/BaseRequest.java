/*
 * Drives one HTTP request from form fields to a filled result body. post creates the body once,
 * runs onBeforeSend, builds a Handle for the host plus the alias and starts the fetch through the
 * registered Fetcher. The Handle receives the transport callbacks, retries some failures and ends
 * in complete. complete sets the code, lets subclasses read the reply text, runs onBodyPrepared
 * and onFinished, then hands the body to Delivery. The Handle is also the cancel Action: once it
 * has run, later callbacks are ignored and the body is never completed.
 */
package com.d.a.b.a.o.c.c.request;

import com.app.framework.lib.core.annotations.Endpoint;
import com.app.sdk.lib.core.event.bus.EventBus;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.codec.Fetcher;
import com.d.a.b.a.g.DeviceInfo;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.NamedStringPair;
import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.model.Token;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.ResponseParser;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.ResultCallback;
import com.d.b.a.facade.SettingsFacade;
import com.example.app.core.model.user.CurrentUserManager;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.PreferenceStore;
import com.lanvevo.android.env.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求基类: one request to one server alias. The alias comes from the class's TableAlias or
 * Endpoint; the fields are posted to the environment's API host + alias through the registered
 * Fetcher. The reply's result code ("r") goes into the body, the reply text to onResponseText,
 * then onBodyPrepared and onFinished run and the body reaches the RequestContext, on the main
 * thread. The Action a send returns cancels the request; the body carries it too.
 *
 * <p>Form fields: "data" (the JSON parameters), "uuid" (the device), "uid" (the user, once
 * known), "ver" (the app version) and "time" (ms); senders below add or change some.
 *
 * @param <E> the event type onBodyPrepared receives
 * @param <B> the body type initBody creates
 */
public abstract class BaseRequest<E extends NetEvent, B extends E> {

  /**
   * The result code of a request that got no usable reply (no connection, an HTTP error, or a
   * reply that is no JSON object).
   */
  public static final int NO_REPLY = -1;

  /**
   * Counts resends, not sends: with 2, a request is fetched at most three times.
   */
  private static final int MAX_RETRIES = 2;

  /**
   * The name of the request log files (LogUploadManager reads them by it).
   */
  private static final String LOG_NAME = "javabehindHttp";

  /**
   * Created lazily in post and kept for later posts on the same request object, so a second post
   * reuses and overwrites the same body.
   */
  protected B body;

  private final Delivery parser;
  /**
   * The Handle of the latest post; each post replaces it.
   */
  private Handle handle;

  protected BaseRequest() {
    // With no context, Delivery drops every body, so the result reaches only what onFinished does
    // with it (the event bus, unless overridden).
    this(null);
  }

  protected BaseRequest(RequestContext context) {
    this.parser = new Delivery(context);
  }

  /**
   * Creates the body; without an override the body is a plain NetEvent.
   */
  @SuppressWarnings("unchecked")
  protected void initBody() {
    // The cast is unchecked; where B is a subclass of NetEvent, only an override here gives a body
    // of type B.
    body = (B) new NetEvent();
  }

  /**
   * Runs once the body exists, just before the fields are posted.
   */
  protected void onBeforeSend() {
  }

  /**
   * Receives the reply text, after the result code is in the body.
   */
  protected void onResponseText(String text) throws ParseException {
  }

  /**
   * Runs with the body once its result code and data are in place.
   */
  protected void onBodyPrepared(E event) {
  }

  /**
   * Runs after onBodyPrepared; without an override the body is posted on getEventBus().
   */
  protected void onFinished() {
    getEventBus().post(body);
  }

  /**
   * Whether a failure worth retrying (no connection, a gateway error) sends the request again.
   */
  protected boolean canRetry() {
    // Returning false makes a -2 failure finish the request at once with that code.
    return true;
  }

  protected EventBus getEventBus() {
    return EventBus.getDefault();
  }

  /**
   * Hands the body to the request's RequestContext, once, however often it is called.
   */
  protected RequestContext getParser() {
    return parser;
  }

  /**
   * Posts the given form fields as they are.
   */
  protected Action sendDefault(StringPair... fields) {
    // Copies the varargs into a new list; post then turns it back into an array for the Handle.
    return post(new ArrayList<StringPair>(java.util.Arrays.asList(fields)), false);
  }

  /**
   * Posts the JSON text as "data", never encrypted, with the base fields.
   */
  protected Action sendWithBaseParams(String json) {
    return post(withBaseParams(json), false);
  }

  /**
   * The base fields around the given data.
   */
  List<StringPair> withBaseParams(String data) {
    List<StringPair> fields = new ArrayList<StringPair>();
    fields.add(new NamedStringPair("data", data));
    fields.add(new NamedStringPair("uuid", DeviceInfo.getInstance().getUuid()));
    // The uid field is left out when the user id is 0 or negative.
    long uid = CurrentUserManager.getInstance().getUserId();
    if (uid > 0) {
      fields.add(new NamedStringPair("uid", String.valueOf(uid)));
    }
    fields.add(new NamedStringPair("ver", PreferenceStore.getAppVersion(ContextUtils.getSharedContext())));
    // Taken when the fields are built, not when they are sent; a retry resends the same fields and
    // so the same time.
    fields.add(new NamedStringPair("time", String.valueOf(System.currentTimeMillis())));
    return fields;
  }

  /**
   * The alias of this request, from its TableAlias or Endpoint.
   */
  String getAlias() {
    // TableAlias wins when a class carries both annotations.
    TableAlias alias = getClass().getAnnotation(TableAlias.class);
    if (alias != null) {
      return alias.value();
    }
    Endpoint endpoint = getClass().getAnnotation(Endpoint.class);
    if (endpoint != null) {
      return endpoint.value();
    }
    // Thrown out of post to the caller of the send, after initBody and onBeforeSend have run but
    // before any fetch starts.
    throw new IllegalStateException(getClass().getName() + " names no alias");
  }

  /**
   * Sends the fields; encryptedReply tells the transport that the reply comes encrypted.
   */
  Action post(final List<StringPair> fields, boolean encryptedReply) {
    // initBody runs only on the first post of this object.
    if (body == null) {
      initBody();
    }
    onBeforeSend();
    // Joins the host and the alias by plain concatenation, with nothing inserted between them.
    handle = new Handle(ConnectionInfo.getInstance().getHttpHost() + getAlias(),
        fields.toArray(new StringPair[fields.size()]), encryptedReply);
    // Set before the fetch starts, since the transport may call back before post returns.
    body.setAction(handle);
    handle.fetch();
    return handle;
  }

  /**
   * Fills the body from a reply (or from its absence: text null) and hands it on. While logging is
   * on, the alias and the result code go to the day's request log.
   */
  void complete(int code, String text) {
    // The log line is the alias followed by the code, e.g. the alias and -1 for a request that got
    // no reply.
    if (AppPreferences.isLogEnabled()) {
      CachePathResolver.getInstance().writeTaggedLog(getAlias() + " " + code, LOG_NAME);
    }
    // The code goes in before onResponseText so that subclasses can check it while they read the
    // text.
    body.setCode(code);
    if (text != null) {
      try {
        onResponseText(text);
      } catch (ParseException e) {
        Logger.logException(e);
        // A reply that fails to parse turns even a successful code into NO_REPLY, so callers see a
        // failure rather than a half-filled body.
        body.setCode(NO_REPLY);
      }
    }
    // Order matters: first the subclass hook, then onFinished (the event bus by default), then the
    // context; all three see the same body object.
    onBodyPrepared(body);
    onFinished();
    parser.deliver(body);
  }

  /**
   * One send: the fetch under way, its retries, and the cancel handle callers get.
   */
  private final class Handle implements Action, ResultCallback<Token> {

    private final String url;
    private final StringPair[] fields;
    private final boolean encryptedReply;
    private int retries;
    private volatile boolean cancelled;
    private Action fetching;

    Handle(String url, StringPair[] fields, boolean encryptedReply) {
      this.url = url;
      this.fields = fields;
      this.encryptedReply = encryptedReply;
    }

    void fetch() {
      // Looks up the Fetcher on every attempt, so a retry uses whichever sender is registered at
      // that time.
      Fetcher fetcher = SettingsFacade.getInstance().getRequestSender();
      try {
        if (fetcher == null) {
          throw new IllegalStateException("no request sender is registered");
        }
        // Keeps the transport's own Action so that run can forward the cancel to it.
        fetching = fetcher.fetch(url, this, fields);
      } catch (final Exception e) {
        Logger.logException(e);
        // Hands the failure to Tasks rather than calling onError inline; its code, -1, is never
        // retried, so the request finishes with NO_REPLY unless it was cancelled.
        Tasks.execute(new Runnable() {
          @Override public void run() {
            onError(NO_REPLY, e.toString());
          }
        });
      }
    }

    @Override public void run() {
      // The flag is set before the transport is cancelled, so a callback racing with the cancel
      // already sees it and is dropped.
      cancelled = true;
      if (fetching != null) {
        fetching.run();
      }
    }

    @Override public void onStart() {
    }

    @Override public void onProgress(Token result) {
    }

    @Override public void onSuccess(Token result) {
      if (!cancelled) {
        String text = result == null ? null : result.getValue();
        // The code comes from the reply's r field; text that has none, or that fails to parse,
        // yields NO_REPLY.
        complete(ResponseParser.getResultCode(text, NO_REPLY), text);
      }
    }

    /**
     * -2 (a failure worth retrying) sends again while canRetry allows; other failures finish the
     * request with the code.
     */
    @Override public void onError(int code, String message) {
      if (cancelled) {
        return;
      }
      Logger.logInfo("[request " + url + "] error " + code + ": " + message);
      // Example: three -2 failures in a row give two resends (retries becomes 1, then 2), and the
      // third failure finishes the request with -2.
      if (code == -2 && canRetry() && retries < MAX_RETRIES) {
        retries++;
        // Resends the same url and fields on this Handle, so the cancel handle the caller holds
        // stays valid.
        fetch();
        return;
      }
      complete(code, null);
    }

    @Override public void onFinish() {
    }

    /**
     * Read by the transport to decide whether the reply must be decrypted.
     */
    @Override public boolean isReplyEncrypted() {
      return encryptedReply;
    }
  }

  /**
   * Delivers a body to the RequestContext the request was made with, the first time only.
   */
  private static final class Delivery implements RequestContext {

    private final RequestContext context;
    /**
     * Only the last delivered body is remembered, by identity: the same object twice in a row is
     * passed on once, and a different body always passes.
     */
    private NetEvent delivered;

    Delivery(RequestContext context) {
      this.context = context;
    }

    @Override public void deliver(NetEvent event) {
      if (context != null && event != delivered) {
        delivered = event;
        context.deliver(event);
      }
    }
  }

}
