/*
 * Stand-in for the native PRILEVEX library: Datenbestand, the objects of one model version.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.ExportEnumerator;
import de.belritor.prilevex.Version;

public final class DatenbestandErsatz {
    private DatenbestandErsatz() {
    }

    public static Datenbestand Erzeuge(Version version) throws Ausnahme {
        return Griffe.verpacke(Datenbestand.class, new Bestand(Griffe.gib(version, Modell.Stand.class)));
    }

    public static int GibAnzahl(Datenbestand selbst) throws Ausnahme {
        return Griffe.gib(selbst, Bestand.class).objekte.size();
    }

    public static Version GibVersion(Datenbestand selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, Griffe.gib(selbst, Bestand.class).stand);
    }

    public static Enumerator GibEnumerator(Datenbestand selbst) throws Ausnahme {
        return Griffe.verpacke(ExportEnumerator.class, new Folge(Griffe.gib(selbst, Bestand.class).objekte));
    }
}
