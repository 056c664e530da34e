package com.dornetec.nx5syz.appbase.eventbus;

public class NoticeDetailDelEvent {
    /**
     * Public and mutable, and the constructor always overwrites the false default.
     */
    public boolean mCloseFleg = false;

    public NoticeDetailDelEvent(boolean closeFleg) {
        this.mCloseFleg = closeFleg;
    }
}
