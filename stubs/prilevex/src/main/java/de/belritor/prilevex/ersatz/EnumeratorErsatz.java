/*
 * Stand-in for the native PRILEVEX library: Enumerator and each of its subclasses (Vermittler
 * registers these methods for all of them), over a copy of their elements (Folge).
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Enumerator;

public final class EnumeratorErsatz {
    static final String[] UNTERKLASSEN = {"ExportEnumerator", "ProfilEnumerator", "ObjektartEnumerator",
        "EigenschaftEnumerator", "GeometrieEnumerator", "SchemaEnumerator", "TextEnumerator", "VersionEnumerator"};

    private EnumeratorErsatz() {
    }

    public static Object GibObjekt_(Enumerator<?> selbst) throws Ausnahme {
        return Griffe.gib(selbst, Folge.class).objekt();
    }

    public static void Weiter_(Enumerator<?> selbst) throws Ausnahme {
        Griffe.gib(selbst, Folge.class).weiter();
    }

    public static boolean IstBeendet_(Enumerator<?> selbst) throws Ausnahme {
        return Griffe.gib(selbst, Folge.class).beendet();
    }

    public static void ZumAnfang_(Enumerator<?> selbst) throws Ausnahme {
        Griffe.gib(selbst, Folge.class).zumAnfang();
    }
}
