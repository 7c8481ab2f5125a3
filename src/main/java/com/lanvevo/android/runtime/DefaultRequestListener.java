/*
 * Empty RequestListener implementation with no fields or methods of its own.
 */
package com.lanvevo.android.runtime;

import com.shared.lib.client.core.services.platform.RequestListener;

public class DefaultRequestListener implements RequestListener {
}
