/*
 * Adds a timestamp and a signature to each outgoing Packet, reading the token from AccountManager
 * at send time. The signature covers only the kind, the time text and the token, not the body or
 * the other added fields.
 */
package com.app.sdk.client.core.protocol.pipeline;

import com.app.client.core.account.AccountManager;
import com.d.a.b.a.socket.HandlerAdapter;
import com.d.a.b.a.socket.Session;
import com.d.a.b.a.util.StringUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs every packet going out: "t" is the time in milliseconds and "sign" the MD5 (lowercase hex)
 * of the packet's kind, "t" and the access token, so the server can tell the packet comes from the
 * holder of the token it was sent with.
 */
public final class SignatureFilter extends HandlerAdapter {

    @Override
    public void onMessage(PipelineContext context, Session session, Object message) {
        if (message instanceof Packet) {
            Packet packet = (Packet) message;
            // The same string is stored as "t" and fed to the signature, so the stored value and
            // the signed value always match.
            String time = String.valueOf(System.currentTimeMillis());
            packet.getJson().put("t", time);
            packet.getJson().put("sign", sign(packet.getKind(), time, AccountManager.getInstance().getToken()));
        }
        context.fireMessage(session, message);
    }

    static String sign(String kind, String time, String token) {
        // A null kind or token becomes empty; for example, kind AUTH, time 1000 and token abc sign
        // the text AUTH1000abc.
        String text = StringUtils.nullToEmpty(kind) + time + StringUtils.nullToEmpty(token);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, giving 32
                // characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
