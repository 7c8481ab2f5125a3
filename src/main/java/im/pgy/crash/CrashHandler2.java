/*
 * Chains onto the uncaught-exception handler that was the default when this object was
 * constructed. On a crash, it logs a marker through CachePathResolver and writes a report file
 * only while Logger is enabled. It then prints and uploads the stack trace, holds the thread for
 * 3.5 seconds and hands the crash to the saved handler.
 */
package im.pgy.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.UploadManager;
import com.d.a.b.a.util.Logger;

import im.pgy.mainview.PGYApplication;
import im.pgy.utils.bitmapfun.ImageCache;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("DefaultLocale")
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

	// 保存系统默认的UncaughtException发生时会触发的handler
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler2(Context context){
		// The handler captured here receives every crash after this one finishes.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@SuppressLint("DefaultLocale")
	private File saveCrashLog(Thread thread, Throwable throwable) {
		File logDir = ImageCache.getDiskCacheDir(PGYApplication.getSharedContext(), "log");
		logDir.mkdirs();
		// File names have one-second resolution, and the writer below appends. Two crashes within
		// the same second therefore share one file.
		File file = new File(logDir.getAbsolutePath() + File.separator
				+ buildLogFileName());
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file, true));
			PackageInfo pi = PGYApplication.getSharedContext()
					.getPackageManager()
					.getPackageInfo(
							PGYApplication.getSharedContext().getPackageName(),
							0);
			// The heap figure is maxMemory divided by 1024 twice; for example, 268435456 bytes
			// gives 256.
			String info = String
					.format("%s\r\n\r\nThread: %d\r\n\r\nMessage: %s\r\n\r\nManufacturer: %s\r\nModel: %s\r\nProduct: %s"
							+ "\r\n\r\nAndroid Version: %s\r\nAPI Level: %d\r\nHeap Size: %sMB"
							+ "\r\n\r\nVersion Code: %s\r\nVersion Name: %s\r\n\r\nStack Trace:\r\n\r\n%s",
							new Date(), thread.getId(),
							throwable.getMessage(), Build.MANUFACTURER,
							Build.MODEL, Build.PRODUCT, Build.VERSION.RELEASE,
							Build.VERSION.SDK_INT, Runtime.getRuntime()
							.maxMemory()
							/ 1024L / 1024L, pi.versionCode,
							pi.versionName, Log.getStackTraceString(throwable));
			writer.print(info);
			writer.print("\n\n"
					+ "---------------------------------------------------------------------------"
					+ "\n\n");
		} catch (Throwable e) {
			// Any failure, including a missing package entry, prints its trace and makes the
			// method return null instead of the file.
			try {
				e.printStackTrace();
			} finally {
				file = null;
			}
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		return file;
	}

	@SuppressLint("SimpleDateFormat")
	private String buildLogFileName() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date())
				+ ".txt";
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			CachePathResolver.getInstance().logError("MyUncaughtExceptionHandler on uncaughtException");

			if (Logger.getInstance().isEnabled()) {
				saveCrashLog(thread, throwable);
			}

			System.err.println(Log.getStackTraceString(throwable));
			UploadManager.getInstance().reportException("Crash" + Log.getStackTraceString(throwable));
			// An interrupt cuts the wait short, but control still reaches the saved handler.
			Thread.sleep(3500);
		} catch (InterruptedException e) {
		}
		// 交给系统处理，关闭程序
		defaultHandler
				.uncaughtException(thread, throwable);
	}

}
