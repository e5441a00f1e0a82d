/*
 * Registers two push tags for this install, the app version name and the channel code from
 * ChannelManager, sending both together in one PushManager call.
 */
package com.pelnetor.car.manager;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.pelnetor.car.CApplication;

public class GeTuiTagManager {

    public static void setTag() {
        Tag tagVersionName = new Tag();
        tagVersionName.setName(UpdateManager.getCurrentVersionName());
        Tag tagChannelCode = new Tag();
        tagChannelCode.setName(ChannelManager.getCurrentChannelCode());
        PushManager.getInstance().setTag(CApplication.getApplication(), new Tag[]{tagVersionName, tagChannelCode});
    }
}
