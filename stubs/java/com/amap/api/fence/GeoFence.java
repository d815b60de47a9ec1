// Stand-in for Amap's location SDK class com.amap.api.fence.GeoFence: a fence the app only names in a listener's signature.
package com.amap.api.fence;

public class GeoFence {
}
