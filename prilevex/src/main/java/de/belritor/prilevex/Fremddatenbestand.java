/*
 * Read-only view of native Fremdobjekt entries, reachable all at once as a list, one by index, or
 * by searching an id string.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public class Fremddatenbestand extends PrilevexObjekt {
    private Fremddatenbestand(long id) {
        super(id);
    }

    private native Fremdobjekt[] GibObjekte_() throws Ausnahme;

    /**
     * Hands the native array and a new ArrayList to fuelleSammlung, giving callers a List.
     */
    public List<Fremdobjekt> GibObjekte() throws Ausnahme {
        return fuelleSammlung(new ArrayList<Fremdobjekt>(), GibObjekte_());
    }

    public native int GibAnzahl() throws Ausnahme;

    /**
     * Pairs with GibAnzahl for index-based access.
     */
    public native Fremdobjekt GibObjekt(int i) throws Ausnahme;

    public native Fremdobjekt Suche(String oid) throws Ausnahme;
}
