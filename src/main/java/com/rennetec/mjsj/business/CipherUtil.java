/*
 * Verifies SHA256WithRSA signatures over UTF-8 text using a Base64-encoded RSA public key passed
 * by the caller, and exposes a stored key string through getPublicKey. doCheck logs and returns
 * false for empty inputs or any of the caught key, signature or encoding exceptions; otherwise it
 * returns the verifier's answer.
 */
package com.rennetec.mjsj.business;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {

    private static final String TAG = "HMS_LOG_CipherUtil";

    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    private static final String publicKey = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEApGYvKPNioofjrIy6CKN2OUxuSXtnGAcj1vHB3v9kTlOZdNqbX5xCPIGxcKEuz5Wd5EOinNnQL0sRF1yTbXtMexaJNxKIerw1yVQpwUPfKrgaUwgmKChNgG62KcPu5kXejGAY9qiKibhxhWOx869oMyo+IHOvPYKcrCWwmQ/y019MoKDBj1Cr+wTiyk0gR393ZEQEts4WQMCsqMkUx3Kx9tQG1cUp2TOXE6apc4GyV5gcVKRwCTTpFgW7Y703PWCRzpfBKwm+zs4LLnFcGx5PRDUIWE6Ricmm5/oWIqXBjQV+OTZY0Zjfm7gNEzxcVpHO5Fevgn93tlwqJ8ohlKaI2gzdn39v3+gC7L9spxpPDiwwn8CCT2NycIDrztUIUUfZ4d6rkLh+wfg6pHk66l+UDqvU+H53LJtKfweIBbIdO4PYfBP9CEeNcp1cfJginV/UG5XvPyJY27CM91W4tWxF3LNgxkjxvQbvIV8ybkAJOzDrnKd0oDbOwEvTjESW09/7AgMBAAE=";

    /**
     * Verification uses the publicKey argument, not the class constant of the same name, so
     * callers that want the stored key pass getPublicKey(). Both content and sign must be
     * non-empty, and sign is Base64-decoded before it is checked.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (TextUtils.isEmpty(publicKey)) {
            Log.e(TAG, "publicKey is null");
            return false;
        }
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            Log.e(TAG, "data is error");
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            boolean bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            return bverify;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            Log.e(TAG, "doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "doCheck UnsupportedEncodingException" + e);
        }
        return false;
    }

    /**
     * Returns the stored key constant, which doCheck uses only when a caller passes it in.
     */
    public static String getPublicKey(){
        return publicKey;
    }
}
