/*
 * Stand-in for the native PRILEVEX library: the natives of PrilevexObjekt, the release of handles.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Geometrie;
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

    /**
     * Der Enumerator zum Objekt: die Eigenschaften einer Objektart, die Teile einer Geometrie, die
     * Werte eines AnyType, die Objekte eines Datenbestandes.
     */
    public static Enumerator GibEnumerator(PrilevexObjekt objekt) throws Ausnahme {
        Object o = Griffe.gib(objekt, Object.class);
        if (o instanceof Modell.Typ)
            return ObjektartErsatz.GibEigenschaften((Objektart) objekt);
        if (o instanceof Geo)
            return GeometrieErsatz.GibEnumerator((Geometrie) objekt);
        if (o instanceof Wert)
            return AnyTypeErsatz.GibEnumerator((AnyType) objekt);
        if (o instanceof Bestand)
            return DatenbestandErsatz.GibEnumerator((Datenbestand) objekt);
        throw Fehler.neu(NichtImplementiert.class, "kein Enumerator zu " + objekt.getClass().getSimpleName());
    }
}
