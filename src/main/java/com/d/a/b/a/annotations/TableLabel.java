/*
 * Declares a type-level annotation with one string, retained for runtime reflection.
 */
package com.d.a.b.a.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableLabel {
    String value();
}
