// Stand-in for Amap's search SDK class com.amap.api.services.geocoder.GeocodeResult: named only in a listener's signature.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
