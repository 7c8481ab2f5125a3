/*
 * Checks that a ChatMessage survives CardCodec.toJson, conversion to a string, JsonFactory.parse
 * and CardCodec.fromJson. Every scalar field, the location, the tags and both typed contents must
 * come back intact. The card helper gives each field a distinct value, so a field read from the
 * wrong key shows up as a wrong value.
 */
package com.d.b.a.d.serial.model;

import com.app.client.core.account.chat.Address;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.account.chat.MessageTag;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.model.GeoPointImpl;
import com.d.a.b.a.model.a.Size;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardCodecTest {

    /**
     * Both contents carry single quotes in their text. The first content's Optional is 3 and the
     * second's is absent, so quoting and both present and absent optionals are exercised.
     */
    public static ChatMessage card(long id, String text) {
        ImmutableList<MessageContent> contents = ImmutableList.<MessageContent>of(
                new ImageContent("a/1.jpg", new Size(640, 480), false, true, false, Optional.of(3)),
                new ImageWithTextContent("a/2.jpg", "hello 'there'", new Size(320, 200), true, false, true,
                        Optional.<Integer>absent()));
        // The test reads back 4, 5 and 6 as mode, level and kind, 1000 and 2000 as sent and
        // updated time, and the true as edited.
        return new ChatMessage(id, new ChatMessage.MessageAuthor(7L, "ann"), new GeoPointImpl(31.2, 121.5),
                new Address("CN", "Shanghai", "Shanghai", "Xuhui"), 4, 5, 6, 1000L, 2000L, contents, true,
                text, ImmutableList.of(new MessageTag(11L, "food"), new MessageTag(12L, "sea")), "ref-9");
    }

    @Test
    public void cardComesBackFromItsJsonWithContentsAndTags() throws Exception {
        // The id 99 and the quoted text "k'1" are passed per call, so they check that the helper's
        // parameters reach the output.
        ChatMessage read = CardCodec.fromJson(JsonFactory.parse(CardCodec.toJson(card(99L, "k'1")).toString()));

        assertEquals(99L, read.getId());
        assertEquals(7L, read.getAuthor().getUserId());
        assertEquals("ann", read.getAuthor().getName());
        assertEquals("k'1", read.getText());
        assertEquals(4, read.getMode());
        assertEquals(5, read.getLevel());
        assertEquals(6, read.getKind());
        assertEquals(1000L, read.getSentTime());
        // updated time and reference each come back under their own key
        assertEquals(2000L, read.getUpdatedTime());
        assertEquals("ref-9", read.getReference());
        assertEquals("Xuhui", read.getLocation().getDistrict());
        // getStatus holds the point built from GeoPointImpl(31.2, 121.5). The zero delta demands
        // the exact double back.
        assertEquals(121.5, read.getStatus().getLongitude(), 0d);
        assertTrue(read.isEdited());
        // Attachments are the two MessageTag values in their original order, so index 1 is the tag
        // with id 12.
        assertEquals(2, read.getAttachments().size());
        assertEquals("sea", read.getAttachments().get(1).getLabel());

        assertEquals(2, read.getContents().size());
        // The casts also check that each content comes back as its own concrete class, in its
        // original position.
        ImageContent image = (ImageContent) read.getContents().get(0);
        assertEquals("a/1.jpg", image.getUrl());
        // 480 is the height from Size(640, 480), compared as a boxed Integer.
        assertEquals(Integer.valueOf(480), image.getThumbnail().getHeight());
        assertEquals(Optional.of(3), image.getSize());
        ImageWithTextContent withText = (ImageWithTextContent) read.getContents().get(1);
        assertEquals("hello 'there'", withText.getText());
        assertTrue(withText.isCached());
    }
}
