/*
 * Runs on the activity side after a removal request returns. On success it shows a success notice,
 * drops the selected cards from the local list unless the cached view is showing, resets the
 * cursor and reloads the cards. On failure it passes the error code to the activity. The selection
 * is cleared in both cases, and nothing happens once the activity is destroyed.
 */
package im.pgy.publish;

import com.app.client.core.account.chat.ChatMessage;
import com.d.a.b.a.o.c.b.a.NetEvent;

import java.util.Iterator;

class ResultHandlerTask implements Runnable {
    final BaseGetAboutMeOperationCardActivity.ResultListener holder;
    final NetEvent result;

    ResultHandlerTask(BaseGetAboutMeOperationCardActivity.ResultListener resultListener, NetEvent requestResult) {
        holder = resultListener;
        result = requestResult;
    }

    @Override
    public void run() {
        // Results that arrive after the activity is destroyed are dropped, so no views are
        // touched.
        if (!holder.activity.isActivityDestroyed()) {
            ChatMessage card;
            if (result.isSuccess()) {
                holder.activity.showRemoveSuccess();
                // The local list is pruned only while live cards are shown; cached cards stay
                // until requestCards reloads them.
                if (!holder.activity.cacheShown) {
                    Iterator<ChatMessage> it = holder.activity.cards.iterator();
                    while (it.hasNext()) {
                        card = it.next();
                        if (holder.activity.selectedIds.contains(card.getId())) {
                            // onSingleSelected needs isSelectable, but the card leaves the list either
                            // way.
                            if (holder.activity.isSelectable()) {
                                holder.activity.onSingleSelected(card.getId());
                            }
                            // Removing through the iterator keeps the loop valid; cards.remove
                            // here would throw ConcurrentModificationException.
                            it.remove();
                        }
                    }
                }
                // A cursor of -1 restarts paging, so requestCards loads from the first page.
                holder.activity.setCursor(-1L);
                holder.activity.requestCards();
            } else {
                holder.activity.onErrorCode(result.getErrorCode());
            }
            // Runs after success and after failure alike, so a failed removal still clears the
            // selection.
            holder.activity.clearSelection();
        }
    }
}
