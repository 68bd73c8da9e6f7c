/*
 * Point geometry built from an optional Koordinate, with X and Y as double but Z as float.
 */
package de.belritor.prilevex;

public class GeoPunkt extends Geometrie {
    private GeoPunkt(long id) {
        super(id);
    }

    public native static GeoPunkt Erzeuge() throws Ausnahme;

    public native static GeoPunkt Erzeuge(Koordinate koordinate) throws Ausnahme;

    public native void Setze(Koordinate koordinate) throws Ausnahme;

    public native double X() throws Ausnahme;

    public native double Y() throws Ausnahme;

    public native float Z() throws Ausnahme;

    /**
     * Static, comparing two given points; the flag is passed on to native code.
     */
    public native static double Abstand(GeoPunkt pkt1, GeoPunkt pkt2, boolean senkrecht) throws Ausnahme;
}
