/*
 * Adds no members to ResponseParser; the protected constructor lets only subclasses or classes in
 * this package make one.
 */
package com.app.framework.lib.core.net.api;

import com.d.a.b.a.o.c.ResponseParser;

/**
 * The base of the card and notice reply parsers; the helpers are ResponseParser's.
 */
public class JsonResponseParser extends ResponseParser {

    protected JsonResponseParser() {
    }

}
