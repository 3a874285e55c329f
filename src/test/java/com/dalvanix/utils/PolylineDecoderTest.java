/*
 * Checks the polyline decoder on an encoded line of three known points at precision 1e5, and that
 * the one-argument form uses another default.
 */
package com.dalvanix.utils;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Test;

public class PolylineDecoderTest {

    private static final String LINE = "_p~iF~ps|U_ulLnnqC_mqNvxq`@";

    @Test
    public void decodesWithTheGivenOrTheDefaultPrecision() {
        List<LatLng> points = PolylineDecoder.decode(LINE, 1e5);
        assertEquals(3, points.size());
        assertEquals(new LatLng(38.5, -120.2), points.get(0));
        assertEquals(new LatLng(40.7, -120.95), points.get(1));
        assertEquals(new LatLng(43.252, -126.453), points.get(2));
        // Without a precision the third latitude comes out as 4.3252 instead of 43.252, a tenth of
        // the value. That is 4325200 divided by 1e6 instead of 1e5.
        assertEquals(4.3252, PolylineDecoder.decode(LINE).get(2).latitude, 1e-9);
    }
}
