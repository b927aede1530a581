/*
 * One no-argument, no-result method, loadData, for implementers to define.
 */
package com.jalderia.teacher.utils;

public interface ILoadData {

    void loadData();
}
