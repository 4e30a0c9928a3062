/*
 * Encrypts and decrypts strings with one AES key kept under a fixed alias, so callers only handle
 * EncryptData objects. getInstance loads the key store, creates the key on first use and wraps the
 * store; encrypt and decrypt then fetch the key from it on every call. From API 23 the key lives
 * in the Android key store; on older releases a default-type key store is kept in the file
 * "crypto" under the app's files directory and rewritten whenever a key is added. The IV produced
 * by encryption travels inside EncryptData and must come back unchanged for decryption.
 */
package com.iot.cloud.sdk.util;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.iot.cloud.sdk.bean.EncryptData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 数据加解密，AES密钥保存在密钥库中。
 * 封装了加密与解密接口，调用方无需处理密钥对象与加密对象。
 */
public class CryptoHelper {

    /**
     * 用于提取的AES密钥的keystore的别名
     */
    private static final String AliasName = "default_secretkey_name";
    /**
     * 存放AES密钥的密钥库
     */
    private KeyStore keyStore;

    private CryptoHelper(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    /**
     * 创建一个新的加密助手，负责创建（如果不存在），
     * 则从安全存储中提取AES
     *
     * @return 返回加密的实例，失败时返回null
     */
    public static synchronized CryptoHelper getInstance(Context context) {
        // The file is only read or written below API 23; on newer releases it is ignored.
        File keyStoreFile = new File(context.getFilesDir(), "crypto");
        KeyStore keyStore = null;
        try {
            keyStore = loadKeyStore(keyStoreFile);
            ensureKey(keyStore, keyStoreFile);
            return new CryptoHelper(keyStore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 确定AES密钥存在于安全存储中，不存在则创建它。
     */
    private static void ensureKey(KeyStore keyStore, File f)
            throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException {
        // A key is only generated when the alias is absent; generating a new one would leave data
        // encrypted earlier unreadable.
        if (!keyStore.containsAlias(AliasName)) {
            KeyGenerator generator = createKeyGenerator();
            SecretKey aesKey = generator.generateKey();
            saveKey(keyStore, f, aesKey);
        }
    }

    /**
     * 将AES密钥存入密钥库，API 23以下同时写入文件
     */
    private static void saveKey(KeyStore keyStore, File f, SecretKey key)
            throws IOException, KeyStoreException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyStore.setKeyEntry(AliasName, key, null, null);
        } else {
            // Older key stores live only in memory, so the whole store is written back to the file
            // to keep the key across restarts.
            keyStore.setKeyEntry(AliasName, key, null, null);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                keyStore.store(fos, null);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (fos != null)
                    fos.close();
            }
        }
    }

    /**
     * 加载密钥库，API 23以下从文件读取
     *
     * @param f 密钥库文件
     * @return 返回密钥库
     */
    private static KeyStore loadKeyStore(File f)
            throws IOException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            return ks;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                // A missing file means first use: it is created empty and the store starts empty,
                // so ensureKey will add the key.
                if (!f.exists()) {
                    if (!f.createNewFile()) {
                        throw new SecurityException("创建内部存储文件失败");
                    }
                    ks.load(null, null);
                } else {
                    // An existing but empty file, such as one created before any store was
                    // written, is treated like a new store.
                    if (f.length() > 0) {
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(f);
                            ks.load(fis, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fis != null) {
                                fis.close();
                            }
                        }
                    } else {
                        ks.load(null, null);
                    }
                }
                return ks;
            } else {
                throw new RuntimeException("兼容至Android4.0以上");
            }
        }
    }

    /**
     * 创建AES密钥生成器
     *
     * @return 返回密钥生成器
     */
    private static KeyGenerator createKeyGenerator()
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator kg = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The spec names the alias, so the key is generated inside the Android key store under
            // it and only allows CBC with PKCS7 padding, matching the transformation used by
            // encrypt and decrypt.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(AliasName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(false)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();

            kg.init(spec);
        } else {
            // Below API 23 a 128-bit software key is generated here and later persisted by
            // saveKey.
            kg = KeyGenerator.getInstance("AES");
            // 使用系统安全随机数生成密钥
            kg.init(128, new SecureRandom());
        }
        return kg;
    }

    /**
     * 利用AES加密文本。
     *
     * @param data_type 数据类型
     * @param text      明文
     * @return 加密数据，失败时返回null
     */
    public EncryptData encrypt(String data_type, String text) {
        try {
            SecretKey aesKey = getSecretKey(keyStore);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is supplied, so the cipher chooses a fresh random one on each call; it is read
            // back afterwards and stored beside the ciphertext.
            c.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] encodedBytes = c.doFinal(StringUtils.toBytes(text));
            byte[] iv = c.getIV();
            // NO_WRAP keeps the Base64 text on one line; decrypt must decode with the same flag.
            String encryptString = Base64.encodeToString(encodedBytes, Base64.NO_WRAP);

            EncryptData encryptData = new EncryptData(data_type, encryptString, iv);

            return encryptData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密文本字节
     *
     * @param encryptData 加密数据
     * @return 返回原始的字符串，失败时返回null
     */
    public String decrypt(EncryptData encryptData) {
        try {
            SecretKey secretKey = getSecretKey(keyStore);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Decryption reuses the IV recorded by encrypt; a different IV corrupts the first
            // block, and a wrong key or damaged text typically makes doFinal throw, which returns
            // null.
            c.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encryptData.getIv()));
            byte[] decodedBytes = c.doFinal(Base64.decode(encryptData.getEncryptString(), Base64.NO_WRAP));
            return StringUtils.fromBytes(decodedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从keystore读取SecretKey
     *
     * @param store 密钥库
     * @return 返回密钥，失败时返回null
     */
    private static SecretKey getSecretKey(KeyStore store) {
        SecretKey aesKey = null;
        try {
            // Both store types are read with a null password; a missing alias returns null here,
            // which makes the cipher init in the callers throw so their methods return null.
            aesKey = (SecretKey) store.getKey(AliasName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aesKey;
    }

}
