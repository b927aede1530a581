package com.jalderia.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalderia.pushstandin.PushService;
import com.jalderia.teacher.security.RememberMe;

/**
 * The app's side of push: a binding fills BindBaiDuPushEvent and a pushed message sends
 * MessageUpdateEvent, both on the RememberMe bus.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushService.ACTION_BIND.equals(intent.getAction())) {
            BindBaiDuPushEvent event = BindBaiDuPushEvent.get();
            event.setChannelId(intent.getStringExtra(PushService.EXTRA_CHANNEL_ID));
            event.setPlatFormUserId(intent.getStringExtra(PushService.EXTRA_USER_ID));
            RememberMe.get().dispatchEvent(event);
        } else if (PushService.ACTION_MESSAGE.equals(intent.getAction())) {
            RememberMe.get().dispatchEvent(MessageUpdateEvent.get());
        }
    }
}
