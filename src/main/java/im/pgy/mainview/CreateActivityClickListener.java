/*
 * Forwards clicks on the create button to the activity's onCreateClicked; the clicked view is not
 * passed on.
 */
package im.pgy.mainview;

import android.view.View;

/**
 * 创建活动
 *
 */

class CreateActivityClickListener implements View.OnClickListener {


    final BaseActivityWithCreate activity;

    CreateActivityClickListener(BaseActivityWithCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCreateClicked();
    }
}
