package im.pgy.service;

import com.d.b.a.facade.MessageFacade;
import com.im.core.base.api.storage.StorageCleaner;

class ManagerStartTask implements Runnable {

    final KeepAliveManager manager;

    ManagerStartTask(KeepAliveManager manager) {
        this.manager = manager;
    }

    /**
     * Storage is cleaned before pending messages are flushed.
     */
    @Override
    public void run() {
        StorageCleaner.clean();
        MessageFacade.getInstance().flush();
    }
}
