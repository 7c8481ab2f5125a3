/*
 * One shared Flag that always reads false and drops every setEnabled call; UnknownUser returns it.
 */
package com.example.app.core.model.user.prefs.flag;

public final class NullFlag implements Flag {
    private static final NullFlag INSTANCE = new NullFlag();

    private NullFlag() {}

    public static NullFlag getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean status) {
        //do nothing
    }
}
