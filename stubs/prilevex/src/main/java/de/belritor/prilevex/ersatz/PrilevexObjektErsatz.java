/*
 * Stand-in for the native PRILEVEX library: the natives of PrilevexObjekt, the release of handles.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.NichtImplementiert;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.PrilevexObjekt;

public final class PrilevexObjektErsatz {
    private PrilevexObjektErsatz() {
    }

    public static int gibKardMax_() {
        return Integer.MAX_VALUE;
    }

    public static void Vernichte(PrilevexObjekt selbst) {
        Griffe.entferne(selbst.GibIdentifizierer());
    }

    public static void Befreie(long griff) {
        Griffe.entferne(griff);
    }

    /** Der Enumerator zum Objekt: die Eigenschaften einer Objektart. */
    public static Enumerator GibEnumerator(PrilevexObjekt objekt) throws Ausnahme {
        if (objekt instanceof Objektart)
            return ObjektartErsatz.GibEigenschaften((Objektart) objekt);
        throw Fehler.neu(NichtImplementiert.class, "kein Enumerator zu " + objekt.getClass().getSimpleName());
    }
}
