/*
 * Feeds a url and a signature into a digest the same way Glide's own source key does, so a lookup
 * in the disk cache lands on the same entry.
 */
package im.pgy.utils;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * The disk cache key Glide gives a source download: the data id (the url) with the request
 * signature. Built the same way, it finds the file Glide stored for that url.
 */
class CompositeCacheKey implements Key {
    private final String id;
    private final Key signature;

    CompositeCacheKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // STRING_CHARSET_NAME is the charset constant the Key interface declares. The id bytes
        // must go in before the signature; changing the charset or the order changes the digest,
        // and the stored file is no longer found.
        messageDigest.update(id.getBytes(STRING_CHARSET_NAME));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CompositeCacheKey other = (CompositeCacheKey) o;
        return id.equals(other.id) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        // Matches equals, so keys that are equal in id and signature always hash the same.
        return 31 * id.hashCode() + signature.hashCode();
    }
}
