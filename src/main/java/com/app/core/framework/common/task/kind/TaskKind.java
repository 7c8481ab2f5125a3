/*
 * Tracks, for each task kind, which upload service its tasks post to and the last status code seen
 * for each address. newTaskId binds a fresh id to the address current at that moment, in a map
 * shared by all kinds. setResult can therefore record a status against that address even after
 * switchHost or resume has changed the service. Fields are volatile or concurrent maps, so updates
 * made on one thread are seen on others.
 */
package com.app.core.framework.common.task.kind;

import com.lanvevo.android.env.ConnectionInfo;
import com.platform.base.common.kit.net.server.ServiceType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One kind of transfer task and the host its tasks use. Tasks go to the upload service until
 * switchHost moves them to another service; a network change (resume) moves them back. Each task
 * id remembers the address it was given, and the last result of each address is kept.
 */
public abstract class TaskKind {
    /**
     * Static, so ids from every subclass share one map.
     */
    private static final Map<String, String> hostsByTask = new ConcurrentHashMap<String, String>();

    private volatile ServiceType serviceType = ServiceType.UPLOAD;
    private volatile String activeHost;
    private final Map<String, Integer> lastResults = new ConcurrentHashMap<String, Integer>();

    protected abstract String getTaskName();

    /**
     * The address tasks of this kind post to now.
     */
    public String getUploadUrl() {
        ConnectionInfo info = ConnectionInfo.getInstance();
        // Only RESOURCE_UPLOAD picks the resource host; every other service type uses the upload
        // host.
        return serviceType == ServiceType.RESOURCE_UPLOAD ? info.getResourceUploadHost() : info.getUploadHost();
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void switchHost(ServiceType type) {
        serviceType = type;
    }

    /**
     * The network changed: tasks go back to the upload service.
     */
    public void resume() {
        serviceType = ServiceType.UPLOAD;
    }

    /**
     * A new task id, e.g. "upload-1b4e28ba-2fa1-11d2-883f-0016d3cca427", bound to the current
     * address.
     */
    public String newTaskId() {
        String id = getTaskName() + "-" + UUID.randomUUID();
        hostsByTask.put(id, getUploadUrl());
        return id;
    }

    /**
     * The address a task id was bound to; an address stands for itself.
     */
    public static String getHost(String taskId) {
        String host = taskId == null ? null : hostsByTask.get(taskId);
        // An id that was never bound comes back as itself, so a plain address passed as the id is
        // recorded under itself, and null stays null.
        return host != null ? host : taskId;
    }

    public void setActiveHost(String host) {
        activeHost = host;
    }

    public String getActiveHost() {
        return activeHost;
    }

    public void setResult(String taskId, int code) {
        record(getHost(taskId), code);
    }

    public void updateStatus(String url, int code) {
        record(url, code);
    }

    /**
     * Keeps the last status (HTTP code, or -2 for a network failure) seen for an address.
     */
    public void record(String url, int code) {
        // A null address records nothing, and a later code for the same address overwrites the
        // earlier one.
        if (url != null) {
            lastResults.put(url, code);
        }
    }

    /**
     * The last status recorded for the address, null when none was.
     */
    public Integer getLastResult(String url) {
        return url == null ? null : lastResults.get(url);
    }
}
