/*
 * Checks the utility classes the app's jobs depend on against independent references. MD5 hashing
 * is checked against fixed digests, and RSAUtils against the JDK's own Cipher and Signature.
 * SPUtils is checked against a separate SharedPreferences file, the login button against typed
 * text, and MoneyFormatUtil against expected strings. Each test builds its own inputs, so the
 * tests do not depend on one another's order.
 */
package com.privetec.walletapp.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.privetec.walletapp.R;
import com.privetec.walletapp.TestSupport;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.MoneyFormatUtil;
import com.privetec.walletapp.utils.RSAUtils;
import com.privetec.walletapp.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import javax.crypto.Cipher;

/** The utils rules the jobs rest on (passwords and sign, the payment crypto, the session store, forms, money). */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void md5IsLowerCaseHexOfUtf8WithLeadingZeros() {
        // The digest of "a" starts with 0, so a hex formatter that dropped leading zeros would
        // give 31 characters instead of 32.
        assertEquals("0c9669ec677a29edba9daea8a68227df", MD5Utils.md5Password("a"));
        // Non-ASCII input pins the encoding: the digest is taken over the UTF-8 bytes, so another
        // charset would change it.
        assertEquals("71acea2c0fa1a87223bcf2a03f98a950", MD5Utils.md5Password("商户钱包"));
    }

    /** The order scheme shared with the server: 117-byte blocks, 128-byte cipher blocks, Base64 without breaks, SHA1withRSA. */
    @Test
    public void rsaRoundTripsAcrossBlockSizesAndSignsForJavaSecurity() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit keys give 128-byte cipher blocks, and PKCS#1 v1.5 padding takes 11 bytes, which
        // leaves the 117-byte plaintext chunks.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        // The lengths straddle the chunk size: 117 bytes fit one block and 118 need two, while 40
        // copies of a 7-byte UTF-8 string give 280 bytes, which need three blocks.
        String[] texts = {"{\"amount\":\"0.01\"}", repeat("a", 117), repeat("b", 118), repeat("订单1", 40)};
        for (String text : texts) {
            int bytes = text.getBytes(StandardCharsets.UTF_8).length;
            String encrypted = RSAUtils.encrypt(text, publicKey);
            assertFalse(encrypted.contains("\n"));
            byte[] cipherText = Base64.getDecoder().decode(encrypted);
            // This is ceiling division by the chunk size; for 280 bytes, (280 + 116) / 117 = 3, so
            // 384 cipher bytes are expected, and the text serves as the failure message.
            assertEquals(text, 128 * ((bytes + 116) / 117), cipherText.length);
            assertEquals(text, RSAUtils.decrypt(encrypted, privateKey));

            // Decrypting block by block with the JDK cipher instead of RSAUtils shows that the
            // output is plain concatenated PKCS#1 blocks that any Java party can read.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int offset = 0; offset < cipherText.length; offset += 128) {
                plain.write(cipher.doFinal(cipherText, offset, 128));
            }
            assertEquals(text, new String(plain.toByteArray(), StandardCharsets.UTF_8));

            String signature = RSAUtils.sign(text, privateKey);
            assertFalse(signature.contains("\n"));
            // Verifying with the JDK's SHA1withRSA over the UTF-8 bytes shows that sign uses that
            // algorithm and that encoding.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(keys.getPublic());
            verifier.update(text.getBytes(StandardCharsets.UTF_8));
            assertTrue(text, verifier.verify(Base64.getDecoder().decode(signature)));
        }
    }

    /** "" and 0 for what was never stored (no token before login, 0 = not certified), in its own file. */
    @Test
    public void spUtilsDefaultsAndItsOwnFile() {
        SPUtils sp = SPUtils.getInstance();
        assertEquals("", sp.getString("token"));
        assertEquals(0, sp.getInt("storeStatus"));
        sp.put("token", "t-1");
        sp.put("storeStatus", 3);
        assertEquals("t-1", sp.getString("token"));
        assertEquals(3, sp.getInt("storeStatus"));
        Context app = RuntimeEnvironment.getApplication();
        // The token written through SPUtils is absent from status_info, the file that holds the
        // login screen's remembered credentials, so SPUtils keeps its own file.
        assertFalse(app.getSharedPreferences("status_info", Context.MODE_PRIVATE).contains("token"));
    }

    /** On the login screen: the button is enabled only while every field has text. */
    @Test
    public void buttonEnabledOnlyWhileEveryFieldHasText() {
        Activity login = TestSupport.launcher().get();
        // Both fields start empty, so the button starts disabled; clearing one field later
        // disables it again.
        assertFalse(login.findViewById(R.id.email_sign_in_button).isEnabled());
        TestSupport.type(login, R.id.ledt_input_phone, "13900000000");
        assertFalse(login.findViewById(R.id.email_sign_in_button).isEnabled());
        TestSupport.type(login, R.id.ledt_input_pas, TestSupport.PASSWORD);
        assertTrue(login.findViewById(R.id.email_sign_in_button).isEnabled());
        TestSupport.type(login, R.id.ledt_input_phone, "");
        assertFalse(login.findViewById(R.id.email_sign_in_button).isEnabled());
    }

    /** As the screens call it on the doubles the server's JSON gives: two decimals, half up, no binary noise. */
    @Test
    public void moneyFormatting() {
        // As a double, 0.1 + 0.2 is 0.30000000000000004, and formatting removes that noise.
        assertEquals("0.30", MoneyFormatUtil.format2(0.1 + 0.2));
        // The double nearest 1.005 lies just below it, so rounding the exact binary value half up
        // would give 1.00; getting 1.01 means rounding starts from the decimal form.
        assertEquals("1.01", MoneyFormatUtil.format2(1.005));
        assertEquals("12.00", MoneyFormatUtil.format2(Double.valueOf("12")));
        // format adds grouping commas and also rounds to two places, so 1234567.891 gives
        // 1,234,567.89.
        assertEquals("1,234,567.89", MoneyFormatUtil.format(Double.valueOf("1234567.891")));
        assertEquals("0.06", MoneyFormatUtil.format(0.06));
    }

    /**
     * Concatenates times copies of text; a times of 0 gives the empty string.
     */
    private static String repeat(String text, int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(text);
        }
        return out.toString();
    }
}
