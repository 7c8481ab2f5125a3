package im.pgy.publish;

class RefreshTask implements Runnable {
    final BaseGetAboutMeOperationCardActivity activity;

    RefreshTask(BaseGetAboutMeOperationCardActivity baseGetAboutMeOperationCardActivity) {
        activity = baseGetAboutMeOperationCardActivity;
    }

    @Override
    public void run() {
        // Cached cards show first; fetchPage runs only when tryStartRequest returns false.
        activity.showCachedCards();
        if (!activity.tryStartRequest()) {
            activity.fetchPage(BaseGetAboutMeOperationCardActivity.pageSize);
        }
    }
}
