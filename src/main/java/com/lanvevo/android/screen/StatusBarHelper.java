package com.lanvevo.android.screen;

import com.lanvevo.android.ui.StatusBarUtils;

/**
 * StatusBarUtils under the name callers import.
 */
public class StatusBarHelper extends StatusBarUtils {
}
