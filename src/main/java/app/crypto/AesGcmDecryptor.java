/*
 * Decrypts a hex-encoded AES-GCM ciphertext into a String, using a key held in the class as
 * colon-separated signed byte values. decryptString builds the key bytes, converts the hex input
 * with hexToBytes and passes both to decryptBytes. Any failure is logged at debug level and yields
 * an empty string instead of an exception.
 */
package app.crypto;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@ExcludeGenerated
public class AesGcmDecryptor {

    public static String decryptString(String encryptedData) {
        // AES key as colon-separated byte values
        final String pass = "AES_KEY_BYTES_PLACEHOLDER";
        String decryptedText = "";
        try {
            // Each token must fit Byte.parseByte's range of -128 to 127. A token outside it throws
            // NumberFormatException, and the method returns the empty string.
            String[] byteValues = pass.substring(0, pass.length()).split(":");

            byte[] b = new byte[byteValues.length];

            for (int i=0; i<b.length; i++)
            {
                b[i] = Byte.parseByte(byteValues[i]);
            }

            byte[] encryptedBytes = hexToBytes(encryptedData);
            byte[] decryptedBytes = decryptBytes(b, encryptedBytes);
            // The platform default charset turns the plaintext bytes into text.
            decryptedText = new String(decryptedBytes);
        } catch (Exception e) {
            SCLogsManager.getInstance().debugCaller(e.getMessage());
        }

        return decryptedText;
    }



    private static byte[] decryptBytes(byte[] secretKey, byte[] encryptedData)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        SecretKeySpec keySpec = new SecretKeySpec(secretKey, "AES");
        // Initialize Cipher
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // All-zero IV of the cipher's block size
        byte[] iv = new byte[cipher.getBlockSize()];
        // With a 128-bit tag length, the last 16 bytes of the input must be the authentication
        // tag. If it does not verify, doFinal throws AEADBadTagException, a BadPaddingException.
        GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec);

        // Decrypt
        return cipher.doFinal(encryptedData);
    }

    public static byte[] hexToBytes(String input) {
        // Two hex digits make one byte, so an odd trailing digit is dropped. For "0aff" the loop
        // yields 10 and then -1, because byteValue wraps 255. A non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[input.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(input.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return bytes;
    }



}
