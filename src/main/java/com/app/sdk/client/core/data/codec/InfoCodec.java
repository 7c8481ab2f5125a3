package com.app.sdk.client.core.data.codec;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonFields;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.UsageSummary;
import com.app.sdk.client.core.model.types.ConnectionType;
import com.app.sdk.client.core.model.types.TriggerType;
import com.app.sdk.client.core.protocol.packet.client.ClientInfo;

public final class InfoCodec {

    public static UsageSummary readInfo(JsonObject json) {
        long startTime = JsonUtil.getLong(json, "");
        int count = JsonUtil.getInt(json, "");
        String key = JsonUtil.getString(json, "");
        int type = JsonUtil.getInt(json, "");
        String version = JsonUtil.getString(json, "");
        TriggerType trigger = TriggerType.from(JsonUtil.getInt(json, ""));
        long totalDuration = JsonUtil.getLong(json, "");
        ConnectionType networkType = ConnectionType.from(JsonUtil.getInt(json, ""));
        String deviceId = JsonUtil.getString(json, "");
        String rsip = JsonUtil.getString(json, "rsip");
        ClientInfo.OsType osType = ClientInfo.OsType.from(
                JsonUtil.getIntOrDefault(json, "", ClientInfo.OsType.UNKNOWN.getValue()));
        long userId = JsonUtil.getLong(json, "uid");
        String name = JsonUtil.getString(json, "dns");
        long lastTime = JsonUtil.getLong(json, "utmstp");
        return new UsageSummary(
                startTime,
                count,
                key,
                type,
                version,
                trigger,
                name,
                networkType,
                totalDuration,
                deviceId,
                rsip,
                osType,
                userId,
                lastTime
        );
    }

    public static UsageSummary parseInfo(String jsonString) throws ParseException {
        return readInfo(JsonFactory.parse(jsonString));
    }

    public static JsonObject toRecord(UsageSummary usage) {
        JsonObject record = new JsonBuilder()
                .put("", usage.getCount())
                .put("", usage.getVersion())
                .put("", usage.getKey())
                .put("", usage.getType())
                .put("", usage.getNetworkType().getValue())
                .put("dns", usage.getName())
                .put("", usage.getTotalDuration())
                .put("", usage.getDeviceId())
                .put("rsip", usage.getOsName())
                .put("", usage.getExtra().getValue())
                .put("uid", usage.getUserId())
                .put("utmstp", usage.getLastTime())
                .build();
        if (usage.getOsName() != null) {
            JsonFields.put("", usage.getOsName(), record);
        }
        if (usage.getSource() != null) {
            record.put("", usage.getSource().getValue());
        }
        return record;
    }

}
