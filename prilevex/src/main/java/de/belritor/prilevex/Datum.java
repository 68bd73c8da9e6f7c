/*
 * A native date with time of day, built from its parts and read back part by part. The month is
 * counted from 1.
 */
package de.belritor.prilevex;

public class Datum extends PrilevexObjekt {
    private Datum(long id) {
        super(id);
    }

    public static native Datum Erzeuge(int jahr, int monat, int tag, int stunde, int minute, int sekunde,
            int millisekunde) throws Ausnahme;

    public native int Jahr() throws Ausnahme;

    public native int Monat() throws Ausnahme;

    public native int Tag() throws Ausnahme;

    public native int Stunde() throws Ausnahme;

    public native int Minute() throws Ausnahme;

    public native int Sekunde() throws Ausnahme;
}
