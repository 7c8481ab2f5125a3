/*
 * Starts an asynchronous DataStoreFacade.queryAll request; CategoryTagRefreshCallback gets the
 * result and updates CategoryTagActivity.
 */
package im.pgy.setting;

import com.d.b.a.facade.DataStoreFacade;

class CategoryTagRefreshTask implements Runnable {
    final CategoryTagActivity activity;

    CategoryTagRefreshTask(CategoryTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DataStoreFacade.getInstance().queryAll(new CategoryTagRefreshCallback(this));
    }
}
