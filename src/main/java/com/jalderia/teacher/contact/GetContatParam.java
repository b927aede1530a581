package com.jalderia.teacher.contact;

import com.jalderia.teacher.param.EduCommRequest;

/**
 * Token-carrying query for the contacts of one user. The id comes first, then the token.
 */
public class GetContatParam extends EduCommRequest {

    private String studentId;

    public GetContatParam(String studentId, String token) {
        super(token);
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
