/*
 * Generic page of query results: page index and size, the overall record count and page count, and
 * the records of this page. All values come in through the constructor and can be replaced with
 * setters. The class does not work out totalPage from total and pageSize; the caller supplies
 * every value.
 */
package com.jalleto.android.frame.phone.base.system.request;

import java.util.List;

/**
 * 分页查询结果
 */
public class PageInfo<T> {
    private int pageIndex;
    private int pageSize;
    private int total;
    private int totalPage;
    private List<T> records;

    public PageInfo(int pageIndex, int pageSize, int total, int totalPage, List<T> records) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.total = total;
        this.totalPage = totalPage;
        this.records = records;
    }

    public int getPageIndex() { return pageIndex; }

    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

    public int getPageSize() { return pageSize; }

    public void setPageSize(int pageSize) { this.pageSize = pageSize; }

    public int getTotal() { return total; }

    public void setTotal(int total) { this.total = total; }

    public int getTotalPage() { return totalPage; }

    public void setTotalPage(int totalPage) { this.totalPage = totalPage; }

    public List<T> getRecords() { return records; }

    public void setRecords(List<T> records) { this.records = records; }
}
