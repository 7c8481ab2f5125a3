package com.lanvevo.android.model;

import com.d.a.b.a.model.f.ResultStatus;
import com.lanvevo.android.cache.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last version check's answer as the app keeps it: the offered version, its notes, date and
 * download, when it was checked, and whether the user chose to ignore it. Stored as JSON in the
 * preferences of the current user.
 */
public class NewVersionInfo {
	private String versionName;
	private ResultStatus upgradeStatus;
	private long checkTime;
	private String releaseNotes;
	private String releaseDate;
	private String digest;
	private String downloadUrl;
	private boolean ignored;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public ResultStatus getUpgradeStatus() {
		return upgradeStatus;
	}

	public void setUpgradeStatus(ResultStatus upgradeStatus) {
		this.upgradeStatus = upgradeStatus;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	public String getReleaseNotes() {
		return releaseNotes;
	}

	public void setReleaseNotes(String releaseNotes) {
		this.releaseNotes = releaseNotes;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public boolean isIgnored() {
		return ignored;
	}

	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}

	/**
	 * Stores this info as the current user's.
	 */
	public void save() {
		AppPreferences.setNewVersionInfo(this);
	}

	public String toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("versionName", versionName);
			json.put("upgradeStatus", upgradeStatus == null ? null : upgradeStatus.getValue());
			json.put("checkTime", checkTime);
			json.put("releaseNotes", releaseNotes);
			json.put("releaseDate", releaseDate);
			json.put("digest", digest);
			json.put("downloadUrl", downloadUrl);
			json.put("ignored", ignored);
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Null for null or unreadable text.
	 */
	public static NewVersionInfo parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(text);
			NewVersionInfo info = new NewVersionInfo();
			info.versionName = json.optString("versionName", null);
			info.upgradeStatus = json.has("upgradeStatus") ? ResultStatus.from(json.getInt("upgradeStatus")) : null;
			info.checkTime = json.optLong("checkTime");
			info.releaseNotes = json.optString("releaseNotes", null);
			info.releaseDate = json.optString("releaseDate", null);
			info.digest = json.optString("digest", null);
			info.downloadUrl = json.optString("downloadUrl", null);
			info.ignored = json.optBoolean("ignored");
			return info;
		} catch (JSONException e) {
			return null;
		}
	}
}
