/*
 * Stores and reads strings encrypted with a key taken from this device's id, exchanging ciphertext
 * as a hex string. Both encrypt and decrypt fill the shared static key lazily before use. Text and
 * ciphertext bytes use UTF-8. On empty input or any error each method returns null, and errors are
 * logged. Data encrypted on one device only decrypts where the same device id is returned.
 */
package com.synovik.yqby.utils;

import android.text.TextUtils;
import android.util.Log;

import com.eryiche.frame.device.Device;
import com.eryiche.frame.util.LOG;
import com.eryiche.frame.util.security.DESedeCoder;
import com.eryiche.frame.util.security.Hex;
import com.synovik.yqby.YQBYApplication;

import java.io.UnsupportedEncodingException;

public abstract class EryicheDesCoder {

    static final String TAG = EryicheDesCoder.class.getSimpleName();
    public static final String DES_KEY = "YOUR_DES_KEY";
    /**
     * Cached key; null until the first encrypt or decrypt call, then reused for the process
     * lifetime.
     */
    static String KEY = null;

    static {
        Device.getDeviceId(YQBYApplication.getInstance());
    }

    /**
     * Loads the key only while it is empty, so the device id is looked up once and shared by
     * encrypt and decrypt.
     */
    private static void getKey() {
        if (TextUtils.isEmpty(KEY)) {
            KEY = Device.getDeviceId(YQBYApplication.getInstance());
        }
    }

    public static String encrypt(String data) {
        getKey();
        String result = null;
        if (TextUtils.isEmpty(data)) {
            return result;
        }
        try {
            // The key string becomes bytes in the platform default charset, while the data uses
            // UTF-8.
            byte[] datas = DESedeCoder.encrypt(data.getBytes("utf-8"), KEY.getBytes());
            result = Hex.bytesToHexString(datas);
        } catch (UnsupportedEncodingException e) {
            LOG.e(TAG, e.getMessage());
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
        return result;
    }

    public static String decrypt(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        getKey();
        String result = null;
        try {
            // Malformed hex or a wrong key ends in the catch below, so callers get null, not an
            // exception.
            byte[] datas = DESedeCoder.decrypt(Hex.hexStringToBytes(data), KEY.getBytes());
            result = new String(datas, "utf-8");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

}
