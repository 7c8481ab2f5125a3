/*
 * Holds one process-wide set of theme colours. The static initializer creates the singleton, and
 * getInstance creates it again only if the field is null. getSkin installs DefaultSkin the first
 * time no skin has been set.
 */
package im.pgy.skin;

import com.lanvevo.android.cache.CachePathResolver;

public class SkinManager {
    private SkinColors skin;
    private static SkinManager sInstance;

    static {
        SkinManager.sInstance = new SkinManager();
    }

    public static SkinManager getInstance() {
        if (SkinManager.sInstance == null) {
            CachePathResolver.getInstance().log("SkinManager on create");
            SkinManager.sInstance = new SkinManager();
        }
        return SkinManager.sInstance;
    }

    public void setSkin(final SkinColors skin) {
        this.skin = skin;
    }

    public SkinColors getSkin() {
        if (skin == null) {
            this.loadDefaultSkin();
        }
        return this.skin;
    }

    public void loadDefaultSkin() {
        this.setSkin(new DefaultSkin());
    }
}
