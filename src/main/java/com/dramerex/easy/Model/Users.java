/*
 * Plain data holder for one user record: an id, a join date and a join code kept as strings, plus
 * a coin balance as an int. Each field has a getter and a setter.
 */
package com.dramerex.easy.Model;

public class Users {


    private String userId, userJoinDate, joinCode;
    private int userCoin;

    /**
     * The argument order is id, join date, join code, coins. The third argument fills joinCode.
     */
    public Users(String userId, String userJoinDate, String joincode, int userCoin) {
        this.userId = userId;
        this.userJoinDate = userJoinDate;
        this.joinCode = joincode;
        this.userCoin = userCoin;
    }

    /**
     * Creates an empty instance whose fields are filled later through the setters.
     */
    public Users() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserJoinDate() {
        return userJoinDate;
    }

    public void setUserJoinDate(String userJoinDate) {
        this.userJoinDate = userJoinDate;
    }

    public String getJoinCode() {
        return joinCode;
    }

    public void setJoinCode(String joinCode) {
        this.joinCode = joinCode;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }
}
