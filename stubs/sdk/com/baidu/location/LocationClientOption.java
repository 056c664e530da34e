// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): the options of a location request.
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
