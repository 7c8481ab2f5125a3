/*
 * Process-wide controller that creates and persists publish items, starts either a single-URL
 * upload task or a multi-file request for each item, takes the progress and completion callbacks,
 * and passes status changes on to registered listeners. Listeners sit in two static binding maps:
 * one keyed by item key, whose entries fire only when their view's bind-key tag still equals that
 * key, and one keyed by the item type as a string. The controller's items map holds live items
 * under their key and under the hash of their multi-upload action. The busy map marks cancelled
 * keys so later callbacks for them are ignored.
 */
package im.pgy.publish;

import android.view.View;

import com.lanvevo.android.cache.util.ReferenceUtils;
import com.lanvevo.android.cache.CacheRequest;
import com.lanvevo.android.cache.DownloadTask2;
import com.lanvevo.android.cache.CancelableTask;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.FileCache;
import com.lanvevo.android.cache.SendboxStore;
import com.lanvevo.android.publish.PublishController;
import com.lanvevo.android.publish.PublishHandler;
import com.lanvevo.android.publish.PublishItem;
import com.lanvevo.android.net.ResponseListener;
import com.lanvevo.android.upload.UploadTask;
import com.lanvevo.android.runtime.LockedMap;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.sdk.core.common.lib.net.request.response.model.UploadResult;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.CollectionUtils;

import im.pgy.R;
import im.pgy.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendboxManager extends PublishController implements CacheRequest.CacheListener {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static SendboxManager instance = null;
    /**
     * Bindings per item key. saveItem, notifyProgress(item, percent) and notifyViews call an entry
     * here only when its view still carries this item's key as its bind-key tag, so a view rebound
     * to another item is skipped.
     */
    public static Map<String, List<BindingEntry>> bindingsByKey = new HashMap();
    /**
     * Bindings per item type, keyed by String.valueOf(type). notifyProgress(listener, type,
     * position) rebuilds each list, and its entries carry no view.
     */
    public static LockedMap<List<BindingEntry>> bindingsByType = new LockedMap();

    /**
     * Ties a listener, an optional view and a bound item copy to a list position. All three are
     * weak references, and each getter returns null unless ReferenceUtils.isValid accepts the
     * reference.
     */
    class BindingEntry {
        private WeakReference<PublishItem> sendbox;
        private WeakReference<View> view;
        private int position;
        private WeakReference<PublishListener> callback;

        /**
         * Private, so only SendboxManager code creates entries, as notifyProgress does for type
         * registrations.
         */
        private BindingEntry() {
        }

        public View getView() {
            return ReferenceUtils.isValid(view) ? view.get() : null;
        }

        public void setPosition(int i) {
            position = i;
        }

        public void setCallback(PublishListener publishListener) {
            callback = new WeakReference<>(publishListener);
        }

        public int getPosition() {
            return position;
        }

        public PublishListener getCallback() {
            return ReferenceUtils.isValid(callback) ? callback.get() : null;
        }

        public PublishItem getSendbox() {
            return ReferenceUtils.isValid(sendbox) ? sendbox.get() : null;
        }
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized SendboxManager getInstance() {
        if (instance == null) {
            instance = new SendboxManager();
        }
        return instance;
    }

    /**
     * Returns null for a null view. The tag stored under sendbox_view_bind_key must be a String,
     * or the cast throws ClassCastException.
     */
    private String getBindKey(View view) {
        if (view == null) {
            return null;
        }
        return (String) view.getTag(R.id.sendbox_view_bind_key);
    }

    /**
     * Builds, persists and starts an item, but unlike createSendboxAndRegister it neither adds the
     * item to items nor starts an upload. It returns null, after a toast, when PublishHandler has
     * no handler for the type.
     */
    @Override
    public PublishItem insertItem(int type, long id, String uuid, String content, List<String> taglist, String label) {
        PublishItem sendbox = PublishHandler.createHandler(type);
        if (sendbox == null) {
            ToastUtils.show(ContextUtils.getSharedContext(), "Pls add instance type in ISendbox.java");
            return null;
        }
        sendbox.setId(id);
        sendbox.setContent(content);
        sendbox.setTags(taglist);
        sendbox.setPath(uuid);
        if (label != null) {
            sendbox.setLabel(label);
        }
        sendbox.setListener(this);
        sendbox.persist();
        sendbox.start();
        return sendbox;
    }

    @Override
    public Object decodeData(DownloadTask2 task, boolean success, byte[] data) {
        return null;
    }

    /**
     * Cancels every stored item with this type and id. listItems supplies them newest first, and
     * cancelById marks each one busy and notifies its views.
     */
    @Override
    public void updateStatus(int i, long j) {
        for (PublishItem publishItem : listItems(i, j)) {
            cancelById(publishItem.getKey());
        }
    }

    @Override
    public void onEvent(NetEvent result) {
        // startMultiUpload stores items under the hash of their action; a result finds its item by
        // the hash of its action.
        PublishItem publishItem = null;
        // Results without an action cannot be matched to an item and are dropped.
        if (result.getAction() != null) {
            publishItem = items.get(String.valueOf(result.getAction().hashCode()));
        }
        if (publishItem != null) {
            // items marked in busy have been cancelled
            Boolean bool = busy.get(publishItem.getKey());
            // A missing busy entry counts as not cancelled, so only an explicit true suppresses
            // the result.
            if (!(bool != null && bool.booleanValue())) {
                publishItem.onPublishResult(this, result);
            }
        }
    }

    @Override
    public void onCallback(CacheRequest cacheRequest, Object obj) {
        // Only PublishResult values reach the target item. null or any other object is ignored,
        // and the request's target is cast to PublishItem.
        if (obj != null && (obj instanceof PublishResult)) {
            ((PublishItem) cacheRequest.getTarget()).onComplete(this, (PublishResult) obj);
        }
    }

    /**
     * Download progress for the item stored as the task's tag. It is ignored when the tag is null
     * or the item's key is marked busy.
     */
    @Override
    public void onProgress(DownloadTask2 task, long current, long total) {
        PublishItem sendbox = (PublishItem) task.getTag();
        if (sendbox == null) {
            return;
        }
        Boolean bool = busy.get(sendbox.getKey());
        if (bool == null || !bool.booleanValue()) {
            // Multiplying before dividing keeps small fractions: current 300 of total 1200 gives
            // 30000 / 1200 = 25, whereas 300 / 1200 * 100 would give 0 in integer arithmetic.
            int i = (int) ((100 * current) / total);
            // Status 101 is set on every tick, as in the upload onProgress, and listeners then get
            // the percent through notifyProgress(item, percent).
            sendbox.setStatus(101);
            sendbox.setProgress(i);
            notifyProgress(sendbox, i);
        }
    }

    /**
     * Forwards every outcome to the item's onUploadEvent, which decides what the result means,
     * unless the item was cancelled.
     */
    @Override
    public void onFinished(DownloadTask2 task, boolean success, byte[] data, Object result, Exception exception, boolean completed) {
        PublishItem sendbox = (PublishItem) task.getTag();
        if (sendbox == null) {
            return;
        }
        Boolean bool = busy.get(sendbox.getKey());
        if (bool == null || !bool.booleanValue()) {
            sendbox.onUploadEvent(this, task, success, data, result, exception, completed);
        }
    }

    // Registers a listener for all items of the given type.
    @Override
    public void notifyProgress(PublishListener publishListener, int type, int position) {
        // An unregistered type starts from an empty list.
        List<BindingEntry> list = bindingsByType.get(String.valueOf(type));
        if (list == null) {
            list = new ArrayList<>();
        }
        // Only entries whose callback is still reachable are carried over.
        List<BindingEntry> arrayList = new ArrayList<>();
        for (BindingEntry bindingEntry : list) {
            if (bindingEntry.getCallback() != null) {
                arrayList.add(bindingEntry);
            }
        }
        // The new entry has only a position and a weak listener, so getView on it returns null.
        BindingEntry newEntry = new BindingEntry();
        newEntry.setPosition(position);
        newEntry.setCallback(publishListener);
        // CallbackComparator returns 0 only for entries that share the same listener object, and
        // the new entry is passed ahead of the surviving ones.
        List merged = CollectionUtils.union(Arrays.asList(new BindingEntry[]{newEntry}), arrayList, new CallbackComparator(this));
        // The stored list is replaced, so entries whose listener was collected are pruned on each
        // registration.
        bindingsByType.put(String.valueOf(type), merged);
    }

    /**
     * Reports a status change in two passes. Key bindings whose view still matches get their bound
     * copy merged and onItemClick with that view. Type bindings then get onItemClick with their
     * own view, which is null for entries made by notifyProgress. A listener registered both ways
     * is called twice.
     */
    @Override
    public void saveItem(PublishItem publishItem) {
        if (publishItem != null) {
            List<BindingEntry> list = bindingsByKey.get(publishItem.getKey());
            if (list != null) {
                for (BindingEntry bindingEntry : list) {
                    if (bindingEntry != null) {
                        View view = bindingEntry.getView();
                        if (view != null) {
                            String bindKey = getBindKey(view);
                            if (publishItem.getKey().equals(bindKey)) {
                                PublishListener callback = bindingEntry.getCallback();
                                if (callback != null) {
                                    PublishItem sendbox = bindingEntry.getSendbox();
                                    if (sendbox != null) {
                                        // The bound copy is merged before the callback, so the
                                        // listener reads the updated state through it.
                                        sendbox.mergeFrom(publishItem);
                                    }
                                    callback.onItemClick(publishItem, view, bindingEntry.getPosition());
                                }
                            }
                        }
                    }
                }
            }
            List<BindingEntry> list2 = bindingsByType.get(String.valueOf(publishItem.getType()));
            if (list2 != null) {
                for (BindingEntry bindingEntry2 : list2) {
                    if (bindingEntry2 != null) {
                        PublishListener callback2 = bindingEntry2.getCallback();
                        if (callback2 != null) {
                            callback2.onItemClick(publishItem, bindingEntry2.getView(), bindingEntry2.getPosition());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same two-pass dispatch as saveItem, but for a progress percent: bound copies take updateFrom
     * instead of mergeFrom, and listeners get onItemAction. Type listeners always get a null view.
     */
    public void notifyProgress(PublishItem publishItem, int i) {
        if (publishItem != null) {
            List<BindingEntry> list = bindingsByKey.get(publishItem.getKey());
            if (list != null) {
                for (BindingEntry bindingEntry : list) {
                    if (bindingEntry != null) {
                        View view = bindingEntry.getView();
                        if (view != null) {
                            String bindKey = getBindKey(view);
                            if (publishItem.getKey().equals(bindKey)) {
                                PublishListener callback = bindingEntry.getCallback();
                                if (callback != null) {
                                    PublishItem sendbox = bindingEntry.getSendbox();
                                    if (sendbox != null) {
                                        sendbox.updateFrom(publishItem);
                                    }
                                    callback.onItemAction(publishItem, i, view, bindingEntry.getPosition());
                                }
                            }
                        }
                    }
                }
            }
            List<BindingEntry> list2 = bindingsByType.get(String.valueOf(publishItem.getType()));
            if (list2 != null) {
                for (BindingEntry bindingEntry2 : list2) {
                    if (bindingEntry2 != null) {
                        PublishListener callback2 = bindingEntry2.getCallback();
                        if (callback2 != null) {
                            callback2.onItemAction(publishItem, i, null, bindingEntry2.getPosition());
                        }
                    }
                }
            }
        }
    }

    /**
     * Upload progress for the item carried as the task payload. The progress value is forwarded
     * unchanged, so 40 stays 40 whatever total is.
     */
    @Override
    public void onProgress(UploadTask uploadTask, int progress, int total) {
        PublishItem sendbox = (PublishItem) uploadTask.getPayload();
        if (sendbox == null) {
            return;
        }
        Boolean bool = busy.get(sendbox.getKey());
        if (bool == null || !bool.booleanValue()) {
            sendbox.setStatus(101);
            sendbox.setProgress(progress);
            notifyProgress(sendbox, progress);
        }
    }

    @Override
    public void onFinish(UploadTask uploadTask, boolean success, UploadResult uploadResult, Exception exception) {
        PublishItem sendbox = (PublishItem) uploadTask.getPayload();
        if (sendbox == null) {
            return;
        }
        Boolean bool = busy.get(sendbox.getKey());
        if (bool == null || !bool.booleanValue()) {
            if (success) {
                // A success without a URL is handled as a failure.
                if (uploadResult.getUrl() == null) {
                    sendbox.setStatus(99);
                    if (sendbox.getType() != 1805) {
                        sendbox.setMessage(sendbox.getFailureMessage());
                    } else if (sendbox.getType() == 1805) {
                        sendbox.setMessage("上传文件失败:mesurl");
                    }
                    if (sendbox.getType() != 1805) {
                        ToastUtils.show(ContextUtils.getSharedContext(), sendbox.getFailureMessage());
                    }
                    sendbox.finish();
                    saveItem(sendbox);
                } else {
                    sendbox.setStatus(96);
                    // The returned URL is stored under the local file path and persisted before
                    // listeners are told and the next upload step starts, so stored state already
                    // includes it.
                    sendbox.getResults().put(uploadTask.getFilePath(), uploadResult.getUrl());
                    sendbox.persist();
                    saveItem(sendbox);
                    // startUpload runs again on the same item. When its getUrl returns null, that
                    // call moves on to startMultiUpload.
                    startUpload(sendbox);
                }
            } else if (!"上传取消".equals(exception.getMessage())) {
                sendbox.setStatus(99);
                if (sendbox.getType() != 1805) {
                    // A message equal to this literal selects getSizeErrorMessage for both the
                    // stored message and the toast; any other message uses getFailureMessage.
                    if ("上传视频大小超限".equals(exception.getMessage())) {
                        sendbox.setMessage(sendbox.getSizeErrorMessage());
                    } else {
                        sendbox.setMessage(sendbox.getFailureMessage());
                    }
                } else if (sendbox.getType() == 1805) {
                    // Type 1805 items store the exception's own message instead of the item's
                    // failure text.
                    sendbox.setMessage(exception.getMessage());
                }
                if (sendbox.getType() != 1805) {
                    if ("上传视频大小超限".equals(exception.getMessage())) {
                        ToastUtils.show(ContextUtils.getSharedContext(), sendbox.getSizeErrorMessage());
                    } else {
                        ToastUtils.show(ContextUtils.getSharedContext(), sendbox.getFailureMessage());
                    }
                }
                sendbox.finish();
                saveItem(sendbox);
            }
        }
    }

    @Override
    public void removeByPath(String key) {
        if (key != null) {
            PublishItem parse = PublishItem.parse(key);
            if (parse != null) {
                items.put(new String(parse.getKey()), parse);
            }
            startUpload(parse);
        }
    }

    /**
     * Overlays the in-memory state from items onto each record loaded from the store, matched by
     * key. A null list is ignored.
     */
    public void applyCachedStates(List<PublishItem> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PublishItem publishItem = list.get(i);
                publishItem.mergeFrom(items.get(publishItem.getKey()));
            }
        }
    }

    @Override
    public byte[] readCache(DownloadTask2 task) {
        String cachePath = task.getCachePath();
        return !new File(cachePath).exists() ? null : FileCache.getInstance().readBytes(cachePath);
    }

    /**
     * Loads by type and id from SendboxStore, then overlays any live state held in items.
     */
    @Override
    public PublishItem findItem(int i, long j) {
        PublishItem findByIdAndType = SendboxStore.getInstance().findByIdAndType(i, j);
        applyCache(findByIdAndType);
        return findByIdAndType;
    }

    /**
     * Like insertItem, but it also registers the item under its key and starts its upload at once,
     * so progress and finish callbacks can find it.
     */
    public PublishItem createSendboxAndRegister(int type, long id, String uuid, String content, List<String> taglist, String label) {
        PublishItem sendbox = PublishHandler.createHandler(type);
        if (sendbox == null) {
            ToastUtils.show(ContextUtils.getSharedContext(), "Pls add instance type in ISendbox.java");
            return null;
        }
        sendbox.setId(id);
        sendbox.setContent(content);
        sendbox.setTags(taglist);
        sendbox.setPath(uuid);
        if (label != null) {
            sendbox.setLabel(label);
        }
        sendbox.setListener(this);
        sendbox.persist();
        sendbox.start();
        this.items.put(new String(sendbox.getKey()), sendbox);
        startUpload(sendbox);
        return sendbox;
    }

    @Override
    public PublishItem findItemByPath(String uuid) {
        PublishItem findByUuid = SendboxStore.getInstance().findByUuid(uuid);
        applyCache(findByUuid);
        return findByUuid;
    }

    public void applyCache(PublishItem publishItem) {
        if (publishItem != null) {
            publishItem.mergeFrom(items.get(publishItem.getKey()));
        }
    }

    /**
     * Selects the records for this type and id, newest CREATETIME first. A null store result
     * becomes an empty list, so callers such as updateStatus can always iterate.
     */
    @Override
    public List<PublishItem> listItems(int i, long j) {
        String query = "select * from SENDBOXTABLE where TYPE=" + i + " and ID='" + String.valueOf(j) + "' order by datetime(CREATETIME) DESC";
        List<PublishItem> queryRecords = SendboxStore.getInstance().queryRecords(query);
        if (queryRecords == null) {
            queryRecords = new ArrayList<>();
        }
        applyCachedStates(queryRecords);
        return queryRecords;
    }

    /**
     * With no URL the item goes to startMultiUpload. Otherwise any earlier task for the same key
     * is cancelled first, so one task runs per key. The item is marked 97, and the new task is
     * stored and submitted on the item's executor. If createTask returns null, the item is marked
     * 99 and finished.
     */
    public void startUpload(PublishItem publishItem) {
        if (publishItem != null) {
            String url = publishItem.getUrl();
            if (url == null) {
                startMultiUpload(publishItem);
                return;
            }
            String key = publishItem.getKey();
            CancelableTask cancelableTask = uploadTasks.get(key);
            if (cancelableTask != null) {
                cancelableTask.cancel();
            }
            publishItem.setStatus(97);
            // Listeners see status 97 before the task exists.
            saveItem(publishItem);
            cancelableTask = publishItem.createTask(this, url);
            if (cancelableTask != null) {
                uploadTasks.put(publishItem.getKey(), cancelableTask);
                publishItem.getExecutor().submit(cancelableTask);
                return;
            }
            publishItem.setStatus(99);
            publishItem.finish();
            saveItem(publishItem);
        }
    }

    public void cancelById(String key) {
        PublishItem parse = PublishItem.parse(key);
        if (parse != null) {
            // The key is marked busy before anything is cancelled, so callbacks fired during
            // cancellation are ignored by onProgress, onFinished, onFinish and onEvent.
            busy.put(parse.getKey(), Boolean.valueOf(true));
            CancelableTask cancelableTask = uploadTasks.get(parse.getKey());
            if (cancelableTask != null) {
                cancelableTask.cancel();
            }
            // A pending multi-upload action for the key is run as part of cancelling.
            Action action = pendingRequests.get(parse.getKey());
            if (action != null) {
                action.run();
            }
            // Works on a freshly parsed item rather than the instance held in items, and listeners
            // learn of the cancel through onItemRetry.
            parse.release();
            notifyViews(parse);
        }
    }

    /**
     * Multi-file path. Missing file paths mark the item 99, and a null action from createMultiTask
     * marks it 100; both finish the item and notify listeners. Otherwise the item is registered
     * under the action's hash, which onEvent uses to match results, and the action under the item
     * key for cancelById.
     */
    public void startMultiUpload(PublishItem item) {
        if (item != null) {
            List<String> filePaths = item.getFilePaths();
            if (filePaths == null) {
                item.setStatus(99);
                item.finish();
                saveItem(item);
                return;
            }
            String key = item.getKey();
            // Any earlier action stored for this key is run before it is replaced.
            Action action = pendingRequests.get(key);
            if (action != null) {
                action.run();
            }
            action = item.createMultiTask(this, filePaths);
            if (action == null) {
                item.setStatus(100);
                item.finish();
                saveItem(item);
                return;
            }
            if (action instanceof ResponseListener) {
                ((ResponseListener) action).onResult(item);
            }
            // The key is the decimal text of the hash, the same form onEvent builds: a hash of
            // 12345 gives "12345".
            items.put(String.valueOf(action.hashCode()), item);
            pendingRequests.put(item.getKey(), action);
        }
    }

    /**
     * Same dispatch as saveItem, using onItemRetry and without merging into bound
     * copies.
     */
    public void notifyViews(PublishItem publishItem) {
        if (publishItem != null) {
            List<BindingEntry> list = bindingsByKey.get(publishItem.getKey());
            if (list != null) {
                for (BindingEntry bindingEntry : list) {
                    if (bindingEntry != null) {
                        View view = bindingEntry.getView();
                        if (view != null) {
                            String bindKey = getBindKey(view);
                            if (publishItem.getKey().equals(bindKey)) {
                                PublishListener callback = bindingEntry.getCallback();
                                if (callback != null) {
                                    callback.onItemRetry(publishItem, bindingEntry.getPosition());
                                }
                            }
                        }
                    }
                }
            }
            List<BindingEntry> list2 = bindingsByType.get(String.valueOf(publishItem.getType()));
            if (list2 != null) {
                for (BindingEntry bindingEntry2 : list2) {
                    if (bindingEntry2 != null) {
                        PublishListener callback2 = bindingEntry2.getCallback();
                        if (callback2 != null) {
                            callback2.onItemRetry(publishItem, bindingEntry2.getPosition());
                        }
                    }
                }
            }
        }
    }
}
