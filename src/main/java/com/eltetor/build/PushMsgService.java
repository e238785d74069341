/*
 * Extends the mPaaS push service adapter to handle push callbacks. The self-built channel token is
 * stored in Constant.INSTANCE and logged, while vendor channel tokens and incoming messages are
 * only logged. Each callback calls the superclass so its default handling still runs.
 */
package com.eltetor.build;

import android.util.Log;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.data.PushOsType;
import com.eltetor.build.utils.Constant;

public class PushMsgService extends MPPushMsgServiceAdapter {

    @Override
    protected void onTokenReceive(String token) {
        super.onTokenReceive(token);
        Constant.INSTANCE.setPushToken(token);
        Log.e("收到自建通道 token: ",token+"----------");
    }

    /**
     * 收到token回调
     */
    @Override
    protected void onChannelTokenReceive(String token, PushOsType osType) {
        super.onChannelTokenReceive(token, osType);
        Log.e("渠道 token: ",osType.value()+"-----"+token);

    }

    /**
     * 收到消息回调
     */
    @Override
    protected boolean onMessageReceive(MPPushMsg pushMsg) {
        Log.e("接受到----->",pushMsg.getAction());
        // Passes on the adapter's own result, so the adapter decides whether the message counts as
        // handled.
        return super.onMessageReceive(pushMsg);
    }


    @Override
    protected boolean onChannelMessageClick(MPPushMsg payLoad) {

        return super.onChannelMessageClick(payLoad);
    }


}
