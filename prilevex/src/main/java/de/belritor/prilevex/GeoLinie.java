package de.belritor.prilevex;

/**
 * Line geometry built natively from GeoPunkt or AnyType values, either passed at creation,
 * replaced via Setze or appended with FuegeHinzu. Start and end points are read back as GeoPunkt.
 */
public class GeoLinie extends GeoPfad {
    protected GeoLinie(long id) {
        super(id);
    }

    public native static GeoLinie Erzeuge() throws Ausnahme;

    public native static GeoLinie Erzeuge(GeoPunkt punkt) throws Ausnahme;

    public native static GeoLinie Erzeuge(AnyType wert) throws Ausnahme;

    /**
     * Setze replaces the content, while FuegeHinzu appends to it.
     */
    public native void Setze(GeoPunkt punkt) throws Ausnahme;

    public native void Setze(AnyType wert) throws Ausnahme;

    public native void FuegeHinzu(GeoPunkt punkt) throws Ausnahme;

    public native void FuegeHinzu(AnyType wert) throws Ausnahme;

    public native GeoPunkt GibAnfangsPunkt() throws Ausnahme;

    public native GeoPunkt GibEndPunkt() throws Ausnahme;
}
