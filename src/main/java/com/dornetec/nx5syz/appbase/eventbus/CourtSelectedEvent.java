/*
 * Event object that carries one selected BdCourtVo court to bus subscribers.
 */
package com.dornetec.nx5syz.appbase.eventbus;

import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo;

public class CourtSelectedEvent {    
    public BaiduCourtVo.BdCourtVo court;

    public CourtSelectedEvent(BaiduCourtVo.BdCourtVo court) {        
        this.court = court;
    }    
}
