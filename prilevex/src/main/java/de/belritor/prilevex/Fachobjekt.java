/*
 * Wrapper around a native object of an Objektart, created by Erzeuge, copying or migration.
 * Properties are read and written by name as AnyType values. Several names may hold multiple
 * values, which FuegeHinzu, Loesche and IstEnthalten address one at a time. Links to Fremdobjekt
 * instances are kept on both sides. Collection getters take native arrays and wrap them via
 * fuelleSammlung into Java lists or sets.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Fachobjekt extends PrilevexObjekt {
    /**
     * Private, so Java code gets instances only from the native factories and copy, migrate or
     * lookup methods.
     */
    private Fachobjekt(long id) {
        super(id);
    }

    public native static Fachobjekt Erzeuge(Objektart objektart) throws Ausnahme;

    /**
     * The overload with a Datenbestand names the target store; the one without leaves placement to
     * native code.
     */
    public native Fachobjekt Kopiere() throws Ausnahme;

    public native Fachobjekt Kopiere(Datenbestand bestand) throws Ausnahme;

    public native boolean Assimiliere(Fachobjekt quelle) throws Ausnahme;

    /**
     * Yields an object for another Version, optionally placed in the given Datenbestand, as with
     * Kopiere.
     */
    public native Fachobjekt Migriere(Version version) throws Ausnahme;

    public native Fachobjekt Migriere(Version version, Datenbestand bestand) throws Ausnahme;

    /**
     * Properties are addressed by name; the add, delete and containment methods below take a value
     * as well to act on one value of a property.
     */
    public native AnyType Gib(String eigenschaft) throws Ausnahme;

    public native void Setze(String eigenschaft, AnyType wert) throws Ausnahme;

    public native void FuegeHinzu(String eigenschaft, AnyType wert) throws Ausnahme;

    /**
     * Without a value the whole property is addressed; the two-argument overload targets only the
     * given value.
     */
    public native void Loesche(String eigenschaft) throws Ausnahme;

    public native void Loesche(String eigenschaft, AnyType wert) throws Ausnahme;

    public native boolean IstEnthalten(String eigenschaft, AnyType wert) throws Ausnahme;

    public native boolean IstGueltig() throws Ausnahme;

    public native boolean IstReferenz() throws Ausnahme;

    public native boolean HatObjektart(Objektartfilter filter) throws Ausnahme;

    public native boolean HatTyp(Objektartfilter filter) throws Ausnahme;

    /**
     * The second overload restricts the check to the named field.
     */
    public native boolean HatGueltigeFachbedeutung(Fachbedeutungsliste fbl) throws Ausnahme;

    public native boolean HatGueltigeFachbedeutung(Fachbedeutungsliste fbl, String feld) throws Ausnahme;

    public native void SetzeOKSTRAID() throws Ausnahme;

    public native Datenbestand GibDatenbestand() throws Ausnahme;

    public native Objektart GibObjektart() throws Ausnahme;

    public native Version GibVersion() throws Ausnahme;

    /**
     * This id is local to the library and may be overwritten with SetzeInternId; it is distinct
     * from the identifier set by SetzeOKSTRAID.
     */
    public native int GibInternId() throws Ausnahme;

    public native void SetzeInternId(int interneId) throws Ausnahme;

    public native boolean IstNeu() throws Ausnahme;

    public native boolean IstGeaendert() throws Ausnahme;

    public native boolean IstGeloescht() throws Ausnahme;

    public native String GibObjektartname() throws Ausnahme;

    private native String[] GibEigenschaftsnamen_() throws Ausnahme;

    /**
     * Wraps the native name array into a new ArrayList through fuelleSammlung, so callers get a
     * List.
     */
    public List<String> GibEigenschaftsnamen() throws Ausnahme {
        return fuelleSammlung(new ArrayList<String>(), GibEigenschaftsnamen_());
    }

    private native AnyType[] GibEigenschaften_() throws Ausnahme;

    /**
     * Same wrapping as for names; the overload below passes the transformiert flag on to native
     * code.
     */
    public List<AnyType> GibEigenschaften() throws Ausnahme {
        return fuelleSammlung(new ArrayList<AnyType>(), GibEigenschaften_());
    }

    private native AnyType[] GibEigenschaften_(boolean transformiert) throws Ausnahme;

    public List<AnyType> GibEigenschaften(boolean transformiert) throws Ausnahme {
        return fuelleSammlung(new ArrayList<AnyType>(), GibEigenschaften_(transformiert));
    }

    public native void Transformiere(eKoordRefSys koordRefSys) throws Ausnahme;

    /**
     * Fremdobjekt has matching Verknuepfe and Loese, so a link can be made or removed from either
     * side.
     */
    public native boolean Verknuepfe(Fremdobjekt fremdobjekt) throws Ausnahme;

    public native boolean Loese(Fremdobjekt fremdobjekt) throws Ausnahme;

    private native Fremdobjekt[] GibFremdobjekte_() throws Ausnahme;

    /**
     * The target is a HashSet, so whether equal handles collapse depends on the equals and
     * hashCode inherited from PrilevexObjekt.
     */
    public Set<Fremdobjekt> GibFremdobjekte() throws Ausnahme {
        return fuelleSammlung(new HashSet<Fremdobjekt>(), GibFremdobjekte_());
    }

    /**
     * Holds a caller-chosen long next to the object, read back with GibBenutzerattribut.
     */
    public native void SetzeBenutzerattribut(long wert) throws Ausnahme;

    public native long GibBenutzerattribut() throws Ausnahme;

    public native eKoordRefSys GibKoordRefSys() throws Ausnahme;

    public native eKoordRefSys GibHoehensystem() throws Ausnahme;

    public native void WendeVorgabeHoehenwertAn() throws Ausnahme;

    public native void Wandle(Datenbestand datenbestand) throws Ausnahme;

    public native void SetzeReferenz(boolean flg) throws Ausnahme;

    public native boolean IstVerweis() throws Ausnahme;

    public native void SetzeVerweis(boolean flg) throws Ausnahme;
}
