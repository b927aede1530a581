package com.jalderia.teacher.security;

/**
 * The login and password a teacher signs in with. The password is kept as given; toString()
 * returns the login, which becomes the login request's account.
 */
public class EndTeacherUserPrincipal {

    private String login;
    private String password;

    public EndTeacherUserPrincipal(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return login;
    }
}
