/*
 * Publish task with type code 1824 that sends the first selected URL as an avatar path through
 * ChannelFacade and records how the server answered. execute sets status 98 and saves the item
 * through the controller before sending the request. onPublishResult then handles the result: on
 * code 0 it sets status 100, clears the message and notifies a portrait orientation change. On any
 * other code it sets status 99 with a message, and it saves through the controller in both cases.
 */
package com.lanvevo.android.publish;

import com.lanvevo.android.cache.ContextUtils;
import com.d.b.a.facade.ChannelFacade;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;

import java.util.List;

public class AvatarHandler extends PublishTask {

    public String avatarPath;

    public AvatarHandler()
    {
    }

    @Override
    public int getTypeCode()
    {
        // PublishHandler.createHandler maps this same code back to this class.
        return 1824;
    }

    @Override
    public Action execute(PublishController publishFragment, List<String> urls)
    {
        if (publishFragment == null)
        {
            return null;
        }
        setStatus(98);
        publishFragment.saveItem(this);
        // When the list is empty, avatarPath keeps whatever it held before, which may be null, and
        // that value is still sent.
        if (urls.size() > 0)
        {
            avatarPath = urls.get(0);
        }
        return ChannelFacade.getInstance().fetchByName(publishFragment, avatarPath);
    }

    @Override
    public void onPublishResult(PublishController publishController,
            NetEvent evt)
    {
        if (publishController == null)
        {
            return;
        }
        if (evt.getCode() == 0)
        {
            setStatus(100);
            setMessage(null);
            saveState();
            EventBusRegistry.getInstance().notifyChanged(
                ScreenOrientation.Orientation.PORTRAIT);
        } else
        {
            ContextUtils.getSharedContext();
            // Code -1 gets a fixed connection text. Any other non-zero code is appended to a fixed
            // failure text, so code 7 stores that text followed by 7.
            switch (evt.getCode())
            {
                case -1:
                    setMessage("网络未连接?");
                    break;
                default:
                    String message = "编辑头像失败" + evt.getCode();
                    setMessage(message);
            }
            setStatus(99);
            saveState();
        }

        publishController.saveItem(this);
    }

}
