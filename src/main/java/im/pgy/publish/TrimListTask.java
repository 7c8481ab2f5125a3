/*
 * Runnable that scrolls the activity's card list near its end once it holds more than twelve
 * cards; shorter lists are left as they are.
 */
package im.pgy.publish;

class TrimListTask implements Runnable {
    final BaseGetAboutMeOperationCardActivity activity;

    TrimListTask(BaseGetAboutMeOperationCardActivity baseGetAboutMeOperationCardActivity) {
        activity = baseGetAboutMeOperationCardActivity;
    }

    @Override
    public void run() {
        // Above 12 cards, scrolls to size minus 11: 20 cards gives position 9.
        if (activity.cards.size() > 12) {
            int size = activity.cards.size();
            activity.recyclerView.scrollToPosition(size - 12 + 1);
        }
    }
}
