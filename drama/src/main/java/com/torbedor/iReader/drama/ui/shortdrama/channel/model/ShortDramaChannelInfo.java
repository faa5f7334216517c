/*
 * Models one page of the drama channel feed as a list of styled sections plus paging info. Each
 * ShortDramaDataInfo section carries a style name, a title, its dramas, a tag list and a cacheMap
 * of CacheData snapshots. Each snapshot holds a drama list with its page number and an end-of-data
 * flag. getBannerData and getLabelData pick a section by style name, looking only at the first two
 * entries. ShortDramaLabelInfo is the shared tag type, used for section tags here and for content
 * and category tags in DramaInfo.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.playerkit.utils.ExtraObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ShortDramaChannelInfo extends ExtraObject implements Serializable {

    @JSONField(name = "list")
    @SerializedName("list")
    private List<ShortDramaDataInfo> list;
    @JSONField(name = "pageInfo")
    @SerializedName("pageInfo")
    private PageInfo pageInfo;

    /**
     * Checks index 0, then index 1, for the banner style; a banner at index 2 or later is not
     * found and null is returned. Example: styles [ly-style111, ly-style110] return the second
     * section.
     */
    public ShortDramaDataInfo getBannerData() {
        // Precondition: list is non-null; this check only turns an empty list into a null result
        // before any index is read.
        if (list.isEmpty()) {
            return null;
        }
        if ("ly-style110".equals(list.get(0).getStyleName())) {
            return list.get(0);
        } else if (list.size() > 1 && "ly-style110"
                .equals(list.get(1).getStyleName())) {
            return list.get(1);
        } else {
            return null;
        }
    }

    /**
     * Same two-slot search as getBannerData but for the label style, so a feed with the banner at
     * 0 and labels at 1 resolves both.
     */
    public ShortDramaDataInfo getLabelData() {
        if (list.isEmpty()) {
            return null;
        }
        if ("ly-style111".equals(list.get(0).getStyleName())) {
            return list.get(0);
        } else if (list.size() > 1 && "ly-style111"
                .equals(list.get(1).getStyleName())) {
            return list.get(1);
        } else {
            return null;
        }
    }

    public List<ShortDramaDataInfo> getList() {
        return list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setList(List<ShortDramaDataInfo> list) {
        this.list = list;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Snapshot of a loaded drama list with the page it reached and whether paging has ended. The
     * no-argument constructor leaves the list null, the page 0 and noMoreData false.
     */
    public static class CacheData extends ExtraObject implements Serializable {

        @JSONField(name = "currentPage")
        @SerializedName("currentPage")
        private int currentPage;
        @JSONField(name = "noMoreData")
        @SerializedName("noMoreData")
        private boolean noMoreData;
        @JSONField(name = "shortPlays")
        @SerializedName("shortPlays")
        private List<DramaChannelInfo> shortPlays;

        public CacheData() {
        }

        public CacheData(List<DramaChannelInfo> shortPlays, int currentPage, boolean noMoreData) {
            this.shortPlays = shortPlays;
            this.currentPage = currentPage;
            this.noMoreData = noMoreData;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public List<DramaChannelInfo> getShortPlays() {
            return shortPlays;
        }

        public boolean isNoMoreData() {
            return noMoreData;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
        }

        public void setShortPlays(List<DramaChannelInfo> shortPlays) {
            this.shortPlays = shortPlays;
        }
    }

    /**
     * Current and next page numbers read from the pageInfo key; each stays 0 when its key is
     * absent.
     */
    public static class PageInfo extends ExtraObject implements Serializable {

        @JSONField(name = "currentPage")
        @SerializedName("currentPage")
        private int currentPage;
        @JSONField(name = "nextPage")
        @SerializedName("nextPage")
        private int nextPage;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getNextPage() {
            return nextPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }
    }

    /**
     * One feed section; its style name decides whether the outer lookups return it as the banner,
     * the label row, or neither.
     */
    public static class ShortDramaDataInfo extends ExtraObject implements Serializable {

        /**
         * Starts as an empty map, so getCacheMap is non-null unless JSON or setCacheMap supplies
         * null. The concurrent map allows access from several threads without outside locking,
         * rejects null keys and values, and leaves the meaning of its Integer keys to its callers.
         */
        @JSONField(name = "cacheMap")
        @SerializedName("cacheMap")
        private ConcurrentHashMap<Integer, CacheData> cacheMap =
                new ConcurrentHashMap<Integer, CacheData>();
        @JSONField(name = "id")
        @SerializedName("id")
        private String id;
        /**
         * Kept as the raw int from JSON; isDisplayTitle maps only 1 to true.
         */
        @JSONField(name = "isDisplayTitle")
        @SerializedName("isDisplayTitle")
        private int isDisplayTitle;
        @JSONField(name = "shortPlays")
        @SerializedName("shortPlays")
        private List<DramaChannelInfo> shortPlays;
        @JSONField(name = "styleName")
        @SerializedName("styleName")
        private String styleName;
        @JSONField(name = "tagList")
        @SerializedName("tagList")
        private List<ShortDramaLabelInfo> tagList;
        @JSONField(name = "title")
        @SerializedName("title")
        private String title;

        public ConcurrentHashMap<Integer, CacheData> getCacheMap() {
            return cacheMap;
        }

        public String getId() {
            return id;
        }

        public List<DramaChannelInfo> getShortPlays() {
            return shortPlays;
        }

        public String getStyleName() {
            return styleName;
        }

        public List<ShortDramaLabelInfo> getTagList() {
            return tagList;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDisplayTitle() {
            return isDisplayTitle == 1;
        }

        public void setCacheMap(ConcurrentHashMap<Integer, CacheData> cacheMap) {
            this.cacheMap = cacheMap;
        }

        /**
         * Takes the raw int rather than a boolean, so 1 shows the title and any other value hides
         * it.
         */
        public void setDisplayTitle(int displayTitle) {
            isDisplayTitle = displayTitle;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setShortPlays(List<DramaChannelInfo> shortPlays) {
            this.shortPlays = shortPlays;
        }

        public void setStyleName(String styleName) {
            this.styleName = styleName;
        }

        public void setTagList(List<ShortDramaLabelInfo> tagList) {
            this.tagList = tagList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A tag with an id, a display name and a selection flag; DramaInfo joins and shows the
         * display names.
         */
        public static class ShortDramaLabelInfo extends ExtraObject implements Serializable {

            @JSONField(name = "id")
            @SerializedName("id")
            private String id;
            /**
             * Read from the key name rather than from a key matching the field.
             */
            @JSONField(name = "name")
            @SerializedName("name")
            private String labelName;
            @JSONField(name = "isSelect")
            @SerializedName("isSelect")
            private boolean isSelect;

            public ShortDramaLabelInfo() {
            }

            /**
             * Leaves id null; only the display name and the selection flag are set.
             */
            public ShortDramaLabelInfo(String labelName, boolean isSelect) {
                this.labelName = labelName;
                this.isSelect = isSelect;
            }

            public String getId() {
                return id;
            }

            public String getLabelName() {
                return labelName;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
