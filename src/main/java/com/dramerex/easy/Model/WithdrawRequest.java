/*
 * Holds one withdrawal request as a plain bean: a public no-argument constructor plus a getter and
 * setter per field. This is the shape the Firebase Realtime Database maps to and from child keys,
 * so keys follow the property names, such as withdrawCoin, userEmail and userNumber as
 * WithdrawActivityTest reads them.
 */
package com.dramerex.easy.Model;

public class WithdrawRequest {


    private String userId, userName, userEmail, userNumber, requestDate;
    private int withdrawCoin;

    public WithdrawRequest() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public int getWithdrawCoin() {
        return withdrawCoin;
    }

    public void setWithdrawCoin(int withdrawCoin) {
        this.withdrawCoin = withdrawCoin;
    }
}
