/*
 * Stand-in for the host's contract of a list that scrolls together with the library's tab header.
 */
package com.torbedor.iReader.ui.view.widget;

public interface ILibraryTabLinkageItem {
    void setOnScrollChangedListener(OnScrollChangedListener listener);

    int getCustomScrollY();

    boolean canScrollUp();
}
