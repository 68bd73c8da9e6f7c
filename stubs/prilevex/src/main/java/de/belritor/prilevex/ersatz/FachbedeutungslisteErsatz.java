/*
 * Stand-in for the native PRILEVEX library: Fachbedeutungsliste, the list of an FblVersion; no
 * version gives no list.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.eBundesland;
import de.belritor.prilevex.eGeoTyp;

import java.util.Map;

public final class FachbedeutungslisteErsatz {
    private FachbedeutungslisteErsatz() {
    }

    public static Fachbedeutungsliste Erzeuge(FblVersion version) throws Ausnahme {
        return version == null ? null : Griffe.verpacke(Fachbedeutungsliste.class, Griffe.gib(version, FblVersionErsatz.Fbl.class));
    }

    public static FblVersion GibFblVersion(Fachbedeutungsliste selbst) throws Ausnahme {
        return Griffe.verpacke(FblVersion.class, Griffe.gib(selbst, FblVersionErsatz.Fbl.class));
    }

    /** Der Text zum Code; die Listen sind in allen Ländern und für jede Geometrie dieselben. */
    public static String GibText(Fachbedeutungsliste selbst, String code, eGeoTyp geoTyp, eBundesland land) throws Ausnahme {
        Map<String, String> codes = Griffe.gib(selbst, FblVersionErsatz.Fbl.class).codes();
        return codes == null ? null : codes.get(code);
    }
}
