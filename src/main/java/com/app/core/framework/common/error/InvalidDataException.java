/*
 * A checked exception, so callers must catch or declare it.
 */
package com.app.core.framework.common.error;

/**
 * Data that the app cannot map, such as a notice of a type it does not know.
 */
public class InvalidDataException extends Exception {

    public InvalidDataException() {
    }
}
