/*
 * Encrypts strings with AES in GCM mode and derives AES keys from a user string with PBKDF2, using
 * constants fixed in the private constructor. Encryption takes a key, for example from deriveKey,
 * and a spec from createGcmSpec; encrypt and encryptSafely return the result as Base64 text. The
 * only shared state is the static instance field, which the companion fills on the first request.
 */
package app.logger;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Unit;
import kotlin.text.Charsets;
import org.apache.commons.codec.binary.Base64;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class CryptoHelper {
    /**
     * Holds the single shared helper; it is volatile so a write by one thread is visible to
     * readers on other threads.
     */
    @Nullable
    private static volatile CryptoHelper instance;
    @NotNull
    public static final Companion Companion = new Companion(null);
    private final int keyLength;

    @NotNull
    private final String transformation;

    private final int ivLength;

    private final int tagLength;

    @NotNull
    private final String prngAlgorithm;


    @NotNull
    private final String passwordPrefix;

    private final int iterationCount;

    @NotNull
    private final String kdfAlgorithm;


    private final int keyBits;

    private final int saltLength;

    private final Charset charset;


    @NotNull
    private final String algorithm;

    @NotNull
    private final String errorMessage;


    /**
     * Fills saltLength (24) random bytes from the configured PRNG; createGcmSpec also uses this as
     * its IV source.
     */
    private final byte[] generateSalt() throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance(prngAlgorithm);
        byte[] salt = new byte[saltLength];
        random.nextBytes(salt);
        return salt;
    }


    @Nullable
    public final String encryptSafely(@NotNull String plainText, @Nullable SecretKey secretKey, @Nullable GCMParameterSpec spec) {
        Intrinsics.checkNotNullParameter(plainText, "plainText");
        // When the application says to skip encryption, the plain text comes back unchanged, so
        // the result alone does not show whether it was encrypted.
        if (BaseApplication.userAgentProvider.shouldSkipEncryption()) {
            return plainText;
        } else {
            try {
                return encrypt(plainText, secretKey, spec);
            } catch (Exception ex) {
                SCLogsManager.getInstance().errorCaller(ex.getMessage());
                return null;
            }
        }
    }


    @NotNull
    public final String encrypt(@NotNull String plainText, @Nullable SecretKey secretKey, @Nullable GCMParameterSpec spec) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Intrinsics.checkNotNullParameter(plainText, "plainText");
        Cipher cipher = Cipher.getInstance(transformation);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, secretKey, spec);
        Charset charset = this.charset;
        Intrinsics.checkNotNullExpressionValue(charset, "ENC");
        byte[] byteBlock = plainText.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(byteBlock, "this as java.lang.String).getBytes(charset)");
        // GCM appends the 16-byte tag (tagLength of 128 bits) to the ciphertext, and the IV from
        // spec is not part of the output. Example: 5 plain bytes give 21 bytes, which Base64 turns
        // into 28 characters.
        byte[] encryptedBytes = cipher.doFinal(byteBlock);
        byte[] bytes = Base64.encodeBase64(encryptedBytes);
        Intrinsics.checkNotNullExpressionValue(bytes, "encodeBase64(cipher.doFi\u2026inText.toByteArray(ENC)))");
        return new String(bytes, Charsets.UTF_8);
    }


    @NotNull
    public final GCMParameterSpec createGcmSpec() {
        try {
            byte[] iv = this.generateSalt();
            // Takes 12 bytes (ivLength) starting at offset 3 of the 24 random bytes as the IV,
            // with a 128-bit tag. A fresh spec per encryption matters because GCM must not reuse
            // an IV with the same key.
            return new GCMParameterSpec(tagLength, iv, 3, ivLength);
        } catch (Throwable thrown) {
            // Checked exceptions such as NoSuchAlgorithmException pass through unwrapped, even
            // though this method declares none.
            throw sneakyThrow(thrown);
        }
    }


    @NotNull
    public final SecretKey deriveKey(@NotNull String userProvidedString, @NotNull byte[] salt) throws Exception {
        Intrinsics.checkNotNullParameter(userProvidedString, "userProvidedString");
        Intrinsics.checkNotNullParameter(salt, "salt");
        // The fixed prefix goes in front of the user string. PBKDF2 with HMAC-SHA1 runs 1000
        // iterations and yields 128 bits, so the key is 16 bytes, which is AES-128 whatever
        // keyLength says.
        PBEKeySpec keySpec = new PBEKeySpec((passwordPrefix + userProvidedString).toCharArray(), salt, iterationCount, keyBits);
        SecretKey secret = SecretKeyFactory.getInstance(kdfAlgorithm).generateSecret(keySpec);
        return new SecretKeySpec(secret.getEncoded(), algorithm);
    }



    /**
     * Unlike generateSalt, the caller picks both the length and the PRNG name; an unknown name
     * throws NoSuchAlgorithmException.
     */
    @NotNull
    public final byte[] randomBytes(int length, @NotNull String algorithm) throws NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(algorithm, "algorithm");
        SecureRandom secureRandom = SecureRandom.getInstance(algorithm);
        byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    public static final CryptoHelper getInstance() {
        return instance;
    }

    public static final void setInstance(CryptoHelper instance) {
        CryptoHelper.instance = instance;
    }


    public final int getKeyLength() {
        return this.keyLength;
    }


    @NotNull
    public final String getPrngAlgorithm() {
        return this.prngAlgorithm;
    }

    @NotNull
    public final String encodeToBase64String(@Nullable byte[] array) {
        byte[] bytes = Base64.encodeBase64(array);
        Intrinsics.checkNotNullExpressionValue(bytes, "encodeBase64(array)");
        return new String(bytes, Charsets.UTF_8);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...); the method
        // never actually returns.
        throw (T) thrown;
    }

    public static final class Companion {
        @NotNull
        public final CryptoHelper getInstance() {
            // When no instance is recorded, creates and stores a new helper inside the lock, then
            // reads the field back; checkNotNull guards that read.
            if (CryptoHelper.getInstance() == null) {
                synchronized(CryptoHelper.class) {
                    CryptoHelper.setInstance(new CryptoHelper(null));
                    Unit unit = Unit.INSTANCE;
                }
            }
            CryptoHelper cryptoHelper = CryptoHelper.getInstance();
            Intrinsics.checkNotNull(cryptoHelper);
            return cryptoHelper;

        }

        private Companion() {
        }

        @NotNull
        public final CryptoHelper getInstanceLazy() {
            CryptoHelper cryptoHelper;
            // Returns the existing instance directly and falls back to getInstance, which creates
            // one, only when none exists yet.
            if (CryptoHelper.getInstance() == null) {
                cryptoHelper = this.getInstance();
            } else {
                cryptoHelper = CryptoHelper.getInstance();
                Intrinsics.checkNotNull(cryptoHelper);
            }
           return cryptoHelper;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    private CryptoHelper() {
        this.keyLength = 32;
        this.charset = StandardCharsets.UTF_8;

        this.transformation = "AES/GCM/NoPadding";

        this.algorithm = "AES";

        this.ivLength = 12;

        this.tagLength = 128;

        this.prngAlgorithm = "SHA1PRNG";

        this.passwordPrefix = "TALK";

        this.iterationCount = 1000;

        this.kdfAlgorithm = "PBKDF2WithHmacSHA1";

        this.keyBits = 128;

        this.saltLength = 24;

        this.errorMessage = "Failed to retrieve salt and pass code from the local database.";
    }

    public CryptoHelper(DefaultConstructorMarker constructorMarker) {
        this();
    }
}
