/*
 * Stand-in for the host reading app's MMKV store: a named SharedPreferences file behind property delegates.
 */
package com.torbedor.iReader.mmkv

import android.content.SharedPreferences
import com.torbedor.iReader.app.APP
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class MMKVData(private val name: String) {
    private val prefs: SharedPreferences
        get() = APP.getAppContext().getSharedPreferences(name, 0)

    private fun <T> pref(read: SharedPreferences.() -> T, write: SharedPreferences.Editor.(T) -> Unit) =
        object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs.read()
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = prefs.edit().apply { write(value) }.apply()
        }

    protected fun float_(key: String, default: Float) = pref({ getFloat(key, default) }, { putFloat(key, it) })
    protected fun int_(key: String, default: Int) = pref({ getInt(key, default) }, { putInt(key, it) })
    protected fun long_(key: String, default: Long) = pref({ getLong(key, default) }, { putLong(key, it) })
    protected fun string(key: String, default: String) = pref({ getString(key, default) ?: default }, { putString(key, it) })
}
