/*
 * Stand-in for the native PRILEVEX library: ExportEnumerator, over the objects of a data set.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.ExportEnumerator;
import de.belritor.prilevex.Fachobjekt;

public final class ExportEnumeratorErsatz {
    private ExportEnumeratorErsatz() {
    }

    public static Fachobjekt GibObjekt_(ExportEnumerator selbst) throws Ausnahme {
        return (Fachobjekt) Griffe.gib(selbst, Folge.class).objekt();
    }

    public static void Weiter_(ExportEnumerator selbst) throws Ausnahme {
        Griffe.gib(selbst, Folge.class).weiter();
    }

    public static boolean IstBeendet_(ExportEnumerator selbst) throws Ausnahme {
        return Griffe.gib(selbst, Folge.class).beendet();
    }

    public static void ZumAnfang_(ExportEnumerator selbst) throws Ausnahme {
        Griffe.gib(selbst, Folge.class).zumAnfang();
    }
}
