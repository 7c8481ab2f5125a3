package com.diagnostics.agent.core.impl.exceptions;

/**
 * A diagnostic command of the server that names no action the app knows.
 */
public class UnsupportedActionException extends Exception {
}
