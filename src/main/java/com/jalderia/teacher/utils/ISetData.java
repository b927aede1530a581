/*
 * Generic getter and setter pair for one value of type T.
 */
package com.jalderia.teacher.utils;

public interface ISetData<T> {
    public T getData();
    public void setData(T object);
}
