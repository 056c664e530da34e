/*
 * Keeps user id, court, court id, level and nick name in private fields, with no accessors.
 */
package com.dornetec.nx5syz.vo.user;

public class IssueUser {
    private int userId;
    private String court;
    private String courtId;
    private String level;
    private String nickName;
}
