/*
 * Declares a Tagged implementation that adds no members of its own.
 */
package com.lanvevo.android.monitor;

import com.d.a.b.a.util.Tagged;

public class EmptyTransferListener implements Tagged {

}
