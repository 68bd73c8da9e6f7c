package de.belritor.prilevex.skript;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path ordner;

    @Test
    void protokollAlleinEndetNormal() throws Exception {
        String konsole = SkriptLauf.starte(ordner, "-protokoll", "run.log");
        assertTrue(SkriptLauf.lies(ordner.resolve("run.log")).contains("Protokoll: run.log"));
        assertFalse(konsole.contains("Exception"), konsole);
    }

    @Test
    void unbekannteOperationVerhindertJedeAktion() throws Exception {
        SkriptLauf.starte(ordner, "-protokoll", "run.log", "-xyz", "-passwort", "geheim");
        String log = SkriptLauf.lies(ordner.resolve("run.log"));
        assertTrue(log.contains("fehler Operation \"-xyz\" unbekannt"), log);
        assertTrue(log.contains("es erfolgt keine Aktion"), log);
        assertTrue(log.contains("    -xyz"), log);
        assertTrue(log.contains("    ********") && !log.contains("geheim"), log);
    }

    @Test
    void fehlendesArgumentWirdGemeldet() throws Exception {
        SkriptLauf.starte(ordner, "-protokoll", "run.log", "-import", "-datei");
        String log = SkriptLauf.lies(ordner.resolve("run.log"));
        assertTrue(log.contains("Es fehlt ein Argument an Position 4"), log);
    }

    @Test
    void ausnahmeInEinerOperationBeendetDenLauf() throws Exception {
        Files.writeString(ordner.resolve("in.xml"), BearbeitungTest.DATEN);
        String log = SkriptLauf.importiere(ordner, "-export", "-datei", "a", "-protokoll", "fehlt/op.log", "-export", "-datei", "b");
        assertTrue(log.contains("Es gab Fehler bei der Ausführung der Operation 2 von 3"), log);
        assertFalse(Files.exists(ordner.resolve("b.xml")), log);
    }
}
