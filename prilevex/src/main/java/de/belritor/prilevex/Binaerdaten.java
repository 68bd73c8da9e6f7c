/*
 * A native binary value, made by EingabeKonverter.Dekodiere from its text form and given back in
 * that form by GibText.
 */
package de.belritor.prilevex;

public class Binaerdaten extends PrilevexObjekt {
    private Binaerdaten(long id) {
        super(id);
    }

    public native String GibText() throws Ausnahme;
}
