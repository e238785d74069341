package com.eltetor.build.entities.netbean;

/** The API's answer; fixed is a problem's state after an update. */
public class NetResp<T> {
    public int code;
    public String errorMsg;
    public Boolean fixed;
    public T data;

    /**
     * Uses code -1, so isSuccess is false. data stays null.
     */
    public static <T> NetResp<T> error(String errorMsg) {
        NetResp<T> resp = new NetResp<>();
        resp.code = -1;
        resp.errorMsg = errorMsg;
        return resp;
    }

    /**
     * Only code 0 counts as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
