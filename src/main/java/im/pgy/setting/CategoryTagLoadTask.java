/*
 * Reads every stored ConversationGroup through DataStoreFacade.listAll on whichever thread runs
 * this task. It then posts CategoryTagApplyTask to the main thread, because only that thread may
 * touch the activity's views.
 */
package im.pgy.setting;

import com.google.common.collect.ImmutableList;

import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.ConversationGroup;
import com.lanvevo.android.runtime.MainThreadPoster;

class CategoryTagLoadTask implements Runnable {
    final CategoryTagActivity activity;

    CategoryTagLoadTask(CategoryTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImmutableList<ConversationGroup> list = DataStoreFacade.getInstance().listAll();
        MainThreadPoster.post(new CategoryTagApplyTask(this, list));
    }
}
