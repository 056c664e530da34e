/*
 * String keys shared by code that stores and reads values under them, such as user name, SMS code,
 * notice JSON and city name.
 */
package com.dornetec.nx5syz.appbase;

public interface ExtraKey {
    String USER_NAME="username";
    String SMS_CODE = "smscode";
    String PWD = "passwodr";
    String SEARCH_KEY_WORD = "seachkeyword";
    String NOTICE_ID = "noticeid";
    String LOGIN_VO = "loginvo";
    String COURT_NUMBER_JSON = "courtnumberjson";
    String NOTICE_JSON = "noticejson";
    String NOTICE_DETAIL_JSON = "noticedetailjson";
    String CALL_NUMBER = "callnumber";
    String CITY_NAME = "cityname";
}
