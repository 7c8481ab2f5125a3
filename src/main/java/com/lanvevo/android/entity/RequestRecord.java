package com.lanvevo.android.entity;

import com.lanvevo.android.cache.DownloadTask2;

import java.lang.ref.WeakReference;

/**
 * A further request for a URL that is already downloading: who asked (listener and view, the view
 * held weakly), with what tag and options, so the finished download is handed to it too.
 */
public class RequestRecord {
	public int requestType;
	public boolean ignoreCache;
	public WeakReference<Object> viewRef;
	private Object tag;
	private DownloadTask2.DownloadListener2 listener;
	private boolean resumable;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public DownloadTask2.DownloadListener2 getListener() {
		return listener;
	}

	public void setListener(DownloadTask2.DownloadListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Null once the view is gone.
	 */
	public Object getView() {
		return viewRef == null ? null : viewRef.get();
	}

	public void setView(Object view) {
		viewRef = view == null ? null : new WeakReference<Object>(view);
	}

	public boolean isResumable() {
		return resumable;
	}

	public void setResumable(boolean resumable) {
		this.resumable = resumable;
	}
}
