/*
 * Warning screen that sets a navigation bar title and a hint text. Pressing back ends the whole
 * process instead of returning to an earlier screen.
 */
package im.pgy.splash;

import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.mainview.BaseActivity;

public final class AppDangerHintActivity extends BaseActivity {
    private TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPushMessage();
        setContentView(R.layout.activity_danger_hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hintText also serves as a flag, so the lookup and setText run only on the first resume.
        if (hintText == null) {
            registerKillReceiver();
        }
    }

    private void checkPushMessage() {
        this.getNavigationBar().setTitle(this.getString(R.string.chaoxin_danger_hint));
    }

    private void registerKillReceiver() {
        hintText = (TextView) findViewById(R.id.tvHintInfo);
        hintText.setText(R.string.validation_error_label);
    }

    @Override
    public void onBackPressed() {
        // Killing its own pid ends every component in the process, not just this activity.
        Process.killProcess(Process.myPid());
    }
}
