/* Stand-in for the push SDK, which no registry here serves: only what the app calls. */
package com.alipay.pushsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MPPushMsg implements Parcelable {

    public final String action;
    public final String url;
    public final String params;

    public MPPushMsg(String action, String url, String params) {
        this.action = action;
        this.url = url;
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(url);
        dest.writeString(params);
    }

    public static final Creator<MPPushMsg> CREATOR = new Creator<MPPushMsg>() {
        public MPPushMsg createFromParcel(Parcel in) {
            return new MPPushMsg(in.readString(), in.readString(), in.readString());
        }

        public MPPushMsg[] newArray(int size) {
            return new MPPushMsg[size];
        }
    };
}
