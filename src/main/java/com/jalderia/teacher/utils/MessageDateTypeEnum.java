/*
 * Message content kinds, each returning through IValue a string identical to its constant name.
 */
package com.jalderia.teacher.utils;

public enum MessageDateTypeEnum implements IValue {

    IMAGE("IMAGE"), TEXT("TEXT");
    private String value;

    MessageDateTypeEnum(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }


}
