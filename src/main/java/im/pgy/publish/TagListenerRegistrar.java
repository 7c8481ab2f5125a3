/*
 * Starts loading all tags through DataStoreFacade. TagResultListener passes the result back to the
 * activity through this registrar.
 */
package im.pgy.publish;

import com.d.b.a.facade.DataStoreFacade;

class TagListenerRegistrar implements Runnable {
    final PublishWithTagActivity activity;

    TagListenerRegistrar(PublishWithTagActivity publishWithTagActivity) {
        activity = publishWithTagActivity;
    }

    @Override
    public void run() {
        DataStoreFacade.getInstance().queryAll(new TagResultListener(this));
    }
}
