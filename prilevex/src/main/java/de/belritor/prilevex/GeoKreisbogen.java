/*
 * GeoLinie variant that overrides Setze for AnyType and reports a centre point.
 */
package de.belritor.prilevex;

public class GeoKreisbogen extends GeoLinie {
    private GeoKreisbogen(long id) {
        super(id);
    }

    public native static GeoKreisbogen Erzeuge() throws Ausnahme;

    public native static GeoKreisbogen Erzeuge(AnyType wert) throws Ausnahme;

    @Override
    public native void Setze(AnyType wert) throws Ausnahme;

    public native GeoPunkt GibZentrum() throws Ausnahme;
}
