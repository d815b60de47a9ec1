/*
 * Holds server endpoints, OSS settings and the RSA public key as static fields, filled in once
 * when the class loads. The static block first picks one fixed set of hosts by environment. It
 * then lets JVM system properties replace them with a single local server. Only after that does it
 * copy the final page and bucket bases into H5_URL, WEB_BASE_URL and IMAGE_URL.
 */
package app.network;

public class ServerConfig {
    // 1: 开发, 2: 测试1, 3: 测试, 4: 线上
    public static int environment = 4;
    public static String apiBaseUrl = "";
    public static String wapBaseUrl = "";
    public static String apiHost = "";
    public static String imHost = "";
    public static String imPort = "";
    public static String imWebSocketUrl = "";
    public static String ossBucketUrl = "https://oss-bucket.example/";
    public static String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    public static String ossAccessKeyId = "YOUR_OSS_ACCESS_KEY_ID";
    public static String ossAccessKeySecret = "YOUR_OSS_ACCESS_KEY_SECRET";
    /**
     * Passed as the security token when OssUploader builds its credentials.
     */
    public static String ossSecurityToken = "";
    public static String ossBucketName = "example-bucket";
    /**
     * Prepended to every uploaded object key.
     */
    public static String ossObjectPrefix = "pictures/";
    public static String rsaPublicKey = "";
    // 网页、H5 与上传图片的地址前缀
    public static String H5_URL;
    public static String WEB_BASE_URL;
    public static String IMAGE_URL;

    static {
        //静态代码块默认执行一次

        switch (environment) {
            // A value outside 1 to 4 matches no case, which leaves the blank defaults for the API,
            // page and IM fields and for rsaPublicKey.
            case 1:

                apiBaseUrl = "http://192.168.3.217/admin/";
                wapBaseUrl = "http://192.168.3.80:8888/";
                apiHost = "http://192.168.3.217";
                imHost = "192.168.3.217";
                imPort = "9502";
                imWebSocketUrl = "ws://" + imHost + ":" + imPort +"/?accessToken=";
                rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHNzLNPjNRzc+/BPTloDoxxtQ+3Vuk3HLXJZC/pPvpU6+G7Yu4HIAqxBfM7qV1L4wMKWQHU5nuLfBi5zh8Jh+7ptRXRQIt7oeIPvQDcFBvSzxvft3Mg2G6FMBy0T7pSt5PKw//MWsQu70GKWZRXjXH/EBrpoEUV34NaQOJXaP1sQIDAQAB";
                break;
            case 2:
                apiBaseUrl = "http://test1abackend.online.test-site.example/admin/";
                wapBaseUrl = "http://test1a.wap.test-site.example/";
                apiHost = "http://test1abackend.online.test-site.example";
                imHost = "im.online.test-site.example";
                imPort = "9508";
                imWebSocketUrl = "ws://" + imHost + ":" + imPort +"/?accessToken=";
                rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHNzLNPjNRzc+/BPTloDoxxtQ+3Vuk3HLXJZC/pPvpU6+G7Yu4HIAqxBfM7qV1L4wMKWQHU5nuLfBi5zh8Jh+7ptRXRQIt7oeIPvQDcFBvSzxvft3Mg2G6FMBy0T7pSt5PKw//MWsQu70GKWZRXjXH/EBrpoEUV34NaQOJXaP1sQIDAQAB";
                break;

            case 3:

                apiBaseUrl = "http://backend.api.test-site.example/admin/";
                wapBaseUrl = "http://testa.wap.test-site.example/";
                apiHost = "http://backend.api.test-site.example";
                imHost = "im.online.test-site.example";
                imPort = "9507";
                imWebSocketUrl = "ws://" + imHost + ":" + imPort +"/?accessToken=";
                rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHNzLNPjNRzc+/BPTloDoxxtQ+3Vuk3HLXJZC/pPvpU6+G7Yu4HIAqxBfM7qV1L4wMKWQHU5nuLfBi5zh8Jh+7ptRXRQIt7oeIPvQDcFBvSzxvft3Mg2G6FMBy0T7pSt5PKw//MWsQu70GKWZRXjXH/EBrpoEUV34NaQOJXaP1sQIDAQAB";
                break;
            case 4:

                apiBaseUrl = "https://api.b.group-site.example/admin/";
                wapBaseUrl = "http://backend.wap.main-site.example/";
                apiHost = "https://api.b.main-site.example";
                imHost = "im.main-site.example";
                imPort = "9509";
                // Only this environment uses wss, the TLS form of the WebSocket scheme; the others
                // use plain ws.
                imWebSocketUrl = "wss://" + imHost + ":" + imPort +"/?accessToken=";
                rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCh3lCfvJTBefElYPzeUKZPuOifn7msEQiQ0h27D6vtxhO7ADxKrfSrAhqQzN/Pj7s+4vgVU3yJNfiNuvtO5LnXDBXdzH86zgbfPz5ROYJIldlNbIO7yQ9qWxh57oS3w+ADszlx23SvvPS8p8wK+mSz28xuOiX870SdW8hR3dF9bQIDAQAB";
                break;

        }
        // 本机的替代服务器: -Dapp.server=http://127.0.0.1:端口 -Dapp.im.port=端口 -Dapp.rsaPublicKey=公钥
        String local = System.getProperty("app.server");
        if (local != null) {
            apiHost = local;
            apiBaseUrl = local + "/admin/";
            wapBaseUrl = local + "/wap/";
            ossEndpoint = local;
            ossBucketUrl = local + "/" + ossBucketName + "/";
            // getHost keeps only the host name, dropping scheme and port; the IM port comes from
            // its own property.
            imHost = java.net.URI.create(local).getHost();
            imPort = System.getProperty("app.im.port");
            imWebSocketUrl = "ws://" + imHost + ":" + imPort + "/?accessToken=";
            // Replaces the switch's key even when app.rsaPublicKey is unset, in which case the key
            // becomes null.
            rsaPublicKey = System.getProperty("app.rsaPublicKey");
        }
        // Assigned last so these aliases pick up any local override; placed earlier, they would
        // keep the switch's values.
        H5_URL = wapBaseUrl;
        WEB_BASE_URL = wapBaseUrl;
        IMAGE_URL = ossBucketUrl;
    }
}
