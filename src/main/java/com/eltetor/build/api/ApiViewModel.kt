/*
 * Holds one LiveData per kind of request and fills it from Retrofit callbacks. Every call is
 * queued through into, which turns each outcome into a NetResp: the parsed body, a -1 error naming
 * the HTTP status when there is no body, or the exception message on a network failure. postValue
 * hands the result from the callback thread to main-thread observers.
 */
package com.eltetor.build.api

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eltetor.build.entities.netbean.NetInspectorRecord
import com.eltetor.build.entities.netbean.NetLoginInfo
import com.eltetor.build.entities.netbean.NetResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiViewModel : ViewModel() {

    val loginResp = MutableLiveData<NetResp<NetLoginInfo>>()
    val updatePswResp = MutableLiveData<NetResp<Any>>()
    val inspectorRecordList = MutableLiveData<List<NetInspectorRecord>>()
    val updateQuesResp = MutableLiveData<NetResp<Any>>()

    fun login(account: String, password: String) = ApiManager.api.login(account, password).into { loginResp.postValue(it) }

    /**
     * The logout reply goes to loginResp as well, so observers of loginResp see login and logout
     * replies alike.
     */
    fun loginOut() = ApiManager.api.loginOut().into { loginResp.postValue(it) }

    fun updatePsw(old: String, new: String) = ApiManager.api.updatePsw(old, new).into { updatePswResp.postValue(it) }

    fun queryInspectorRecord(time: String?, stage: String?) =
        ApiManager.api.queryInspectorRecord(time, stage).into { inspectorRecordList.postValue(it.data ?: emptyList()) }

    fun updateQuestion(id: String, order: String, fixed: Boolean) =
        ApiManager.api.updateQuestion(id, order, fixed).into { updateQuesResp.postValue(it) }

    private fun <T> Call<NetResp<T>>.into(result: (NetResp<T>) -> Unit) = enqueue(object : Callback<NetResp<T>> {
        override fun onResponse(call: Call<NetResp<T>>, response: Response<NetResp<T>>) =
            result(response.body() ?: NetResp.error("HTTP ${response.code()}"))

        override fun onFailure(call: Call<NetResp<T>>, t: Throwable) = result(NetResp.error(t.message))
    })
}
