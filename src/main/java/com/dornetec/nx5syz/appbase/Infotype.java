package com.dornetec.nx5syz.appbase;

public interface Infotype {
    /**
     * 1 公告 2 说吧 3 优惠 4二手.
     */
    String Notice = "1";
    /**
     * Codes are strings, numbered as in the comment above.
     */
    String SHUO_BA = "2";
    String PREFER = "3";
    String SECOND_HAND = "4";
}
