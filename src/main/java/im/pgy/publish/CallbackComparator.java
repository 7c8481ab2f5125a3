/*
 * Orders SendboxManager binding entries by their listener. SendboxManager.notifyProgress passes it
 * to CollectionUtils.union when it merges a new type registration with the existing ones.
 */
package im.pgy.publish;

import java.util.Comparator;

class CallbackComparator implements Comparator {
    final SendboxManager manager;

    CallbackComparator(SendboxManager sendboxManager) {
        manager = sendboxManager;
    }

    /**
     * Returns 0 only when both entries hold the same listener object, including both null. The
     * lower hash sorts first; a null listener or an equal hash gives 1.
     */
    public int compareByCallback(SendboxManager.BindingEntry bindingEntry, SendboxManager.BindingEntry bindingEntry2) {
        if (bindingEntry.getCallback() == bindingEntry2.getCallback()) {
            return 0;
        }
        if (bindingEntry.getCallback() != null && bindingEntry2.getCallback() != null && bindingEntry.getCallback().hashCode() < bindingEntry2.getCallback().hashCode()) {
            return -1;
        }
        return 1;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByCallback((SendboxManager.BindingEntry) obj, (SendboxManager.BindingEntry) obj2);
    }
}
