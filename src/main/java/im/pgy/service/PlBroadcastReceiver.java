/*
 * Receives the status broadcasts MessageService sends with the LOCATION_RECEIVE_MESSAGE action and
 * copies their extras into fields, each broadcast overwriting the values from the previous one.
 */
package im.pgy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlBroadcastReceiver extends BroadcastReceiver {

    public PlBroadcastReceiver(Context context) {
        this.context = context;
    }

    private Context context;
    private int messageType;
    private long roomId;
    private String messageText;
    //发送消息内容
    private String sendContent;
    //是否震动
    private String vibration;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Absent extras give 0 for the type, -1 for the room id and null for the three strings.
        messageType = intent.getIntExtra("INTENT_KEY_INT", 0);
        roomId = intent.getLongExtra("CHAT_PREFERENCE_MESSAGE_ROOM_ID_KEY", -1);
        messageText = intent.getStringExtra("CHAT_PREFERENCE_MESSAGE_KEY");
        sendContent = intent.getStringExtra("INTENT_KEY_SEND_CONTENT");
        vibration = intent.getStringExtra("CHAT_PREFERENCE_VIBRATION_KEY");
    }


}
