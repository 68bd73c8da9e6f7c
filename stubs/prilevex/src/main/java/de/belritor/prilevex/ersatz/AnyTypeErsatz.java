/*
 * Stand-in for the native PRILEVEX library: AnyType, a typed single or multiple value (Wert).
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.eTyp;

public final class AnyTypeErsatz {
    private AnyTypeErsatz() {
    }

    /** Der erste Wert, geboxt nach seinem Typ; null, wenn unbelegt. */
    public static Object Gib(AnyType selbst) throws Ausnahme {
        Wert w = Griffe.gib(selbst, Wert.class);
        return w.werte.isEmpty() ? null : Wert.aussen(w.werte.get(0));
    }

    public static eTyp GibTyp(AnyType selbst) throws Ausnahme {
        return Griffe.gib(selbst, Wert.class).art;
    }

    public static int GibAnzahl(AnyType selbst) throws Ausnahme {
        return Griffe.gib(selbst, Wert.class).werte.size();
    }

    public static boolean IstUnbelegt(AnyType selbst) throws Ausnahme {
        return Griffe.gib(selbst, Wert.class).werte.isEmpty();
    }

    public static boolean IstMehrwertig(AnyType selbst) throws Ausnahme {
        return Griffe.gib(selbst, Wert.class).mehrwertig;
    }

    /** Ein Wert vom Typ der Klasse des Wertes. */
    public static AnyType Erzeuge(Object wert) throws Ausnahme {
        Wert w = new Wert(eTyp.nilType, false);
        setze(w, wert);
        return Griffe.verpacke(AnyType.class, w);
    }

    public static void Setze(AnyType selbst, Object wert) throws Ausnahme {
        setze(Griffe.gib(selbst, Wert.class), wert);
    }

    private static void setze(Wert w, Object wert) throws Ausnahme {
        Object x = Wert.innen(wert);
        w.art = Wert.art(x);
        w.werte.clear();
        w.werte.add(x);
    }
}
