/*
 * Stand-in for the native PRILEVEX library: Fachobjekt, an object of a data set. Gib hands out a
 * copy of a property's value; an unset property gives a value of type nilType.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.TypUngueltig;
import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.EigenschaftFehlt;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.eTyp;

public final class FachobjektErsatz {
    private FachobjektErsatz() {
    }

    public static AnyType Gib(Fachobjekt selbst, String eigenschaft) throws Ausnahme {
        Bestand.Objekt o = Griffe.gib(selbst, Bestand.Objekt.class);
        Modell.Merkmal m = o.typ.merkmal(eigenschaft);
        if (m == null)
            throw Fehler.neu(EigenschaftFehlt.class, "Objektart " + o.typ.name + " hat keine Eigenschaft " + eigenschaft);
        Wert w = o.werte.get(m.name);
        return Griffe.verpacke(AnyType.class, w != null ? w.kopie() : new Wert(eTyp.nilType, m.mehrwertig));
    }

    public static String GibObjektartname(Fachobjekt selbst) throws Ausnahme {
        return Griffe.gib(selbst, Bestand.Objekt.class).typ.name;
    }

    /** Setzt den Wert der Eigenschaft; ein unbelegter Wert entfernt ihn. */
    public static void Setze(Fachobjekt selbst, String eigenschaft, AnyType wert) throws Ausnahme {
        Bestand.Objekt o = Griffe.gib(selbst, Bestand.Objekt.class);
        Modell.Merkmal m = o.typ.merkmal(eigenschaft);
        Wert w = Griffe.gib(wert, Wert.class);
        if (m == null)
            throw Fehler.neu(EigenschaftFehlt.class, "Objektart " + o.typ.name + " hat keine Eigenschaft " + eigenschaft);
        if (w.werte.isEmpty()) {
            o.werte.remove(m.name);
            return;
        }
        if (!m.art.equals(w.art) || !m.mehrwertig && w.werte.size() > 1)
            throw Fehler.neu(TypUngueltig.class, "Wert passt nicht zur Eigenschaft " + m.name + " (" + UmgebungErsatz.name(m.art) + ")");
        Wert neu = new Wert(m.art, m.mehrwertig);
        neu.werte.addAll(w.werte);
        o.werte.put(m.name, neu);
    }
}
