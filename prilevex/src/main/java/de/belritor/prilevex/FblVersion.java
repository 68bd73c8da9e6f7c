/*
 * Version value made only by the static factories, either from major and minor numbers with an
 * optional Bundesland string or from one text form. Its parts, text, status and validity are read
 * back natively, and Kopiere yields an independent instance.
 */
package de.belritor.prilevex;

public class FblVersion extends PrilevexObjekt {
    private FblVersion(long id) {
        super(id);
    }

    /**
     * The int pair and the text overload are two ways to build the same kind of value; GibText
     * returns the text form.
     */
    public native static FblVersion Erzeuge(int hauptversion, int unterversion) throws Ausnahme;

    public native static FblVersion Erzeuge(int hauptversion, int unterversion, String bundesland) throws Ausnahme;

    public native static FblVersion Erzeuge(String text) throws Ausnahme;

    public native FblVersion Kopiere() throws Ausnahme;

    public native int GibHauptversion() throws Ausnahme;

    public native int GibUnterversion() throws Ausnahme;

    public native String GibBundesland() throws Ausnahme;

    public native String GibText() throws Ausnahme;

    public native String GibStatus() throws Ausnahme;

    public native boolean IstGueltig() throws Ausnahme;
}
