/*
 * Stand-in for the native PRILEVEX library: AnyType, a typed single or multiple value (Wert).
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.ExportEnumerator;
import de.belritor.prilevex.GeometrieEnumerator;
import de.belritor.prilevex.TextEnumerator;
import de.belritor.prilevex.eTyp;

import java.util.ArrayList;
import java.util.List;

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

    public static AnyType Erzeuge() {
        return Griffe.verpacke(AnyType.class, new Wert(eTyp.nilType, false));
    }

    /** Eine Liste mit dem ersten Wert, geordnet oder nicht. */
    public static AnyType Erzeuge(Object wert, boolean geordnet) throws Ausnahme {
        AnyType a = Erzeuge(wert);
        Wert w = Griffe.gib(a, Wert.class);
        w.mehrwertig = true;
        w.geordnet = geordnet;
        return a;
    }

    /** Fügt einen Wert hinzu; der Wert wird dadurch mehrwertig. */
    public static void FuegeHinzu(AnyType selbst, Object wert) throws Ausnahme {
        Wert w = Griffe.gib(selbst, Wert.class);
        Object x = Wert.innen(wert);
        if (w.werte.isEmpty())
            w.art = Wert.art(x);
        w.werte.add(x);
        w.mehrwertig = true;
    }

    /** Der Text des Wertes, mehrere als "Liste[a,b]", Wahrheitswerte darin als Ja und Nein; unbelegt leer. */
    public static String GibText(AnyType selbst) throws Ausnahme {
        Wert w = Griffe.gib(selbst, Wert.class);
        if (!w.mehrwertig)
            return w.werte.isEmpty() ? "" : Wert.text(w.werte.get(0), -1);
        List<String> texte = new ArrayList<>();
        for (Object x : w.werte)
            texte.add(x instanceof Boolean ? ((Boolean) x ? "Ja" : "Nein") : Wert.text(x, -1));
        return w.werte.isEmpty() ? "" : "Liste[" + String.join(",", texte) + "]";
    }

    /** Die Werte, Texte als TextEnumerator, Objekte als ExportEnumerator, Geometrien als GeometrieEnumerator, andere als Text. */
    public static Enumerator GibEnumerator(AnyType selbst) throws Ausnahme {
        Wert w = Griffe.gib(selbst, Wert.class);
        if (w.art.equals(eTyp.objectType))
            return Griffe.verpacke(ExportEnumerator.class, new Folge(w.werte));
        if (w.art.equals(eTyp.geoType))
            return Griffe.verpacke(GeometrieEnumerator.class, new Folge(w.werte));
        return Griffe.verpacke(TextEnumerator.class, new Folge(w.werte, x -> Wert.text(x, -1)));
    }

    public static boolean IstGeordnet(AnyType selbst) throws Ausnahme {
        return Griffe.gib(selbst, Wert.class).geordnet;
    }

    public static boolean IstGleich(AnyType selbst, AnyType wert) throws Ausnahme {
        Wert a = Griffe.gib(selbst, Wert.class);
        Wert b = Griffe.gib(wert, Wert.class);
        return a.art.equals(b.art) && a.werte.equals(b.werte);
    }
}
