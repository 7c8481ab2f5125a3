/*
 * Opening a publish screen checks four storage and location permissions and asks the system, in a
 * single request under code 100, for only those not yet granted. Nothing is asked when all four
 * are granted. Subclasses also get the create button as their right navigation button, and a way
 * to open screens with a sideways slide.
 */
package im.pgy.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithCreate;
import im.pgy.widget.NavigationBarButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the publish screens: on opening it asks for what publishing needs (the photo on
 * storage, the place) if the user has not granted it yet.
 */
public abstract class CheckPermissionActivity extends BaseActivityWithCreate {
    /**
     * The request code the grant result comes back with; it separates this request from the
     * screen's other requests.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The array is sized to the list, so toArray fills it in place; with two of the four
            // missing, the dialog asks for just those two.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }

    public NavigationBarButton getRightNavButton() {
        return getCreateButton();
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
        // Must follow startActivity to apply to this transition: the new screen slides in from the
        // right while this one leaves to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The view that has the focus, where the keyboard types.
     */
    protected View getInputView() {
        return getCurrentFocus();
    }
}
