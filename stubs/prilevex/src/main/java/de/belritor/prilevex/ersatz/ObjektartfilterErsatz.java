/*
 * Stand-in for the native PRILEVEX library: Objektartfilter, a set of object types by name.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Objektartfilter;

import java.util.HashSet;
import java.util.Set;

public final class ObjektartfilterErsatz {
    /** Die Namen der Objektarten eines Filters. */
    static final class Filter {
        final Set<String> namen = new HashSet<>();
        boolean invertiert = false;

        /** Lässt der Filter die Objektart durch? */
        boolean enthaelt(Modell.Typ typ) {
            return namen.contains(typ.name) != invertiert;
        }
    }

    private ObjektartfilterErsatz() {
    }

    public static Objektartfilter Erzeuge() {
        return Griffe.verpacke(Objektartfilter.class, new Filter());
    }

    public static void FuegeHinzu(Objektartfilter selbst, Objektart art) throws Ausnahme {
        Griffe.gib(selbst, Filter.class).namen.add(Griffe.gib(art, Modell.Typ.class).name);
    }

    public static Objektartfilter Erzeuge_(Objektart[] arten) throws Ausnahme {
        Objektartfilter f = Erzeuge();
        for (Objektart a : arten)
            FuegeHinzu(f, a);
        return f;
    }

    public static void Invertiere(Objektartfilter selbst, boolean invertiert) throws Ausnahme {
        Griffe.gib(selbst, Filter.class).invertiert = invertiert;
    }
}
