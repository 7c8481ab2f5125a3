package com.lanvevo.android.sdk;

import com.lanvevo.android.ui.StatusBarUtils;

/**
 * StatusBarUtils under the name callers import.
 */
public class SdkUtils extends StatusBarUtils {
}
