/*
 * One on/off switch; setEnabled may be ignored, as NullFlag does.
 */
package com.example.app.core.model.user.prefs.flag;

public interface Flag {
    boolean isEnabled();

    void setEnabled(boolean status);
}
