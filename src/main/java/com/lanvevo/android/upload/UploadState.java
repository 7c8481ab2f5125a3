/*
 * Holds the status of one upload as plain fields with getters and setters: file name, success and
 * failure counts, retry limits, timing, bytes sent, error and response codes, message, session id
 * and MIME type. Setters store their values without checks, and nothing in the class ties one
 * field to another.
 */
package com.lanvevo.android.upload;

public class UploadState {

	/**
	 * Starts unfinished and records the given kind; every other field keeps its Java default (0,
	 * false or null) until it is set.
	 */
	public UploadState(int type) {
		this.finished = false;
		this.kind = type;
	}
	private String fileName;
	private int successCount;
	private int failCount;
	private int maxRetries;
	/**
	 * retryCount and maxRetries are stored separately, and no method in this class compares them.
	 */
	private int retryCount;
	/**
	 * startTime and endTime are stored as given, with no unit or ordering enforced.
	 */
	private long startTime;
	private long endTime;
	private boolean finished;
	/**
	 * bytesSent is an int, so it cannot hold counts above Integer.MAX_VALUE.
	 */
	private int bytesSent;
	private int errorCode;
	private String message;
	private int responseCode;
	private String sessionId;
	private int kind;
	private String mimeType;
	public int getBytesSent() {
		return this.bytesSent;
	}

	public void setBytesSent(int bytesSent) {
		this.bytesSent = bytesSent;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getMaxRetries() {
		return this.maxRetries;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return this.responseCode;
	}

	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	public String getMimeType() {
		return this.mimeType;
	}

	public int getSuccessCount() {
		return this.successCount;
	}

	public int getFailCount() {
		return this.failCount;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public String getMessage() {
		return this.message;
	}
}
