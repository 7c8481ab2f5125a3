/*
 * Keeps a per-user log-upload record in AppPreferences and turns it into compressed upload items
 * for the publisher. saveLog writes a JSON map keyed by log kind, each value a JSON list of
 * LogDataModel entries. uploadPendingLogs reads that map back, picks the current user's entry and
 * skips it when its token equals the one last stored for that key. uploadFiles gzips each file
 * into the base log directory, inserts an item of type 1805 and posts a ScheduledUploadTask five
 * seconds later, and retryFailedUploads and onItemClick later retry, delete or report those items.
 */
package com.lanvevo.android.cache;

import android.view.View;

import com.example.app.core.model.user.CurrentUserManager;
import com.platform.common.core.base.model.log.LogType;
import com.platform.common.core.base.model.log.UploadStatus;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.util.JsonUtils;
import com.lanvevo.android.crypto.GzipCodec;
import com.lanvevo.android.publish.LogUploadHandler;
import com.lanvevo.android.publish.PublishController;
import com.lanvevo.android.publish.PublishItem;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.runtime.ServiceRef;

import im.pgy.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

public class LogUploadManager implements PublishController.PublishListener {
    /**
     * Time of the last retryFailedUploads pass; starting at 0 lets the first call through its
     * 60-second check.
     */
    private long lastUploadCheckTime = 0;
    /**
     * Time of the last uploadPendingLogsThrottled pass, kept apart from lastUploadCheckTime so
     * each method throttles on its own.
     */
    private long lastReportTime = 0;

    public static LogUploadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * One upload record as stored in preferences; toJson and fromJson round-trip it as a flat map
     * of string values under the KEY_* names.
     */
    public static class LogDataModel {
        String userId;
        String token;
        String hash;
        int offset;
        boolean forceUpload; // true 强制上传
        /**
         * -999 marks an unset time, in which case getLogTimeMillis derives the time from offset
         * instead.
         */
        long logTime = -999;


        public LogDataModel() {
        }

        public LogDataModel(String userId, String token, int offset, long logTime, boolean forceUpload, String hash) {
            this.userId = userId;
            this.token = token;
            this.offset = offset;
            this.logTime = logTime;
            this.forceUpload = forceUpload;
            this.hash = hash;
        }

        /**
         * Returns null for null input or for text JsonUtils cannot parse as a map, since the parse
         * exception is swallowed. A missing KEY_LOGTIME becomes 0 rather than -999, so a parsed
         * record uses the offset rule only when the stored value was -999 itself.
         */
        public static LogDataModel fromJson(String jsonStr) {
            if (jsonStr == null)
                return null;

            Map<String, String> map = null;
            try {
                map = JsonUtils.parseMap(jsonStr);
            } catch (Exception ignored) {
            }
            if (map != null) {
                LogDataModel dm = new LogDataModel();
                dm.userId = map.get("KEY_USERID");
                dm.token = map.get("KEY_TOKEN");
                dm.hash = map.get("KEY_HASH");
                dm.offset = StringUtils.parseInt(map.get("KEY_OFFSET"));
                dm.forceUpload = StringUtils.parseBoolean(map.get("KEY_FORCEUPLOAD"));
                dm.logTime = StringUtils.parseLongOrDefault(map.get("KEY_LOGTIME"), 0);
                return dm;
            }

            return null;
        }

        /**
         * Each field is written under its KEY_* name, numbers and the flag as their String.valueOf
         * text; a serialization failure is swallowed and null is returned.
         */
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("KEY_USERID", userId);
            map.put("KEY_TOKEN", token);
            map.put("KEY_HASH", hash);
            map.put("KEY_OFFSET", String.valueOf(offset));
            map.put("KEY_LOGTIME", String.valueOf(logTime));
            map.put("KEY_FORCEUPLOAD", String.valueOf(forceUpload));
            String result = null;
            try {
                result = JsonUtils.toJson(map);
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * An explicit logTime wins; otherwise offset counts whole days from now, e.g. offset 1
         * adds 86,400,000 ms and offset -1 gives this time yesterday.
         */
        public long getLogTimeMillis() {
            if (logTime != -999)
                return logTime;
            return (System.currentTimeMillis() + offset * 24 * 60 * 60 * 1000);
        }

        @Override
        public String toString() {
            return "DataModel [userid=" + userId + ", token=" + token + ", hash=" + hash + ", offset=" + offset + ", isForceUpload=" + forceUpload + ", logTime=" + logTime + "]";
        }

    }

    /* 生成日志参数 */
    private String buildLogPayload(String httpPath, long logTime, String hash) {
        // Builds the stored shape {httpPath: "[recordJson]"}: the single record is serialized,
        // wrapped in a list, and that list's JSON text becomes the map value, which
        // loadLogTokenMap and findLatestToken later unwrap in two steps.
        Map<String, String> header = new HashMap<>();
        List<String> data = new ArrayList<>();
        String userId = String.valueOf(CurrentUserManager.getInstance().getUserId());
        // A fresh random token on each call makes every saved record differ from the token
        // remembered in preferences, so uploadPendingLogs treats it as new.
        String token = UUID.randomUUID().toString();
        // Offset 0 and forceUpload false; because logTime is passed explicitly, getLogTimeMillis
        // returns it unchanged unless the caller passed -999.
        LogDataModel dataModel = new LogDataModel(userId, token, 0, logTime, false, hash);
        data.add(dataModel.toJson());
        try {
            header.put(httpPath, JsonUtils.toJson(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failure in the inner step leaves the map empty and one in the outer step returns null;
        // both are only printed, and saveLog stores whatever comes back.
        String result = null;
        try {
            result = JsonUtils.toJson(header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /* 生成压缩文件路径 */
    private String buildArchivePath(String srcPath){
        // Builds baseLogDir followed by a random UUID, the original file name and ".gz", so
        // /x/logs/a.log becomes baseLogDir + uuid + "a.log.gz"; the directory is joined without a
        // separator and the UUID keeps repeated uploads of one file apart. A path without '/'
        // yields null.
        String destPath = null;
        int pos = srcPath.lastIndexOf("/");
        if (pos != -1) {
            String fileName = srcPath.substring(pos + 1);
            String zipDir = CachePathResolver.getInstance().getBaseLogDir();
            String token = UUID.randomUUID().toString();
            destPath = zipDir + token + fileName + ".gz";
        }
        return destPath;
    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, i.e. on the first getInstance call,
         * and then shared by every caller.
         */
        public static final LogUploadManager instance = new LogUploadManager();
    }

    private void notifyStatusChanged(PublishItem handler, String errorMsg, UploadStatus uploadStatus) {
        if (handler != null && handler instanceof LogUploadHandler && uploadStatus != null) {
            LogUploadHandler logUploadHandler = (LogUploadHandler)handler;
        }
    }

    /* 执行压缩并上传 */
    private void uploadSingleFile(String filePath, String logData) {
        // Wraps one path in a fixed-size list so single and batch uploads go through the same
        // compress-and-insert steps.
        uploadFiles(Arrays.asList(filePath), logData);
    }

    private void uploadFiles(List<String> fileList, String logData) {
        // Every file is compressed before the publisher is touched, and the item lists the
        // compressed copies, not the originals.
        List<String> compressedFiles = new ArrayList<>();
        for (String filePath : fileList) {
            String zipPath = buildArchivePath(filePath);
            // 压缩文件
            GzipCodec.compressFile(filePath, zipPath);
            compressedFiles.add(zipPath);
        }
        // With no publisher the compressed copies are still written, but no item is inserted or
        // scheduled.
        PublishController publisher = ServiceRef.getInstance().getSettings();
        if (publisher != null) {
            publisher.notifyProgress(this, 1805, 0);
            // The item carries type 1805, the current user id, the logData parameters and the
            // compressed paths; an empty path list still creates an item, as the todayhttp and
            // todaysocket branches can pass one.
            LogUploadHandler task = (LogUploadHandler)publisher.insertItem(1805,
                    CurrentUserManager.getInstance().getUserId(), null, logData, compressedFiles, null);
            notifyStatusChanged(task, task.getUploadInfo(), UploadStatus.UPLOADING);

            // 任务执行
            MainThreadPoster.postDelayed(new ScheduledUploadTask(this, publisher, task), 5000);
        }
    }

    /* 加载日志记录,找出属于当前用户的记录 */
    private LogDataModel findLatestToken(String logList) {
        // Scans the stored list in order and returns the first record whose userId equals the
        // current or the alternate user id; a record owned by "alltopcmm" also matches. Null
        // input, an unparsable list, empty ids or no match all give null.
        LogDataModel newModel = null;
        if(logList == null)
            return newModel;

        List<String> strList = null;
        try {
            strList = JsonUtils.parseList(logList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (strList == null) {
            return newModel;
        }
        for (String jsonString : strList) {
            LogDataModel model = LogDataModel.fromJson(jsonString);
            if (model == null)
                continue;
            String userId = String.valueOf(CurrentUserManager.getInstance().getUserId());
            String altUserId = String.valueOf(CurrentUserManager.getInstance().getAltUserId());
            // A record is skipped when its own userId is empty or when either current id is empty,
            // so both ids must be set before any match is possible.
            if (StringUtils.isEmpty(model.userId)) {
                // 记录的 userId 为空，跳过
            } else if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(altUserId)) {
                // 当前用户 id 为空，跳过
            } else if (model.userId.equals(userId)|| model.userId.equals(altUserId)){
                return model;
            } else if (model.userId.equals("alltopcmm")){
                // Only the returned object is relabelled with the current id; the stored list text
                // is untouched.
                model.userId = userId;
                return model;
            }
        }
        return newModel;
    }

    private void uploadPendingLogs() {
        // Each key is a log kind written by saveLog, such as todayhttp or todaysocket, and its
        // value is the JSON list text that findLatestToken parses.
        Map<String, String> map = loadLogTokenMap();
        if (map != null) {
            for (String key : map.keySet()) {
                String jsonList = map.get(key);
                LogDataModel newModel = findLatestToken(jsonList);

                // The last uploaded token for this key; an equal token means this record was
                // already handled, and nothing is uploaded.
                String tempToken = AppPreferences.getCustomPreference("loguploadutils_logtoken" + key);

                if (newModel != null && (tempToken == null || (tempToken != null && !tempToken.equals(newModel.token)))) {
                    String logLabel = "";

                    // 如果log是http拼接logger下数据
                    if(key.equals("todayhttp")) {
                        // 保存记录
                        AppPreferences.setCustomPreference("loguploadutils_logtoken" + key, String.valueOf(newModel.token));
                        // The token was stored first, so this record counts as handled even when
                        // the file is missing; the label then says so and the item goes out with
                        // no files.
                        String filePath  = CachePathResolver.getInstance().getLogPath("javabehindHttp",newModel.getLogTimeMillis());
                        List<String> paths = new ArrayList<>();
                        StringBuilder sb = new StringBuilder();
                        File file  = new File(filePath);
                        if(file.exists()){
                            paths.add(filePath);
                            String content = FileUtils.readFile(filePath);
                            sb.append(content);
                        }else{
                            sb.append("http日志不存在");
                        }
                        // For HTTP logs the whole file content goes into the label, followed by
                        // the operation time and the service's enabled flag.
                        logLabel = sb.toString() + "_操作时间_" +DateUtils.format(System.currentTimeMillis(),null)
                                + "_log:" + ServiceRef.getInstance().isEnabled();

                        // The params carry the record's log time and hash, a fresh UUID, the
                        // UPLOADING status and the HTTP_LOG type.
                        uploadFiles(paths, LogUploadHandler.buildLogParams(newModel.getLogTimeMillis(),
                                logLabel, newModel.hash, UploadStatus.UPLOADING, "开始上传",
                                UUID.randomUUID().toString(), false, LogType.HTTP_LOG));
                    }
                    // 如果log是socket，拼接logger下socket数据
                    else if(key.equals("todaysocket")){
                        // 保存记录
                        AppPreferences.setCustomPreference("loguploadutils_logtoken" + key, String.valueOf(newModel.token));
                        String filePath  = CachePathResolver.getInstance().getLogPath("javabehindSocket",newModel.getLogTimeMillis());
                        List<String> paths = new ArrayList<>();
                        StringBuilder sb = new StringBuilder();
                        File file  = new File(filePath);
                        if(file.exists()){
                            paths.add(filePath);
                            // Unlike the HTTP branch, only the file name goes into the label, or
                            // the whole path when it has no '/', never the content.
                            int pos = filePath.lastIndexOf("/");
                            if (pos != -1) {
                                String fileName = filePath.substring(pos + 1);
                                sb.append(" / "+fileName);
                            }else
                                sb.append(" / "+ filePath );
                        }else{
                            sb.append(" / socket日志不存在");
                        }
                        logLabel = sb.toString() + "_操作时间_" +DateUtils.format(System.currentTimeMillis(),null)
                                + "_log:" + ServiceRef.getInstance().isEnabled();
                        uploadFiles(paths, LogUploadHandler.buildLogParams(newModel.getLogTimeMillis(),
                                logLabel, newModel.hash, UploadStatus.UPLOADING, "开始上传",
                                UUID.randomUUID().toString(), false, LogType.SOCKET_LOG));
                    }
                    else {
                        // Any other key uploads its day file only when it exists, with null
                        // params, and stores the token only after that, so a missing file is
                        // checked again on the next pass.
                        String todayLogPath = CachePathResolver.getInstance().getLogPath(key, newModel.getLogTimeMillis());
                        File file = new File(todayLogPath);
                        if (file.exists()) {
                            this.uploadSingleFile(todayLogPath, null);
                            AppPreferences.setCustomPreference("loguploadutils_logtoken" + key, String.valueOf(newModel.token));
                        }
                    }
                }
            }
        }
    }


    private String loadLogTokenStore() {
        return AppPreferences.getLogUploadUseridList();
    }

    // 读取日志上传记录
    private Map<String, String> loadLogTokenMap(){
        // A null store or unparsable JSON gives null, which makes uploadPendingLogs do nothing.
        String logTokenStore = loadLogTokenStore();
        Map<String,String> logMap = null;
        try {
            if(logTokenStore != null)
                logMap = JsonUtils.parseMap(logTokenStore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logMap;
    }

    /**
     * Overwrites the whole stored record with a single entry for this log kind, so earlier keys
     * are dropped; a logType other than HTTP_LOG or SOCKET_LOG stores null. The pending upload
     * then runs at once on the calling thread.
     */
    public void saveLog(long logTime, String hash, LogType logType){
        String todayLogMap = null;
        if (logType == LogType.HTTP_LOG) {
            todayLogMap = buildLogPayload("todayhttp", logTime, hash);
        } else if (logType == LogType.SOCKET_LOG) {
            todayLogMap = buildLogPayload("todaysocket", logTime, hash);
        }
        AppPreferences.setLogUploadUseridList(todayLogMap);
        this.uploadPendingLogs();
    }

    @Override
    public void onItemRetry(PublishItem holder, int progress) {
        //do nothing
    }

    @Override
    public void onItemAction(PublishItem holder, int id, View view, int changeType) {
        //do nothing
    }

    @Override
    public void onItemClick(PublishItem handler, View view, int type) {
        // Status 100 deletes the compressed copies and removes the item; status 99 reports the
        // failure with the handler's error message through UploadManager. Other statuses are
        // ignored.
        if (handler.getStatus() == 100) {
            // 删除压缩文件
            if (handler.getFilePaths() != null){
                for (String filePath : handler.getFilePaths()) {
                    FileUtils.deleteFile(filePath);
                }
            }
            handler.remove();
        } else if (handler.getStatus() == 99) {
            notifyStatusChanged(handler, "上传日志失败:" + handler.getErrorMessage(), UploadStatus.UPLOAD_FAILED);
            UploadManager.getInstance().sendLog("上传日志失败:"+handler.getErrorMessage(), "log", null);

        }
    }

    /**
     * Runs at most once per 60 s; each pass forwards a CleanupTask that deletes the log and cache
     * directories. Calls inside the window are dropped, not queued.
     */
    public void uploadPendingLogsThrottled() {
        // 距离上次执行超过60秒才执行
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastReportTime >= 60 * 1000) {
            lastReportTime = currentTime;

            ServiceRef.getInstance().forwardRequest(new CleanupTask(this));
        }

    }


    /**
     * Walks the current user's type-1805 items at most once per 60 s: items past the 20th and
     * status 100 items are removed, status 96 or 99 items are retried under the retry preferences,
     * and any other status is left alone.
     */
    public void retryFailedUploads() {
        // 距离上次检查超过60秒才执行
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUploadCheckTime >= 60 * 1000) {
            lastUploadCheckTime = currentTime;

            final PublishController publisher = ServiceRef.getInstance().getSettings();
            if (publisher != null) {
                publisher.notifyProgress(this, 1805, 0);
                // 取出总列表
                List<PublishItem> items = publisher.listItems(1805, CurrentUserManager.getInstance().getUserId());
                if (items != null) {
                    int order = 0;
                    for (PublishItem holder : items) {
                        // The cast matches uploadFiles, which also treats inserted type-1805 items
                        // as LogUploadHandler.
                        final LogUploadHandler task = (LogUploadHandler) holder;
                        // order counts from 1, so the first 20 items in list order are kept and
                        // the 21st onward are removed.
                        order++;
                        // 超过20条的记录直接删除
                        if (order > 20) {
                            task.remove(); // 删除队列
                            continue;
                        }

                        switch (task.getStatus()) {
                            case 96:
                            case 99:
                                // With immediate retry allowed, the stored count is incremented:
                                // counts 1 to 5 reset the item and post a RetryUploadTask after 5
                                // s, while a sixth attempt deletes the compressed files and
                                // removes the item.
                                if (PreferenceStore.canRetry(ContextUtils.getSharedContext())) {
                                    int retryCount = StringUtils.parseInt(task.getRetryCount());
                                    retryCount += 1;
                                    // 重试超过5次,放弃上传
                                    if (retryCount > 5) {
                                        notifyStatusChanged(task, "删除上传任务:", UploadStatus.NOT_UPLOADED);
                                        if(task.getFilePaths() != null) {
                                            for (String s : task.getFilePaths()) {
                                                FileUtils.deleteFile(s);
                                            }
                                        }
                                        task.remove(); // 删除队列
                                    } else {
                                        notifyStatusChanged(task, "第"+retryCount+"次重新开始上传日志:", UploadStatus.UPLOADING);
                                        // 累计次数加1
                                        task.setRetryCount(String.valueOf(retryCount));
                                        // 重置数据
                                        task.reset();
                                        MainThreadPoster.postDelayed(new RetryUploadTask(this, publisher, task),5000);

                                    }
                                } else if (PreferenceStore.canRetryLater(ContextUtils.getSharedContext())) {
                                    // When only later retry is allowed, counts 1 and 2 reset the
                                    // item and save it back through the publisher without posting
                                    // anything; from the third attempt the item is left as is.
                                    // Both branches share one counter, so later retries already
                                    // used count toward the five.
                                    int retryCount = StringUtils.parseInt(task.getRetryCount());
                                    retryCount += 1;
                                    // 最多重试2次
                                    if (retryCount <= 2) {
                                        // 累计次数加1
                                        task.setRetryCount(String.valueOf(retryCount));
                                        // 重置数据
                                        task.reset();
                                        publisher.saveItem(task.toPublishItem());
                                    }
                                }
                                break;
                            case 100:
                                task.remove();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }


}
