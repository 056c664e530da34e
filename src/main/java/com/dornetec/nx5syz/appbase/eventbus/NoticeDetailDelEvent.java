/*
 * Event carrying one flag, mCloseFlag, taken from its constructor.
 */
package com.dornetec.nx5syz.appbase.eventbus;

public class NoticeDetailDelEvent {
    public boolean mCloseFlag = false;

    public NoticeDetailDelEvent(boolean closeFlag) {
        this.mCloseFlag = closeFlag;
    }
}
