/*
 * Carries the login reply: the inherited status fields plus the session token and the teacher's
 * identity and profile text. Each of these is a plain field with a getter and a setter, and
 * nothing is derived from another field.
 */
package com.jalderia.teacher.entity;

/**
 * The logged-in teacher, as login.do returns it.
 */
public class TeacherUser extends EduCommResponse {

    private String token;//授权token
    private String userId;//老师(员工)id
    /**
     * This id is separate from userId; GetTotalCountOfUserUnReadRecordExecutor keys its buffered
     * unread lists by mobileUserId, and Message.senderId holds an id of this kind.
     */
    private String mobileUserId;//移动端用户id,消息和头像使用
    private String name;
    private String roleName;
    private String organizationName;
    private String contact;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public void setMobileUserId(String mobileUserId) {
        this.mobileUserId = mobileUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
