/* Stand-in for the push SDK, which no registry here serves: only what the app calls. */
package com.alipay.pushsdk.data;

public enum PushOsType {
    HUAWEI, XIAOMI;

    public String value() {
        return name().toLowerCase();
    }
}
