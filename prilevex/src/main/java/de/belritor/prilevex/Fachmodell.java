/*
 * Entry point to a model, obtained natively either without arguments or for a given version
 * string; it reports its name, per-version properties and whether it has a Fachbedeutung.
 */
package de.belritor.prilevex;

public class Fachmodell extends PrilevexObjekt {
    private Fachmodell(long id) {
        super(id);
    }

    public native static Fachmodell Gib() throws Ausnahme;

    public native static Fachmodell Gib(String version) throws Ausnahme;

    public native String GibName() throws Ausnahme;

    public native String GibEigenschaft(eModelleigenschaft eig, Version version) throws Ausnahme;

    public native boolean HatFachbedeutung() throws Ausnahme;
}
