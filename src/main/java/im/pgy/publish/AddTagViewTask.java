/*
 * Posts a tag view to the activity's tag container. The title is set before the view is added, so
 * the view already shows its text when it enters the layout.
 */
package im.pgy.publish;

import im.pgy.widget.tag.TagLayoutView;

class AddTagViewTask implements Runnable {
    final PublishWithTagActivity activity;
    final TagLayoutView tagView;
    final String tagText;

    AddTagViewTask(PublishWithTagActivity publishWithTagActivity, TagLayoutView tagLayoutView, String title) {
        activity = publishWithTagActivity;
        tagView = tagLayoutView;
        tagText = title;
    }

    @Override
    public void run() {
        tagView.setTagTitle(tagText);
        activity.tagContainer.addView(tagView);
    }
}
