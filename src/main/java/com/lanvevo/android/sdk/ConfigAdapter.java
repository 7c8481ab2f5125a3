package com.lanvevo.android.sdk;

import com.lib.base.common.core.observer.config.ConfigBase;
import com.lib.base.common.core.observer.config.ConfigSource;

/**
 * Adds no members; it combines ConfigBase's inherited behavior with the ConfigSource interface.
 */
public class ConfigAdapter extends ConfigBase implements ConfigSource {

}
