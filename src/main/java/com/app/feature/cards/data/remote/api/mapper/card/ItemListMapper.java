/*
 * Converts MessageContent lists into a JSON array of item objects. Each item is dispatched by its
 * type to a per-type builder. Image items and image-with-text items share the same keys, and the
 * latter adds "msg". Any other type becomes an empty object.
 */
package com.app.feature.cards.data.remote.api.mapper.card;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import java.util.List;

public final class ItemListMapper extends JsonFactory
{
    /**
     * Keeps input order and adds exactly one element per item. An empty list gives an empty array,
     * and a null list throws at the loop.
     */
    public static JsonArray toItemList(List<MessageContent> items) {
        final JsonArray result = newArray();
        for (MessageContent content : items) {
            result.add(toItem(content));
        }
        return result;
    }

    public static JsonObject toItem(MessageContent item) {
        final JsonObject result;
        // The casts rely on the IMAGE type always being an ImageContent and IMAGE_WITH_TEXT always
        // being an ImageWithTextContent; otherwise a ClassCastException is thrown.
        switch (item.getType()) {
            case IMAGE:
                result = toImageItem((ImageContent) item);
                break;
            case IMAGE_WITH_TEXT:
                result = toImageWithTextItem((ImageWithTextContent) item);
                break;
            // Unknown types yield an empty object rather than being dropped, so array positions
            // still match the input list.
            default:
                result = JsonFactory.emptyObject();
                break;
        }
        return result;
    }

    /**
     * getThumbnail() is dereferenced and must be non-null. "pofs" is the only key written through
     * putOptional.
     */
    private static JsonObject toImageItem(ImageContent image) {
        return new JsonBuilder()
                .put("tp", image.getType().getValue()).put("purl", image.getUrl())
                .put("w", image.getThumbnail().getWidth()).put("h", image.getThumbnail().getHeight())
                .put("piso", image.isAnimated()).put("pisd", image.isProgressive()).put("phswm", image.isCached())
                .putOptional("pofs", image.getSize()).build();
    }

    /**
     * Differs from toImageItem only by the added "msg" key, so a key change in one builder usually
     * needs the same change in the other.
     */
    private static JsonObject toImageWithTextItem(ImageWithTextContent imageWithText) {
        return new JsonBuilder()
                .put("tp", imageWithText.getType().getValue()).put("purl", imageWithText.getUrl())
                .put("msg", imageWithText.getText()).put("w", imageWithText.getThumbnail().getWidth())
                .put("h", imageWithText.getThumbnail().getHeight()).put("piso", imageWithText.isAnimated()).put("pisd", imageWithText.isProgressive())
                .put("phswm", imageWithText.isCached()).putOptional("pofs", imageWithText.getSize()).build();
    }
}
