/*
 * Stand-in for the host bookshelf's confirm dialog, which the favourites screen reaches by reflection: it asks
 * the user and answers with the button pressed.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

public class BookShelfDialogControl {
    public static void alertDeleteBook(Context context, String message, String title, String cancel, String ok,
                                       IDefaultFooterListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setNegativeButton(cancel, (d, w) -> listener.onEvent(IDefaultFooterListener.BUTTON_NO, null))
                .setPositiveButton(ok, (d, w) -> listener.onEvent(IDefaultFooterListener.BUTTON_YES, null));
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.show();
    }
}
