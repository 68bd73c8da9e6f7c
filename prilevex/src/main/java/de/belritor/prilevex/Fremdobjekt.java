/*
 * Native object with id, type name, version and geometry, linkable to Fachobjekt instances from
 * its side.
 */
package de.belritor.prilevex;

import java.util.HashSet;
import java.util.Set;

public class Fremdobjekt extends PrilevexObjekt {
    protected Fremdobjekt(long id) {
        super(id);
    }

    public native String GibID() throws Ausnahme;

    public native String GibObjektartname() throws Ausnahme;

    public native String GibVersion() throws Ausnahme;

    public native Geometrie GibGeometrie() throws Ausnahme;

    public native boolean Verknuepfe(Fachobjekt fachobjekt) throws Ausnahme;

    public native boolean Loese(Fachobjekt fachobjekt) throws Ausnahme;

    private native Fachobjekt[] GibFachobjekte_() throws Ausnahme;

    /**
     * Collects into a new HashSet, so duplicates depend on the equals and hashCode inherited from
     * PrilevexObjekt.
     */
    public Set<Fachobjekt> GibFachobjekte() throws Ausnahme {
        return fuelleSammlung(new HashSet<Fachobjekt>(), GibFachobjekte_());
    }
}
