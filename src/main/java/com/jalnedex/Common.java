/*
 * Holds global game settings: ids, mode switches, ad placement ids and the flags that gate
 * features. The endpoint getters pick the test or release entry of a two-element array using
 * RUN_MODE. The flag getters fall back to their defaults while the flag fields are not positive.
 */
package com.jalnedex;

public class Common {
    private static final String LOGIN_ADDRESS_RELEASE = "https://game.studio.example/api/get_tp_user_info";
    private static final String LOGIN_ADDRESS_TEST = "https://test.studio.example/api/get_tp_user_info";
    private static final String NOTICE_ADDRESS_RELEASE = "https://game.studio.example/api/get_notice";
    private static final String NOTICE_ADDRESS_TEST = "https://test.studio.example/api/get_notice";
    private static final String EXCEPTION_HANDLE_ADDRESS_RELEASE = "https://game.studio.example/api/event";
    private static final String EXCEPTION_HANDLE_ADDRESS_TEST = "https://test.studio.example/api/event";
    private static final String PAY_CALLBACK_ADDRESS_RELEASE = "https://game.studio.example/api/pay_tp_cb";
    private static final String PAY_CALLBACK_ADDRESS_TEST = "https://test.studio.example/api/pay_tp_cb";

    // 游戏ID
    public static int APP_ID = 112;
    public static int PLAFORM_ID = 10;
    public static int STORE_TYPE = 2;

    public static int EXIT_TYPE = 1;
    public static int DEFAULT_AD_FLAG = 1;
    public static int DEFAULT_MODULE_FLAG = 1;
    // 是否开启广告
    public static int AD_FLAG = -1;
    public static int MODULE_FLAG = -1;
    public static String textException = "";
    /**
     * 广点通平台参数
     */
    public static final String PLATFORM_AD_ID = "YOUR_GDT_APP_ID";
    public static String BANNER_ID = "YOUR_BANNER_POS_ID";
    public static String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_POS_ID";
    public static String SPLASH_ID = "YOUR_SPLASH_POS_ID";
    public static final String SPLASH_AD_DESC = "休闲游戏首选";

    /**
     * Index into each endpoint array: 0 selects the test entry and 1 the release entry; any other
     * value makes the address getters throw ArrayIndexOutOfBoundsException.
     */
    public static int RUN_MODE = 1;
    public static int DEBUG_MODE = 0;

    /**
     * Entry order must stay test first, then release, to match RUN_MODE values 0 and 1.
     */
    private static final String[] LOGIN_ADDR = {LOGIN_ADDRESS_TEST, LOGIN_ADDRESS_RELEASE};
    private static final String[] NOTICE_ADDR = {NOTICE_ADDRESS_TEST, NOTICE_ADDRESS_RELEASE};
    private static final String[] EXCEPTION_ADDR = {EXCEPTION_HANDLE_ADDRESS_TEST, EXCEPTION_HANDLE_ADDRESS_RELEASE};
    private static final String[] CALLBACK_ADDR = {PAY_CALLBACK_ADDRESS_TEST, PAY_CALLBACK_ADDRESS_RELEASE};

    public static int getCodeMode() {
        return RUN_MODE;
    }

    public static int getDebugMode() {
        return DEBUG_MODE;
    }

    public static String getLoginAddr() {
        return LOGIN_ADDR[getCodeMode()];
    }

    public static String getNoticeAddr() {
        return NOTICE_ADDR[getCodeMode()];
    }

    public static String getExceptionAddr() {
        return EXCEPTION_ADDR[getCodeMode()];
    }

    public static void setTextException(String value) {
        textException = value;
    }

    public static String getTextException() {
        return textException;
    }

    public static String getCallBackUrl() {
        return CALLBACK_ADDR[getCodeMode()];
    }

    public static int getAdFlag() {
        // Zero and negative values both count as unset: -1 and 0 give DEFAULT_AD_FLAG, which is 1,
        // while 3 is returned as is.
        return AD_FLAG > 0 ? AD_FLAG : DEFAULT_AD_FLAG;
    }

    public static int getModuleFlag() {
        // Same fallback as getAdFlag: MODULE_FLAG -1 gives DEFAULT_MODULE_FLAG, which is 1.
        return MODULE_FLAG > 0 ? MODULE_FLAG : DEFAULT_MODULE_FLAG;
    }

}
