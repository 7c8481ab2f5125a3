/*
 * Empty Provider implementation with no fields or methods of its own.
 */
package com.lanvevo.android.runtime;

import com.shared.lib.client.core.services.Provider;

public class DefaultProvider implements Provider {
}
