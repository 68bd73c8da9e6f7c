/*
 * Exports a small data set into a local PostgreSQL/PostGIS schema and checks the tables with SQL
 * through TestDatenbank, which supplies the connection switches and runs queries. exportiere puts
 * -export, those switches and any further ones into one call to SkriptLauf.importiere and returns
 * its output as the log. Each test method uses its own schema name. The tests cover a repeated
 * export, the export switches and a broken connection.
 */
package de.belritor.prilevex.skript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Export of a data set into PostgreSQL/PostGIS on this machine. */
class DbExportTest {
    /**
     * Version 2.20 is stored as BELRITOR-2.020 in metadaten. The Strassenklasse reference lands as
     * text in an abschnitt column, and the von_Netzknoten reference as a row in zwischentab.
     */
    static final String DATEN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<BELRITOR xmlns=\"urn:belritor:ersatz\" version=\"2.20\">\n"
        + "  <Strassenklasse id=\"sk1\"><Kennung>B</Kennung><Langtext>Bundesstraße</Langtext></Strassenklasse>\n"
        + "  <Netzknoten id=\"k1\"><Nummer>4711</Nummer><Lage srs=\"UTM32N\">POINT (389000.5 5700000 51.2)</Lage></Netzknoten>\n"
        + "  <Abschnitt id=\"a1\"><Nummer>A1</Nummer><Laenge>812.5</Laenge><Anzahl_Fahrstreifen>2</Anzahl_Fahrstreifen>"
        + "<Gueltig_ab>2024-05-01</Gueltig_ab><von_Netzknoten ref=\"k1\"/><Strassenklasse ref=\"sk1\"/></Abschnitt>\n"
        + "</BELRITOR>\n";

    @TempDir
    Path ordner;

    @BeforeEach
    void daten() throws Exception {
        Files.writeString(ordner.resolve("in.xml"), DATEN);
    }

    private String exportiere(String[] verbindung, String... weitere) throws Exception {
        List<String> argumente = new ArrayList<>(List.of("-export"));
        argumente.addAll(Arrays.asList(verbindung));
        argumente.addAll(Arrays.asList(weitere));
        return SkriptLauf.importiere(ordner, argumente.toArray(new String[0]));
    }

    @Test
    void exportSchreibtTabellenUndErsetztSieBeimZweitenMal() throws Exception {
        TestDatenbank db = new TestDatenbank("t_export");
        // The second export over the same schema must replace the first: each check below expects
        // exactly one row, so left-over rows would show up as duplicates.
        exportiere(db.schalter());
        String log = exportiere(db.schalter());
        assertTrue(log.contains("Datenübertragung beendet") && !log.contains("fehler"), log);
        assertTrue(db.zeilen("SELECT key, value FROM t_export.metadaten").contains("version | BELRITOR-2.020"));
        // UTM32N becomes SRID 25832, and the Z value 51.2 is kept.
        assertEquals(List.of("4711 | SRID=25832;POINT(389000.5 5700000 51.2)"),
            db.zeilen("SELECT nummer, st_asewkt(lage) FROM t_export.netzknoten"));
        // A date without a time is stored as a timestamp at midnight.
        assertEquals(List.of("A1 | 812.5 | 2 | 2024-05-01 00:00:00 | Strassenklasse.B_0"),
            db.zeilen("SELECT nummer, laenge, anzahl_fahrstreifen, gueltig_ab, strassenklasse FROM t_export.abschnitt"));
        assertEquals(List.of("B | Bundesstraße"), db.zeilen("SELECT kennung, langtext FROM t_export.strassenklasse"));
        // The last column is true only if the link row's id is the abschnitt oid and its rid is
        // the netzknoten oid.
        assertEquals(List.of("von_Netzknoten | abschnitt | netzknoten | t"), db.zeilen("SELECT z.role, z.source, z.target, "
            + "z.id = a.oid AND z.rid = k.oid FROM t_export.zwischentab z, t_export.abschnitt a, t_export.netzknoten k"));
    }

    @Test
    void schalterWirkenAufDenExport() throws Exception {
        TestDatenbank db = new TestDatenbank("t_schalter");
        Files.writeString(ordner.resolve("vorher.sql"), "CREATE TABLE t_schalter.vorher AS SELECT 1 AS x;");
        Files.writeString(ordner.resolve("nachher.sql"), "CREATE TABLE t_schalter.nachher AS SELECT count(*) AS n FROM t_schalter.netzknoten;");
        exportiere(db.schalter(), "-dimension", "2", "-dbsrs", "GK3DHDN", "-getypt", "-lokaleid", "-initskript", "vorher.sql", "-sqlskript", "nachher.sql");
        // With these switches, the column is registered as 2D MULTIPOINT in SRID 31467 instead of
        // the 3D point in 25832 seen in the first test.
        assertEquals(List.of("lage | 2 | 31467 | MULTIPOINT"), db.zeilen("SELECT f_geometry_column, coord_dimension, srid, type "
            + "FROM geometry_columns WHERE f_table_schema = 't_schalter' AND f_table_name = 'netzknoten'"));
        // Snapping to 0.01 keeps the transformed coordinates from depending on their last digits;
        // with -lokaleid the oid is the number 2.
        assertEquals(List.of("2 | SRID=31467;MULTIPOINT(3389029.18 5701840.16)"),
            db.zeilen("SELECT oid, st_asewkt(st_snaptogrid(lage, 0.01)) FROM t_schalter.netzknoten"));
        assertEquals(List.of("1"), db.zeilen("SELECT x FROM t_schalter.vorher"));
        // The count of 1 shows that nachher.sql ran after the netzknoten rows were written.
        assertEquals(List.of("1"), db.zeilen("SELECT n FROM t_schalter.nachher"));
    }

    @ParameterizedTest
    @CsvSource({
        "-port, 1, 'Connection to 127.0.0.1:1 refused'",
        "-username, gibtsnicht, 'role \"gibtsnicht\" does not exist'",
    })
    void falscheVerbindungLaesstDenExportScheitern(String schalter, String wert, String meldung) throws Exception {
        TestDatenbank db = new TestDatenbank("t_fehler");
        String[] falsch = db.schalter();
        // Overwrites the value after the named switch. A switch missing from the list gives
        // indexOf -1, and the first entry would be overwritten instead.
        falsch[Arrays.asList(falsch).indexOf(schalter) + 1] = wert;
        String log = exportiere(falsch, "-export", "-datei", "danach");
        // The database export is operation 2 of 3; its failure ends the run, so the file export
        // after it writes nothing.
        assertTrue(log.contains(meldung) && log.contains("Es gab Fehler bei der Ausführung der Operation 2 von 3"), log);
        assertFalse(Files.exists(ordner.resolve("danach.xml")));
    }
}
