/*
 * Base for all geometry wrappers, made by native factories from a type, a reference system and a
 * text form. Transformation, interpolation and copying return new Geometrie objects rather than
 * changing this one. Components are available as a List or through a native Enumerator.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public class Geometrie extends PrilevexObjekt {
    protected Geometrie(long id) {
        super(id);
    }

    /**
     * The overloads differ only in adding a separate height system and a linientyp; the text
     * argument is named wkt in the latter two.
     */
    public native static Geometrie Erzeuge(eGeoTyp geoTyp, eKoordRefSys koordRefSys, String text) throws Ausnahme;

    public native static Geometrie Erzeuge(eGeoTyp geoTyp, eKoordRefSys koordRefSys, eKoordRefSys hoehensys, String text) throws Ausnahme;

    public native static Geometrie Erzeuge(eGeoTyp geoTyp, eKoordRefSys koordRefSys, String wkt, eLinientyp linientyp) throws Ausnahme;

    public native static Geometrie Erzeuge(eGeoTyp geoTyp, eKoordRefSys koordRefSys, eKoordRefSys hoehensys, String wkt, eLinientyp linientyp)
            throws Ausnahme;

    public native Geometrie Kopiere() throws Ausnahme;

    /**
     * Returns a new geometry rather than changing this one, so the result must be kept.
     */
    public native Geometrie Transformiere(eKoordRefSys zielSystem) throws Ausnahme;

    public native Geometrie Interpoliere(double maxLaenge) throws Ausnahme;

    public native eGeoTyp GibGeometrietyp() throws Ausnahme;

    public native eKoordRefSys GibKoordRefSys() throws Ausnahme;

    /**
     * The effektiv flag is passed to native code; the no-argument overloads of both getters omit
     * it.
     */
    public native eKoordRefSys GibKoordRefSys(boolean effektiv) throws Ausnahme;

    public native eKoordRefSys GibHoehensystem() throws Ausnahme;

    public native eKoordRefSys GibHoehensystem(boolean effektiv) throws Ausnahme;

    public native String GibText() throws Ausnahme;

    public native String GibWKT() throws Ausnahme;

    public native String GibWKB() throws Ausnahme;

    public native void SetzeWKT(String wkt) throws Ausnahme;

    /**
     * Height is a float, matching Z in GeoPunkt.
     */
    public native void SetzeHoehenwert(float hoehe) throws Ausnahme;

    public native double GibLaenge() throws Ausnahme;

    public native Geometrie Wandle2D() throws Ausnahme;

    public native int GibAnzahlKomponenten() throws Ausnahme;

    /**
     * The rekursiv flag is passed through.
     */
    public native int GibAnzahlKomponenten(boolean rekursiv) throws Ausnahme;

    private native Geometrie[] GibKomponenten_() throws Ausnahme;

    /**
     * Hands the native array and a new ArrayList to fuelleSammlung, so callers get a List.
     */
    public List<Geometrie> GibKomponenten() throws Ausnahme {
        return fuelleSammlung(new ArrayList<Geometrie>(), GibKomponenten_());
    }

    /**
     * The returned Enumerator is its own iterator, so it serves one for-each pass unless rewound
     * with ZumAnfang.
     */
    public native Enumerator GibEnumerator() throws Ausnahme;

    public native boolean IstLeer() throws Ausnahme;

    public native int GibAnzahlPunkte() throws Ausnahme;
}
