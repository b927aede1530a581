package com.jalderia.teacher.entity.record;

public class UserUnReadRecord {

    private int count;//: 要显示的未读消息的数量,
    private String sessionType;
    private LastRecord lastRecord;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setLastRecord(LastRecord lastRecord) {
        this.lastRecord = lastRecord;
    }

    public LastRecord getLastRecord() {
        return lastRecord;
    }

    public class LastRecord {
        private String id;//: 消息id,
        private String sessionId;//: 会话ID,点击未读消息后,在会话页面显示消息列表时需要传递这个参数,
        private String sessionName;//: 会话名称,点击未读消息后,会话页面标题上显示的文字,
        private String sessionTypeValue;//: 会话类型时间戳的Value,由于Value有可能出现重复,所以不推荐使用,
        private String sessionTypeName;//: 会话类型的Name,这里判断会话类型应该一句这个变量来判断,
        private String sessionType;//: 会话类型,
        private String createTime;//: 消息发送的时间戳,
        private String senderType;//: 发送人类型,根据这个来区分是"我"或者"对方"类,
        private String senderName;//: 发送人的名字,
        private String senderId;//: 发送人的Id,
        private String msgContent;//: 消息内容，没有消息Title时候就是显示这个字段,
        private String msgTitle;//: 消息标题,如果有就显示这个,
        private String dataTypeValue;//: 消息数据类型,同样由于有时间戳的Value会出现重复,
        private String dataTypeName;//: 消息数据类型,尽量由这个Name来区分消息类型（文字,声音,图像）来控制显示
        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionName(String sessionName) {
            this.sessionName = sessionName;
        }

        public String getSessionName() {
            return sessionName;
        }

        public void setSessionTypeValue(String sessionTypeValue) {
            this.sessionTypeValue = sessionTypeValue;
        }

        public String getSessionTypeValue() {
            return sessionTypeValue;
        }

        public void setSessionTypeName(String sessionTypeName) {
            this.sessionTypeName = sessionTypeName;
        }

        public String getSessionTypeName() {
            return sessionTypeName;
        }

        public void setSessionType(String sessionType) {
            this.sessionType = sessionType;
        }

        public String getSessionType() {
            return sessionType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setSenderType(String senderType) {
            this.senderType = senderType;
        }

        public String getSenderType() {
            return senderType;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setDataTypeValue(String dataTypeValue) {
            this.dataTypeValue = dataTypeValue;
        }

        public String getDataTypeValue() {
            return dataTypeValue;
        }

        public void setDataTypeName(String dataTypeName) {
            this.dataTypeName = dataTypeName;
        }

        public String getDataTypeName() {
            return dataTypeName;
        }
    }


}
