/*
 * Carries one role report: server, role, level and the extra facts such as VIP level and game
 * coin. Its fields are filled through setters, and only some of them can be read back.
 */
package com.galratro.core.common.bean;

/**
 * A game role as reported on entering the game or levelling up. role_id_s is the role id as text;
 * roleID is the numeric form used when no text id is set.
 */
public class RoleInfo {

    private int serverID;
    private String serverName;
    /**
     * Zero unless set; role_id_s holds the text form of the id.
     */
    private int roleID;
    private String role_id_s;
    private String roleName;
    /**
     * A number here, unlike vipLevel and gameCoin, which are held as text.
     */
    private int roleLevel;
    private int is_test_server;
    /**
     * Held as a long.
     */
    private long role_cts;
    private String groupName;
    private String vipLevel;
    private String gameCoin;
    /** 0 entering the game, 1 a level-up. */
    private int type;

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getRole_id_s() {
        return role_id_s;
    }

    public void setRole_id_s(String role_id_s) {
        this.role_id_s = role_id_s;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setIs_test_server(int is_test_server) {
        this.is_test_server = is_test_server;
    }

    public void setRole_cts(long role_cts) {
        this.role_cts = role_cts;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameCoin(String gameCoin) {
        this.gameCoin = gameCoin;
    }

    public void setType(int type) {
        this.type = type;
    }
}
