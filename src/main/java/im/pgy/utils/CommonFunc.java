/*
 * Static helpers used across the app: unit conversion, text for durations, sizes and coordinates,
 * URL and path conversion, status bar styling and cache clearing. Conversions come in pairs that
 * undo each other. toFileUrl builds on joinUrl and toLocalPath reverses it, while toOriginUrl and
 * fromOriginUrl use appendSuffix and stripSuffix with the same suffix. Screen width and height are
 * kept in static fields, where zero means not read yet.
 */
package im.pgy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.app.client.core.account.chat.Address;
import com.d.a.b.a.model.GeoPoint;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.ui.StatusBarUtils;

import im.pgy.R;
import im.pgy.mainview.MenuActivity;
import im.pgy.mainview.PGYApplication;
import im.pgy.progfile.MyEditorProgfileActivity;
import im.pgy.progfile.PersonProfileActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public final class CommonFunc {
    public static String model = Build.MODEL;
    public static String product = Build.PRODUCT;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline using integer math, so the result truncates;
     * for example 10 dp at 480 dpi gives 10 * 480 / 160 = 30 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = getDisplayMetrics2(context);
        return dp * displayMetrics.densityDpi / 160;
    }

    /**
     * Builds the text from seconds upward, putting each larger unit in front and skipping any unit
     * whose part is zero; a month counts as 30 days and a year as 12 months. For 3,725,000 ms,
     * 3725 s leaves 5 seconds and 62 minutes leaves 2 minutes, so the text is 1 hour, 2 minutes, 5
     * seconds. Anything under 1000 ms gives empty text.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000L;
        String result = "";
        if (seconds > 0L) {
            if (seconds % 60L != 0L)
                result = seconds % 60L + PGYApplication.getSharedContext().getString(R.string.second);
            long minutes = seconds / 60L;
            if (minutes % 60L != 0L)
                result = minutes % 60L + PGYApplication.getSharedContext().getString(R.string.minute) + result;
            long hours = minutes / 60L;
            if (hours % 24L != 0L)
                result = hours % 24L + PGYApplication.getSharedContext().getString(R.string.hour) + result;
            long days = hours / 24L;
            if (days % 30L != 0L)
                result = days % 30L + PGYApplication.getSharedContext().getString(R.string.day) + result;
            long months = days / 30L;
            if (months % 12L != 0L)
                result = months % 12L + PGYApplication.getSharedContext().getString(R.string.month) + result;
            long years = months / 12L;
            if (years != 0L)
                result = years + PGYApplication.getSharedContext().getString(R.string.year) + result;
        }
        return result;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // Flag 0 asks for no extra package details; a missing package and a null version name
            // both end in empty text.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logInfo("CommonFunc.getVersionName error");
        }
        return versionName;
    }

    public static String getDisplayName(Address address) {
        Context context = ContextUtils.getSharedContext();
        String name = address.getName();
        // A name equal to either resource string is shown as is; otherwise the label is province
        // and city when there is a city, else country and province.
        if ((context.getString(R.string.spark).equals(name)) || (context.getString(R.string.overseas).equals(name))) {
            return name;
        }

        if (!StringUtils.isEmpty(address.getCity())) {
            return address.getProvince() + " " + address.getCity();
        }

        return address.getCountry() + " " + address.getProvince();
    }

    /**
     * The coordinates as "latitude, longitude" with two decimals, or empty text for a missing or
     * unknown point.
     */
    public static String formatLocation(GeoPoint point) {
        if (point == null || !point.isValid()) {
            return "";
        }
        // Locale.US keeps the dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f, %.2f", point.getLatitude(), point.getLongitude());
    }

    public static String joinUrl(String path, String baseUrl) {
        if (StringUtils.isEmpty(path)) {
            path = "";
        } else if (path.indexOf("://") <= 0) {
            Character lastChar = Character.valueOf(baseUrl.charAt(-1 + baseUrl.length()));
            Character firstChar = Character.valueOf(path.charAt(0));
            if (('/' == lastChar.charValue()) && ('/' == firstChar.charValue())) {
                path = String.format("%s%s", new Object[]{baseUrl, path.substring(1)});
            } else if (('/' == lastChar.charValue()) || ('/' == firstChar.charValue())) {
                path = baseUrl + path;
            } else {
                path = String.format("%s/%s", new Object[]{baseUrl, path});
            }
        }
        return path;
    }

    /*
     * 改变状态栏颜色
     *
     */
    public static void applyStatusBarStyle(Activity activity) {
        // Profile screens get a translucent status bar over their content, and every other
        // activity gets a solid colored bar. Any exception during styling is printed and
        // swallowed, so the caller is never stopped by it.
        Window window = activity.getWindow();
        try {
            if (activity instanceof MyEditorProgfileActivity||activity instanceof PersonProfileActivity) {//透明状态栏效果
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                int color = activity.getResources().getColor(R.color.palg_status_bar_color);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//5.0及以上
                {
                    // From Lollipop on, translucency is cleared so the bar can be painted
                    // directly. The layout flags let content extend behind the bars, so the first
                    // content child is set to fit system windows, which pads it back below the
                    // bar.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    View decorView = window.getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    decorView.setSystemUiVisibility(option);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // The menu screen uses its own bar color instead of the default one.
                    if(activity instanceof MenuActivity)
                        window.setStatusBarColor(activity.getResources().getColor(R.color.plag_menu_color));
                    else
                    window.setStatusBarColor(color);
                    ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
                    View mChildView = mContentView.getChildAt(0);
                    if (mChildView != null) {
                        mChildView.setFitsSystemWindows(true);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)//4.4上
                {
                    // KitKat can't color the bar, so it is made translucent and a view as tall as
                    // the status bar, filled with the color, is added to the content frame. Below
                    // KitKat nothing changes.
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    // 创建布局
                    ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
                    View mChildView = mContentView.getChildAt(0);

                    if (mChildView != null) {
                        mChildView.setFitsSystemWindows(true);
                    }

                    View mStatusView = new View(activity);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
                    mStatusView.setLayoutParams(lp);
                    mStatusView.setBackgroundColor(color);
                    // 添加FakeStatusView
                    mContentView.addView(mStatusView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the direct entries of the directory; File.delete fails on non-empty
     * subdirectories, so those stay with their contents.
     */
    private static void clearDirectory(File dir) {
        if ((dir != null) && (dir.exists()) && (dir.isDirectory())) {
            for (File file : dir.listFiles())
                file.delete();
        }
    }

    public static boolean isHttpUrl(String url) {
        boolean flag = false;
        if ((url != null) && (!url.isEmpty())) {
            url = url.toLowerCase();
            if ((url.startsWith("http://")) || (url.startsWith("https://")))
                flag = true;
        }
        return flag;
    }

    private static int screenWidth = 0;

    public static int getScreenWidth()
    {
        // Queries the display only while the cached width is still zero, then reuses the first
        // value read.
        if(screenWidth == 0)
            screenWidth = ((WindowManager) PGYApplication.getSharedContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        return screenWidth;
    }



    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Picks the unit by fixed thresholds and prints one decimal using a binary divisor. For
     * example, 2048 is below 104858, so it becomes 2048 / 1024, shown as "2.0K"; zero gives "0B".
     */
    public static String formatSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (size == 0L)
            return "0B";

        if (size < 103L)
            return decimalFormat.format((double) size) + "B";

        if (size < 104858L)
            return decimalFormat.format(size / 1024.0D) + "K";

        if (size < 107374183L)
            return decimalFormat.format(size / 1048576.0D) + "M";

        return decimalFormat.format(size / 1073741824.0D) + "G";
    }

    /**
     * Removes the suffix from just before the extension, or from the end when there is none; a dot
     * before the last slash belongs to a directory and doesn't count. For "a/b-origin.jpg",
     * "-origin" is searched before ".jpg", giving "a/b.jpg". Null or empty input returns null.
     */
    private static String stripSuffix(String path, String suffix) {
        String result;
        if (StringUtils.isEmpty(path)) {
            result = null;
        } else {
            int dotIndex = path.lastIndexOf(".");
            int slashIndex = path.lastIndexOf("/");
            if ((dotIndex < 0) || ((slashIndex > 0) && (slashIndex > dotIndex))) {
                result = path.endsWith(suffix) ? path.substring(0, path.length() - suffix.length()) : path;
            } else {
                int suffixIndex = path.lastIndexOf(suffix, dotIndex - 1);
                result = path.substring(0, suffixIndex) + path.substring(dotIndex);
            }
        }
        return result;
    }

    /**
     * Cancels the notification with this id through the system notification service; a null
     * context makes it a no-op.
     */
    public static void cancelNotification(Context context, int notificationId) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            notificationManager.cancel(notificationId);
        }
    }

    public static boolean isFileUrl(String url) {
        return (url != null) && (!url.isEmpty()) && (url.toLowerCase().startsWith("file://"));
    }

    private static int screenHeight = 0;

    public static int getScreenHeight()
    {
        if(screenHeight == 0)
            screenHeight = ((WindowManager) PGYApplication.getSharedContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();;
        return screenHeight;
    }

    /**
     * Inserts the suffix before the extension, or appends it when the last dot is absent or
     * belongs to a directory: "a/b.jpg" becomes "a/b-origin.jpg" and "a.d/b" becomes
     * "a.d/b-origin". Null or empty input returns null.
     */
    private static String appendSuffix(String path, String suffix)
    {
        String result;
        if (StringUtils.isEmpty(path))
        {
            result = null;
        }
        else
        {
            int dotIndex = path.lastIndexOf(".");
            int slashIndex = path.lastIndexOf("/");
            if ((dotIndex < 0) || ((slashIndex > 0) && (slashIndex > dotIndex)))
            {
                result = path + suffix;
            }
            else
            {
                String name = path.substring(0, dotIndex);
                result = name + suffix + path.substring(dotIndex);
            }
        }
        return result;
    }


    /**
     * Empties the app's databases and shared_prefs folders and the resolver's cache folder, one
     * level deep in each.
     */
    public static void clearAppCache(Context context) {
        clearDirectory(new File("/data/data/" + context.getPackageName() + "/databases"));
        clearDirectory(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
        clearDirectory(new File(CachePathResolver.getInstance().getCachePath()));
    }

    public static boolean isLocalPath(String path) {
        boolean flag = false;
        if ((path != null) && (!path.isEmpty())) {
            path = path.toLowerCase();
            if ((path.startsWith("file://")) || (path.startsWith("/storage/")) || (path.contains("sdcard/")))
                flag = true;
        }
        return flag;
    }

    /**
     * Runs getprop for the MIUI version property and returns the first line of its output; an
     * IOException or empty output gives "unknown".
     */
    public static String getMiuiVersion()
    {
        String line = "unknown";
        BufferedReader reader = null;
        try
        {
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
        }
        catch (IOException e)
        {
            return "unknown";
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                    if (StringUtils.isEmpty(line))
                        line = "unknown";
                }
                catch (IOException e)
                {
                    Logger.logException(e);
                }
            }
        }
        return line;
    }

    public static String toFileUrl(String path) {
        if ((path != null) && (!path.isEmpty()) && (!path.toLowerCase().startsWith("file://")))
            path = joinUrl(path, "file://");
        return path;
    }

    public static String toLocalPath(String url)
    {
        if ((url != null) && (!url.isEmpty()))
        {
            if (url.toLowerCase().startsWith("file://"))
                url = "/" + url.substring("file://".length());
        }
        return url;
    }

    /**
     * Names the "-origin" variant of a file; fromOriginUrl strips the same suffix to go back.
     */
    public static String toOriginUrl(String url) {
        return appendSuffix(url, "-origin");
    }

    public static String fromOriginUrl(String url) {
        return stripSuffix(url, "-origin");
    }
}
