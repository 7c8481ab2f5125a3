/*
 * File helpers for size text, the app's pictures folder and image type checks. The pictures folder
 * and its path are computed on first use and kept in static fields. Image type is judged first by
 * the name's extension. Failing that, it is judged by the first bytes of the file BitmapCache
 * holds for that URL, read through getImageExtension and toHexString.
 */
package im.pgy.utils;

import android.os.Environment;

import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.google.common.base.Strings;
import com.lanvevo.android.cache.CachePathResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {
    private static Map<String, Integer> intCacheA = new HashMap<>();
    private static Map<String, Integer> intCacheB = new HashMap<>();
    private static Map<String, Integer> intCacheC = new HashMap<>();

    /**
     * Uses binary units with one decimal and the default locale: 1536 gives "1.5 KB", and 1023
     * gives "1023 B".
     */
    public static String formatFileSize(long fileS) {
        if (fileS < 1024) {
            return String.format("%d B", fileS);
        } else if (fileS < 1024 * 1024) {
            return String.format("%.1f KB", (float) fileS / 1024);
        } else if (fileS < 1024 * 1024 * 1024) {
            return String.format("%.1f MB", (float) fileS / 1024 / 1024);
        } else {
            return String.format("%.1f GB", (float) fileS / 1024 / 1024 / 1024);
        }
    }

    private static String picturesDirPath = "";
    private static File picturesDir = null;

    public static String getPicturesDirPath() {
        String tempString;
        // Empty text marks the path as not computed yet.
        if (Strings.isNullOrEmpty(picturesDirPath)) {
            tempString = getPicturesDir().getAbsolutePath();
            picturesDirPath = tempString;
        } else {
            tempString = picturesDirPath;
        }
        return tempString;
    }

    public static File getPicturesDir() {
        if (picturesDir == null) {
            // ensureParentDir creates the folders above pgy, but not the pgy folder itself.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separatorChar + "pgy";
            ensureParentDir(path);
            picturesDir = new File(path);
        }
        return picturesDir;
    }

    private static String externalDirPath = "";
    private static File externalDir = null;

    /**
     * 通过文件流判断图片格式
     * @param fis 文件流
     * @return 图片类型文件扩展名，如 png
     */
    public static String getImageExtension(FileInputStream fis) {
        byte[] b = new byte[4];
        try {
            // Reads up to four bytes from the stream's current position and leaves the stream
            // open; if the read fails, the buffer stays zeroed. When no signature matches, the
            // uppercase hex of those bytes is returned in place of an extension.
            fis.read(b, 0, b.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String type = toHexString(b).toUpperCase();
        if (type.contains("FFD8FF")) {
            type = "jpg";
        } else if (type.contains("89504E47")) {
            type = "png";
        } else if (type.contains("47494638")) {
            type = "gif";
        } else if (type.contains("49492A00")) {
            type = "tif";
        } else if (type.contains("424D")) {
            type = "bmp";
        }
        return type;
    }

    /**
     * Writes two lowercase hex digits per byte, padding with a leading zero, so {0x0A, 0xFF} gives
     * "0aff"; null or empty input gives null.
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                String hex = Integer.toHexString(b[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 如果使用到 FileOutputStream 等类向外部存储写文件时，必须保证其父目录存在
     * @param filePath
     */
    public static void ensureParentDir(String filePath) {
        // A null path is ignored, and the result of mkdirs isn't checked.
        if (filePath != null) {
            File file = new File(filePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    public static boolean isStoragePath(String path) {
        return path != null && path.contains("storage/");
    }

    public static boolean isCachedFileExists(String url) {
        boolean flag = false;
        if (!StringUtils.isEmpty(url)) {
            String cachedFilePath = url;
            // Paths under storage are checked as they are; anything else is treated as a URL and
            // mapped to its file in the cache.
            if (!cachedFilePath.contains("storage/")) {
                cachedFilePath = CachePathResolver.getInstance().getCachedFilePath(Urls.resolveUrl(url), true);
            }
            if (StringUtils.isEmpty(cachedFilePath) || !new File(cachedFilePath).exists())
                flag = false;
            else
                flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static boolean isGifFile(String url) {
        if (!Strings.isNullOrEmpty(url)) {
            if (url.toLowerCase().endsWith(".gif")) {
                return true;
            }
            // Without a .gif name, the file cached for this URL is sniffed instead. No cached file
            // means false, and the finally block closes the stream on every path.
            File cachedFile = BitmapCache.getInstance().getCachedFile(url);
            if (cachedFile != null) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(cachedFile);
                    String tempString = getImageExtension(fis);
                    if (tempString.equals("gif")) return true;
                    return false;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isMp4File(String url) {
        if (!Strings.isNullOrEmpty(url)) {

            // Checks the name only, ignoring case; the file's content isn't looked at.
            if (url.toLowerCase().endsWith(".mp4")) {
                return true;
            }
        }
        return false;
    }
}
