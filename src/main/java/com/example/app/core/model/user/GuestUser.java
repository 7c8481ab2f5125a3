/*
 * Guest account built from an id and a flag alone, always reported as GUEST.
 */
package com.example.app.core.model.user;

import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.prefs.flag.Flag;

public final class GuestUser extends BaseUser {
    public GuestUser(long id, Flag flag) {
        super(id, flag);
    }

    @Override
    public UserType getUserType() {
        return UserType.GUEST;
    }
}
