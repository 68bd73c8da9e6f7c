/*
 * Path geometry that can be tested for closure, closed and converted.
 */
package de.belritor.prilevex;

public class GeoPfad extends Geometrie {
    protected GeoPfad(long id) {
        super(id);
    }

    public native boolean IstGeschlossen() throws Ausnahme;

    public native void Schliesse() throws Ausnahme;

    public native void Wandele() throws Ausnahme;
}
