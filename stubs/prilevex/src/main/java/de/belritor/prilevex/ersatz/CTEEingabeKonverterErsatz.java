/*
 * Stand-in for the native PRILEVEX library: CTEEingabeKonverter reads the stand-in's CTE text form
 * (CteFormat) from its Eingabe; the version can be asked before loading.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.CTEEingabeKonverter;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Eingabe;
import de.belritor.prilevex.Version;

public final class CTEEingabeKonverterErsatz {
    private CTEEingabeKonverterErsatz() {
    }

    public static CTEEingabeKonverter Erzeuge(Eingabe kanal) throws Ausnahme {
        return Griffe.verpacke(CTEEingabeKonverter.class, new CteFormat(Griffe.gib(kanal, Kanal.Quelle.class)));
    }

    public static Version GibVersion(CTEEingabeKonverter selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, Griffe.gib(selbst, Einleser.class).stand());
    }

    public static Datenbestand Lade(CTEEingabeKonverter selbst) throws Ausnahme {
        return Griffe.verpacke(Datenbestand.class, Griffe.gib(selbst, Einleser.class).lade());
    }
}
