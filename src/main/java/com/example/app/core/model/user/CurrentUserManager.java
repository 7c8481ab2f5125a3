package com.example.app.core.model.user;

import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.d.b.a.session.convert.SessionConverter;
import com.app.feature.card.data.repository.CommentRepository;
import com.example.framework.core.base.json.JsonParser;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.DataHolder;
import com.example.framework.core.base.model.account.Account;
import com.d.a.b.a.util.Logger;

/**
 * Process-wide holder of the current user. Every public accessor calls ensureReady first, so reads
 * and writes hit the stored user rather than the placeholder.
 */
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

    /**
     * Load before mutating. Otherwise the change would land on the placeholder, whose flag ignores
     * writes.
     */
    public void setFlag(boolean status) {
        ensureReady();
        ((User) current).getFlag().setEnabled(status);
        notifyChange();
    }

    /**
     * Same ordering as setFlag: replace settings on the loaded user, then report the change.
     */
    public void setNotificationSettings(NotificationSettings settings) {
        ensureReady();
        ((User) current).setSettings(settings);
        notifyChange();
    }

    protected User defaultUser() {
        return UnknownUser.getInstance();
    }

    protected void saveUser(User user) {
        storage().setUserData(SessionConverter.toMessage(user).toString());
    }

    @Override
    protected Account createDefault() {
        return defaultUser();
    }

    @Override
    protected void onChanged(Account account) {
        saveUser((User) account);
    }

    @Override
    protected void ensureReady() {
        // While only the placeholder user is held, load the stored one
        if (((User) current).isEmpty()) {
            // On a parse failure the placeholder stays current, so the next accessor call retries
            // the load.
            try {
                current = SessionConverter.fromMessage(JsonParser.parse(storage().getUserData()));
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
    }

    public static CurrentUserManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        public static final CurrentUserManager INSTANCE = new CurrentUserManager();
    }
}
