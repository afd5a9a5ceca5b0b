/*
 * Pairs a user id with a token; both are final and set only by the constructor, which accepts any
 * values.
 */
package cn.mibetia.supersdk.bean;

/**
 * 登录用户的信息
 */
public class UserInfo {

    private final String userId;
    private final String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
