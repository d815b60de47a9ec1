/*
 * Groups public String settings named accessKeyId, accessKeySecret, bucket, region and rolearn,
 * with no methods.
 */
package com.lorrato.android.entity;

public class OssVo {

    public String accessKeyId;
    public String accessKeySecret;
    public String bucket;
    public String region;
    public String rolearn;
}
