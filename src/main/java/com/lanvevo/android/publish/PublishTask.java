/*
 * Gives PublishItem its key as a plain field and supplies the defaults for handlers: each file is
 * uploaded as a photo through UploadTask2, which reports to the controller; nothing happens on
 * start; selected files become the item's files; the label serves as its tag; and release deletes
 * the stored record.
 */
package com.lanvevo.android.publish;

import com.lanvevo.android.cache.CancelableTask;
import com.lanvevo.android.cache.SendBoxDatabase;
import com.lanvevo.android.upload.UploadApi.MediaType;
import com.lanvevo.android.upload.UploadTask2;

import java.util.List;

/**
 * Base of the handlers: the item's key (path), its fields, and the defaults a handler keeps
 * unless it overrides them (photo uploads, nothing to do at start).
 */
public abstract class PublishTask extends PublishItem {
	protected String path;

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	/**
	 * The item's fields as JSON (e.g. what VideoPublishHandler.buildParams made).
	 */
	public String getFieldsJson() {
		return getContent();
	}

	/**
	 * Stores the current status and message.
	 */
	public void saveState() {
		SendBoxDatabase.getInstance().updateStatus(getKey(), getStatus(), getErrorMessage());
	}

	@Override
	public CancelableTask createUploadTask(PublishController controller, String filePath) {
		// Without a controller no task is made, and the caller gets null.
		if (controller == null) {
			return null;
		}
		UploadTask2 task = new UploadTask2();
		task.setFilePath(filePath);
		task.setType(MediaType.photo);
		task.setListener(controller);
		// The item itself is set as the source, so the task refers back to it.
		task.setSource(this);
		return task;
	}

	@Override
	public void onStart(PublishController controller) {
	}

	@Override
	public void onFilesSelected(List<String> urls) {
		// setTags copies the list, so the caller may reuse it.
		setTags(urls);
	}

	@Override
	public String getTag() {
		return getLabel();
	}

	/**
	 * The item is given up: its record is removed.
	 */
	@Override
	public void release() {
		remove();
	}
}
