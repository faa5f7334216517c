/*
 * Stand-in for the video scene kit's Book: the pages of a paged list loaded so far, the next page to ask for
 * and whether there is more.
 */
package com.bytedance.volc.vod.scenekit.data.page;

import java.util.ArrayList;
import java.util.List;

public class Book<T> {
    private final int mPageSize;
    private final List<T> mItems = new ArrayList<>();
    private int mNextPageIndex = 1;
    private boolean mEnd;

    public Book(int pageSize) {
        mPageSize = pageSize;
    }

    /** Starts again with this page; returns its items. */
    public List<T> firstPage(Page<T> page) {
        mItems.clear();
        mEnd = false;
        mNextPageIndex = 1;
        return addPage(page);
    }

    /** Adds the page; returns its items. An empty page, or one without a next page, ends the book. */
    public List<T> addPage(Page<T> page) {
        List<T> list = page.list == null ? new ArrayList<>() : new ArrayList<>(page.list);
        mItems.addAll(list);
        mNextPageIndex = page.nextPage;
        if (page.nextPage <= 0 || list.isEmpty()) mEnd = true;
        return list;
    }

    public boolean hasMore() {
        return !mEnd;
    }

    public int nextPageIndex() {
        return mNextPageIndex;
    }

    public void end() {
        mEnd = true;
    }

    public int pageSize() {
        return mPageSize;
    }

    public List<T> getItems() {
        return new ArrayList<>(mItems);
    }
}
