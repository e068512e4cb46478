/*
 * Reads and writes login credentials and feature switches in preferences. The username and
 * password are stored as hex ciphertext from EryicheDesCoder, so they only read back on the same
 * device. An empty value is stored as an empty string without encryption. The boolean switches
 * each have a fixed default for when nothing has been saved.
 */
package com.synovik.yqby.utils;

import android.text.TextUtils;

import com.eryiche.frame.util.PreferenceUtils;

public class SettingUtils {

    /**
     * Preference keys. Each *_NO key is written and read by the matching "On" setter and getter
     * below, so its value means "enabled".
     */
    public static class SettingItems {
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        // 登录时，是否记录密码
        public static final String IS_SAVE_PASSWORD = "is_save_password";
        // 是否启用摇摇
        public static final String IS_SHAKE_NO = "is_shake_no";
        // 摇摇声音
        public static final String IS_SHAKE_SOUND_NO = "is_shake_sound_no";
        // 是否手势密码
        public static final String IS_PATTERN_PWD_NO = "is_pattern_pwd_no";
    }

    public static void putUseranme(String username) {
        String result = "";
        if (!TextUtils.isEmpty(username)) {
            // If encryption fails this yields null, which is what gets stored.
            result = EryicheDesCoder.encrypt(username);
        }
        PreferenceUtils.putString(SettingItems.USERNAME, result);
    }

    public static String getUsername() {
        String result = PreferenceUtils.getString(SettingItems.USERNAME);
        if (!TextUtils.isEmpty(result)) {
            // An empty stored value is returned as stored; a value that cannot be decrypted comes
            // back as null.
            result = EryicheDesCoder.decrypt(result);
        }
        return result;
    }

    public static void putPassword(String password) {
        String result = "";
        if (!TextUtils.isEmpty(password)) {
            result = EryicheDesCoder.encrypt(password);
        }
        PreferenceUtils.putString(SettingItems.PASSWORD, result);
    }

    public static String getPassword() {
        String result = PreferenceUtils.getString(SettingItems.PASSWORD);
        if (!TextUtils.isEmpty(result)) {
            result = EryicheDesCoder.decrypt(result);
        }
        return result;
    }

    public static void putIsSavePassword(boolean saveP) {
        PreferenceUtils.putBoolean(SettingItems.IS_SAVE_PASSWORD, saveP);
    }

    public static boolean isSavePassword() {
        // Defaults to true, so the password is saved until the user turns this off.
        return PreferenceUtils.getBoolean(SettingItems.IS_SAVE_PASSWORD, true);
    }

    public static void putIsShakeOn(boolean yes) {
        PreferenceUtils.putBoolean(SettingItems.IS_SHAKE_NO, yes);
    }

    /**
     * Reads the flag written by putIsShakeOn; default true.
     */
    public static boolean isShakeNo() {
        return PreferenceUtils.getBoolean(SettingItems.IS_SHAKE_NO, true);
    }

    public static void putIsShakeSoundOn(boolean yes) {
        PreferenceUtils.putBoolean(SettingItems.IS_SHAKE_SOUND_NO, yes);
    }

    public static boolean isShakeSoundOn() {
        return PreferenceUtils.getBoolean(SettingItems.IS_SHAKE_SOUND_NO, true);
    }

    public static boolean isPatternPwdOn() {
        // Unlike the other switches, the pattern password defaults to off.
        return PreferenceUtils.getBoolean(SettingItems.IS_PATTERN_PWD_NO, false);
    }

    public static void putIsPatternPwdOn(boolean yes) {
        PreferenceUtils.putBoolean(SettingItems.IS_PATTERN_PWD_NO, yes);
    }

}
