/*
 * GeoLinie variant that redeclares every point setter and appender as its own native method, so
 * calls through a GeoLinie reference reach the spline versions.
 */
package de.belritor.prilevex;

public class GeoSpline extends GeoLinie {
    private GeoSpline(long id) {
        super(id);
    }

    public native static GeoSpline Erzeuge() throws Ausnahme;

    public native static GeoSpline Erzeuge(GeoPunkt punkt) throws Ausnahme;

    public native static GeoSpline Erzeuge(AnyType wert) throws Ausnahme;

    @Override
    public native void Setze(GeoPunkt punkt) throws Ausnahme;

    @Override
    public native void Setze(AnyType wert) throws Ausnahme;

    @Override
    public native void FuegeHinzu(GeoPunkt punkt) throws Ausnahme;

    @Override
    public native void FuegeHinzu(AnyType wert) throws Ausnahme;
}
