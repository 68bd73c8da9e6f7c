/*
 * Lookup table for codes, created only through the static Erzeuge factories for a given
 * FblVersion, optionally read from a DateiEingabe. Code text and validity are checked per eGeoTyp,
 * and the overloads with eBundesland narrow the lookup further.
 */
package de.belritor.prilevex;

public class Fachbedeutungsliste extends PrilevexObjekt {
    private Fachbedeutungsliste(long id) {
        super(id);
    }

    public native static Fachbedeutungsliste Erzeuge(FblVersion version) throws Ausnahme;

    public native static Fachbedeutungsliste Erzeuge(FblVersion version, DateiEingabe eingabe) throws Ausnahme;

    public native FblVersion GibFblVersion() throws Ausnahme;

    public native String GibText(String code, eGeoTyp geoTyp) throws Ausnahme;

    public native String GibText(String code, eGeoTyp geoTyp, eBundesland bundesland) throws Ausnahme;

    public native boolean IstGueltig(String code, eGeoTyp geoTyp) throws Ausnahme;

    public native boolean IstGueltig(String code, eGeoTyp geoTyp, eBundesland bundesland) throws Ausnahme;
}
