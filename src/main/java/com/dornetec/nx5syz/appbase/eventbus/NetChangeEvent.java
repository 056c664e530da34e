/*
 * Immutable event with two flags fixed at construction: one for Wi-Fi use and one for mobile data
 * use.
 */
package com.dornetec.nx5syz.appbase.eventbus;

/**
 * 网络状态变化事件
 */
public class NetChangeEvent {

    private boolean isUsingWIFI;
    private boolean isUsingMobile;

    public NetChangeEvent(boolean isUsingWIFI, boolean isUsingMobile) {
        this.isUsingWIFI = isUsingWIFI;
        this.isUsingMobile = isUsingMobile;
    }

    public boolean isUsingWIFI() {
        return isUsingWIFI;
    }

    public boolean isUsingMobile() {
        return isUsingMobile;
    }

}
