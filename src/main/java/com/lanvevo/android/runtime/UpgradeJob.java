/*
 * Upgrade job that calls DbUpgradeManager.onJobFinished directly on the pool thread and returns
 * null.
 */
package com.lanvevo.android.runtime;

import com.lanvevo.android.cache.Job;

class UpgradeJob extends Job {
	final DbUpgradeManager owner;

	UpgradeJob(DbUpgradeManager owner, Job.Listener listener) {
		super(listener);
		this.owner = owner;
	}

	@Override
	public Object perform(Job job) {
		owner.onJobFinished(job, null);
		return null;
	}
}
