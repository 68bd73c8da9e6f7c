/*
 * Rectangle given by lower-left and upper-right points, which FuegeHinzu can extend with further
 * points.
 */
package de.belritor.prilevex;

public class GeoRechteck extends Geometrie {
    private GeoRechteck(long id) {
        super(id);
    }

    public native static GeoRechteck Erzeuge() throws Ausnahme;

    public native static GeoRechteck Erzeuge(GeoPunkt linksUnten, GeoPunkt rechtsOben) throws Ausnahme;

    public native void FuegeHinzu(GeoPunkt punkt) throws Ausnahme;

    public native GeoPunkt GibLinksUnten() throws Ausnahme;

    public native GeoPunkt GibRechtsOben() throws Ausnahme;
}
