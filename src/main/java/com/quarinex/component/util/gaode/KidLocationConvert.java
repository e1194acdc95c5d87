/*
 * Turns a latitude/longitude pair into a shifted pair by rotating and scaling it in polar form and
 * adding fixed offsets, returning the result as decimal strings in a new KidLocation.
 */
package com.quarinex.component.util.gaode;

  public class KidLocationConvert {
    public static KidLocation convertFormMarsToBD(double lat, double lon) {

        double bd_lon, bd_lat, z, theta;

        try {
            z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * 52.35987755982988);
            theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * 52.35987755982988);
            bd_lon = z * Math.cos(theta) + 0.0065;
            bd_lat = z * Math.sin(theta) + 0.006;
            KidLocation location = new KidLocation();
            location.setLatitude(String.valueOf(bd_lat));
            location.setLongitude(String.valueOf(bd_lon));
            return location;

        } catch (Throwable e) {
            // Any exception during the arithmetic or construction gives null rather than a partial
            // location.
            return null;
        }
    }
}
