/*
 * Stand-in for the host reading app's resource lookup by name: a colour of the app's resources, 0 when absent.
 */
package com.torbedor.component.ui.resource;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.torbedor.iReader.app.APP;

public class IdentifierUtil {
    public static int getColor(String name) {
        Context context = APP.getAppContext();
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? 0 : ContextCompat.getColor(context, id);
    }
}
