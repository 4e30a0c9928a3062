/*
 * Returns fixed addresses for the privacy policy and terms of service pages.
 */
package com.ixrivio.vacuum.util;

import com.ixrivio.vacuum.qinglian.cloud.CloudInitializer;

public class UrlConstants {

    private static String PROTOCOL = "https://";
    private static String OAUTH_PATH = "/Oauth/manage/";
    /**
     * Copies CloudInitializer.currentHost once, when this class is loaded, so a later change of
     * host is not picked up here.
     */
    private static String apiBase = CloudInitializer.currentHost;
    private static String[] alexaPages = {"alexa_cn.html", "alexa_en.html", "alexa_en.html"};
    private static String[] termsPages = {"terms_of_service_cn.html", "terms_of_service_en.html", "terms_of_service_de.html"};
    private static String[] privacyPages = {"provicy_policy_cn.html", "provicy_policy_en.html", "provicy_policy_de.html"};

    public static String getPrivacyPolicyUrl() {
        return "https://www.vendor.example/privacy.html";
    }


    public static String getTermsUrl() {
        return "https://www.vendor.example/tos.html";
    }


}
