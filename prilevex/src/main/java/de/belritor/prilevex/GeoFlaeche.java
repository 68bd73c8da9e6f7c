/*
 * Area geometry assembled from GeoPfad boundaries, given at creation or added one by one.
 */
package de.belritor.prilevex;

public class GeoFlaeche extends Geometrie {
    private GeoFlaeche(long id) {
        super(id);
    }

    public native static GeoFlaeche Erzeuge() throws Ausnahme;

    public native static GeoFlaeche Erzeuge(GeoPfad pfad) throws Ausnahme;

    public native void FuegeHinzu(GeoPfad pfad) throws Ausnahme;
}
