/*
 * Resolves which distribution channel this build belongs to and exposes its id, display name and
 * flags. A single instance is built when the class is first used. The constructor reads the
 * channel_id meta-data from the app manifest and fills an id-to-name table. When the current id is
 * in that table, it reports its name to ForegroundTracker. Lookups for an unregistered id fall
 * back to the number itself or to zero flags.
 */
package im.pgy.channel;

import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseArray;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.ContextUtils;
import com.d.a.b.a.util.Logger;

import im.pgy.utils.DebugLog;
import im.pgy.utils.ForegroundTracker;

public class ChannelManager {

    private static ChannelManager instance = new ChannelManager();
    private final SparseArray<ChannelInfo> channelInfos = new SparseArray<>();
    private int channelId;

    private ChannelManager() {
        try {
            // A missing key yields "0", but a null meta-data bundle or a non-numeric value throws
            // into the catch below, leaving channelId at its default 0.
            channelId = Integer.parseInt(ContextUtils.getSharedContext().getPackageManager()
                    .getApplicationInfo(ContextUtils.getSharedContext().getPackageName(),
                            PackageManager.GET_META_DATA)
                    .metaData.getString("channel_id", "0"));
        } catch (Exception e) {
            DebugLog.warn(Log.getStackTraceString(e));
            Logger.logException(e);
        }
        // Ids 0 to 27 are registered with flags 0, skipping 14; registering an id twice replaces
        // the earlier entry.
        registerChannel(0, "im.pgy");
        registerChannel(1, "腾讯应用宝");
        registerChannel(2, "360手机助手");
        registerChannel(3, "百度手机助手");
        registerChannel(4, "安卓市场");
        registerChannel(5, "91手机助手");
        registerChannel(6, "Google Play Store");
        registerChannel(7, "安智市场");
        registerChannel(8, "三星应用商店");
        registerChannel(9, "小米应用商店");
        registerChannel(10, "阿里应用");
        registerChannel(11, "中国联通沃商店");
        registerChannel(12, "联想乐商店");
        registerChannel(13, "可可应用商店");
        registerChannel(15, "应用汇");
        registerChannel(16, "搜狗手机助手");
        registerChannel(17, "易用汇");
        registerChannel(18, "机锋应用市场");
        registerChannel(19, "木蚂蚁");
        registerChannel(20, "优亿市场");
        registerChannel(21, "免商店");
        registerChannel(22, "魅族应用市场");
        registerChannel(23, "华为知慧云");
        registerChannel(24, "锤子应用商店");
        registerChannel(25, "乐视应用商店");
        registerChannel(26, "步步高vivo应用市场");
        registerChannel(27, "酷安市场");
        // 渠道来源
        if (channelInfos != null && channelInfos.get(getChannelId()) != null)
            ForegroundTracker.getInstance()
                    .setChannel(channelInfos.get(getChannelId()).getName());
    }

    public static ChannelManager getInstance() {
        if (instance == null)
            instance = new ChannelManager();
        return instance;
    }

    private void registerChannel(int id, String name) {
        registerChannelWithFlags(id, name, 0, 0);
    }

    private void registerChannelWithFlags(int id, String name, int mask, int flags) {
        ChannelInfo info = new ChannelInfo(id, name, mask, flags);
        channelInfos.put(info.getId(), info);
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * True only for channel 74 while AppPreferences.isNeverAlertInternet() returns false; 74 has
     * no entry in the table.
     */
    public boolean isHiddenChannel() {
        return getChannelId() == 74 && !AppPreferences.isNeverAlertInternet();
    }

    public int getChannelFlags() {
        // Every registered channel carries flags 0, so this returns 0 for registered and unknown
        // ids alike.
        ChannelInfo info = channelInfos.get(getChannelId(), null);
        return info == null ? 0 : info.getFlags();
    }

    public String getChannelName() {
        String name;
        if (channelInfos == null || channelInfos.get(getChannelId()) == null) {
            // Unregistered ids, such as 74, are reported as their decimal number, for example
            // "74".
            name = String.valueOf(getChannelId());
        } else {
            name = channelInfos.get(getChannelId()).getName();
        }
        return name;
    }
}
