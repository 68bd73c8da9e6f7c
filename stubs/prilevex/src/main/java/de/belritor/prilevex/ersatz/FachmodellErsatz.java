/*
 * Stand-in for the native PRILEVEX library: Fachmodell, the one data model BELRITOR of the model
 * file, with its XML namespace and the path of its local XML schema.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fachmodell;
import de.belritor.prilevex.NichtImplementiert;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eModelleigenschaft;

public final class FachmodellErsatz {
    private FachmodellErsatz() {
    }

    public static Fachmodell Gib() {
        return Griffe.verpacke(Fachmodell.class, Modell.gib());
    }

    public static Fachmodell Gib(String name) throws Ausnahme {
        if (!Modell.gib().name.equals(name))
            throw Fehler.neu(NichtImplementiert.class, "Fachmodell " + name + " ist unbekannt");
        return Gib();
    }

    public static String GibName(Fachmodell selbst) throws Ausnahme {
        return Griffe.gib(selbst, Modell.class).name;
    }

    public static String GibEigenschaft(Fachmodell selbst, eModelleigenschaft eig, Version version) throws Ausnahme {
        Griffe.gib(version, Modell.Stand.class);
        return Griffe.gib(selbst, Modell.class).eigenschaft(eig);
    }
}
