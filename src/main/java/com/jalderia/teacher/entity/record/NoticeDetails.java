/*
 * Carries one notice as five string fields, each with a plain getter and setter, alongside
 * whatever EduCommResponse adds; it neither checks nor converts any value.
 */
package com.jalderia.teacher.entity.record;

import com.jalderia.teacher.entity.EduCommResponse;

/**
 * A campus notice in full; content is HTML.
 */
public class NoticeDetails extends EduCommResponse {

    private String title;//公告标题
    private String createUserName;//发布人
    /**
     * The publish time stays a string in the form the server sends; nothing here parses or orders
     * it.
     */
    private String createTime;//发布时间
    private String noticeTypeName;//公告类型名称
    /**
     * The HTML is stored and returned unchanged; no getter or setter here escapes, strips or
     * parses it.
     */
    private String content;//公告内容(html)

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNoticeTypeName() {
        return noticeTypeName;
    }

    public void setNoticeTypeName(String noticeTypeName) {
        this.noticeTypeName = noticeTypeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
