/*
 * Checks that two reply parsers leave fields at their defaults when the reply omits the keys for
 * them.
 */
package com.d.a.b.a.o.c.d;

import com.app.client.core.feature.remote.api.parser.credit.CreditBasicParser;
import com.app.client.core.service.remote.api.transport.request.param.Query;
import com.d.a.b.a.model.f.ResultStatus;
import com.d.a.b.a.o.c.b.a.VersionModel;
import com.d.b.a.l.a.b.b.a.a.CardHolderDetailState;
import com.google.common.base.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VersionResponseParserTest {

    @Test
    public void replyWithoutTheOptionalKeysLeavesTheirDefaults() throws Exception {
        VersionModel model = new VersionModel();
        // The reply holds only r, sts and nver, so every other field keeps the value VersionModel
        // starts with.
        VersionResponseParser.parseVersion("{\"r\":0,\"sts\":0,\"nver\":\"1.2.0\"}", model);
        // sts 0 is expected to come back as NO_UPGRADE.
        assertEquals(ResultStatus.NO_UPGRADE, model.getStatus());
        assertEquals("1.2.0", model.getVersionName());
        // -1 and false are the starting values, which the parser must not overwrite.
        assertEquals(-1, model.getReleaseTime());
        assertFalse(model.getPayload());

        // A refused card without "bexpt" keeps no parent id.
        CardHolderDetailState state = new CardHolderDetailState(new Query("u", Optional.absent(),
                Optional.absent(), Collections.emptyList()));
        // Before parsing, the state is given the same code the reply carries.
        state.setCode(30013);
        CreditBasicParser.parse("{\"r\":30013}", state);
        assertFalse(state.getParentId().isPresent());
    }
}
