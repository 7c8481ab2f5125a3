/*
 * Empty Config implementation with no fields or methods of its own.
 */
package com.lanvevo.android.runtime;

import com.shared.lib.client.core.services.Config;

public class DefaultConfig implements Config {
}
