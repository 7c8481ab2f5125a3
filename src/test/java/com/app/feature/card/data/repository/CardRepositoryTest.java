/*
 * Runs the card repository on Robolectric's application. It checks that cards and read receipts
 * saved for one user come back for that user only, and that deleting the cards leaves the
 * receipts.
 */
package com.app.feature.card.data.repository;

import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.MessageStatus;
import com.d.b.a.d.serial.model.CardCodecTest;
import com.google.common.collect.ImmutableList;
import com.lanvevo.android.cache.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardRepositoryTest {

    @Before
    public void setUp() {
        // the store finds the app's context through the application base class
        new ContextUtils(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
    }

    @Test
    public void cardsWrittenToTheCardTablesReadBackPerUser() {
        CardRepository repository = CardRepository.getInstance();
        // The texts carry an apostrophe and a percent sign, so they must come back from storage
        // unchanged.
        ChatMessage first = CardCodecTest.card(1L, "it's");
        ChatMessage second = CardCodecTest.card(2L, "100% a+b");

        repository.saveCards(42L, ImmutableList.of(first, second));
        // One receipt, with code 3, for the second card.
        repository.saveRead(42L, ImmutableList.of(new MessageStatus(3, second)));

        ImmutableList<ChatMessage> posts = repository.getPosts(42L);
        assertEquals(2, posts.size());
        // The read order is not assumed; the assertion picks whichever post has id 1.
        assertEquals("it's", posts.get(0).getId() == 1L ? posts.get(0).getText() : posts.get(1).getText());
        assertEquals(2, posts.get(0).getContents().size());
        // Another user id sees none of user 42's cards.
        assertTrue(repository.getPosts(43L).isEmpty());
        assertEquals(3, repository.getUnreadCards(42L).get(0).getCode());
        assertEquals("100% a+b", repository.getUnreadCards(42L).get(0).getReceipt().getText());

        repository.deleteCard(42L);
        assertTrue(repository.getPosts(42L).isEmpty());
        // Deleting the cards leaves in place the receipt saved by saveRead.
        assertEquals(1, repository.getUnreadCards(42L).size());
    }
}
