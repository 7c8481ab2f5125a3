/*
 * Click listener that opens SelectCountryActivity for a result with request code 256. The choice
 * comes back through the host activity's onActivityResult.
 */
package im.pgy.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SelectCountryClickListener implements View.OnClickListener {
    final Activity activity;

    SelectCountryClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        activity.startActivityForResult(intent, 256);
    }
}
