/*
 * A property value held natively: unset, a single value or a list or set of values of one eTyp.
 * Gib returns the boxed Java value of its type, and GibEnumerator walks the values of a multiple
 * one. T is erased, so native code receives and returns plain Objects.
 */
package de.belritor.prilevex;

public class AnyType extends PrilevexObjekt {
    private AnyType(long id) {
        super(id);
    }

    public static native AnyType Erzeuge() throws Ausnahme;

    public static native <T> AnyType Erzeuge(T wert) throws Ausnahme;

    /**
     * Starts a multiple value with its first element; geordnet chooses a list over a set.
     */
    public static native <T> AnyType Erzeuge(T wert, boolean geordnet) throws Ausnahme;

    public native <T> void Setze(T wert) throws Ausnahme;

    public native <T> void FuegeHinzu(T wert) throws Ausnahme;

    public native <T> T Gib() throws Ausnahme;

    public native eTyp GibTyp() throws Ausnahme;

    public native int GibAnzahl() throws Ausnahme;

    public native String GibText() throws Ausnahme;

    public native boolean IstUnbelegt() throws Ausnahme;

    public native boolean IstMehrwertig() throws Ausnahme;

    public native boolean IstGeordnet() throws Ausnahme;

    public native boolean IstGleich(AnyType wert) throws Ausnahme;

    public native Enumerator GibEnumerator() throws Ausnahme;
}
