/*
 * Checks that data exported into PostGIS and imported back gives the same objects. rundreise does
 * both runs and returns the direct XML export, the XML after the database trip and the import log.
 * Because the import gives new ids, objekte rewrites each XML into a sorted list of object bodies
 * whose references name the target's kind and first line instead of an id. The tests compare those
 * lists. Two tests damage or empty a schema and check the message the import then gives.
 */
package de.belritor.prilevex.skript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Import of a data set from PostgreSQL/PostGIS on this machine, after an export into it. */
class DbImportTest {
    @TempDir
    Path ordner;

    /**
     * Matches an object at two-space indent with an id attribute, its body on the following lines,
     * and the closing tag of the same name; (?s) lets the body span lines. Self-closing objects
     * such as <Einzelprobe id="e1"/> are not matched.
     */
    private static final Pattern OBJEKT = Pattern.compile("(?s)  <(\\w+) id=\"([^\"]*)\">\n(.*?)  </\\1>");

    /**
     * Die Objekte eines XML-Exports, sortiert; jeder Verweis nennt statt der Id die Art und den
     * ersten Wert des Objektes, auf das er zeigt.
     */
    private static List<String> objekte(String xml) {
        Map<String, String> nachId = new HashMap<>();
        // Example: an id k1 whose Netzknoten body opens with the line <Nummer>4711</Nummer> maps
        // to Netzknoten<Nummer>4711</Nummer>.
        for (Matcher m = OBJEKT.matcher(xml); m.find(); )
            nachId.put(m.group(2), m.group(1) + m.group(3).lines().findFirst().orElse("").trim());
        List<String> res = new ArrayList<>();
        for (Matcher m = OBJEKT.matcher(xml); m.find(); ) {
            Matcher ref = Pattern.compile("ref=\"([^\"]*)\"").matcher(m.group(3));
            // quoteReplacement keeps a $ or backslash in the label from being read as a group
            // reference. An id with no matched object becomes ref=null.
            res.add(m.group(1) + "\n" + ref.replaceAll(r -> Matcher.quoteReplacement("ref=" + nachId.get(r.group(1)))));
        }
        // Sorting makes the order of objects in the file irrelevant; the ids themselves are not
        // kept.
        res.sort(null);
        return res;
    }

    /** Exportiert die Daten in die Datenbank und lädt sie von dort; gibt beide XML-Exporte und das Protokoll. */
    private String[] rundreise(String daten, String schema) throws Exception {
        Files.writeString(ordner.resolve("in.xml"), daten);
        TestDatenbank db = new TestDatenbank(schema);
        // The first run writes direkt.xml and fills the schema in one go, so both compared files
        // come from the same import of in.xml.
        List<String> argumente = new ArrayList<>(List.of("-export", "-datei", "direkt", "-export"));
        argumente.addAll(Arrays.asList(db.schalter()));
        SkriptLauf.importiere(ordner, argumente.toArray(new String[0]));
        // The second run starts from the database alone and logs to zurueck.log.
        argumente = new ArrayList<>(List.of("-protokoll", "zurueck.log", "-import"));
        argumente.addAll(Arrays.asList(db.schalter()));
        argumente.addAll(List.of("-export", "-datei", "zurueck"));
        SkriptLauf.starte(ordner, argumente.toArray(new String[0]));
        return new String[] {SkriptLauf.lies(ordner.resolve("direkt.xml")), SkriptLauf.lies(ordner.resolve("zurueck.xml")),
            SkriptLauf.lies(ordner.resolve("zurueck.log"))};
    }

    @Test
    void importGibtDieExportiertenObjekteZurueck() throws Exception {
        // Adds a 3D line geometry to the abschnitt.
        String[] r = rundreise(DbExportTest.DATEN.replace("</Abschnitt>",
            "<Achse srs=\"UTM32N\">LINESTRING (389000.5 5700000 51.2, 389100 5700100 52)</Achse></Abschnitt>"), "t_import");
        assertTrue(r[2].contains("Laden der Daten beendet") && !r[2].contains("fehler"), r[2]);
        // The three objects are Strassenklasse, Netzknoten and Abschnitt; a count of 0 would let
        // the equality below pass trivially.
        assertEquals(3, objekte(r[0]).size());
        assertEquals(objekte(r[0]), objekte(r[1]));
        // The imported ids differ from the originals, which is why the comparison goes through
        // objekte.
        assertTrue(r[1].contains("<Netzknoten id=\"Prilevex."), r[1]);
    }

    @Test
    void wertartenKommenUnveraendertZurueck() throws Exception {
        // Covers a time, decimals, a number beyond the int range, booleans, repeated values, an
        // empty string, a quote in text, and references listed e2 before e1.
        String[] r = rundreise("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<BELRITOR xmlns=\"urn:belritor:ersatz\" version=\"2.21\">\n"
            + "  <Art_Pruefung id=\"ap\"><Kennung>E</Kennung><Langtext>Erstprüfung</Langtext></Art_Pruefung>\n"
            + "  <Asphaltmischgut id=\"m\"><Bezeichnung>AC 11</Bezeichnung><Einbautemperatur_Mischgut>155.5</Einbautemperatur_Mischgut></Asphaltmischgut>\n"
            + "  <Einzelprobe id=\"e1\"><Probennummer>P-1 'x'</Probennummer><Entnahmedatum>2024-05-01</Entnahmedatum>"
            + "<Entnahmezeit>14:35:20</Entnahmezeit><Temperatur>21.5</Temperatur><Masse>9876543210</Masse><Bestanden>true</Bestanden>"
            + "<Messwerte>1.25</Messwerte><Messwerte>2.5</Messwerte><Pruefdaten>2024-05-02</Pruefdaten><Pruefdaten>2024-06-03</Pruefdaten>"
            + "<Asphaltmischgut ref=\"m\"/><Art_Pruefung ref=\"ap\"/></Einzelprobe>\n"
            + "  <Einzelprobe id=\"e2\"><Probennummer></Probennummer><Bestanden>false</Bestanden></Einzelprobe>\n"
            + "  <Pruefauftrag id=\"pa\"><Auftragsnummer>PA-7</Auftragsnummer><Einzelprobe ref=\"e2\"/><Einzelprobe ref=\"e1\"/></Pruefauftrag>\n"
            + "</BELRITOR>\n", "t_werte");
        // Makes sure the direct export itself carries the time and the second list value, so the
        // comparison cannot pass just because both sides lack them.
        assertTrue(r[0].contains("<Entnahmezeit>14:35:20</Entnahmezeit>") && r[0].contains("<Pruefdaten>2024-06-03</Pruefdaten>"), r[0]);
        assertEquals(objekte(r[0]), objekte(r[1]), r[2]);
    }

    @Test
    void verweisAufEineFremdeObjektartWirdGemeldet() throws Exception {
        Files.writeString(ordner.resolve("in.xml"), DbExportTest.DATEN);
        TestDatenbank db = new TestDatenbank("t_verflechte");
        List<String> argumente = new ArrayList<>(List.of("-export"));
        argumente.addAll(Arrays.asList(db.schalter()));
        SkriptLauf.importiere(ordner, argumente.toArray(new String[0]));
        // Adds a link row with role von_Netzknoten whose target is a strassenklasse object, a kind
        // that role does not point to in the exported data.
        db.sql("INSERT INTO t_verflechte.zwischentab VALUES ('x', 'von_Netzknoten', (SELECT oid FROM t_verflechte.abschnitt), "
            + "'Strassenklasse.B_0', 1, 'abschnitt', 'strassenklasse')");
        // The same switches with -import instead of -export load from the schema without writing
        // any file.
        argumente.set(0, "-import");
        String ausgabe = SkriptLauf.starte(ordner, argumente.toArray(new String[0]));
        assertTrue(ausgabe.contains("Es gab Probleme beim Laden von Daten"), ausgabe);
    }

    @Test
    void leeresSchemaUndSchemaOhneZwischentabelleWerdenGemeldet() throws Exception {
        TestDatenbank db = new TestDatenbank("t_leer");
        List<String> argumente = new ArrayList<>(List.of("-import"));
        argumente.addAll(Arrays.asList(db.schalter()));
        argumente.addAll(List.of("-export", "-datei", "danach"));
        String ausgabe = SkriptLauf.starte(ordner, argumente.toArray(new String[0]));
        // An empty schema has no version entry, and the run stops before the file export.
        assertTrue(ausgabe.contains("Es wurde keine Version identifiziert"), ausgabe);
        assertFalse(Files.exists(ordner.resolve("danach.xml")));

        // Relies on a metadaten table already being in the schema. With a version and a table
        // present, the missing zwischentab is what makes the structure invalid.
        db.sql("CREATE TABLE t_leer.netzknoten (oid text, nummer text); INSERT INTO t_leer.netzknoten VALUES ('1', 'N1');"
            + "INSERT INTO t_leer.metadaten VALUES ('version', 'BELRITOR-2.020')");
        ausgabe = SkriptLauf.starte(ordner, argumente.toArray(new String[0]));
        assertTrue(ausgabe.contains("Die Datenbank hat keine gültige Struktur"), ausgabe);
    }
}
