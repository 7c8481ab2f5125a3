/*
 * Marks a class with a server alias string; it applies to types only and, with RUNTIME retention,
 * can be read by reflection at run time.
 */
package com.app.framework.lib.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The server alias a request posts to, as TableAlias gives it for the other requests.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Endpoint {
    String value();
}
