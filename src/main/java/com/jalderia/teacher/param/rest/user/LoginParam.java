/*
 * Login request holding an account and the passwordMd5 value exactly as given; no hashing happens
 * here, and it does not extend EduCommRequest, so it carries no token.
 */
package com.jalderia.teacher.param.rest.user;

public class LoginParam {

    private String account;
    private String passwordMd5;

    public LoginParam(String account, String passwordMd5) {
        this.account = account;
        this.passwordMd5 = passwordMd5;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswordMd5() {
        return passwordMd5;
    }

    public void setPasswordMd5(String passwordMd5) {
        this.passwordMd5 = passwordMd5;
    }
}
