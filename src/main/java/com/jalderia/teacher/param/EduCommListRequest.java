/*
 * Adds a page number and page size to the token kept by EduCommRequest; subclasses hand both
 * upward through the three-argument constructor.
 */
package com.jalderia.teacher.param;

/**
 * Base for paged, token-carrying requests: pageNo (from 0) and pageSize.
 */
public class EduCommListRequest extends EduCommRequest {

    private int pageNo;
    private int pageSize;

    /**
     * The first two constructors leave pageNo and pageSize at 0 until their setters run.
     */
    public EduCommListRequest() {

    }

    public EduCommListRequest(String token) {
        super(token);
    }

    public EduCommListRequest(String token, int pageNo, int pageSize) {
        super(token);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
