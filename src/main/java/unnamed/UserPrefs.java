/*
 * Stores and reads the agreement acceptance flag in utilcode's default SharedPreferences.
 */
package unnamed;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * 本地设置：是否已同意用户协议
 */
public class UserPrefs {
    private static final String KEY_AGREEMENT_ACCEPTED = "isAgreementAccepted";//是否同意协议

    public static boolean isAgreementAccepted() {
        // Returns false when the key was never written, so a fresh install counts as not accepted.
        return SPStaticUtils.getBoolean(KEY_AGREEMENT_ACCEPTED);
    }

    public static void setAgreementAccepted(boolean accepted) {
        SPStaticUtils.put(KEY_AGREEMENT_ACCEPTED, accepted);
    }
}
