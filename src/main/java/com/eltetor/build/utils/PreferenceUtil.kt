/*
 * Thin wrapper over one private SharedPreferences file. init must run first, as
 * BaseApplication.onCreate does, or every call throws because sp is unset.
 */
package com.eltetor.build.utils

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtil {

    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("app", Context.MODE_PRIVATE)
    }

    /**
     * Returns null for a key that was never stored, so it can be told apart from a stored false.
     */
    fun getBoolean(key: String): Boolean? = if (sp.contains(key)) sp.getBoolean(key, false) else null

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getString(key: String): String? = sp.getString(key, null)

    /**
     * apply writes to disk in the background, but reads in this process see the new value at once.
     */
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
}
