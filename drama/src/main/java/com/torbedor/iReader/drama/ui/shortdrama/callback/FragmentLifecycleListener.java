/*
 * Callback that is told, through a boolean, whether a fragment is now the current one.
 */
package com.torbedor.iReader.drama.ui.shortdrama.callback;

public interface FragmentLifecycleListener {

    void onChange(boolean currentFragment);
}
