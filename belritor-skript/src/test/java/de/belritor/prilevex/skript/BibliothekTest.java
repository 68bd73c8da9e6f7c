/*
 * Calls Belritor2Db, Db2Belritor, DbMetadaten and DbVerbindung directly and checks their effect on
 * a PostgreSQL database. Each test gets its own schema from TestDatenbank. db.zeilen returns query
 * rows as strings with columns joined by " | ". Most tests first write the small network from netz
 * through exportiereMitGuids and then export, load, remove or clean that data. Two tests switch
 * the static overwrite default of DbAuswahl off and switch it back on in finally, because that
 * setting is shared by every later export.
 */
package de.belritor.prilevex.skript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.belritor.prilevex.AnyType;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.Enumerator;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.FblVersion;
import de.belritor.prilevex.Geometrie;
import de.belritor.prilevex.Objektart;
import de.belritor.prilevex.Profil;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eKoordRefSys;
import de.belritor.sql.util.Belritor2Db;
import de.belritor.sql.util.Db2Belritor;
import de.belritor.sql.util.DbAuswahl;
import de.belritor.sql.util.DbMetadaten;
import de.belritor.sql.util.DbVerbindung;

/** The library de.belritor.sql.util called by a program of its own, against PostgreSQL/PostGIS on this machine. */
class BibliothekTest {
    /**
     * The folder is used only for the profile file of the profile test.
     */
    @TempDir
    Path ordner;

    /** Strassenklasse B, Netzknoten 4711 mit Lage, Abschnitt A1 von diesem Knoten mit der Klasse B. */
    private static Datenbestand netz() throws Exception {
        Version v = Version.Erzeuge(2, 20);
        Datenbestand bestand = Datenbestand.Erzeuge(v);
        // The road class gets InternId sk1 and Kennung B. Its key shows up later as
        // "Strassenklasse.B" and "Strassenklasse.B_0".
        Fachobjekt klasse = bestand.FuegeHinzu(Objektart.Gib("Strassenklasse", v));
        klasse.Setze("InternId", AnyType.Erzeuge("sk1"));
        klasse.Setze("Kennung", AnyType.Erzeuge("B"));
        Fachobjekt knoten = bestand.FuegeHinzu(Objektart.Gib("Netzknoten", v));
        knoten.Setze("Nummer", AnyType.Erzeuge("4711"));
        // A point in UTM32N with height 51.2. The list test expects it moved into SRID 31467 with
        // the height unchanged.
        knoten.Setze("Lage", AnyType.Erzeuge(Geometrie.Erzeuge(eGeoTyp.Punkt, eKoordRefSys.UTM32N, "POINT (389000.5 5700000 51.2)")));
        Fachobjekt abschnitt = bestand.FuegeHinzu(Objektart.Gib("Abschnitt", v));
        abschnitt.Setze("Nummer", AnyType.Erzeuge("A1"));
        // References hold the Fachobjekt itself wrapped in AnyType. They become table columns or
        // rows in zwischentab when exported.
        abschnitt.Setze("von_Netzknoten", AnyType.Erzeuge(knoten));
        abschnitt.Setze("Strassenklasse", AnyType.Erzeuge(klasse));
        return bestand;
    }

    private static DbMetadaten metadaten(DbVerbindung verbindung) {
        // A new DbMetadaten that knows only the connection, used for exports that set up their
        // tables themselves.
        DbMetadaten metadaten = new DbMetadaten();
        metadaten.setVerbindung(verbindung);
        return metadaten;
    }

    /** Exportiert das Netz mit GUIDs und Kopfdaten zum Auftrag 5 in das Bezugssystem srs. */
    private static void exportiereMitGuids(TestDatenbank db, int srs) throws Exception {
        exportiereMitGuids(db, srs, netz());
    }

    private static void exportiereMitGuids(TestDatenbank db, int srs, Datenbestand bestand) throws Exception {
        // srs becomes the SRID of the stored geometry, and 5 is the job number that the header
        // rows show in the auftrag column.
        Belritor2Db export = new Belritor2Db(new HashMap<>(), null, false, true, "UTF-8", srs, 5);
        // Only the sixth slot of the parameter array, the connection, is filled. All the other
        // slots stay null.
        export.setParameter(new Object[] {null, null, null, null, null, db.verbindung()});
        export.FuehreAus(bestand, new String[] {""}, null, null);
    }

    private static List<String> tabellen(TestDatenbank db) throws Exception {
        // Lists which of these four tables exist in the test's schema, sorted by name, so an
        // absent table is simply missing from the list.
        return db.zeilen("SELECT table_name FROM information_schema.tables WHERE table_schema = '" + db.schema
            + "' AND table_name IN ('metadaten', 'netzknoten', 'abschnitt', 'strassenklasse') ORDER BY 1");
    }

    @Test
    void exportMitKopfdatenBehaeltUnveraenderteObjekteUndHistorisiertGeaenderte() throws Exception {
        // The same node is exported three times with the numbers 4711, 4711 and 4712. With
        // overwrite off, the unchanged second export adds no row. The changed third one adds oid 2
        // under the same GUID, so the old state is kept as history.
        TestDatenbank db = new TestDatenbank("t_historie");
        Version v = Version.Erzeuge(2, 20);
        Datenbestand bestand = Datenbestand.Erzeuge(v);
        Fachobjekt knoten = bestand.FuegeHinzu(Objektart.Gib("Netzknoten", v));
        // The default is static. The finally block sets it back to true even if an export throws,
        // so later tests run with overwriting on.
        DbAuswahl.setOverwriteDefault(false);
        try {
            for (String nummer : new String[] {"4711", "4711", "4712"}) {
                knoten.Setze("Nummer", AnyType.Erzeuge(nummer));
                new Belritor2Db(metadaten(db.verbindung()), "Projekt", 7, "2024-05-01", FblVersion.Erzeuge(2, 1), eKoordRefSys.UTM32N,
                    eKoordRefSys.HSYS_DE_DHHN_12_NOH, "Netz").FuehreAus(bestand, new String[] {""}, null, null);
            }
        } finally {
            DbAuswahl.setOverwriteDefault(true);
        }
        // The GUID is read from the object after the exports, which shows that the export wrote
        // BELRITOR_ID into it.
        String guid = knoten.Gib("BELRITOR_ID").GibText();
        assertEquals(List.of("1 | " + guid + " | 4711", "2 | " + guid + " | 4712"),
            db.zeilen("SELECT oid, belritor_id, nummer FROM t_historie.netzknoten ORDER BY oid"));
        // Only one header row exists, for foid 1. It carries the date, the list version as
        // "Fachbedeutungen 2.1", both reference systems, the category, the project and job 7 from
        // the constructor.
        assertEquals(List.of("1 | 2024-05-01 | Fachbedeutungen 2.1 | UTM32N | HSYS_DE_DHHN_12_NOH | Netz | Projekt | 7"), db.zeilen(
            "SELECT foid, gueltigvon, fbversion, origcrs, orighs, kategorie, projekt, auftrag FROM t_historie._kopfdaten_"));
    }

    @Test
    void unveraendertesObjektMitFachbedeutungWirdFortgeschrieben() throws Exception {
        // The point object is exported twice unchanged. Only one row with oid 1 may exist
        // afterwards, together with its fachliche_bedeutung and the _fbid_ column.
        TestDatenbank db = new TestDatenbank("t_fachbedeutung");
        Version v = Version.Erzeuge(2, 20);
        Datenbestand bestand = Datenbestand.Erzeuge(v);
        bestand.FuegeHinzu(Objektart.Gib("allgemeines_Punktobjekt", v)).Setze("fachliche_bedeutung", AnyType.Erzeuge("1010"));
        DbAuswahl.setOverwriteDefault(false);
        try {
            // beim zweiten Mal unverändert, also fortgeschrieben; null heißt erfolgreich
            for (int i = 0; i < 2; i++)
                assertNull(new Belritor2Db(metadaten(db.verbindung()), "Projekt", 7, "2024-05-01", FblVersion.Erzeuge(2, 1), eKoordRefSys.UTM32N,
                    eKoordRefSys.HSYS_DE_DHHN_12_NOH, "Netz").FuehreAus(bestand, new String[] {""}, null, null));
        } finally {
            DbAuswahl.setOverwriteDefault(true);
        }
        assertEquals(List.of("1 | 1010 | 16"), db.zeilen("SELECT oid, fachliche_bedeutung, _fbid_ FROM t_fachbedeutung.allgemeines_punktobjekt"));
    }

    @Test
    void exportNachProfilLaesstNichtZugelasseneObjektartenAus() throws Exception {
        TestDatenbank db = new TestDatenbank("t_profil");
        Path datei = ordner.resolve("profile.xml");
        // The profile allows only Strassenklasse and Abschnitt, so Netzknoten must not get a
        // table.
        Files.writeString(datei, "<profile><profil name=\"Netzpruefung\" version=\"2.20\">"
            + "<objektart name=\"Strassenklasse\"/><objektart name=\"Abschnitt\"/></profil></profile>");
        // The profile file is set before Profil.Erzeuge looks the profile up by name and version.
        Profil.SetzeProfildatei(datei.toString());
        Profil profil = Profil.Erzeuge("Netzpruefung", Version.Erzeuge(2, 20));
        Belritor2Db export = new Belritor2Db(metadaten(db.verbindung()), null, profil, true, false);
        // With the profile given only to the constructor, this export creates none of the four
        // tables.
        export.FuehreAus(netz(), new String[] {"Profil"}, null, null);
        assertEquals(List.of(), tabellen(db));

        // The profile is passed in the fourth slot of the parameter array. The export then creates
        // abschnitt and strassenklasse, writes the profile name into metadaten and leaves out
        // netzknoten.
        export.setParameter(new Object[] {null, null, null, profil});
        export.FuehreAus(netz(), new String[] {"Profil"}, null, null);
        assertEquals(List.of("abschnitt", "metadaten", "strassenklasse"), tabellen(db));
        assertEquals(List.of("A1 | Strassenklasse.B_0"), db.zeilen("SELECT nummer, strassenklasse FROM t_profil.abschnitt"));
        assertEquals(List.of("Netzpruefung"), db.zeilen("SELECT value FROM t_profil.metadaten WHERE key = 'profilname'"));

        // A new exporter with no profile in its constructor gives the same tables when the profile
        // comes only through setParameter.
        export = new Belritor2Db(metadaten(db.verbindung()), null, null, true, false);
        export.setParameter(new Object[] {null, null, null, profil});
        export.FuehreAus(netz(), new String[] {"Profil"}, null, null);
        assertEquals(List.of("abschnitt", "metadaten", "strassenklasse"), tabellen(db));
    }

    @Test
    void abgebrochenerExportNimmtDieOffeneTransaktionZurueck() throws Exception {
        // Two road classes, B and C, are added to the dataset.
        TestDatenbank db = new TestDatenbank("t_abbruch");
        Version v = Version.Erzeuge(2, 20);
        Datenbestand bestand = Datenbestand.Erzeuge(v);
        // Only the first object the enumerator yields gets InternId sk1. By the comment below,
        // that is B.
        for (String kennung : new String[] {"B", "C"})
            bestand.FuegeHinzu(Objektart.Gib("Strassenklasse", v)).Setze("Kennung", AnyType.Erzeuge(kennung));
        ((Fachobjekt) bestand.GibEnumerator().GibObjekt()).Setze("InternId", AnyType.Erzeuge("sk1"));
        // C hat keine Id: der Export bricht dort ab, die Tabelle mit B wird nicht festgeschrieben
        new Belritor2Db(metadaten(db.verbindung()), null, false).FuehreAus(bestand, new String[] {""}, null, null);
        // Only metadaten remains, so the strassenklasse table created before the failure was not
        // kept.
        assertEquals(List.of("metadaten"), tabellen(db));
    }

    @Test
    void exportDerObjektartenlisteInsBezugssystemMitGuids() throws Exception {
        // A header row exists for each exported node and section. The join compares the GUID in
        // each header row with belritor_id.
        TestDatenbank db = new TestDatenbank("t_liste");
        exportiereMitGuids(db, 31467);
        // The UTM32N point arrives as 3389029.18 5701840.16 in SRID 31467 with its height 51.2,
        // stored as a MULTIPOINT. Snapping to 0.01 keeps the comparison independent of tiny
        // rounding differences.
        assertEquals(List.of("4711 | SRID=31467;MULTIPOINT(3389029.18 5701840.16 51.2) | t"), db.zeilen("SELECT n.nummer, "
            + "st_asewkt(st_snaptogrid(n.lage, 0.01)), n.belritor_id = k.guid FROM t_liste.netzknoten n, t_liste._kopfdaten_ k WHERE k.foid::text = n.oid"));
        // Ordered by foid, the node comes before the section, and both carry job 5. The road class
        // gets no header row.
        assertEquals(List.of("Netzknoten | 5", "Abschnitt | 5"), db.zeilen("SELECT klassenname, auftrag FROM t_liste._kopfdaten_ ORDER BY foid"));
    }

    @Test
    void entferneLoeschtObjektKopfzeileUndRelationen() throws Exception {
        // Exported into 25832, so no transformation is involved.
        TestDatenbank db = new TestDatenbank("t_entferne");
        exportiereMitGuids(db, 25832);
        List<String> guid = db.zeilen("SELECT belritor_id FROM t_entferne.netzknoten");
        Belritor2Db bibliothek = new Belritor2Db(new DbMetadaten(), null, false);
        // Removing the node by its GUID deletes its row, its header row and its rows in
        // zwischentab. The section's header row stays.
        bibliothek.Entferne(db.verbindung(), "Netzknoten", guid);
        assertEquals(List.of(), db.zeilen("SELECT oid FROM t_entferne.netzknoten"));
        assertEquals(List.of("Abschnitt"), db.zeilen("SELECT klassenname FROM t_entferne._kopfdaten_"));
        assertEquals(List.of(), db.zeilen("SELECT oid FROM t_entferne.zwischentab"));
        // An object type with no data is reported as an exception with this exact message.
        Exception fehler = assertThrows(Exception.class, () -> bibliothek.Entferne(db.verbindung(), "Ast", guid));
        assertEquals("Fehler beim Löschen von Daten: Daten zur Objektart Ast sind nicht vorhanden.", fehler.getMessage());
    }

    @Test
    void bereinigenLeertDieDatenUndBehaeltDieKopfdaten() throws Exception {
        TestDatenbank db = new TestDatenbank("t_bereinige");
        exportiereMitGuids(db, 25832);
        DbVerbindung verbindung = db.verbindung();
        DbMetadaten metadaten = new DbMetadaten();
        // Verbinde loads the metadata of the schema before the static cleaning is called.
        metadaten.Verbinde(verbindung, new ArrayList<>());
        Version v = Version.Erzeuge(2, 20);
        // Only Abschnitt is in the map, so only its table disappears and zwischentab is emptied.
        // netzknoten and strassenklasse stay.
        assertTrue(Belritor2Db.BereinigeTabellen(verbindung, metadaten, v, new HashMap<>(Map.of("Abschnitt", Objektart.Gib("Abschnitt", v))), null, "UTF-8"));
        assertEquals(List.of("metadaten", "netzknoten", "strassenklasse"), tabellen(db));
        assertEquals(List.of(), db.zeilen("SELECT oid FROM t_bereinige.zwischentab"));

        // Bereinige drops every data table but metadaten. The two header rows of the node and the
        // section remain.
        new Belritor2Db(new DbMetadaten(), null, false).Bereinige(db.verbindung(), null);
        assertEquals(List.of("metadaten"), tabellen(db));
        assertEquals(List.of("2"), db.zeilen("SELECT count(*) FROM t_bereinige._kopfdaten_"));
    }

    @Test
    void loeseSchreibtDieGesetzteListenversion() throws Exception {
        TestDatenbank db = new TestDatenbank("t_loese");
        exportiereMitGuids(db, 25832);
        DbMetadaten metadaten = new DbMetadaten();
        metadaten.Verbinde(db.verbindung(), new ArrayList<>());
        metadaten.setFachbedeutungslistenversion("Fachbedeutungen 2.1");
        // Loese is called twice in a row, and there is still exactly one fblversion entry holding
        // the set value.
        metadaten.Loese("UTF-8");
        metadaten.Loese("UTF-8");
        assertEquals(List.of("Fachbedeutungen 2.1"), db.zeilen("SELECT value FROM t_loese.metadaten WHERE key = 'fblversion'"));
    }

    @Test
    void gibSchluesselNenntDieZeilenEinesSchluesseltabelleneintrags() throws Exception {
        TestDatenbank db = new TestDatenbank("t_schluessel");
        exportiereMitGuids(db, 25832);
        // For the key B, the key values of the road class are returned as a quoted,
        // comma-separated list.
        assertEquals("'Strassenklasse.B','Strassenklasse.B_0'", new Belritor2Db(new DbMetadaten(), null, false)
            .GibSchluessel(db.verbindung(), Objektart.Gib("Strassenklasse", Version.Erzeuge(2, 20)), "Strassenklasse.B"));
    }

    @Test
    void exportiereLaedtDieObjekteDerAbfrage() throws Exception {
        TestDatenbank db = new TestDatenbank("t_abfrage");
        exportiereMitGuids(db, 25832);
        Datenbestand bestand = Datenbestand.Erzeuge(Version.Erzeuge(2, 20));
        Db2Belritor laden = new Db2Belritor(new DbMetadaten(), null, true);
        // The query selects the GUID of the node 4711. An empty string means the load worked, and
        // exactly that one object ends up in the dataset.
        assertEquals("", laden.exportiere(db.verbindung(), bestand, "Netzknoten",
            "SELECT belritor_id FROM t_abfrage.netzknoten WHERE nummer = '4711'", 10L));
        assertEquals(1, bestand.GibAnzahl());
        assertEquals("4711", ((Fachobjekt) bestand.GibEnumerator().GibObjekt()).Gib("Nummer").GibText());
        // An object type not stored in the database is reported in the return value, not by an
        // exception.
        assertEquals("Objektart Ast ist in der Datenbank nicht gespeichert.", laden.exportiere(db.verbindung(), bestand, "Ast",
            "SELECT belritor_id FROM t_abfrage.netzknoten", 10L));
    }

    @Test
    void exportiereLaedtVerwieseneObjekteUndBeimZweitenAufrufAlleVerweise() throws Exception {
        // Two sections, A1 and A2, both start at the same node.
        TestDatenbank db = new TestDatenbank("t_verweise");
        Version v = Version.Erzeuge(2, 20);
        Datenbestand bestand = Datenbestand.Erzeuge(v);
        Fachobjekt knoten = bestand.FuegeHinzu(Objektart.Gib("Netzknoten", v));
        knoten.Setze("Nummer", AnyType.Erzeuge("4711"));
        for (String nummer : new String[] {"A1", "A2"}) {
            Fachobjekt abschnitt = bestand.FuegeHinzu(Objektart.Gib("Abschnitt", v));
            abschnitt.Setze("Nummer", AnyType.Erzeuge(nummer));
            abschnitt.Setze("von_Netzknoten", AnyType.Erzeuge(knoten));
        }
        exportiereMitGuids(db, 25832, bestand);
        Datenbestand geladen = Datenbestand.Erzeuge(v);
        Db2Belritor laden = new Db2Belritor(new DbMetadaten(), null, true);
        // Loading only A2 also brings in the node it refers to, so the dataset holds A2 and 4711.
        laden.exportiere(db.verbindung(), geladen, "Abschnitt", "SELECT belritor_id FROM t_verweise.abschnitt WHERE nummer = 'A2'", 10L);
        Map<String, Fachobjekt> nachNummer = new HashMap<>();
        // The map is keyed by Nummer. The second loop below overwrites the entries with the
        // objects as they are after the second load.
        for (Enumerator e = geladen.GibEnumerator(); !e.IstBeendet(); e.Weiter())
            nachNummer.put(((Fachobjekt) e.GibObjekt()).Gib("Nummer").GibText(), (Fachobjekt) e.GibObjekt());
        assertEquals(Set.of("A2", "4711"), nachNummer.keySet());

        // A2 ist schon geladen und kommt vor A1; A1 behält dennoch seinen Verweis
        laden.exportiere(db.verbindung(), geladen, "Abschnitt", "SELECT belritor_id FROM t_verweise.abschnitt", 10L);
        for (Enumerator e = geladen.GibEnumerator(); !e.IstBeendet(); e.Weiter())
            nachNummer.put(((Fachobjekt) e.GibObjekt()).Gib("Nummer").GibText(), (Fachobjekt) e.GibObjekt());
        // A1's reference to the node must be set even though A2 was handled first.
        assertFalse(nachNummer.get("A1").Gib("von_Netzknoten").IstUnbelegt());
    }

    @Test
    void verbindungAusDataSourceUndVerbindungstest() throws Exception {
        TestDatenbank db = new TestDatenbank("t_quelle");
        // The connection is built from a data source, and the schema is set on it before the
        // tables are created.
        DbVerbindung verbindung = DbVerbindung.GibPGVerbindung(TestDatenbank.quelle());
        verbindung.setSchema("t_quelle");
        // InitTabellen alone creates metadaten and none of the data tables.
        new Belritor2Db(new DbMetadaten(), null, false).InitTabellen(verbindung);
        assertEquals(List.of("metadaten"), tabellen(db));

        String[] s = db.schalter();
        // The values come from fixed positions of db.schalter(). The first call uses the real
        // account and must succeed.
        assertTrue(verbindung.TesteVerbindung(s[1], s[5], Integer.parseInt(s[3]), s[9], s[11]));
        // With a role that does not exist, the test fails, and the server's error text is kept as
        // the last PostgreSQL error message.
        assertFalse(verbindung.TesteVerbindung(s[1], s[5], Integer.parseInt(s[3]), "gibtsnicht", "x"));
        assertTrue(verbindung.getLetztePGFehlermeldung().contains("role \"gibtsnicht\" does not exist"), verbindung.getLetztePGFehlermeldung());
    }

    @Test
    void versionenUndObjektartenEinerVerbindungAusDataSource() throws Exception {
        TestDatenbank db = new TestDatenbank("t_versionen");
        // Two empty tables are created in public, named after the schema with suffixes. They are
        // dropped in finally, so later runs see only what they create themselves.
        db.sql("CREATE TABLE IF NOT EXISTS public.t_versionen_2020 (); CREATE TABLE IF NOT EXISTS public.t_versionen_220 ()");
        try {
            List<Version> versionen = DbVerbindung.GibPGVerbindung(TestDatenbank.quelle()).gibVersionen("t_versionen", "UTF8");
            // Only one version, 2.20, comes back even though two such tables exist.
            assertEquals(1, versionen.size());
            assertEquals("2.20", versionen.get(0).GibText());
            // The object types read for 2.20 in this schema must contain the key t_versionen.
            assertTrue(DbVerbindung.GibPGVerbindung(TestDatenbank.quelle())
                .gibObjektarten(Version.Erzeuge(2, 20), "t_versionen", true, "UTF8").containsKey("t_versionen"));
        } finally {
            db.sql("DROP TABLE public.t_versionen_2020, public.t_versionen_220");
        }
    }
}
