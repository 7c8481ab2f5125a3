/*
 * Flag that stores its value, starting off (false) unless the constructor is given true.
 */
package com.example.app.core.model.user.prefs.flag;

public final class MutableFlag implements Flag {
    private boolean enabled = false;

    public MutableFlag() {}

    public MutableFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean status) {
        this.enabled = status;
    }
}
