/*
 * Stand-in for the host's scroll listener of a tab-linked list.
 */
package com.torbedor.iReader.ui.view.widget;

public interface OnScrollChangedListener {
    void onScrollChanged(int scrollY, int oldScrollY);
}
