/*
 * Four app states, with no numeric code attached.
 */
package com.example.app.core.model.type;

public enum AppState {
    OFFLINE,
    ONLINE,
    BACKGROUND,
    SCREEN_OFF,
}
