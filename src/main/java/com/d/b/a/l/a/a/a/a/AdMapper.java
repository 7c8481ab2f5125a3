/*
 * Turns JSON ad entries into chat message content objects. parseAd reads a type marker from the
 * entry and hands the entry to the image builder or the image-with-text builder, and any other
 * type becomes an UnknownContent. parseAds runs parseAd over an array and drops unknown-type
 * results and entries whose parsing throws ParseException. Both builders read the same image
 * fields, so the text variant differs only by its extra message string. The class extends
 * JsonUtil, which is why its getters are called without a qualifier.
 */
package com.d.b.a.l.a.a.a.a;

import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.model.a.Size;
import com.d.a.b.a.util.Logger;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.MessageContentType;
import com.app.client.core.account.chat.UnknownContent;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

public final class AdMapper extends JsonUtil {

    /**
     * Only IMAGE and IMAGE_WITH_TEXT have a case; a new content type needs its own case here, or
     * it becomes UnknownContent and parseAds discards it.
     */
    public static MessageContent parseAd(JsonObject item) {
        MessageContentType type = MessageContentType.from(getValue(item, ""));
        MessageContent content;

        switch (type) {
            case IMAGE:
                content = parseImageAd(item);
                break;
            case IMAGE_WITH_TEXT:
                content = parseImageTextAd(item);
                break;
            default:
                content = new UnknownContent();
                break;
        }
        return content;
    }

    public static ImmutableList<MessageContent> parseAds(JsonArray array) {
        ImmutableList.Builder<MessageContent> list = ImmutableList.builder();

        // A ParseException is caught per element, so one malformed entry is logged and skipped
        // while the rest are still parsed; for three entries where the second throws, the result
        // holds the first and third in their original order.
        for (int i = 0; i < array.size(); i++) {
            try {
                JsonObject item = array.getObject(i);
                MessageContent content = parseAd(item);

                // content of an unknown type is skipped
                if (MessageContentType.UNKNOWN != content.getType()) {
                    list.add(content);
                }
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
        return list.build();
    }

    private static MessageContent parseImageAd(JsonObject item) {
        String address = getString(item, "");
        Integer width = getValue(item, "");
        Integer height = getValue(item, "");
        boolean isAnimated = getBoolean(item, "piso");
        boolean isLoadProgressive = getBoolean(item, "pisd");
        boolean isClickable = getBoolean(item, "");
        // The order value is the one field read as an Optional, so an entry without it still
        // yields content.
        Optional<Integer> order = getOptionalInt(item, "pofs");

        return new ImageContent(address, new Size(width, height),
                isAnimated, isLoadProgressive, isClickable, order);
    }

    /**
     * Reads the same image fields as parseImageAd plus a message text, which goes second to
     * ImageWithTextContent; keep the two builders in step when a field is added.
     */
    private static MessageContent parseImageTextAd(JsonObject item) {
        String text = getString(item, "msg");
        String address = getString(item, "");
        Integer width = getValue(item, "");
        Integer height = getValue(item, "");
        boolean isAnimated = getBoolean(item, "piso");
        boolean isLoadProgressive = getBoolean(item, "pisd");
        boolean isClickable = getBoolean(item, "");
        Optional<Integer> order = getOptionalInt(item, "pofs");

        return new ImageWithTextContent(address, text, new Size(width, height),
                isAnimated, isLoadProgressive, isClickable, order);
    }
}
