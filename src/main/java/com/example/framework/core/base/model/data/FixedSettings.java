/*
 * Gives subclasses a complete Settings whose reads are constants and whose writes are dropped, so
 * code that writes settings can hold one, but its later reads show no change.
 */
package com.example.framework.core.base.model.data;

import com.app.sdk.core.base.state.dnd.DndPeriod;
import com.app.sdk.core.base.state.dnd.DndPeriods;

/**
 * Settings that do not change: every switch on, no do-not-disturb period, the default ringtone.
 * Setters leave them as they are.
 */
public abstract class FixedSettings implements Settings {
    @Override
    public boolean isNotifyEnabled() {
        return true;
    }

    /**
     * The setters return without effect, and callers get no sign that the value was refused.
     */
    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public boolean isVoiceEnabled() {
        return true;
    }

    @Override
    public void setSound(boolean sound) {
    }

    @Override
    public boolean isVibrationEnabled() {
        return true;
    }

    @Override
    public void setVibrate(boolean vibrate) {
    }

    @Override
    public boolean isLightEnabled() {
        return true;
    }

    @Override
    public boolean isBadgeEnabled() {
        return true;
    }

    @Override
    public DndPeriod getNoDisturbPeriod() {
        return DndPeriods.none();
    }

    @Override
    public void setDndRange(DndPeriod period) {
    }

    @Override
    public String getRingtone() {
        return null;
    }

    @Override
    public void setRingtone(String ringtone) {
    }
}
