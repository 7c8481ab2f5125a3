/*
 * Holds one immutable usage record of a network transfer, built either field by field or through
 * create, which derives the start time and fills fixed values for the device and the platform.
 * getSnapshot cuts a record down to its grouping key: the address, the trigger type and the
 * connection type. The key's value-based equals and hashCode let records with the same three
 * values land on one map entry.
 */
package com.d.a.b.a.model;

import com.app.sdk.client.core.model.types.ConnectionType;
import com.app.sdk.client.core.model.types.TriggerType;
import com.app.sdk.client.core.protocol.packet.client.ClientInfo;
import com.d.a.b.a.g.DeviceInfo;

/**
 * One usage record of a network transfer, as the stats upload sends it.
 */
public class UsageSummary {
    /**
     * In records from create, this is the finish time minus the elapsed time, e.g. 10000 - 250 =
     * 9750.
     */
    private final long startTime;
    private final int count;
    private final String key;
    private final int type;
    private final String version;
    private final TriggerType source;
    private final String name;
    private final ConnectionType networkType;
    private final long totalDuration;
    private final String deviceId;
    private final String osName;
    private final ClientInfo.OsType extra;
    /**
     * create always sets 0 here.
     */
    private final long userId;
    private final long lastTime;

    public UsageSummary(long startTime, int count, String key, int type, String version,
                        TriggerType source, String name, ConnectionType networkType,
                        long totalDuration, String deviceId, String osName,
                        ClientInfo.OsType extra, long userId, long lastTime) {
        this.startTime = startTime;
        this.count = count;
        this.key = key;
        this.type = type;
        this.version = version;
        this.source = source;
        this.name = name;
        this.networkType = networkType;
        this.totalDuration = totalDuration;
        this.deviceId = deviceId;
        this.osName = osName;
        this.extra = extra;
        this.userId = userId;
        this.lastTime = lastTime;
    }

    /**
     * A record of one transfer on this device: elapsed milliseconds and result status, what was
     * transferred and how many bytes, the address and the host it went to, the network and its DNS
     * servers, and when it finished.
     */
    public static UsageSummary create(long elapsed, int status, TriggerType source, long bytes,
                                      String url, String host, ConnectionType networkType,
                                      String dns, long finishedAt) {
        // Places the figures as follows: url becomes key, status becomes count, elapsed as text
        // becomes version, dns becomes name, bytes becomes totalDuration and host becomes osName;
        // type and userId are 0 and extra is ANDROID. Example: finishedAt 10000 and elapsed 250
        // give startTime 9750, version "250" and lastTime 10000.
        return new UsageSummary(finishedAt - elapsed, status, url, 0, String.valueOf(elapsed),
                source, dns, networkType, bytes, DeviceInfo.getInstance().getUuid(), host,
                ClientInfo.OsType.ANDROID, 0L, finishedAt);
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public TriggerType getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public ConnectionType getNetworkType() {
        return networkType;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOsName() {
        return osName;
    }

    public ClientInfo.OsType getExtra() {
        return extra;
    }

    public long getUserId() {
        return userId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public Snapshot getSnapshot() {
        // Builds a new Snapshot on each call; two calls on the same record give distinct but equal
        // objects.
        return new Snapshot(key, source, networkType);
    }

    /**
     * What records are grouped by: the address, the kind of transfer and the network.
     */
    public static final class Snapshot {
        private final String key;
        private final TriggerType source;
        private final ConnectionType networkType;

        public Snapshot(String key, TriggerType source, ConnectionType networkType) {
            this.key = key;
            this.source = source;
            this.networkType = networkType;
        }

        @Override
        public boolean equals(Object other) {
            // Also rejects null, since instanceof is false for it.
            if (!(other instanceof Snapshot)) {
                return false;
            }
            Snapshot that = (Snapshot) other;
            // key may be null, and two null keys match; the enum fields compare by identity, which
            // for enum constants is the same as equals.
            return (key == null ? that.key == null : key.equals(that.key))
                    && source == that.source && networkType == that.networkType;
        }

        @Override
        public int hashCode() {
            // Combines the three hashes with multiplier 31 and counts a null as 0, so it agrees
            // with equals: equal snapshots always hash alike.
            return ((key == null ? 0 : key.hashCode()) * 31 + (source == null ? 0 : source.hashCode())) * 31
                    + (networkType == null ? 0 : networkType.hashCode());
        }
    }
}
