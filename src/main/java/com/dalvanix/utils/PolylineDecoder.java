/*
 * Decodes a string in the encoded polyline format into LatLng points, dividing the coordinates by
 * a precision factor of 1e6 unless another factor is given.
 */
package com.dalvanix.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineDecoder {

    private static final double DEFAULT_PRECISION = 1e6;

    public static List<LatLng> decode(String encodedPolylineData){
        return decode(encodedPolylineData, DEFAULT_PRECISION);
    }

    public static List<LatLng> decode(String encodedPolylineString, double precision){

        List<LatLng> results = new ArrayList<>();

        int i = 0;

        int lat = 0;
        int lng = 0;

        // Each pass reads one latitude and then one longitude, so the input must hold whole pairs
        // or charAt throws; an empty string yields an empty list.
        while (i < encodedPolylineString.length()) {
            int result = 0;
            int shift = 0;
            int b;
            do {
                // Each char minus 63 is a 6-bit chunk: the low 5 bits are data, least significant
                // first, and 0x20 marks that another chunk follows.
                b = encodedPolylineString.charAt(i++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20 /*is the entire number encoded in this byte? */);

            // The low bit is the sign, and values are deltas from the previous point: "A@" gives
            // b=2, a delta of +1, then b=1, a delta of ~0 = -1, so it decodes to (0.000001,
            // -0.000001).
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1)); //unary not --> ~

            result = 0; //reuse
            shift = 0; //reuse
            do {
                b = encodedPolylineString.charAt(i++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1)); //unary not --> ~

            results.add(new LatLng(lat/precision, lng/precision));
        }

        return results;
    }

}
