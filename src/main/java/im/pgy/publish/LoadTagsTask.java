/*
 * Loads every conversation group from the data store and hands the list to the editor, which
 * builds the tag layouts; it then asks the editor to queue listener registration.
 */
package im.pgy.publish;

import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.ConversationGroup;
import com.google.common.collect.ImmutableCollection;

class LoadTagsTask implements Runnable {

    final PublishWithTagActivity activity;

    LoadTagsTask(PublishWithTagActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        ImmutableCollection<ConversationGroup> ts = DataStoreFacade.getInstance().listAll();
        activity.applyTags(ts.asList());
        activity.refreshTags(false);
    }
}
