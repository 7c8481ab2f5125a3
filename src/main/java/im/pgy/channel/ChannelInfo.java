/*
 * Immutable record of one install channel, built once from its id, name, mask and flags. The
 * constructor stores all four as given, with no check that the flags stay inside the mask.
 */
package im.pgy.channel;

/**
 * One install channel (the store the app came from): its id in the manifest's channel_id, its
 * name, and its flags with the mask of the bits it may set.
 */
public class ChannelInfo {
    private final int id;
    private final String name;
    private final int mask;
    private final int flags;

    public ChannelInfo(int id, String name, int mask, int flags) {
        this.id = id;
        this.name = name;
        this.mask = mask;
        this.flags = flags;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFlags() {
        return flags;
    }
}
