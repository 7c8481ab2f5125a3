/*
 * Closes the post detail screen with RESULT_OK once the delete request answers. The event is not
 * inspected, so every outcome reaches here.
 */
package im.pgy.mainview.postdetail;

import android.app.Activity;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

class PostReportCallback implements RequestContext {
    final PostMenuController menu;

    PostReportCallback(PostMenuController menu) {
        this.menu = menu;
    }

    @Override
    public void onResult(NetEvent event) {
        menu.activity.setResult(Activity.RESULT_OK);
        menu.activity.finish();
    }
}
