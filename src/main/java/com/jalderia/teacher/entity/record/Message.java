package com.jalderia.teacher.entity.record;

/**
 * One record of a session: a chat message, a course comment, a notice or a remind.
 * <p>
 * The natural order is newest first: by createTime ("yyyy-MM-dd HH:mm:ss" strings), then by id,
 * both descending, nulls last. ConversationFragment sorts the older pages it fetches with
 * Collections.reverseOrder(), which gives them in time order.
 */
public class Message implements Comparable<Message> {

    private String id;//消息id
    private String sessionTypeValue;//会话类型,取SessionType的值
    private String createTime;//消息发送的时间
    private String senderName;//发送人的名字
    private String senderId;//发送人的Id(mobileUserId)
    private String msgContent;//消息内容,图片消息时为图片路径
    private String msgTitle;//消息标题
    private String dataTypeValue;//消息数据类型,见MessageDateTypeEnum

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionTypeValue() {
        return sessionTypeValue;
    }

    public void setSessionTypeValue(String sessionTypeValue) {
        this.sessionTypeValue = sessionTypeValue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getDataTypeValue() {
        return dataTypeValue;
    }

    public void setDataTypeValue(String dataTypeValue) {
        this.dataTypeValue = dataTypeValue;
    }

    @Override
    public int compareTo(Message another) {
        int c = compareDescending(createTime, another.createTime);
        if (c != 0) {
            return c;
        }
        return compareDescending(id, another.id);
    }

    private static int compareDescending(String l, String r) {
        if (l == null) {
            return r == null ? 0 : 1;
        }
        if (r == null) {
            return -1;
        }
        return r.compareTo(l);
    }
}
