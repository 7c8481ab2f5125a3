/*
 * A StringPair that also carries bytes; getData returns the same array it was given, not a copy.
 */
package com.d.a.b.a.model;

/**
 * Binary content under a field name: first is the name, second the file name.
 */
public class RawPayload extends StringPair {
    private final byte[] data;

    public RawPayload(String name, String fileName, byte[] data) {
        super(name, fileName);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
