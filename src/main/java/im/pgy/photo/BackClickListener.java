/*
 * Back button handler for the photo viewer that marks the result as successful and then closes the
 * screen.
 */
package im.pgy.photo;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PhotosViewActivity activity;

    BackClickListener(final PhotosViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before onBackPressed so that it is already in place when the activity
        // finishes.
        activity.setResult(Activity.RESULT_OK);
        activity.onBackPressed();
    }
}
