package de.belritor.prilevex.skript;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs BELRITORSkript as a user does, in a JVM of its own (the program keeps static state for one
 * run per process), in the given working folder; returns what it printed.
 */
final class SkriptLauf {
    private SkriptLauf() {
    }

    static String starte(Path ordner, String... argumente) throws IOException, InterruptedException {
        List<String> befehl = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Dprilevex.loader.simple=true",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"),
                BELRITORSkript.class.getName()));
        befehl.addAll(Arrays.asList(argumente));
        Process p = new ProcessBuilder(befehl).directory(ordner.toFile()).redirectErrorStream(true).start();
        String ausgabe = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(2, TimeUnit.MINUTES))
            p.destroyForcibly();
        return ausgabe;
    }

    /** Runs the import of in.xml, logged into p.log, followed by the given switches; returns p.log. */
    static String importiere(Path ordner, String... weitere) throws IOException, InterruptedException {
        List<String> argumente = new ArrayList<>(List.of("-protokoll", "p.log", "-import", "-datei", "in.xml"));
        argumente.addAll(Arrays.asList(weitere));
        starte(ordner, argumente.toArray(new String[0]));
        return lies(ordner.resolve("p.log"));
    }

    static String lies(Path datei) throws IOException {
        return Files.readString(datei, StandardCharsets.UTF_8);
    }
}
