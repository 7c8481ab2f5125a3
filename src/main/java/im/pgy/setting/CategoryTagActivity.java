/*
 * Lists conversation groups, each as a title row followed by a FlowTagLayout of its tags,
 * sometimes headed by an "all" entry with id -1. loadCategories queues a load or refresh task.
 * renderTags rebuilds the rows only when a flattened snapshot of the groups differs from the one
 * last rendered. Each tag row's view id is its group index, which clearOtherTagLayouts uses to
 * clear selection in every row but one.
 */
package im.pgy.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.client.core.account.chat.ConversationGroup;
import com.app.client.core.account.chat.MessageTag;
import com.google.common.collect.ImmutableList;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.publish.FlowTagLayout;
import im.pgy.publish.TagAdapter;
import im.pgy.memory.TaskQueues;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryTagActivity extends BaseActivityWithBack {

    private LinearLayout tagContainer;
    /**
     * Snapshot built by stateOf at the last rebuild; null until the first one.
     */
    private List<Object> renderedState;

    /**
     * Flattens each group into its title, pinned flag, tag count and tag ids, in order; the count
     * marks where one group's ids end. Tag names are not recorded, so a renamed tag with the same
     * id counts as no change. A null title is recorded as "null".
     */
    private List<Object> stateOf(List<ConversationGroup> categories) {
        List<Object> state = new ArrayList<>();
        for (ConversationGroup category : categories) {
            state.add(String.valueOf(category.getTitle()));
            state.add(category.isPinned());
            state.add(category.getTags().size());
            for (MessageTag tag : category.getTags()) {
                state.add(tag.getId());
            }
        }
        return state;
    }

    /**
     * True when nothing has been rendered yet, or the groups, titles, pinning or tags differ from
     * the last render; renderTags rebuilds nothing when this is false.
     */
    private boolean tagsChanged(List<ConversationGroup> categories) {
        return !stateOf(categories).equals(renderedState);
    }

    /**
     * Matches rows by the view id set to the group index in renderTags; title TextViews are
     * skipped because they are not FlowTagLayouts.
     */
    void clearOtherTagLayouts(int idx) {
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View child = tagContainer.getChildAt(i);
            if (child instanceof FlowTagLayout && (child.getId() != idx)) {
                ((FlowTagLayout) child).clearSelection();
            }
        }
    }

    /**
     * True as soon as one group is pinned; an empty list gives false.
     */
    private boolean hasAnyChecked(List<ConversationGroup> categories) {
        for (ConversationGroup category : categories) {
            if (category.isPinned()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds every row only when the groups or tags have changed, and records what it shows.
     */
    void renderTags(List<ConversationGroup> categories) {
        if (tagsChanged(categories)) {
            // Even an empty list counts as a change on the first call, because renderedState is
            // null; the container is then emptied and an empty snapshot recorded.
            tagContainer.removeAllViews();
            renderedState = stateOf(categories);
            boolean anyChecked = hasAnyChecked(categories);
            for (int i = 0; i < categories.size(); i++) {
                TextView categoryTextView = new TextView(this);
                categoryTextView.setText(categories.get(i).getTitle());
                categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                categoryTextView.setTextColor(ViewUtils.getColor2(R.color.plag_font_content));
                tagContainer.addView(categoryTextView);
                // Layout params are read after addView, when the container has attached
                // LinearLayout params, so the cast holds.
                LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) categoryTextView
                        .getLayoutParams();
                p1.leftMargin = ViewUtils.dpToPx(12);
                p1.topMargin = ViewUtils.dpToPx(12);
                categoryTextView.setLayoutParams(p1);
                ImmutableList<MessageTag> tags = categories.get(i).getTags();
                final FlowTagLayout categoryTag = new FlowTagLayout(CategoryTagActivity.this);
                categoryTag.setTagCheckedMode(1);
                categoryTag.setCancellable(false);
                TagAdapter adapter = new TagItemAdapter<>(CategoryTagActivity.this);
                categoryTag.setAdapter(adapter);
                // Using the row index as id lets clearOtherTagLayouts find every other row.
                categoryTag.setId(i);
                List<MessageTag> newTags = new ArrayList<>();
                // An "all" entry is offered on pinned categories, else on the second category or the only one
                if (anyChecked) {
                    if (categories.get(i).isPinned()) {
                        newTags.add(new MessageTag(-1, getString(R.string.choose_all)));
                    }
                } else {
                    if (categories.size() > 1) {
                        if (i == 1) {
                            newTags.add(new MessageTag(-1, getString(R.string.choose_all)));
                        }
                    } else {
                        newTags.add(new MessageTag(-1, getString(R.string.choose_all)));
                    }
                }

                // When the "all" entry is added, it stays first, ahead of the group's own tags.
                newTags.addAll(tags);

                tagContainer.addView(categoryTag);
                LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) categoryTag.getLayoutParams();
                p2.leftMargin = ViewUtils.dpToPx(12);
                p2.rightMargin = ViewUtils.dpToPx(12);
                categoryTag.setLayoutParams(p2);
                categoryTag.setOnTagSelectListener(new CategoryTagSelectListener(this));
                // Items are handed over last, after the adapter, id and listener are in place.
                adapter.replaceItems(newTags);
            }
        }
    }

    /**
     * true shows the loading dialog and queues CategoryTagLoadTask with postBehind; false queues
     * CategoryTagRefreshTask with post and shows no dialog.
     */
    void loadCategories(final boolean refresh) {
        if (refresh) {
            LoadingDialogHelper.showLoading(this);
            TaskQueues.postBehind(new CategoryTagLoadTask(this));
        } else {
            TaskQueues.post(new CategoryTagRefreshTask(this));
        }
    }

    private void checkPushMessage() {
        // The container must be bound before loading, since renderTags and clearOtherTagLayouts
        // both use it.
        tagContainer = (LinearLayout) findViewById(R.id.llContainer);
        loadCategories(true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.category_skim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_category);
        checkPushMessage();
    }

}
