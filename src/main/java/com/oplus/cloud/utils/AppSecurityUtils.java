/*
 * Encrypts request bodies and decrypts responses with a random AES key made once per process, and
 * wraps that key with an RSA public key so the holder of the matching private key can recover it.
 * encryptBody and decryptBody use SESSION_KEY with the fixed IV in AES/CTR. getEncryptSessionKey
 * encrypts the same SESSION_KEY with the public key stored through updatePublicKey. Keys are
 * passed and stored as lowercase hex, converted by binToHex and hexToBin. The class also hashes
 * strings with SHA-256 and can generate RSA key pairs.
 */
package com.oplus.cloud.utils;

import android.content.Context;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.utils.PrefUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressFBWarnings(value = "DM_DEFAULT_ENCODING")
public class AppSecurityUtils {
    private static final String TAG = "AppSecurityUtils";
    /**
     * 客户端和服务端预定义的公钥
     */
    public static final String PUBLIC_KEY =
            "305c300d06092a864886f70d0101010500034b003048024100a323a0d84a9e9aade3b78145d69c7203a5098aa4048bea0732e44536a463cff7073efd118726a5ddcb27ad4aa28ba0a64604193359fe97c48ac5cd2a81beb82f0203010001";
    /**
     * Shared by encryptBody and decryptBody; CTR needs a 16-byte IV, and these 16 ASCII digits
     * give exactly 16 bytes.
     */
    private static final byte[] IV = "1234567812345678".getBytes();
    /**
     * 16个字节（即128个位）长度
     */
    public static final byte[] SESSION_KEY = AES.genKey(128);

    /**
     * 将二进制转换为十六进制
     */
    public static String binToHex(byte[] pInput) {
        if (pInput == null) {
            return null;
        }
        StringBuffer pOutStr = new StringBuffer(pInput.length * 2);
        for (int i = 0; i < pInput.length; i++) {
            // Each byte is masked to 0..255 and padded to two lowercase digits, so -1 gives "ff"
            // and 5 gives "05"; the output is twice the input length.
            if ((pInput[i] & 0xFF) < 0x10) {
                pOutStr.append("0"); // 如果是个位数，补零操作
            }
            pOutStr.append(Long.toString(pInput[i] & 0xFF, 16));
        }
        return pOutStr.toString();
    }

    /**
     * 对返回体进行解密
     *
     * @param encryptBody encrypt body
     * @return decrypt result
     */
    public static String decryptBody(byte[] encryptBody) {
        if (encryptBody == null) {
            return null;
        }
        // A cipher failure comes out of decrypt as a RuntimeException that is not caught here; on
        // success the bytes are read as UTF-8 and the whole response is logged at debug level.
        byte[] result = AES.CTR.decrypt(encryptBody, SESSION_KEY, IV);
        if (result != null) {
            String response = new String(result, StandardCharsets.UTF_8);
            AppLogger.CLOUD.d("NoteResponse", "response: " + response);
            return response;
        }
        return null;
    }

    public static byte[] encryptBody(String body) {
        if (body == null) {
            AppLogger.CLOUD.w(TAG, "encryptBody body is null");
            return null;
        }
        // Any failure while encrypting is caught and reported as null, unlike decryptBody.
        try {
            byte[] result = body.getBytes(StandardCharsets.UTF_8);
            return result == null ? null : AES.CTR.encrypt(result, SESSION_KEY, IV);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] getEncryptSessionKey(Context context) {
        // Wraps the 16-byte SESSION_KEY with RSA/PKCS#1 under the public key stored by
        // updatePublicKey; a key that cannot be parsed makes encryptByPublicKey throw a
        // RuntimeException.
        return RSA.encryptByPublicKey(SESSION_KEY, PrefUtils.getPublicKey(context));
    }

    /**
     * 获取SHA-256值
     *
     * @param str 待计算字符串
     * @return SHA-256值
     */
    public static String getSHA256(String str) {
        if (str == null) {
            return null;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.err.println("NoSuchAlgorithmException caught!");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("SHA-256 encode error", e);
        }
        byte[] hash = messageDigest.digest();
        StringBuffer hexString = new StringBuffer();
        // The digest is 32 bytes, written as 64 lowercase hex digits with each byte padded to two.
        for (byte temp : hash) {
            int tempInt = temp & 0x000000FF;
            if (Integer.toHexString(tempInt).length() == 1) {
                hexString.append("0").append(Integer.toHexString(tempInt));
            } else {
                hexString.append(Integer.toHexString(tempInt));
            }
        }
        return hexString.toString();
    }

    /**
     * 十六进制转换成二进制
     */
    public static byte[] hexToBin(String hStr) {
        byte[] bytes;
        // Reads two hex digits per byte, high then low, so "0aff" gives {10, -1}. An empty string
        // gives null, and hStr must not be null. A trailing odd digit is ignored, and a non-hex
        // digit throws NumberFormatException.
        if (hStr.length() < 1) {
            return null;
        } else {
            bytes = new byte[hStr.length() / 2];
            for (int i = 0; i < hStr.length() / 2; i++) {
                byte high = (byte) (Integer.parseInt(hStr.substring(2 * i, 2 * i + 1), 16));
                byte low = (byte) (Integer.parseInt(hStr.substring(2 * i + 1, 2 * i + 2), 16));
                bytes[i] = (byte) (high * 16 + low);
            }
            return bytes;
        }
    }

    public static void updatePublicKey(Context context, byte[] publicKey) {
        if (publicKey != null) {
            String hexPublicKey = binToHex(publicKey);
            AppLogger.CLOUD.d(TAG, "updatePublicKey publicKey=" + hexPublicKey);
            // Only a key whose hex form has 188 digits, that is 94 bytes, is stored; other lengths
            // are dropped without notice, and the key is logged either way.
            if (hexPublicKey != null && hexPublicKey.length() == 188) {
                PrefUtils.putPublicKey(context, hexPublicKey);
            }
        }
    }

    /**
     * AES加解密
     */
    public static class AES {
        /**
         * 获取密钥，AES有3个密钥级别，128位，192位和256位
         *
         * @param bitCount 密钥大小(bits位)
         * @return AES密钥
         */
        public static byte[] genKey(int bitCount) {
            byte[] result = new byte[0];
            try {
                KeyGenerator kg = KeyGenerator.getInstance("AES");
                // bitCount must be a size the AES generator accepts (128, 192 or 256), and 128
                // gives a 16-byte key. Any failure is rethrown as a RuntimeException, so the empty
                // default is never returned.
                kg.init(bitCount);
                SecretKey secretKey = kg.generateKey();
                result = secretKey.getEncoded();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return result;
        }

        public static class CTR {
            /**
             * CTR with NoPadding makes AES work as a stream cipher, so any input length works and
             * the output has the same length as the input.
             */
            private static final String CTR = "AES/CTR/NoPadding";

            public static byte[] decrypt(byte[] encryptBytes, byte[] keyBytes, byte[] iv) {
                byte[] decryptedBytes = new byte[0];
                try {
                    // keyBytes must be 16, 24 or 32 bytes and iv must be 16 bytes; a bad key, IV
                    // or transformation comes out as a RuntimeException.
                    SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                    AlgorithmParameterSpec algorithmParameter = new IvParameterSpec(iv);
                    Cipher cipher = Cipher.getInstance(CTR);
                    cipher.init(Cipher.DECRYPT_MODE, key, algorithmParameter);
                    decryptedBytes = cipher.doFinal(encryptBytes);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return decryptedBytes;
            }

            /**
             * keyData is hex, turned into key bytes by hexToBin; the same holds for the String
             * overload of encrypt.
             */
            public static byte[] decrypt(byte[] encryptBytes, String keyData, byte[] iv) {
                return decrypt(encryptBytes, hexToBin(keyData), iv);
            }

            public static byte[] encrypt(byte[] content, byte[] keyBytes, byte[] iv) {
                byte[] encryptedBytes = new byte[0];
                try {
                    SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
                    Cipher cipher = Cipher.getInstance(CTR);
                    AlgorithmParameterSpec algorithmParameter = new IvParameterSpec(iv);
                    // Encryption and decryption use the same keystream, so decrypt(encrypt(x, k,
                    // iv), k, iv) returns x.
                    cipher.init(Cipher.ENCRYPT_MODE, key, algorithmParameter);
                    encryptedBytes = cipher.doFinal(content);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return encryptedBytes;
            }

            public static byte[] encrypt(byte[] content, String keyData, byte[] iv) {
                return encrypt(content, hexToBin(keyData), iv);
            }
        }
    }

    /**
     * RSA加解密
     */
    public static class RSA {
        public static final String KEY_ALGORITHM = "RSA";

        public static byte[] decryptByPrivateKey(byte[] encryptedData, byte[] keyBytes) {
            byte[] decryptedData = new byte[0];
            try {
                // Expects a PKCS#8-encoded private key, the form genKey produces. The cipher is
                // named only "RSA", so its mode and padding are the provider's defaults.
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                Key privateKey = keyFactory.generatePrivate(keySpec);
                Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                decryptedData = cipher.doFinal(encryptedData);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return decryptedData;
        }

        public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) {
            return decryptByPrivateKey(encryptedData, AppSecurityUtils.hexToBin(privateKey));
        }

        public static byte[] encryptByPublicKey(byte[] data, byte[] keyBytes) {
            byte[] encryptedData = new byte[0];
            try {
                // Expects an X.509-encoded public key, the form genKey produces. It pads with
                // PKCS#1 v1.5, so data must be at least 11 bytes shorter than the key's modulus.
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                Key publicKey = keyFactory.generatePublic(x509KeySpec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                encryptedData = cipher.doFinal(data);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return encryptedData;
        }

        public static byte[] encryptByPublicKey(byte[] data, String publicKey) {
            return encryptByPublicKey(data, AppSecurityUtils.hexToBin(publicKey));
        }

        public static RSAKey genKey(int bitCount) {
            String publicKey = "";
            String privateKey = "";
            try {
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KEY_ALGORITHM);
                // Both keys are returned hex-encoded, so they fit the String overloads of
                // encryptByPublicKey and decryptByPrivateKey; any failure is rethrown as a
                // RuntimeException.
                kpg.initialize(bitCount);
                KeyPair keyPair = kpg.generateKeyPair();
                Key key = keyPair.getPublic();
                publicKey = AppSecurityUtils.binToHex(key.getEncoded());
                key = keyPair.getPrivate();
                privateKey = AppSecurityUtils.binToHex(key.getEncoded());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            RSAKey rsaKey = new RSAKey();
            rsaKey.setPublicKey(publicKey);
            rsaKey.setPrivateKey(privateKey);
            return rsaKey;
        }

        /**
         * Holder for a hex-encoded key pair; toString prints both keys.
         */
        public static class RSAKey {
            private String privateKey;
            private String publicKey;

            public String getPrivateKey() {
                return this.privateKey;
            }

            public String getPublicKey() {
                return this.publicKey;
            }

            public void setPrivateKey(String privateKey) {
                this.privateKey = privateKey;
            }

            public void setPublicKey(String publicKey) {
                this.publicKey = publicKey;
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append("RSAKey{");
                sb.append("publicKey='").append(this.publicKey).append('\'');
                sb.append(", privateKey='").append(this.privateKey).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }
}
