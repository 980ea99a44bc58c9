package com.rennetec.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennetec.UnityHost;
import com.rennetec.mjsj.business.CipherUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

public class UtilTest extends UnityHost {

    @Test
    public void preferencesKeepTypedValuesAndFallBack() {
        assertTrue(PreferencesUtil.putString("name", "mjsj"));
        PreferencesUtil.putInt("level", 7);
        PreferencesUtil.putLong("coins", 5_000_000_000L);
        PreferencesUtil.putFloat("volume", 0.5f);
        PreferencesUtil.putBoolean("muted", true);

        assertEquals("mjsj", PreferencesUtil.getString("name"));
        assertEquals(7, PreferencesUtil.getInt("level"));
        assertEquals(5_000_000_000L, PreferencesUtil.getLong("coins"));
        assertEquals(0.5f, PreferencesUtil.getFloat("volume"), 0f);
        assertTrue(PreferencesUtil.getBoolean("muted"));

        assertNull(PreferencesUtil.getString("absent"));
        assertEquals(-1, PreferencesUtil.getInt("absent"));
        assertEquals(-1L, PreferencesUtil.getLong("absent"));
        assertFalse(PreferencesUtil.getBoolean("absent"));
    }

    @Test
    public void securityUtilHashesToHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtil.md5("abc"));
        assertEquals(SecurityUtil.md5("900150983cd24fb0d6963f7d28e17f72"), SecurityUtil.md5Two("abc"));
        assertEquals("90:01:50:98", SecurityUtil.digest("abc", ":").substring(0, 11));
        assertEquals("0fab", SecurityUtil.toHexString(new byte[] {0x0f, (byte) 0xab}));
        assertNull(SecurityUtil.digest("abc", "", "NO-SUCH-DIGEST"));
    }

    @Test
    public void cipherUtilChecksAnRsaSignature() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("order=42".getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        assertTrue(CipherUtil.doCheck("order=42", sign, publicKey));
        assertFalse(CipherUtil.doCheck("order=43", sign, publicKey));
        assertFalse(CipherUtil.doCheck("", sign, publicKey));
        assertFalse(CipherUtil.doCheck("order=42", sign, ""));
    }

    @Test
    public void sendMsgToUnityShapesEachMessage() throws Exception {
        SendMsgToUnity.channelLoginFailCB(-5, "no net");
        SendMsgToUnity.channelPayFailCB(SendMsgToUnity.PAY_CANCEL);
        SendMsgToUnity.channelGooglePayCB(3, "{\"orderId\":\"GPA.1\"}");
        SendMsgToUnity.SendMsg(0, "ok", "openPhoto");
        SendMsgToUnity.cancelUpdateCB();

        JSONObject login = unityData("ChannelLoginCB");
        assertEquals(-5, login.getInt("code"));
        assertEquals("no net", login.getString("errMsg"));
        assertEquals(-2, unityData("ChannelPayCB").getInt("code"));
        assertEquals("{\"orderId\":\"GPA.1\"}", unityData("googlePayCB").getString("data"));
        JSONObject photo = unityData("openPhoto");
        assertEquals("ok", photo.getString("message"));
        assertEquals(0, photo.getJSONObject("data").length());
        assertEquals("{\"UpdateOp\":\"CancelUpdate\"}", unityReceived().get(unityReceived().size() - 1).toString());
    }
}
