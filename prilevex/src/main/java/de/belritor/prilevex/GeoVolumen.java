/*
 * Volume geometry built from a GeoFlaeche, an AnyType value or another GeoVolumen. Each source can
 * be passed at creation, replace the content via Setze or be appended via FuegeHinzu.
 */
package de.belritor.prilevex;

public class GeoVolumen extends Geometrie {
    private GeoVolumen(long id) {
        super(id);
    }

    public native static GeoVolumen Erzeuge() throws Ausnahme;

    public native static GeoVolumen Erzeuge(GeoFlaeche flaeche) throws Ausnahme;

    public native static GeoVolumen Erzeuge(AnyType wert) throws Ausnahme;

    public native static GeoVolumen Erzeuge(GeoVolumen wert) throws Ausnahme;

    public native void Setze(GeoFlaeche flaeche) throws Ausnahme;

    public native void Setze(AnyType wert) throws Ausnahme;

    public native void Setze(GeoVolumen wert) throws Ausnahme;

    public native void FuegeHinzu(GeoFlaeche flaeche) throws Ausnahme;

    public native void FuegeHinzu(AnyType wert) throws Ausnahme;

    public native void FuegeHinzu(GeoVolumen wert) throws Ausnahme;
}
