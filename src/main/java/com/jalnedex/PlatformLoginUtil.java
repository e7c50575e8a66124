/*
 * Asks the game server for the player's login reply and copies its ad_flag and module_flag into
 * Common, whose getters then decide which ads and modules run. login() blocks until the whole
 * reply is read, and the single instance keeps no state of its own.
 */
package com.jalnedex;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 平台登录：从游戏服务器取玩家信息，并按其回复设置广告和模块开关
 */
public class PlatformLoginUtil {
    private static final String TAG = "PlatformLoginUtil";
    private static PlatformLoginUtil instance;

    public static PlatformLoginUtil getInstance() {
        if (instance == null) {
            instance = new PlatformLoginUtil();
        }
        return instance;
    }

    /**
     * Throws when the request fails or the reply can't be read; the flags then stay as they were.
     */
    public void login() throws IOException, JSONException {
        // The query carries Common.APP_ID, PLAFORM_ID and STORE_TYPE; getLoginAddr picks the test
        // or live host by RUN_MODE.
        URL url = new URL(Common.getLoginAddr() + "?app_id=" + Common.APP_ID
                + "&platform_id=" + Common.PLAFORM_ID + "&store_type=" + Common.STORE_TYPE);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            // Lines are joined without their line breaks, which JSON parsing doesn't need.
            for (String line; (line = reader.readLine()) != null; ) {
                body.append(line);
            }
        } finally {
            connection.disconnect();
        }
        JSONObject reply = new JSONObject(body.toString());
        int adFlag = reply.getInt("ad_flag");
        int moduleFlag = reply.getInt("module_flag");
        // Both keys are read before either field is set, so a reply missing module_flag throws and
        // leaves AD_FLAG unchanged too.
        Common.AD_FLAG = adFlag;
        Common.MODULE_FLAG = moduleFlag;
        Log.i(TAG, "login done: AD_FLAG=" + adFlag + ", MODULE_FLAG=" + moduleFlag);
    }
}
