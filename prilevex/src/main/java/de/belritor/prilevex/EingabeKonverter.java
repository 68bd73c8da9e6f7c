/*
 * Abstract loader that turns an Eingabe into a Datenbestand, optionally filtered by
 * Objektartfilter. Subclasses implement loading, version queries and the flag-setting options in
 * Java. Object names and per-name counts come from native code for every subclass. Construction
 * registers the Java object with native code via a handle, as in Eingabe.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public abstract class EingabeKonverter extends PrilevexObjekt {
    protected EingabeKonverter(long id) {
        super(id);
    }

    /**
     * The handle from the static init must exist before the superclass constructor runs; finish is
     * called once this is fully wired to it.
     */
    protected EingabeKonverter() {
        this(init());
        finish();
    }

    private static native long init();

    private native void finish();

    public abstract Datenbestand Lade() throws Ausnahme;

    public abstract Datenbestand Lade(Objektartfilter filter) throws Ausnahme;

    public abstract Version GibVersion() throws Ausnahme;

    public abstract Version GibVersion(boolean lesen) throws Ausnahme;

    public abstract FblVersion GibFblVersion() throws Ausnahme;

    public abstract void TransportiereErweiterungen() throws Ausnahme;

    public abstract void TransportiereErweiterungen(boolean gruppen) throws Ausnahme;

    public abstract void SetzeProfilerkennung() throws Ausnahme;

    public abstract void SetzeProfilerkennung(boolean aktiv) throws Ausnahme;

    public abstract List<String> GibMetadaten(eMetadaten art) throws Ausnahme;

    private native String[] GibObjektarten_() throws Ausnahme;

    /**
     * Takes the native array and passes it with a new ArrayList to fuelleSammlung, so callers get
     * a List instead of an array.
     */
    public List<String> GibObjektarten() throws Ausnahme {
        return fuelleSammlung(new ArrayList<String>(), GibObjektarten_());
    }

    /**
     * Native rather than abstract, so subclasses inherit this count unless they override it.
     */
    public native int GibAnzahlObjekte(String name) throws Ausnahme;

    public abstract void VerschmelzeSymbolischeObjekte() throws Ausnahme;

    public abstract void VerschmelzeSymbolischeObjekte(boolean aktiv) throws Ausnahme;

    public abstract void Transformiere(eKoordRefSys koordRefSys) throws Ausnahme;

    public abstract Eingabe GibEingabe() throws Ausnahme;

    /**
     * Static, so text can be turned into Binaerdaten without any converter instance.
     */
    public static native Binaerdaten Dekodiere(String text) throws Ausnahme;
}
