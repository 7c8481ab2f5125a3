/*
 * Tests sharing a post from its share sheet. Setup opens a card from the feed and builds the
 * expected link from ShareInviteHelper's prefix and the post's key. Each test picks a target
 * through PostScreens.share, then checks the ShareSDK platform's recorded params, the clipboard,
 * or the failure toast.
 */
package im.pgy.mainview.postdetail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import im.pgy.R;
import im.pgy.mainview.ShareInviteHelper;
import im.pgy.server.ServerState;
import im.pgy.testing.TestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a post from its share sheet: to a platform (the ShareSDK stand-in) and the link to the
 * clipboard. (As a picture with the QR code: PostSharePictureJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PostShareJobsTest {

    @Rule
    public final TestApp app = new TestApp();

    private PostScreens screens;
    private PostDetailActivity detail;
    private String link;

    @Before
    public void openPost() {
        screens = new PostScreens(app);
        ServerState.Session ann = app.state().createUser("86", "13800000001", "Ann");
        ServerState.Session bob = app.state().createUser("86", "13800000002", "Bob");
        screens.card(bob, "sunset");
        screens.signIn(ann);
        detail = screens.openFromFeed("sunset");
        // The card's key (the end of the link) is read under a key hidden in the first commit, so
        // the link is the one the screen makes from what reached it.
        link = ShareInviteHelper.getInstance().getCardLinkPrefix() + detail.post.getKey();
    }

    @Test
    public void sharedToWechatWithTheTitleLinkAndPicture() {
        // Registering the chat app's package name with Robolectric's package manager makes the app
        // count as installed, so this share can succeed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.application().getPackageManager()).installPackage(wechat);

        screens.share(detail, R.string.wechat_invite);

        assertEquals(detail.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // getLastShareParams returns what the platform was handed, so the title, link and picture
        // can each be checked.
        Platform.ShareParams given = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals("sunset", given.getTitle());
        assertEquals(link, given.getUrl());
        // The picture is expected as the helper's thumbnail of the post's cover URL, computed the
        // same way, rather than a fixed string.
        assertEquals(ShareInviteHelper.getInstance().getShareThumbnail(ShareInviteHelper.getInstance().getCoverUrl(detail.post)),
                given.getImageUrl());
    }

    @Test
    public void theLinkIsCopied() {
        screens.share(detail, R.string.copy_link);

        ClipboardManager clipboard = (ClipboardManager) app.application().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip holds the link as text.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withoutItsAppTheFailureNamesThePlatform() {
        // No package is installed in this test, so both shares fail. Only the latest toast can be
        // read, so each is checked right after its share.
        screens.share(detail, R.string.wechat_invite);
        assertEquals(detail.getString(R.string.share_failure_wechat), ShadowToast.getTextOfLatestToast());

        screens.share(detail, R.string.qq_invite);
        assertEquals(detail.getString(R.string.share_failure_qq), ShadowToast.getTextOfLatestToast());
    }
}
