/*
 * Process-wide singleton that holds a weak reference to one ServiceProvider and forwards calls to
 * it. Each method looks the provider up first. Before setProvider runs, or once the provider has
 * been collected, forwards and registrations are dropped and getSettings returns null. In that
 * case isEnabled falls back to the stored log-enabled preference.
 */
package com.lanvevo.android.runtime;

import com.im.core.base.api.model.network.State;
import com.d.a.b.a.util.ManagedStoppable;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.publish.PublishController;

import java.lang.ref.WeakReference;

public class ServiceRef {
	WeakReference<ServiceProvider> ref;

	public static ServiceRef getInstance() {
		return ServiceRefHolder.INSTANCE;
	}

	public void forwardRequest(ManagedStoppable info) {
		ServiceProvider provider = CacheFactory.WeakRefs.get(ref);
		if (provider != null) {
			provider.forward(info);
		}
	}

	/**
	 * A null provider is ignored, so the reference cannot be cleared here. A new provider replaces
	 * the old one.
	 */
	public void setProvider(ServiceProvider provider) {
		if (provider != null) {
			ref = new WeakReference<ServiceProvider>(provider);
		}
	}

	public void registerCallback(ResultCallback callback) {
		ServiceProvider provider = CacheFactory.WeakRefs.get(ref);
		if (provider != null) {
			provider.register(callback);
		}
	}

	public PublishController getSettings() {
		ServiceProvider provider = CacheFactory.WeakRefs.get(ref);
		return provider != null ? provider.getSettings() : null;
	}

	public void release() {
		ServiceProvider provider = CacheFactory.WeakRefs.get(ref);
		if (provider != null) {
			provider.release();
		}
	}

	public boolean isEnabled() {
		ServiceProvider provider = CacheFactory.WeakRefs.get(ref);
		if (provider != null) {
			return provider.isReady();
		} else {
			return AppPreferences.isLogEnabled();
		}
	}

	private static class ServiceRefHolder {
		public static final ServiceRef INSTANCE = new ServiceRef();
	}

	public interface ServiceProvider {
		void release();

		void register(ResultCallback callback);

		void forward(ManagedStoppable logInfo);

		boolean isReady();

		PublishController getSettings();
	}

	public static interface ResultCallback {
		void onResult(State response);
	}
}
