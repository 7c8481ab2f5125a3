/*
 * Keeps the current user in a lazily created singleton, in step with two stores: the user's
 * serialized form in the comment repository and its uid in the account manager. Reads of the user
 * go through ensureReady, which parses the stored user back in while the UnknownUser placeholder
 * is held. Writes either replace the user through saveUser, which updates both stores, or change
 * it in place and then call notifyChange. Nickname and avatar edits rebuild the user object and
 * apply only to registered users.
 */
package com.example.app.core.model.user;

import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.d.b.a.session.convert.SessionConverter;
import com.app.feature.card.data.repository.CommentRepository;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.DataHolder;
import com.example.framework.core.base.model.account.Account;
import com.example.framework.core.base.model.data.Settings;
import com.app.client.core.account.AccountManager;
import com.d.a.b.a.util.Logger;

public final class CurrentUserManager extends DataHolder {

    private CurrentUserManager() {}

    private CommentRepository storage() {
        return CommentRepository.getInstance();
    }

    public UserType getUserType() {
        ensureReady();
        return ((User) getCurrent()).getUserType();
    }

    public boolean isFlagSet() {
        ensureReady();
        return ((User) getCurrent()).getFlag().isEnabled();
    }

    public void setFlag(boolean status) {
        // If no stored user could be loaded, the placeholder's NullFlag drops this change.
        ensureReady();
        ((User) current).getFlag().setEnabled(status);
        notifyChange();
    }

    public void setNotificationSettings(NotificationSettings settings) {
        ensureReady();
        ((User) current).setSettings(settings);
        notifyChange();
    }

    protected User defaultUser() {
        return UnknownUser.getInstance();
    }

    public void saveUser(User user) {
        // Sets the in-memory user, its serialized form, which ensureReady parses back, and the
        // account manager's uid as a decimal string, so uid 42 is stored as "42".
        current = user;
        storage().setUserData(SessionConverter.toMessage(user).toString());
        AccountManager.getInstance().setUid(String.valueOf(user.getUid()));
    }

    /**
     * Back to no user: the placeholder, stored as such.
     */
    public void clearUser() {
        current = defaultUser();
        notifyChange();
    }

    public User getCurrentUser() {
        ensureReady();
        return (User) current;
    }

    /**
     * The user's id; -1 while there is no user.
     */
    public long getUserId() {
        return getCurrentUser().getUid();
    }

    public long getId() {
        return getUserId();
    }

    public long getCurrentUserId() {
        return getUserId();
    }

    /**
     * The id the session was opened for, which the log server may know the user by.
     */
    public String getAltUserId() {
        // saveUser writes this as the decimal string of the user's uid; reading it here does not
        // run ensureReady.
        return AccountManager.getInstance().getUid();
    }

    public boolean hasCurrentUser() {
        // getCurrentUser runs ensureReady first, so a stored user that parses counts as present.
        return !getCurrentUser().isEmpty();
    }

    public boolean isLoggedIn() {
        return hasCurrentUser();
    }

    public String getUserToken() {
        return AccountManager.getInstance().getToken();
    }

    public String getNickname() {
        return getCurrentUser().getName();
    }

    public String getNickName() {
        return getNickname();
    }

    /**
     * The avatar's address: a registered user keeps it as the account's second text.
     */
    public String getAvatarUrl() {
        // An absent value becomes the empty string, so callers never get null.
        return getCurrentUser().getEmail().or("");
    }

    public String getPictureUrl() {
        return getAvatarUrl();
    }

    /**
     * A registered user's new nickname; the user is stored again.
     */
    public void setNickname(String nickname) {
        User user = getCurrentUser();
        // Guests and the placeholder are left as they are. The user is rebuilt rather than
        // changed, keeping the same uid, settings and Flag object, and saveUser swaps the new
        // object in and stores it; the name goes in the second argument and the avatar address in
        // the third, as in setAvatarUrl.
        if (user instanceof RegisteredUser) {
            saveUser(new RegisteredUser(user.getUid(), nickname, user.getEmail().orNull(),
                    user.<NotificationSettings>getSettings(), user.getFlag()));
        }
    }

    /**
     * A registered user's new avatar address; the user is stored again.
     */
    public void setAvatarUrl(String avatarUrl) {
        User user = getCurrentUser();
        if (user instanceof RegisteredUser) {
            saveUser(new RegisteredUser(user.getUid(), user.getName(), avatarUrl,
                    user.<NotificationSettings>getSettings(), user.getFlag()));
        }
    }

    public Settings getSettings() {
        return getCurrentUser().getSettings();
    }

    public Settings getUserSettings() {
        return getSettings();
    }

    public NotificationSettings getNotificationSettings() {
        return getCurrentUser().getSettings();
    }

    @Override
    protected Account createDefault() {
        return defaultUser();
    }

    @Override
    protected void onChanged(Account account) {
        // Any account handed here must be a User, or the cast throws ClassCastException.
        saveUser((User) account);
    }

    @Override
    protected void ensureReady() {
        // While only the placeholder user is held, load the stored one
        if (((User) current).isEmpty()) {
            // A ParseException is only logged: the placeholder stays, so the next call tries the
            // load again.
            try {
                current = SessionConverter.fromMessage(JsonFactory.parse(storage().getUserData()));
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
    }

    public static CurrentUserManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization makes that thread-safe.
     */
    private static class Holder {
        public static final CurrentUserManager INSTANCE = new CurrentUserManager();
    }
}
