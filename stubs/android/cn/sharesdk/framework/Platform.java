/*
 * Answers share and showUser before they return, on the calling thread. The answer depends only on
 * whether the client package is installed and on the account given beforehand.
 */
package cn.sharesdk.framework;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform. share() keeps the params it was given
 * (getLastShareParams) and answers the listener at once: onError with the platform's
 * client-not-installed exception when the platform needs a client app that is not installed, else
 * onComplete. showUser answers in the same way with the account that a run signed in to the client
 * app (setClientAccount). It does no network and switches to no other app.
 */
public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;
    private ShareParams lastShareParams;
    private final PlatformDb db = new PlatformDb();
    private HashMap<String, Object> clientAccount;

    /**
     * clientPackage is the package of the app the platform shares through, null when it needs none.
     */
    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    /**
     * What onError gets when the client app is missing; each platform with a client names its own.
     */
    protected Throwable newClientNotExistException() {
        return new Throwable(name + " client is not installed");
    }

    public boolean isClientValid() {
        if (clientPackage == null) {
            return true;
        }
        try {
            // ShareSDK.initSDK must run first, since the package lookup goes through the context
            // it keeps.
            ShareSDK.getContext().getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShareParams = params;
        // With no listener set, share still records its params but reports nothing.
        if (listener == null) {
            return;
        }
        if (isClientValid()) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(this, ACTION_SHARE, newClientNotExistException());
        }
    }

    /**
     * The fields the client app gives for its signed-in account ("userID", "nickname", "icon",
     * "gender" go to the PlatformDb as well); null means no account is signed in.
     */
    public void setClientAccount(HashMap<String, Object> clientAccount) {
        this.clientAccount = clientAccount;
    }

    /**
     * Authorises through the client app and answers with its account's fields. The account name
     * asked for is not used.
     */
    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (!isClientValid()) {
            listener.onError(this, ACTION_USER_INFOR, newClientNotExistException());
        } else if (clientAccount == null) {
            listener.onError(this, ACTION_USER_INFOR,
                    new Throwable("no account is signed in to the " + name + " client"));
        } else {
            for (String key : new String[]{"userID", "nickname", "icon", "gender"}) {
                Object value = clientAccount.get(key);
                // Each value is stored as its string form, and a key the account lacks is stored
                // as null.
                db.put(key, value == null ? null : String.valueOf(value));
            }
            HashMap<String, Object> result = new HashMap<String, Object>(clientAccount);
            listener.onComplete(this, ACTION_USER_INFOR, result);
        }
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Forgets the authorised account; the next showUser authorises again.
     */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here and only the PlatformDb is cleared; in ShareSDK, true also
        // clears the authorisation cookies.
        db.removeAccount();
    }

    /**
     * The params of the latest share on this platform, null before the first.
     */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String site;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
