/*
 * Request parameters with two optional Boolean flags. Each starts as null, and its getter wraps it
 * with Optional.fromNullable, so an unset flag reads as absent.
 */
package com.app.client.app.feature.card.net.model.request.values;

import com.app.sdk.lib.core.network.api.payload.params.RequestParams;
import com.google.common.base.Optional;

public final class FlagState extends RequestParams {

    private Boolean primary = null;
    private Boolean secondary = null;

    /**
     * Passing null clears the flag back to absent.
     */
    public void setPrimary(Boolean value) {
        primary = value;
    }

    public void setSecondary(Boolean value) {
        secondary = value;
    }

    public Optional<Boolean> getPrimary() {
        return Optional.fromNullable(primary);
    }

    public Optional<Boolean> getSecondary() {
        return Optional.fromNullable(secondary);
    }

}
