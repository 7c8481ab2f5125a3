/*
 * Wraps one ChatMessage as a card in the post feed and tracks a caller-assigned index. It derives
 * the card's image URL from the message's first content only. Image and image-with-text contents
 * resolve through Urls.resolveUrl, and any other type yields an empty string.
 */
package im.pgy.mainview.detail;

import com.d.a.b.a.util.Urls;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;

public class PostItem {

    /**
     * Only setIndex changes this value; nothing here derives it from a list position.
     */
    private int index;

    private ChatMessage post;

    public PostItem(ChatMessage post) {
        this.post = post;
    }

    public ChatMessage getPost() {
        return post;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Precondition: the post has at least one content entry, or get(0) throws.
     */
    public String getImageUrl() {
        MessageContent firstContent = post.getContents().get(0);
        String url;
        switch (firstContent.getType()) {
        case IMAGE:
            url = Urls.resolveUrl(((ImageContent) firstContent).getUrl());
            break;
        case IMAGE_WITH_TEXT:
            url = Urls.resolveUrl(((ImageWithTextContent) firstContent)
                    .getUrl());
            break;
        // Text-only or video contents give an empty string, not null.
        default:
            url = "";
            break;
        }
        return url;
    }

}
