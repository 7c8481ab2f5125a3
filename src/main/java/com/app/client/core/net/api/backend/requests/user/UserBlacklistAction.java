/*
 * Requests one page of the current user's blacklist over an encrypted request and parses the reply
 * into a BlacklistResponse. send builds the body from the cursor and the page size. initBody
 * supplies the empty response, which onResponseText then fills with the last-page flag, the next
 * cursor and the users.
 */
package com.app.client.core.net.api.backend.requests.user;

import com.app.framework.lib.core.net.api.JsonResponseParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonArray;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.Urls;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.sdk.client.core.api.response.social.data.result.blacklist.BlacklistResponse;
import com.sdk.client.core.model.user.BlacklistUser;

/**
 * One page of the user's blacklist, after the cursor ("csr", left out for the first page). The
 * reply has "ise" (last page), "csr" (the next cursor) and "bl", the users: "uid", "unk" and "pt",
 * an avatar address or key.
 */
@TableAlias(value = "usr/gbl")
public final class UserBlacklistAction extends EncryptedRequest {
    /**
     * Sent under "pn" with every page request.
     */
    private static final int PAGE_SIZE = 20;

    private final long cursor;

    public UserBlacklistAction(final RequestContext context, final long cursor) {
        super(context);
        this.cursor = cursor;
    }

    @Override
    protected void initBody() {
        // onResponseText casts body to BlacklistResponse, so this type and that cast must match.
        body = new BlacklistResponse();
    }

    @Override
    protected void onResponseText(final String text) throws ParseException {
        JsonObject object = JsonResponseParser.parseObject(text);
        BlacklistResponse response = (BlacklistResponse) body;
        response.setLastPage(JsonUtil.getBoolean(object, "ise"));
        response.setNextCursor(JsonUtil.getLong(object, "csr"));
        JsonArray users = JsonUtil.getArray(object, "bl");
        ImmutableList.Builder<BlacklistUser> builder = ImmutableList.builder();
        for (int i = 0; i < users.size(); i++) {
            JsonObject user = JsonUtil.getObject(users, i);
            String avatar = JsonUtil.optString(user, "pt");
            // An absolute avatar fills the first Optional. Anything else that is non-empty fills
            // the second, e.g. "abc" gives absent and "abc". An empty avatar leaves both absent.
            boolean isUrl = Urls.isAbsolute(avatar);
            builder.add(new BlacklistUser(JsonUtil.getLong(user, "uid"), JsonUtil.optString(user, "unk"),
                    isUrl ? Optional.of(avatar) : Optional.<String>absent(),
                    isUrl ? Optional.<String>absent() : Optional.fromNullable(Strings.emptyToNull(avatar))));
        }
        response.setBlacklist(builder.build());
    }

    public Action send() {
        // putIf drops "csr" when the cursor is 0 or negative, so new UserBlacklistAction(ctx, 0)
        // asks for the first page.
        return sendEncrypted(new JsonBuilder().putIf(cursor > 0, "csr", cursor).put("pn", PAGE_SIZE).build());
    }
}
