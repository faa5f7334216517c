/*
 * Stand-in for the video scene kit's Page: one page of a paged list; nextPage 0 when it is the last.
 */
package com.bytedance.volc.vod.scenekit.data.page;

import java.util.List;

public class Page<T> {
    public final List<T> list;
    public final int currentPage;
    public final int nextPage;

    public Page(List<T> list, int currentPage, int nextPage) {
        this.list = list;
        this.currentPage = currentPage;
        this.nextPage = nextPage;
    }
}
