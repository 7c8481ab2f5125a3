/*
 * Receives the result of the DataStoreFacade.queryAll request started by CategoryTagRefreshTask.
 * On success it converts the returned cards to a list and passes them to
 * CategoryTagActivity.renderTags.
 */
package im.pgy.setting;

import com.google.common.collect.ImmutableList;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.account.chat.ConversationGroup;
import com.d.b.a.l.a.b.b.a.a.CardsState;
import im.pgy.utils.LoadingDialogHelper;

class CategoryTagRefreshCallback implements RequestContext {
    final CategoryTagRefreshTask outer;

    CategoryTagRefreshCallback(CategoryTagRefreshTask outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(NetEvent result) {
        // The loading dialog is dismissed before the outcome is checked, so a failed request does
        // not leave it on screen.
        LoadingDialogHelper.dismissLoading();
        if (result.isSuccess()) {
            // Only a successful result is cast to CardsState. On failure the tags already
            // shown stay unchanged.
            ImmutableList<ConversationGroup> conversations = ((CardsState) result).getCards().asList();
            outer.activity.renderTags(conversations);
        }
    }
}
