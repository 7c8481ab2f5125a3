package com.lanvevo.android.util;

import com.lanvevo.android.runtime.ServiceRef;

/**
 * ServiceRef under the name callers import: getInstance().isEnabled() tells whether logging is on.
 */
public class LogSwitch extends ServiceRef {
}
