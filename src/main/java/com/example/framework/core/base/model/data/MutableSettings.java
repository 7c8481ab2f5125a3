/*
 * Each getter returns the last value its setter stored. Light and badge have no setter in
 * Settings, so they stay true for the object's whole life.
 */
package com.example.framework.core.base.model.data;

import com.app.sdk.core.base.state.dnd.DndPeriod;
import com.app.sdk.core.base.state.dnd.DndPeriods;

/**
 * Settings that change as the server or the user sets them; all switches start on, with no
 * do-not-disturb period and the default ringtone (null).
 */
public abstract class MutableSettings implements Settings {
    private boolean enabled = true;
    private boolean sound = true;
    private boolean vibrate = true;
    private boolean light = true;
    private boolean badge = true;
    /**
     * Starts as none() rather than null, so isNoDisturbEnabled in Settings can call isEnabled
     * right away.
     */
    private DndPeriod period = DndPeriods.none();
    private String ringtone;

    @Override
    public boolean isNotifyEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isVoiceEnabled() {
        return sound;
    }

    @Override
    public void setSound(boolean sound) {
        this.sound = sound;
    }

    @Override
    public boolean isVibrationEnabled() {
        return vibrate;
    }

    @Override
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public boolean isLightEnabled() {
        return light;
    }

    @Override
    public boolean isBadgeEnabled() {
        return badge;
    }

    @Override
    public DndPeriod getNoDisturbPeriod() {
        return period;
    }

    @Override
    public void setDndRange(DndPeriod period) {
        // Null is stored as DndPeriods.none(), so no null reaches the field from here and the
        // isEnabled call in Settings stays valid.
        this.period = period == null ? DndPeriods.none() : period;
    }

    @Override
    public String getRingtone() {
        return ringtone;
    }

    @Override
    public void setRingtone(String ringtone) {
        // Null puts the ringtone back to the default.
        this.ringtone = ringtone;
    }
}
