/*
 * Request parameters pairing the inherited token with a teacher id and a product type. Both stay
 * null when only the token constructor is used, and the setters can fill them in afterwards.
 */
package com.jalderia.teacher.param.rest.course;

import com.jalderia.teacher.param.EduCommRequest;

public class GetCourseConsumeByStaffIdParam extends EduCommRequest {

    private String teacherId;
    private String productType;

    public GetCourseConsumeByStaffIdParam(String token) {
        super(token);
    }

    public GetCourseConsumeByStaffIdParam(String token, String teacherId, String productType) {
        super(token);
        this.teacherId = teacherId;
        this.productType = productType;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
