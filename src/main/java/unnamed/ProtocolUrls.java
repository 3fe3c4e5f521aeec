/*
 * Full addresses of the user agreement and privacy policy pages.
 */
package unnamed;

import com.sylavex.lib.AppBuildConfig;

/**
 * 协议页面地址
 */
public class ProtocolUrls {
    /**
     * Both strings are built once, when the class loads, by appending a page path to the H5 base
     * URL.
     */
    public static final String USER_AGREEMENT = AppBuildConfig.getBuildConfigH5Url() + "/userAgreement.html";
    public static final String PRIVACY_POLICY = AppBuildConfig.getBuildConfigH5Url() + "/privacyPolicy.html";
}
