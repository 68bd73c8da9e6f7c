/*
 * Stand-in for the native PRILEVEX library: a data set (Datenbestand) of one model version and its
 * objects (Fachobjekt). An object keeps its values by property name; its GML id is the value of
 * the implicit property InternId.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.eTyp;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Bestand {
    /** Ein Objekt des Bestandes. */
    static final class Objekt {
        final Bestand bestand;
        final Modell.Typ typ;
        final Map<String, Wert> werte = new LinkedHashMap<>();
        /** Der interne Schlüssel: die Stelle im Bestand, bis ein Programm einen anderen setzt. */
        int internId;

        Objekt(Bestand bestand, Modell.Typ typ) {
            this.bestand = bestand;
            this.typ = typ;
            this.internId = bestand.objekte.size() + 1;
        }

        /** Die GML-Id oder null. */
        String id() {
            Wert w = werte.get(Modell.INTERN_ID);
            return w == null || w.werte.isEmpty() ? null : (String) w.werte.get(0);
        }

        /** Objektart und GML-Id, ohne diese die Stelle im Bestand: "Abschnitt a1", "Abschnitt Nr. 3". */
        String text() {
            return typ.name + " " + (id() != null ? id() : "Nr. " + (bestand.objekte.indexOf(this) + 1));
        }
    }

    final Modell.Stand stand;
    final List<Objekt> objekte = new ArrayList<>();
    /** Das Profil des Bestandes; null: das Standardprofil seiner Version. */
    Profile.Profil profil = null;
    /** Die Fachbedeutungsliste des Bestandes oder null. */
    FblVersionErsatz.Fbl fbl = null;

    Bestand(Modell.Stand stand) {
        this.stand = stand;
    }

    Objekt neu(Modell.Typ typ) {
        Objekt o = new Objekt(this, typ);
        objekte.add(o);
        return o;
    }

    /** Ein neues Objekt mit der GML-Id. */
    Objekt neu(Modell.Typ typ, String id) {
        Objekt o = neu(typ);
        Wert w = new Wert(eTyp.stringType, false);
        w.werte.add(id);
        o.werte.put(Modell.INTERN_ID, w);
        return o;
    }

    /**
     * Die Ids der Objekte in einer Datei: die GML-Id, sonst eine aus ihrer Stelle im Bestand; lokal
     * immer die Stelle.
     */
    Map<Objekt, String> ids(boolean lokal) {
        Map<Objekt, String> ids = new IdentityHashMap<>();
        for (Objekt o : objekte)
            ids.put(o, lokal ? String.valueOf(ids.size() + 1) : o.id() != null ? o.id() : "_" + (ids.size() + 1));
        return ids;
    }
}
