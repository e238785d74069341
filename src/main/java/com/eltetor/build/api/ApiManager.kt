/*
 * Declares the server endpoints as a Retrofit interface and builds one client for them on first
 * use of api. An OkHttp interceptor reads Constant.localLoginInfo on each request and adds its
 * token as a header, so logging in or out changes later requests without rebuilding the client.
 * Gson parses every JSON body into a NetResp wrapper. downLoadFile only creates a
 * FileDownloadTask, which the caller must execute.
 */
package com.eltetor.build.api

import com.eltetor.build.entities.netbean.NetInspectorRecord
import com.eltetor.build.entities.netbean.NetLoginInfo
import com.eltetor.build.entities.netbean.NetResp
import com.eltetor.build.http.download.FileDownloadCallback
import com.eltetor.build.http.download.FileDownloadTask
import com.eltetor.build.utils.Constant
import java.io.File
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths are relative and BASE_URL ends in a slash, so each endpoint resolves under the api path.
 */
interface ApiService {
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("account") account: String, @Field("password") password: String): Call<NetResp<NetLoginInfo>>

    @POST("logout")
    fun loginOut(): Call<NetResp<NetLoginInfo>>

    @FormUrlEncoded
    @POST("password")
    fun updatePsw(@Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String): Call<NetResp<Any>>

    @GET("inspector/record")
    fun queryInspectorRecord(@Query("time") time: String?, @Query("stage") stage: String?): Call<NetResp<List<NetInspectorRecord>>>

    @FormUrlEncoded
    @POST("inspector/problem")
    fun updateQuestion(@Field("id") id: String, @Field("order") order: String, @Field("fixed") fixed: Boolean): Call<NetResp<Any>>
}

object ApiManager {

    const val BASE_URL = "https://www.portal.example/api/"

    val api: ApiService by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", Constant.localLoginInfo?.token ?: "").build())
        }.build()
        Retrofit.Builder().baseUrl(BASE_URL).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiService::class.java)
    }

    fun downLoadFile(url: String, file: File, callback: FileDownloadCallback) = FileDownloadTask(url, file, callback)
}
