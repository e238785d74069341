/* Stand-in for the push SDK, which no registry here serves: only what the app calls. */
package com.alipay.pushsdk.content;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.data.PushOsType;

import java.util.UUID;

/** Takes pushes as Intents: a "token" (with a vendor's "os_type"), or a "mp_push_msg" (with "click"). */
public class MPPushMsgServiceAdapter extends Service {

    /** Hands a new token to the push service that the manifest declares. */
    public static void init(Context context) {
        Intent push = new Intent("com.alipay.pushsdk.PUSH").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(push, 0)) {
            context.startService(new Intent(push).setClassName(context, info.serviceInfo.name)
                    .putExtra("token", UUID.randomUUID().toString()));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String token = intent.getStringExtra("token");
        MPPushMsg msg = intent.getParcelableExtra("mp_push_msg");
        if (msg != null && intent.getBooleanExtra("click", false)) {
            onChannelMessageClick(msg);
        } else if (msg != null) {
            onMessageReceive(msg);
        } else if (intent.hasExtra("os_type")) {
            onChannelTokenReceive(token, PushOsType.valueOf(intent.getStringExtra("os_type")));
        } else {
            onTokenReceive(token);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void onTokenReceive(String token) {
    }

    protected void onChannelTokenReceive(String token, PushOsType osType) {
    }

    protected boolean onMessageReceive(MPPushMsg msg) {
        return false;
    }

    protected boolean onChannelMessageClick(MPPushMsg msg) {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(launch.putExtra("mp_push_msg", msg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
