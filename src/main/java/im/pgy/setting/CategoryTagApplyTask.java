/*
 * Main-thread step after CategoryTagLoadTask has read the stored groups. It hides the loading
 * dialog, renders the local list on CategoryTagActivity, then calls loadCategories(false).
 */
package im.pgy.setting;

import com.google.common.collect.ImmutableList;

import im.pgy.utils.LoadingDialogHelper;

class CategoryTagApplyTask implements Runnable {
    final ImmutableList list;
    final CategoryTagLoadTask outer;

    CategoryTagApplyTask(CategoryTagLoadTask outer, ImmutableList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void run() {
        LoadingDialogHelper.dismissLoading();
        outer.activity.renderTags(this.list);
        outer.activity.loadCategories(false);
    }
}
