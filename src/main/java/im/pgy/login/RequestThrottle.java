/*
 * Keeps a process-wide record of when each key was last marked. Callers use it to ask whether an
 * interval has passed since then, or how long it has been. Times are wall-clock milliseconds, and
 * a null or unknown key counts as never marked.
 */
package im.pgy.login;

import java.util.HashMap;
import java.util.Map;

public class RequestThrottle {
	Map<String, Long> timestamps = new HashMap<String, Long>();
	
	private static RequestThrottle sInstance = new RequestThrottle();
	
	public static RequestThrottle getInstance() {
		if (sInstance == null) {
			sInstance = new RequestThrottle();
		}
		return sInstance;
	}
	
	public void markTime(String key) {
		if (key != null) {
			timestamps.put(key, System.currentTimeMillis());
		}
	}
	
	public boolean isIntervalElapsed(String key, long interval) {
		if (key == null) {
			return true;
		}
		
		Long timestamp = timestamps.get(key);
		if (timestamp == null) {
			return true;
		}
		
		// The test is strictly greater: with an interval of 60000, a check exactly 60000 ms after
		// markTime still returns false.
		if (System.currentTimeMillis() - timestamp > interval) {
			return true;
		}
		
		return false;
	}
	
	public long getElapsedTime(String key) {
		if (key == null) {
			return -1;
		}
		
		Long timestamp = timestamps.get(key);
		if (timestamp == null) {
			return -1;
		}
		
		return System.currentTimeMillis() - timestamp;
	}
}
