/*
 * Holds paging information as four strings. getTotalPage and getCurrentPage turn total_pages and
 * current into ints, falling back to 1 and logging the error when parsing fails. isLastPage
 * compares those two results.
 */
package com.norretia.duobao.model;

import com.norretia.duobao.log.AppLogger;

public class PageModel {

    private String size;
    private String current;
    private String total_rows;
    private String total_pages;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for text such as "abc", so
     * both cases log the error and return the default of 1.
     */
    public int getTotalPage() {
        int page = 1;
        try {
            page = Integer.parseInt(total_pages);
        } catch (NumberFormatException e) {
            AppLogger.error("error : %s", e.toString());
        }
        return page;
    }

    public int getCurrentPage() {
        int page = 1;
        try {
            page = Integer.parseInt(current);
        } catch (NumberFormatException e) {
            AppLogger.error("error : %s", e.toString());
        }
        return page;
    }

    /**
     * A page counts as last when the total does not exceed the current page. With total_pages "3"
     * and current "3" this gives 3 <= 3, so it is true. If both strings fail to parse, both sides
     * fall back to 1, and it is also true.
     */
    public boolean isLastPage() {
        return getTotalPage() <= getCurrentPage();
    }

    @Override
    public String toString() {
        return "PageModel{" +
                "size='" + size + '\'' +
                ", current='" + current + '\'' +
                ", total_rows='" + total_rows + '\'' +
                ", total_pages='" + total_pages + '\'' +
                '}';
    }
}
