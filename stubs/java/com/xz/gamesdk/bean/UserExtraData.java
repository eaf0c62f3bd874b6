/*
 * Stand-in for the SQ channel SDK (com.xz.gamesdk): the role data a game submits.
 */
package com.xz.gamesdk.bean;

public class UserExtraData {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String updateTime;
}
