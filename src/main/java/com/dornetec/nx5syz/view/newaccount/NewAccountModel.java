/*
 * Groups four strings for a new account: username, pwd, number and smsCode.
 */
package com.dornetec.nx5syz.view.newaccount;

public class NewAccountModel {
    String username;
    String pwd;
    String number;
    String smsCode;
}
