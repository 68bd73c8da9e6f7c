/*
 * Stand-in for the native PRILEVEX library: Objektart, an object type of one model version.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.NichtInBELRITORVersion;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Version;

public final class ObjektartErsatz {
    private ObjektartErsatz() {
    }

    public static Objektart Gib(String name, Version version) throws Ausnahme {
        Modell.Stand s = Griffe.gib(version, Modell.Stand.class);
        Modell.Typ typ = s.typ(name);
        if (typ == null)
            throw Fehler.neu(NichtInBELRITORVersion.class, "Objektart " + name + " gibt es in Version " + s.text() + " nicht");
        return Griffe.verpacke(Objektart.class, typ);
    }

    public static String GibName(Objektart selbst) throws Ausnahme {
        return Griffe.gib(selbst, Modell.Typ.class).name;
    }

    /** Ist die Objektart eine der Objektarten ihrer Version? */
    public static boolean IstKonfiguriert(Objektart selbst) throws Ausnahme {
        Modell.Typ t = Griffe.gib(selbst, Modell.Typ.class);
        return t.stand.typ(t.name) == t;
    }
}
