/*
 * Process-wide login state. localLoginInfo is the in-memory copy that ApiManager and
 * QuestionAdapter read, saved as JSON under "loginInfo". getLocalLoginInfo reloads it from
 * preferences and replaces the in-memory copy.
 */
package com.eltetor.build.utils

import com.eltetor.build.entities.netbean.NetLoginInfo
import com.eltetor.build.entities.netbean.NetProject
import com.google.gson.Gson

object Constant {

    @JvmField
    var localLoginInfo: NetLoginInfo? = null

    var pushToken: String? = null

    val netProjects: List<NetProject>
        get() = localLoginInfo?.projects ?: emptyList()

    fun getLocalLoginInfo(): NetLoginInfo? {
        localLoginInfo = PreferenceUtil.getString("loginInfo")?.let { Gson().fromJson(it, NetLoginInfo::class.java) }
        return localLoginInfo
    }

    fun saveLoginInfo(info: NetLoginInfo?) {
        localLoginInfo = info
        // Writing a null string removes the key in SharedPreferences, so the next load gives null.
        PreferenceUtil.putString("loginInfo", info?.let { Gson().toJson(it) })
    }
}
