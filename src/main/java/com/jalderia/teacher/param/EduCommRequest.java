/*
 * Base request holding a token string that subclasses pass up through super(token); the
 * no-argument form leaves it null.
 */
package com.jalderia.teacher.param;

public class EduCommRequest {

    private String token;

    public EduCommRequest(String token){
        this.token = token;
    }

    public EduCommRequest(){

    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
