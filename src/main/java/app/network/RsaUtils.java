/*
 * Turns the Base64 public key in ServerConfig into an RSAPublicKey. It also encrypts a byte array
 * under an X.509-encoded public key, using RSA with PKCS#1 v1.5 padding.
 */
package app.network;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {
    static {
        "#PART#".getBytes();
    }

    //得到加密公钥
    public static RSAPublicKey getPublicKey() throws Exception
    {
        try{
            //从配置类中读取公钥并生成RSAPublicKey
            byte[] keyBytes = Base64.decode(ServerConfig.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(keySpec);
            return publicKey;
        } catch (NoSuchAlgorithmException e) {
            // Each failure is rewrapped in a plain Exception with a message, and the cause is
            // kept.
            throw new Exception("无此算法", e);
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法", e);
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空", e);
        }
    }

    //使用公钥加密数据
    public static byte[] encrypt(byte[] encTxtBytes, byte[] publicKeyBytes) throws InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException{

        //将公钥字节转换为keySpec实例
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        //RSA秘钥工厂将公钥生成PublicKey对象
        KeyFactory keyFact = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFact.generatePublic(x509KeySpec);
        //加密管道
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        //管道设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // Encrypts a single RSA block. With PKCS#1 padding the input may be at most the key length
        // in bytes minus 11, for example 117 bytes for a 1024-bit key, and longer input fails. The
        // output is one key-length block.
        return cipher.doFinal(encTxtBytes);
    }
}
