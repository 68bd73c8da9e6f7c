/*
 * Stand-in for the native PRILEVEX library: Fachobjekt, an object of a data set. Gib hands out a
 * copy of a property's value; an unset property gives a value of type nilType.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.EigenschaftFehlt;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.TypUngueltig;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eTyp;

import java.util.Locale;
import java.util.UUID;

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

    public static Objektart GibObjektart(Fachobjekt selbst) throws Ausnahme {
        return Griffe.verpacke(Objektart.class, Griffe.gib(selbst, Bestand.Objekt.class).typ);
    }

    public static Version GibVersion(Fachobjekt selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, Griffe.gib(selbst, Bestand.Objekt.class).bestand.stand);
    }

    public static Datenbestand GibDatenbestand(Fachobjekt selbst) throws Ausnahme {
        return Griffe.verpacke(Datenbestand.class, Griffe.gib(selbst, Bestand.Objekt.class).bestand);
    }

    public static int GibInternId(Fachobjekt selbst) throws Ausnahme {
        return Griffe.gib(selbst, Bestand.Objekt.class).internId;
    }

    public static void SetzeInternId(Fachobjekt selbst, int id) throws Ausnahme {
        Griffe.gib(selbst, Bestand.Objekt.class).internId = id;
    }

    /** Ein Objekt des Bestandes ist nie nur ein Verweis auf ein Objekt anderswo. */
    public static boolean IstReferenz(Fachobjekt selbst) throws Ausnahme {
        Griffe.gib(selbst, Bestand.Objekt.class);
        return false;
    }

    /** Gibt dem Objekt eine neue BELRITOR_ID (GUID), wenn es keine hat. */
    public static void SetzeOKSTRAID(Fachobjekt selbst) throws Ausnahme {
        Bestand.Objekt o = Griffe.gib(selbst, Bestand.Objekt.class);
        if (!o.werte.containsKey("BELRITOR_ID")) {
            Wert w = new Wert(eTyp.stringType, false);
            w.werte.add(UUID.randomUUID().toString().toUpperCase(Locale.ROOT));
            o.werte.put("BELRITOR_ID", w);
        }
    }
}
