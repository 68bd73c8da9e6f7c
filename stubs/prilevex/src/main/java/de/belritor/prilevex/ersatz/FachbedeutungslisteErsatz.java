/*
 * Stand-in for the native PRILEVEX library: Fachbedeutungsliste, the list of an FblVersion; no
 * version gives no list.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.FblVersion;

public final class FachbedeutungslisteErsatz {
    private FachbedeutungslisteErsatz() {
    }

    public static Fachbedeutungsliste Erzeuge(FblVersion version) throws Ausnahme {
        return version == null ? null : Griffe.verpacke(Fachbedeutungsliste.class, Griffe.gib(version, FblVersionErsatz.Fbl.class));
    }

    public static FblVersion GibFblVersion(Fachbedeutungsliste selbst) throws Ausnahme {
        return Griffe.verpacke(FblVersion.class, Griffe.gib(selbst, FblVersionErsatz.Fbl.class));
    }
}
