/*
 * Orders SendboxManager binding entries by their bound view, in the same way CallbackComparator
 * orders them by listener.
 */
package im.pgy.publish;

import java.util.Comparator;

class ViewHashComparator implements Comparator {
    /**
     * Returns 0 only when both entries hold the same view object, including both null. The lower
     * hash sorts first; a null view or an equal hash gives 1.
     */
    public int compareByView(SendboxManager.BindingEntry bindingEntry, SendboxManager.BindingEntry bindingEntry2) {
        if (bindingEntry.getView() == bindingEntry2.getView()) {
            return 0;
        }
        if (bindingEntry.getView() != null && bindingEntry2.getView() != null && bindingEntry.getView().hashCode() < bindingEntry2.getView().hashCode()) {
            return -1;
        }
        return 1;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByView((SendboxManager.BindingEntry) obj, (SendboxManager.BindingEntry) obj2);
    }
}
