/*
 * Stand-in for the native PRILEVEX library: DBImporteur, which rebuilds a data set from database
 * rows. An object is known by its namespace and id; it is created on first sight, with the
 * InternId "<namespace>.<id>". Links are kept until Verflechte, so they may name objects that come
 * later; a link target that never came is then created empty when the link allows it.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.DBImporteur;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.EigenschaftFehlt;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.IdNotResolved;
import de.belritor.prilevex.NichtInBELRITORVersion;
import de.belritor.prilevex.eTyp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DBImporteurErsatz {
    /** Eine Verknüpfung, die erst Verflechte auflöst; Quelle und Ziel über ihre Ids. */
    private record Verknuepfung(String quelle, String objektart, String rolle, String ziel, String zielObjektart,
            boolean anlegen) {
    }

    /** Der Zustand eines Importeurs: sein Bestand, die Objekte nach Id und die offenen Verknüpfungen. */
    private static final class Import {
        final Bestand bestand;
        final Map<String, Bestand.Objekt> nachId = new HashMap<>();
        final List<Verknuepfung> verknuepfungen = new ArrayList<>();

        Import(Bestand bestand) {
            this.bestand = bestand;
        }

        /** Das Objekt zur Id; ein neues der Objektart, wenn anlegen gilt, sonst null. */
        Bestand.Objekt objekt(String id, String objektart, boolean anlegen) throws Ausnahme {
            Bestand.Objekt o = nachId.get(id);
            if (o != null || !anlegen)
                return o;
            Modell.Typ typ = bestand.stand.typ(objektart);
            if (typ == null)
                throw Fehler.neu(NichtInBELRITORVersion.class, "Objektart " + objektart + " gibt es in Version "
                    + bestand.stand.text() + " nicht");
            o = bestand.neu(typ, id);
            nachId.put(id, o);
            return o;
        }
    }

    private DBImporteurErsatz() {
    }

    public static DBImporteur Erzeuge(Datenbestand bestand) throws Ausnahme {
        return Griffe.verpacke(DBImporteur.class, new Import(Griffe.gib(bestand, Bestand.class)));
    }

    private static String id(String namensraum, AnyType id) throws Ausnahme {
        return namensraum + "." + Wert.text(Griffe.gib(id, Wert.class).werte.get(0), -1);
    }

    /** Setzt den Wert; ohne ersetzen kommen seine Werte zu einem schon gesetzten hinzu. */
    public static void Uebernimm(DBImporteur selbst, String namensraum, AnyType id, String objektart, String eigenschaft,
            AnyType wert, boolean ersetzen, boolean anlegen) throws Ausnahme {
        Bestand.Objekt o = Griffe.gib(selbst, Import.class).objekt(id(namensraum, id), objektart, anlegen);
        if (o == null)
            throw Fehler.neu(IdNotResolved.class, "Kein Objekt mit der Id " + id(namensraum, id));
        Modell.Merkmal m = o.typ.merkmal(eigenschaft);
        Wert alt = m == null ? null : o.werte.get(m.name);
        if (!ersetzen && alt != null) {
            Wert neu = alt.kopie();
            neu.werte.addAll(Griffe.gib(wert, Wert.class).werte);
            wert = Griffe.verpacke(AnyType.class, neu);
        }
        FachobjektErsatz.Setze(Griffe.verpacke(Fachobjekt.class, o), eigenschaft, wert);
    }

    public static void Verknuepfe(DBImporteur selbst, String namensraum, AnyType id, String objektart, String rolle,
            String zielNamensraum, AnyType zielId, String zielObjektart, boolean anlegen) throws Ausnahme {
        Import imp = Griffe.gib(selbst, Import.class);
        String quelle = id(namensraum, id);
        imp.objekt(quelle, objektart, anlegen);
        imp.verknuepfungen.add(new Verknuepfung(quelle, objektart, rolle, id(zielNamensraum, zielId), zielObjektart, anlegen));
    }

    /** Löst die Verknüpfungen in der Reihenfolge auf, in der sie kamen. */
    public static void Verflechte(DBImporteur selbst) throws Ausnahme {
        Import imp = Griffe.gib(selbst, Import.class);
        for (Verknuepfung v : imp.verknuepfungen) {
            Bestand.Objekt quelle = imp.objekt(v.quelle(), v.objektart(), v.anlegen());
            Bestand.Objekt ziel = imp.objekt(v.ziel(), v.zielObjektart(), v.anlegen());
            if (quelle == null || ziel == null)
                throw Fehler.neu(IdNotResolved.class, "Kein Objekt mit der Id " + (quelle == null ? v.quelle() : v.ziel()));
            Modell.Merkmal m = quelle.typ.merkmal(v.rolle());
            if (m == null || !eTyp.objectType.equals(m.art) || !ziel.typ.name.equals(m.ziel))
                throw Fehler.neu(EigenschaftFehlt.class, "Objektart " + quelle.typ.name + " hat keinen Verweis " + v.rolle()
                    + " auf " + ziel.typ.name);
            Wert w = quelle.werte.get(m.name);
            if (w == null || !m.mehrwertig)
                quelle.werte.put(m.name, w = new Wert(m.art, m.mehrwertig));
            w.werte.add(ziel);
        }
        imp.verknuepfungen.clear();
    }
}
