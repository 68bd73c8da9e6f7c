/*
 * Native-backed description of one property of an Objektart, found by name with Gib. It reports
 * its type, unit, associated object type, origin, inverse property and the flags that decide how
 * the property is stored and checked.
 */
package de.belritor.prilevex;

public class Eigenschaft extends PrilevexObjekt {
    private Eigenschaft(long id) {
        super(id);
    }

    public static native Eigenschaft Gib(String name, Objektart objektart) throws Ausnahme;

    public native String GibName() throws Ausnahme;

    public native int GibOID() throws Ausnahme;

    public native eTyp GibTyp() throws Ausnahme;

    public native eEinheitTyp GibEinheit() throws Ausnahme;

    public native Objektart GibAssoziation() throws Ausnahme;

    public native Objektart GibHerkunft() throws Ausnahme;

    public native Objektart GibObjektart() throws Ausnahme;

    public native String GibInverse() throws Ausnahme;

    public native Version GibVersion() throws Ausnahme;

    public native AnyType GibTabellenwerte() throws Ausnahme;

    public native boolean HatFachbedeutung() throws Ausnahme;

    public native boolean IstGeordnet() throws Ausnahme;

    public native boolean IstImplizit() throws Ausnahme;

    public native boolean IstInvers() throws Ausnahme;

    public native boolean IstKennung() throws Ausnahme;

    public native boolean IstKuenstlich() throws Ausnahme;

    public native boolean IstLangtext() throws Ausnahme;

    public native boolean IstMehrwertig() throws Ausnahme;

    public native boolean IstOptional() throws Ausnahme;
}
