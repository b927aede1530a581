package com.jalderia.teacher.presenter;

/**
 * Supplies the layout resource id used when a Vu is created.
 */
public interface VuCre {

    /**
     * vu创建的时候获取的资源
     *
     * @return res Id
     */
    public int getResouce();

}
