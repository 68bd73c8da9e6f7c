/*
 * Stand-in for the native PRILEVEX library: Datenbestand, the objects of one model version.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.ExportEnumerator;
import de.belritor.prilevex.Fachbedeutungsliste;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Profil;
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

    public static FblVersion GibFblVersion(Datenbestand selbst) throws Ausnahme {
        return Griffe.verpacke(FblVersion.class, Griffe.gib(selbst, Bestand.class).fbl);
    }

    public static void SetzeFbl(Datenbestand selbst, Fachbedeutungsliste liste) throws Ausnahme {
        Griffe.gib(selbst, Bestand.class).fbl = liste == null ? null : Griffe.gib(liste, FblVersionErsatz.Fbl.class);
    }

    public static Profil GibProfil(Datenbestand selbst) throws Ausnahme {
        Bestand b = Griffe.gib(selbst, Bestand.class);
        return Griffe.verpacke(Profil.class, b.profil != null ? b.profil : Profile.standard(b.stand));
    }

    public static void SetzeProfil(Datenbestand selbst, Profil profil) throws Ausnahme {
        Griffe.gib(selbst, Bestand.class).profil = profil == null ? null : Griffe.gib(profil, Profile.Profil.class);
    }

    public static boolean IstGueltig(Datenbestand selbst, boolean pruefeProfil, boolean pruefeFbl) throws Ausnahme {
        Bestand b = Griffe.gib(selbst, Bestand.class);
        return Pruefung.pruefe(b, pruefeProfil ? b.profil : null, pruefeFbl ? b.fbl : null);
    }
}
