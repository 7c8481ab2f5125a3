/*
 * Result callback that HwPush attaches to the HMS getToken request, holding the HwPush that issued
 * it.
 */
package im.pgy.messagepush.hwpush;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.TokenResult;

class TokenCallback implements ResultCallback<TokenResult> {
    final HwPush push;

    TokenCallback(final HwPush push) {
        this.push = push;
    }

    @Override
    public void onResult(final TokenResult result) {
    }
}
