/*
 * Uploads a video file, an image file or an in-memory bitmap to an OSS bucket, and reports the
 * resulting object key through one shared UploadCallback. The constructor builds the OSS client
 * with token credentials and the settings from initClient, so every upload method can use it at
 * once. Each upload builds its object name from ServerConfig.ossObjectPrefix and a millisecond
 * timestamp, then starts an asynchronous put. The SDK's success or failure callback is routed to
 * the listener if one is set. Because the listener is a single field, setting it again redirects
 * the results of uploads still in flight.
 */
package app.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.util.DateFormatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * OSS上传封装
 */


public class OssUploader {
    /**
     * Built once in the constructor and reused for every upload.
     */
    public OSSClient ossClient;

    /**
     * onSuccess2 receives the object key; onFailure2 carries no detail, since the exceptions are
     * only logged here.
     */
    public interface UploadCallback {
        void onSuccess2(String uri);

        void onFailure2();
    }

    /**
     * May be null; every completion callback checks it, so an upload without a listener finishes
     * silently.
     */
    public UploadCallback uploadCallback;

    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public OssUploader(Context context) {
        this.initClient(context);
    }

    public void uploadVideo(final String filePath) {

        // nextInt(99) gives 0 to 98, and %02d pads it, so 7 becomes "07". The key is then the
        // prefix, plus the timestamp in pattern yyyyMMddHHmmssSSS, plus two random digits, plus
        // ".mov". The suffix makes it less likely that two uploads in the same millisecond share a
        // key.
        int random = new Random().nextInt(99);
        String objectName1 = ServerConfig.ossObjectPrefix + DateFormatUtils.formatTimestamp(System.currentTimeMillis() + "", "yyyyMMddHHmmssSSS") + String.format("%02d", random) + ".mov";
        ObjectMetadata meta = new ObjectMetadata();
        // 设置上传类型
        meta.setContentType("video/*");
        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(ServerConfig.ossBucketName, objectName1, filePath);
        put.setMetadata(meta);
        // 上传进度回调
        OSSProgressCallback<PutObjectRequest> callback = new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("onProgress", "currentSize: " + currentSize + " totalSize: " + totalSize);
                final long max = totalSize;
                final long progress = (100 * currentSize) / max;
            }
        };
        put.setProgressCallback(callback);

        // 异步上传
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The reported value is the object key inside the bucket, not a full URL.
                String uripath = request.getObjectKey();
                if (uploadCallback != null) {
                    uploadCallback.onSuccess2(uripath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (uploadCallback != null) {
                    uploadCallback.onFailure2();
                }

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    Log.e("clientExcepion", clientExcepion.toString());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    Log.e("serviceException", serviceException.toString());
                }
            }
        });
    }


    public byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of size, and the whole encoded image is
        // held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] uploadBytes;

        try {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns all the
            // data afterwards.
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadBytes = baos.toByteArray();
        return uploadBytes;
    }


    public void uploadBitmap(Bitmap bitmap) {
        String stamp = System.currentTimeMillis() + "";

        // Unlike the file uploads, this key has no random suffix, and the put sets no content-type
        // metadata.
        String objectName = ServerConfig.ossObjectPrefix + DateFormatUtils.formatTimestamp(stamp, "yyyyMMddHHmmssSSS") + ".jpg";
        // The JPEG bytes are produced on the calling thread before the asynchronous put is queued.
        PutObjectRequest put1 = new PutObjectRequest(ServerConfig.ossBucketName, objectName, bitmapToJpegBytes(bitmap));
        // 异步上传
        ossClient.asyncPutObject(put1, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String uripath = request.getObjectKey();
                if (uploadCallback != null) {
                    uploadCallback.onSuccess2(uripath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException
                    serviceException) {
                if (uploadCallback != null) {
                    uploadCallback.onFailure2();
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.toString();

                }
            }
        });
    }


    public void uploadImage(final String filePath) {
        // 构造上传请求
        int random = new Random().nextInt(99);

        // Same naming as uploadVideo but ending in ".png". The content type is fixed to image/png
        // whatever the file actually holds.
        String objectName1 = ServerConfig.ossObjectPrefix + DateFormatUtils.formatTimestamp(System.currentTimeMillis() + "", "yyyyMMddHHmmssSSS") + String.format("%02d", random) + ".png";
        ObjectMetadata meta = new ObjectMetadata();
        // 设置上传类型
        meta.setContentType("image/png");
        PutObjectRequest put = new PutObjectRequest(ServerConfig.ossBucketName, objectName1, filePath);
        put.setMetadata(meta);
        // 上传进度回调
        OSSProgressCallback<PutObjectRequest> callback = new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Percent done as an integer: 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
                // Multiplying first keeps small fractions from being lost to integer division.
                final int progress = (int) (100 * currentSize / totalSize);
                Log.e("OSSClientManager", "onProgress: " + progress);
            }
        };
        put.setProgressCallback(callback);

        // 异步上传
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String uripath = request.getObjectKey();
                if (uploadCallback != null) {
                    uploadCallback.onSuccess2(uripath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (uploadCallback != null) {
                    uploadCallback.onFailure2();
                }

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    Log.e("clientExcepion", clientExcepion.toString());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    Log.e("serviceException", serviceException.toString());
                }
            }
        });
    }

    public void initClient(Context context) {
        // Credentials come from ServerConfig's key pair and security token. They are captured at
        // creation, so later changes to those fields affect only clients built afterwards.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ServerConfig.ossAccessKeyId, ServerConfig.ossAccessKeySecret, ServerConfig.ossSecurityToken);
        // 配置类如果不设置，会有默认配置。
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        ossClient = new OSSClient(context, ServerConfig.ossEndpoint, credentialProvider, conf);

    }
}
