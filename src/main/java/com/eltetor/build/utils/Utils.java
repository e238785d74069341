/*
 * Reads app configuration text. getJson joins the lines of an asset file. getConfigValueByKey
 * loads config.json from the config directory under the app's files dir into a static JSONObject
 * the first time it is needed, then walks dot-separated keys through nested objects. A failed load
 * is printed and leaves the cache null, so the next lookup tries again, and a lookup that cannot
 * be resolved returns an empty string.
 */
package com.eltetor.build.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static JSONObject jsonObject;


    private static final String CONFIG_PATH = "/config";

    /**
     * 读取单个文件中的JSON数据，
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are appended with no separator, so newlines are dropped; JSON still
                // parses, but line-based text loses its structure.
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * 获取配置文件中的值
     * 多层级使用.分割
     */
    public static String getConfigValueByKey(Context context, String key) {
        if (jsonObject == null){
            initConfig(context);
        }
        if (jsonObject!=null){
            try {
                String[] keys = key.split("\\.");
                JSONObject json = jsonObject;
                // For key "a.b", i=0 steps into object "a" and i=1 returns its "b" string. A
                // missing last key gives "" from optString, while a missing middle object makes
                // getJSONObject throw, which the catch turns into "".
                for (int i = 0; i < keys.length; i++) {
                    if (i==keys.length-1){
                        return json.optString(keys[i]);
                    }else {
                        json = json.getJSONObject(keys[i]);
                    }
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    private static void initConfig(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(new File(getConfigCacheRootPath(context)+"/config.json"))))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            // Assigned only after the whole file parses, so a read or parse error leaves
            // jsonObject null.
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static String getConfigCacheRootPath(Context context) {
        //配置文件存放的目录
        File parentFile = new File(context.getFilesDir()+ File.separator+CONFIG_PATH);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return parentFile.getAbsolutePath();
    }
}
