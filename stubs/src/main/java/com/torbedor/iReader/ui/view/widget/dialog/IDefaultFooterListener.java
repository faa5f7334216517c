/*
 * Stand-in for the host's dialog button listener, which the favourites screen reaches by reflection.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

public interface IDefaultFooterListener {
    int BUTTON_NO = 1;
    int BUTTON_YES = 11;

    void onEvent(int buttonId, Object extra);
}
