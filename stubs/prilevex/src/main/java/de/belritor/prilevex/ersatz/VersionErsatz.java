/*
 * Stand-in for the native PRILEVEX library: Version, a version of the data model. GibText() gives
 * "2.20", GibText(true) the model's name with a three-digit sub version, "BELRITOR-2.020"; a version
 * that the model does not know has a "?" in its text.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachmodell;
import de.belritor.prilevex.SchemaEnumerator;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.VersionEnumerator;
import de.belritor.prilevex.eModellierung;

import java.util.List;

/**
 * Each method unwraps the Modell.Stand behind a handle through Griffe.gib. The two-number Erzeuge
 * uses development version 0. Kopiere hands the same Stand object to Griffe.verpacke.
 * GibSchemaEnumerator yields the model's name once, or nothing for a version without types.
 */
public final class VersionErsatz {
    private VersionErsatz() {
    }

    public static Version Erzeuge(int haupt, int unter) {
        return Erzeuge(haupt, unter, 0);
    }

    public static Version Erzeuge(int haupt, int unter, int entwicklung) {
        return Griffe.verpacke(Version.class, Modell.gib().stand(haupt, unter, entwicklung));
    }

    public static Version Erzeuge(int haupt, int unter, int entwicklung, Fachmodell modell) throws Ausnahme {
        return Griffe.verpacke(Version.class, Griffe.gib(modell, Modell.class).stand(haupt, unter, entwicklung));
    }

    public static String GibText(Version selbst) throws Ausnahme {
        return Griffe.gib(selbst, Modell.Stand.class).text();
    }

    public static String GibText(Version selbst, boolean oid) throws Ausnahme {
        Modell.Stand s = Griffe.gib(selbst, Modell.Stand.class);
        return oid ? s.kennung() : s.text();
    }

    public static Fachmodell GibFachdatenmodell(Version selbst) throws Ausnahme {
        return Griffe.verpacke(Fachmodell.class, Griffe.gib(selbst, Modell.Stand.class).modell);
    }

    public static Version Kopiere(Version selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, Griffe.gib(selbst, Modell.Stand.class));
    }

    public static int GibHauptversion(Version selbst) throws Ausnahme {
        return Griffe.gib(selbst, Modell.Stand.class).haupt;
    }

    public static int GibUnterversion(Version selbst) throws Ausnahme {
        return Griffe.gib(selbst, Modell.Stand.class).unter;
    }

    public static boolean IstGleich(Version selbst, Version vergleich) throws Ausnahme {
        return Griffe.gib(selbst, Modell.Stand.class).gleich(Griffe.gib(vergleich, Modell.Stand.class));
    }

    /** Die Versionen, die das Modell kennt. */
    public static Enumerator GibEnumerator() {
        return Griffe.verpacke(VersionEnumerator.class, new Folge(Modell.gib().staende, s -> Griffe.verpacke(Version.class, s)));
    }

    public static int GibEntwicklungsversion(Version selbst) throws Ausnahme {
        return Griffe.gib(selbst, Modell.Stand.class).entwicklung;
    }

    public static eModellierung GibModellierung(Version selbst) throws Ausnahme {
        return Griffe.gib(selbst, Modell.Stand.class).modellierung;
    }

    /** Die Namen der Schemata der Objektarten der Version. */
    public static Enumerator GibSchemaEnumerator(Version selbst) throws Ausnahme {
        Modell.Stand s = Griffe.gib(selbst, Modell.Stand.class);
        return Griffe.verpacke(SchemaEnumerator.class, new Folge(s.typen.isEmpty() ? List.of() : List.of(s.modell.name)));
    }
}
