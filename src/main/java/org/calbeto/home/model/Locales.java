/*
 * Holds the server's numeric error codes with their user-facing messages, and maps the device
 * locale to a language tag. ErrorCode converts codes in both directions through a lookup table
 * filled once when the enum loads. Its toString calls AppDelegate.getInstance().getResources() on
 * every call, so the application instance must exist before any message is built.
 */
package org.calbeto.home.model;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.utility.DeviceUtil;

public class Locales {

    public static enum ErrorCode {
        kNoError(1), kOtherError(0), kLoginNoAccountError(-1), kLoginWrongPassError(
                -2), kRegisterAccountExistUsernameError(-3), kRegisterAccountExistEmailError(
                -4), kRegisterAccountExistPhoneError(-5), kRegisterInvalidEmailError(
                -6), kRegisterInvalidPhoneError(-7), kRegisterNoIDError(-8), kRegisterPasswdLessThenSixError(
                -9), kUserPermissionGuestError(-10), kValidationNotExpiredError(
                -20), kValidationError(-21), kValidationServiceError(-22), kInvalidTokenError(
                -100), kNetworkError(-200), kDeviceBindedError(-1101), kDeviceNotExistsError(
                -1102), kDeviceNotAssignError(-1103), kDeviceNotPairedWithYouError(
                -1201), kDeviceRpcTimeoutError(-1300), kScenarioDelNotEmpty(
                -3000), kCloudDataDefaultAddOnEmptyID(-4000);

        private static final Map<Integer, ErrorCode> byCode = new HashMap<Integer, ErrorCode>();

        static {
            for (ErrorCode e : ErrorCode.values()) {
                byCode.put(e.code, e);
            }
        }

        private int code;

        private ErrorCode(int code) {
            this.code = code;
        }

        public static int toCode(ErrorCode error) {
            return error.code;
        }

        /**
         * Unknown codes fall back to kOtherError, so a code of -9999 is handled the same as 0.
         */
        public static ErrorCode fromCode(int code) {
            if (!byCode.containsKey(code)) {
                return kOtherError;
            }
            return byCode.get(code);
        }

        /**
         * Overrides the enum's usual name text, so logging or concatenating an ErrorCode yields
         * its message; use name() to get the constant. kNoError gives null. kOtherError,
         * kInvalidTokenError and kDeviceNotExistsError have no branch and keep the default
         * literal. Resources are fetched first, even for branches that use fixed strings.
         */
        @Override
        public String toString() {
            Resources resource = AppDelegate.getInstance().getResources();
            String errorString = "未知错误";
            if (this == kNetworkError) {
                errorString = resource.getString(R.string.login_network_failed);
            } else if (this == kNoError) {
                errorString = null;
            } else if (this == kLoginNoAccountError) {
                errorString = resource
                        .getString(R.string.login_username_not_exist);
            } else if (this == kLoginWrongPassError) {
                errorString = resource
                        .getString(R.string.login_username_passwd_error);
            } else if (this == kRegisterAccountExistEmailError
                    || this == kRegisterAccountExistPhoneError
                    || this == kRegisterAccountExistUsernameError) {
                // Username, email and phone conflicts all show the same account-exists message.
                errorString = resource
                        .getString(R.string.register_error_account_exist);
            } else if (this == kRegisterNoIDError) {
                errorString = resource.getString(R.string.login_tips1);
            } else if (this == kRegisterInvalidEmailError) {
                errorString = resource
                        .getString(R.string.register_error_invalid_email);
            } else if (this == kRegisterInvalidPhoneError) {
                errorString = resource
                        .getString(R.string.register_error_invalid_ohone);
            } else if (this == kRegisterPasswdLessThenSixError) {
                errorString = resource
                        .getString(R.string.register_error_invalid_passwd_len);
            } else if (this == kUserPermissionGuestError) {
                errorString = resource
                        .getString(R.string.user_permission_error_guest);
            } else if (this == kDeviceNotPairedWithYouError) {
                errorString = DeviceUtil
                        .getResourceString(R.string.config_device_not_yours_error);
            } else if (this == kDeviceBindedError) {
                errorString = DeviceUtil
                        .getResourceString(R.string.config_binded_error);
            } else if (this == kDeviceNotAssignError) {
                errorString = DeviceUtil
                        .getResourceString(R.string.config_device_not_assign_error);
            } else if (this == kDeviceRpcTimeoutError) {
                errorString = "设备响应超时";
            } else if (this == kScenarioDelNotEmpty) {
                errorString = "如果要删除这个场景，请先解绑设备";
            } else if (this == kCloudDataDefaultAddOnEmptyID) {
                errorString = "未校准，不能置零";
            } else if (this == kValidationNotExpiredError) {
                errorString = "获取太频繁，请稍后再试";
            } else if (this == kValidationServiceError) {
                errorString = "服务不可用，请稍后再试";
            } else if (this == kValidationError) {
                errorString = "验证码错误";
            }

            return errorString;
        }
    }

    public static boolean initialized = false;

    /**
     * Compares the whole default Locale, so only exactly zh_CN gives zh-Hans and only zh_TW gives
     * zh-Hant. zh_HK, zh with no country, and any locale carrying a script all fall back to en.
     */
    public static String currentLanguage() {
        Locale defaultLocale = Locale.getDefault();
        String language = "";
        if (defaultLocale.equals(Locale.CHINA)) {
            language = "zh-Hans";
        } else if (defaultLocale.equals(Locale.TAIWAN)) {
            language = "zh-Hant";
        } else {
            language = "en";
        }
        return language;
    }
}
