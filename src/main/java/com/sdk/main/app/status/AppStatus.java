/*
 * The three app states that AppStatusFacade records and runs callbacks for.
 */
package com.sdk.main.app.status;

/**
 * What the app as a whole is doing: shown in front, sent to the background, or on a device whose
 * screen went off.
 */
public enum AppStatus {
    FOREGROUND,
    BACKGROUND,
    SCREEN_OFF
}
