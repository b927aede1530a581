/*
 * One contact entry holding a display name and modifyUserId, each a plain field with a getter and
 * a setter; there is no other behaviour.
 */
package com.jalderia.teacher.entity.contact;

public class Contact {

    private String name;//联系人名字
    private String modifyUserId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }
}
