/*
 * The callback the blacklist adapter holds; rows pass it their user's id.
 */
package im.pgy.setting;

/**
 * What a blacklist row asks of its screen: offer to take the user off the blacklist.
 */
interface ItemActionListener {
    void showCancelDialog(long userId);
}
