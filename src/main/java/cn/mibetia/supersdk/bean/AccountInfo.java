/*
 * Keeps a game id and a user id in final fields set once by the constructor, which checks neither
 * value.
 */
package cn.mibetia.supersdk.bean;

/**
 * 本设备记住的账号
 */
public class AccountInfo {

    private final String gameId;
    private final String userId;

    public AccountInfo(String gameId, String userId) {
        this.gameId = gameId;
        this.userId = userId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUserId() {
        return userId;
    }
}
