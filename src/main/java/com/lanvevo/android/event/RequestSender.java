/*
 * Starts an HTTP request for a Fetcher caller without blocking. fetch hands a RequestTask to the
 * Tasks executor and at once returns a ResultListener that shares a RequestHandle with that task.
 * The task later stores its OkHttpTask in the handle, so running the returned action reaches the
 * request only after the background task has started.
 */
package com.lanvevo.android.event;

import com.d.a.b.a.codec.Fetcher;
import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.model.Token;
import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.ResultCallback;
import com.lanvevo.android.net.BaseAsyncTask;

public class RequestSender implements Fetcher {
	@Override
	public Action fetch(String url,
			ResultCallback<Token> callback, StringPair... values) throws Exception {
		RequestHandle handle = new RequestHandle();
		Tasks.execute(new RequestTask(this, callback, url, handle, values));
		return new ResultListener(this, handle);
	}

	class RequestHandle implements Action {
		private BaseAsyncTask task;

		private RequestHandle() {
		}

		@Override
		public void run() {
			// Until RequestTask has stored its task the field is still null, and run does nothing.
			if(task != null){
				task.run();
			}
		}
		
		public void setTask(BaseAsyncTask task){
			this.task = task;
		}
	}
}
