/*
 * Click handler the NavigationBar installs on itself: each click sends a broadcast with the action
 * below and no extras through BroadcastSender.
 */
package im.pgy.mainview;

import android.content.Intent;
import android.view.View;

import com.lanvevo.android.broadcast.BroadcastSender;

class NavigationBarClickListener implements View.OnClickListener
{

    final NavigationBar navigationBar;

    NavigationBarClickListener(NavigationBar navigationBar)
    {
        this.navigationBar = navigationBar;
    }

    @Override
    public void onClick(View view)
    {
        final Intent intent = new Intent("com.chaoxin.activity.appMainTabHeaderClicked");
        BroadcastSender.getInstance().send(intent);
    }

}
