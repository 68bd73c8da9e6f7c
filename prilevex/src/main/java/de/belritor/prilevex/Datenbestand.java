/*
 * A native data set of one Version: the Fachobjekt instances loaded, created or migrated into it,
 * with the profile and the Fachbedeutungsliste it is checked against. Type names come as a native
 * array that the public wrapper turns into a list through fuelleSammlung.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public class Datenbestand extends PrilevexObjekt {
    private Datenbestand(long id) {
        super(id);
    }

    public static native Datenbestand Erzeuge(Version version) throws Ausnahme;

    /**
     * Carries every object of quelle into the Version ziel and adds it to zielbestand.
     */
    public static native void Migriere(Datenbestand quelle, Version ziel, Datenbestand zielbestand) throws Ausnahme;

    public native Fachobjekt FuegeHinzu(Objektart objektart) throws Ausnahme;

    public native int GibAnzahl() throws Ausnahme;

    public native int GibAnzahlObjekte(String name) throws Ausnahme;

    private native String[] GibObjektarten_() throws Ausnahme;

    public List<String> GibObjektarten() throws Ausnahme {
        return fuelleSammlung(new ArrayList<String>(), GibObjektarten_());
    }

    public native Enumerator GibEnumerator() throws Ausnahme;

    public native Enumerator GibEnumerator(Objektartfilter filter) throws Ausnahme;

    public native Version GibVersion() throws Ausnahme;

    public native FblVersion GibFblVersion() throws Ausnahme;

    public native Profil GibProfil() throws Ausnahme;

    public native void SetzeProfil(Profil profil) throws Ausnahme;

    public native void SetzeFbl(Fachbedeutungsliste fbl) throws Ausnahme;

    public native boolean IstGueltig(boolean pruefeProfil, boolean pruefeFbl) throws Ausnahme;

    public native void Transformiere(eKoordRefSys koordRefSys) throws Ausnahme;
}
