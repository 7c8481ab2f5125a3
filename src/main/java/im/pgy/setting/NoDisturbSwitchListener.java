/*
 * Shows or hides the no-disturb time picker when the switch toggles, finding the fragment by its
 * tag. Turning the switch on adds a new NoDisturbingTimePickerFragment into flWidgetArea the first
 * time and later only makes its view visible. Turning it off makes the view invisible. The
 * fragment is never removed here.
 */
package im.pgy.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;

import im.pgy.R;

class NoDisturbSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        // A transaction is begun on every call but committed only on the branch that adds the
        // fragment.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("NoDisturbingTimePickerFragment");
        if (isChecked) {
            if (fragment == null) {
                fragmentTransaction.add(R.id.flWidgetArea, new NoDisturbingTimePickerFragment(), "NoDisturbingTimePickerFragment");
                fragmentTransaction.commit();
            } else {
                View view = fragment.getView();
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    final NoDisturbTimeSettingActivity activity;

    NoDisturbSwitchListener(NoDisturbTimeSettingActivity nodisturbtimesettingactivity) {
        activity = nodisturbtimesettingactivity;
    }
}
