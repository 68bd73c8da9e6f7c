/*
 * Runs the LiteTools start script as a child process, then checks its console output, the log it
 * writes and two files it produces for expected content.
 */
package de.prilevex.test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** LiteTools run by its start script, as a user runs it, in lite-tools/target/lauf/a/b. */
class LiteToolsTest {
    @Test
    void alleBloeckeLaufenDurch() throws Exception {
        Process p = new ProcessBuilder("sh", "../LiteTools.sh").redirectErrorStream(true).start();
        // Merging stderr into stdout lets one read collect both, and reading all of it before
        // waitFor keeps a full pipe from blocking the child.
        String ausgabe = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Path lauf = Path.of("target/lauf");
        assertTrue(ausgabe.contains("Bibliotheks-Version:") && ausgabe.contains("Art_Pruefung\nAsphaltmischgut\nEinzelprobe"), ausgabe);
        assertFalse(ausgabe.contains("Fehler im Programmablauf") || ausgabe.contains("Exception"), ausgabe);
        // Files.readString decodes UTF-8 and fails on malformed bytes, so finding the Ö also
        // checks the file's encoding.
        assertTrue(Files.readString(lauf.resolve("a/b/prilevex_encoding_test.xml")).contains(">NummerÖ<"));
        String log = Files.readString(lauf.resolve("a/b/test.log"));
        assertTrue(log.contains("Obergrenze bei Einbautemperatur_Mischgut an Asphaltmischgut: 250.0 (inklusiv)")
            && log.contains("Untergrenze bei Einbautemperatur_Mischgut an Asphaltmischgut: 80.0 (exklusiv)")
            && log.contains("Prüfung des Prüfdatenbestandes war erfolgreich"), log);
        // The converted output must carry the profile attribute written by the run.
        assertTrue(Files.readString(lauf.resolve("Daten/EQUBAR/20210907-Testdaten/KP_GenerischeTestdaten1-out.xml"))
            .contains("profil=\"Kontrollpruefung Asphalt V1.5 (Stand: 17.03.2021)\""));
    }
}
