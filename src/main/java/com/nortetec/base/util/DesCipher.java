/*
 * Encrypts strings with DES and returns the ciphertext as lowercase hex, and separately hashes
 * files with any MessageDigest algorithm. The constructor turns the key string into an 8-byte key
 * through makeKey and initializes one encrypting Cipher, which every later encrypt call reuses
 * through cipherBytes. hashFile and bytesToHex are static and need no instance.
 */
package com.nortetec.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    /**
     * Initialized once for encryption, and doFinal resets it after each call, so encrypt can be
     * repeated. Cipher is not thread-safe, though, so one instance must not be used by concurrent
     * callers.
     */
    private Cipher cipher = null;
    private static String defaultKey = "national";

    public DesCipher() throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        this(defaultKey);
    }

    public DesCipher(String keyStr) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        Security.addProvider(MessageDigest.getInstance("MD5").getProvider());
        // 从原始数据创建DES密钥
        Key key = makeKey(keyStr.getBytes());
        cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        Cipher.getInstance("DES").init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Streams the file through the digest in 1 KB reads, so a large file is never held in memory
     * whole. It returns lowercase hex, or an empty string for a missing file, an unknown
     * algorithm, a read error or OutOfMemoryError.
     */
    public static String hashFile(File inputFile, String algorithm) {
        FileInputStream inputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest algorithmInstance = MessageDigest.getInstance(algorithm);
            inputStream = new FileInputStream(inputFile);
            digestInputStream = new DigestInputStream(inputStream, algorithmInstance);
            byte[] buffer = new byte[1024];
            while (digestInputStream.read(buffer) > 0) {
            }
            algorithmInstance = digestInputStream.getMessageDigest();
            byte[] digest = algorithmInstance.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int c = b & 0xFF;
                // Pads values below 16 to two digits: 0x0A gives c = 10, written as "0a" rather
                // than "a".
                if (c < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(c));
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Closing the digest stream also closes the file stream beneath it; the later close of
            // an already closed FileInputStream has no effect.
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String bytesToHex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0, length = b.length; i < length; i++) {
            int v = b[i];
            // Turns a negative byte into its unsigned value, so -1 becomes 255 and prints as "ff";
            // the output format matches hashFile's.
            while (v < 0) {
                v += 256;
            }
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(v, 16));
        }
        return sb.toString();
    }

    /**
     * @param arrBTmp 构成该字符串的字节数组
     * @return 生成的密钥
     */
    private Key makeKey(byte[] arrBTmp) {
        // 创建一个空的8字节数组（默认值为0）
        byte[] arrB = new byte[8];

        // 将原始字节数组转换为8字节
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            // Copies at most 8 bytes and leaves the rest zero, so "abc" becomes 61 62 63 00 00 00
            // 00 00. Longer keys are cut at 8 bytes, so keys that share their first 8 bytes
            // encrypt the same way.
            arrB[i] = arrBTmp[i];
        }

        // 生成密钥
        Key key = new SecretKeySpec(arrB, "DES");

        return key;
    }

    public String encrypt(String strMing) throws BadPaddingException,
            IllegalBlockSizeException {
        byte[] byteMi = null;
        byte[] byteMing = null;
        String strMi = "";

        // Uses the default charset. The ciphertext is a whole number of 8-byte DES blocks, so the
        // hex result is a multiple of 16 characters.
        byteMing = strMing.getBytes();
        byteMi = this.cipherBytes(byteMing);
        strMi = bytesToHex(byteMi);
        return strMi;
    }

    public byte[] cipherBytes(byte[] byteS) throws BadPaddingException,
            IllegalBlockSizeException {
        byte[] byteFina = null;
        // IllegalBlockSizeException and BadPaddingException are passed to the caller, not caught
        // here.
        byteFina = this.cipher.doFinal(byteS);

        return byteFina;
    }
}
