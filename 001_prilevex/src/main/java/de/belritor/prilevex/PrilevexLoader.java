/*
 * Loads the PRILEVEX native libraries once per JVM and then checks that the library version reported
 * by PrilevexJava is at least the version in the constants below. load() reads two system properties
 * and calls the synchronized doLoad(), which tries a fixed list of ide suffixes and calls
 * doLoad(ide) for each until one attempt ends without an UnsatisfiedLinkError. Each attempt tries
 * the Unix names first, then the Windows 64-bit names, then the 32-bit names. The static flags
 * loaded and isLinux carry the outcome across calls, and MESSAGE holds text for the caller when
 * loading or the version check fails.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Java-Klasse zum Laden der nativen Bibliotheken von Prilevex
 */

public class PrilevexLoader {
    /**
     * JNI-Schnittstellen-Version
     */
    public static final int MAJOR = 1;
    /**
     * Together MAJOR, MINOR, RELEASE and SUBVERSION give the lowest library version that load()
     * accepts without setting MESSAGE, here 1.6.0.15.
     */
    public static final int MINOR = 6;
    public static final int RELEASE = 0;
    public static final int SUBVERSION = 15;
    /**
     * Verwaltungs-Flags
     */
    private static boolean loaded = false;
    /**
     * Set from the system property prilevex.loader.verbose on the first call to load(); when true,
     * each step is printed to standard output.
     */
    private static boolean verbose = false;
    /**
     * Set from prilevex.loader.simple; when true, the Unix path requests only Prilevex_JNI instead of
     * the whole dependency chain.
     */
    private static boolean simple = false;
    /**
     * Becomes true only after the Unix path in doLoad(ide) has loaded all of its libraries.
     */
    private static boolean isLinux = false;
    /**
     * Empty while nothing went wrong; otherwise holds the last version or load error text, which
     * callers can read after load().
     */
    public static String MESSAGE = "";

    private PrilevexLoader() {
        // keine Instanzen
    }

    /**
     * Returns true once the libraries are loaded. After a success, later calls skip all work,
     * because loaded stays true. After a failure, loaded stays false, so the next call tries
     * again.
     */
    public static boolean load() {
        /**
         * Nur beim ersten Mal werden die Bibliotheken geladen
         */
        if (!loaded) {
            // Only "true", in any letter case, turns the flag on; a missing property (null) or any
            // other value leaves it off.
            verbose = "true".equalsIgnoreCase(System.getProperty("prilevex.loader.verbose"));
            simple = "true".equalsIgnoreCase(System.getProperty("prilevex.loader.simple"));

            /**
             * Protokollfunktion
             */
            if (verbose) {
                if (simple) {
                    writeMessage("start loading native libraries (simple)...");
                } else {
                    writeMessage("start loading native libraries...");
                }

                writeMessage("java.library.path: " + System.getProperty("java.library.path"));
            }

            // doLoad() catches UnsatisfiedLinkError itself, so this catch only sees exceptions
            // thrown in this block.
            try {
                /**
                 * Laden der nativen Bibliotheken
                 */
                loaded = doLoad();

                /**
                 * Nur wenn die Bibliotheken geladen wurden, wird deren Version und die aktuelle Version der Java-Schnittstelle verglichen.
                 */
                if (loaded) {
                    String bibVers = PrilevexJava.Version;

                    String[] parts = bibVers.split("\\.");

                    List<Integer> numbers = new ArrayList<>();

                    // Each part is parsed on its own; a part that is not a number is stored as -1,
                    // so it lowers the computed version instead of aborting the check.
                    for (int i = 0; i < parts.length; i++) {
                        try {
                            numbers.add(Integer.parseInt(parts[i]));
                        } catch (Exception ex) {
                            numbers.add(-1);
                        }
                    }

                    // Any count other than four parts, such as "1.6.0", counts as an invalid
                    // version.
                    if (numbers.size() == 4) {
                        // Both sides are compared part by part in order, so each part may have
                        // any number of digits.
                        int[] minvers = {MAJOR, MINOR, RELEASE, SUBVERSION};
                        int[] aktvers = numbers.stream().mapToInt(Integer::intValue).toArray();

                        // A too-old version only sets MESSAGE; loaded stays true, so load() still
                        // returns true.
                        if (Arrays.compare(aktvers, minvers) < 0) {
                            MESSAGE = String.format("PRILEVEX-Bibliotheksversion %s passt nicht zu der vorliegenden Version der Java-Schnittstelle %d.%d.%d.%d", bibVers, MAJOR, MINOR, RELEASE, SUBVERSION);
                        }
                    } else {
                        MESSAGE = String.format("PRILEVEX-Bibliotheksversion %s ist ungültig. Benötigt wird mindestens die Version %d.%d.%d.%d", bibVers, MAJOR, MINOR, RELEASE, SUBVERSION);
                    }
                } else {
                    MESSAGE = "Fehler beim Laden der PRILEVEX-Bibliotheken";
                }
            } catch (Exception ex) {
                // Fehlernachricht
                if (!MESSAGE.isEmpty()) {
                    // A message already set by the version check is printed; otherwise a generic
                    // text is stored for the caller.
                    writeMessage(MESSAGE);
                } else {
                    MESSAGE = "Fehler beim Laden der PRILEVEX-Bibliotheken";
                }

                return false;
            }
        }

        // Also reached when the libraries loaded but MESSAGE reports a version problem.
        return loaded;
    }

    /**
     * Holding the class lock stops two threads from running the load attempts at the same time.
     * The repeated check of loaded lets a waiting thread return at once once another thread has
     * succeeded.
     */
    private static synchronized boolean doLoad() throws Exception {
        /**
         * Ausprobieren einer IDE nach der anderen
         */
        if (!loaded) {
            // The suffixes are tried in this order. Only the Windows library names use them, so
            // the Unix attempt is the same for every suffix.
            String[] ides = {"16", "17", "11", "12", "14", "15", "10"};

            for (String ide : ides) {
                try {
                    // An UnsatisfiedLinkError here means the 32-bit Windows set also failed for
                    // this suffix, because the Unix and 64-bit failures are caught inside
                    // doLoad(ide).
                    doLoad(ide);
                } catch (UnsatisfiedLinkError ex) {
                    if (verbose) {
                        writeMessage("...load failure");
                    }

                    // On Windows the loop moves to the next suffix. If all seven fail, loaded
                    // stays false and false is returned.
                    if (isLinux) {
                        break;
                    }

                    // hier wird bei Windows weitergemacht
                    continue;
                }

                // funktioniert
                if (loaded) {
                    if (verbose) {
                        writeMessage("...load success");
                    }

                    break;
                }
            }
        }

        return loaded;
    }

    /**
     * Returns with loaded set to true when one complete set loads. The order within each set
     * follows the dependencies: support libraries first, Prilevex_JNI last.
     */
    private static boolean doLoad(String ide) {
        if (!loaded) {
            // UNIX
            try {
                if (verbose) {
                    writeMessage("...unix platform");
                }

                // System.loadLibrary maps each name to a platform file found on java.library.path,
                // for example geos to libgeos.so on Linux.
                if (simple) {
                    System.loadLibrary("Prilevex_JNI");

                    if (verbose) {
                        writeMessage("   loaded Prilevex_JNI...");
                    }
                } else {
                    System.loadLibrary("geos");

                    if (verbose) {
                        writeMessage("   loaded geos...");
                    }

                    System.loadLibrary("geos_c");

                    if (verbose) {
                        writeMessage("   loaded geos_c...");
                    }

                    System.loadLibrary("sqlite3");

                    if (verbose) {
                        writeMessage("   loaded sqlite3...");
                    }

                    System.loadLibrary("proj");

                    if (verbose) {
                        writeMessage("   loaded proj...");
                    }

                    System.loadLibrary("xerces-c");

                    if (verbose) {
                        writeMessage("   loaded xerces-c...");
                    }

                    System.loadLibrary("freexl");

                    if (verbose) {
                        writeMessage("   loaded freexl...");
                    }

                    System.loadLibrary("spatialite");

                    if (verbose) {
                        writeMessage("   loaded spatialite...");
                    }

                    System.loadLibrary("gdal");

                    if (verbose) {
                        writeMessage("   loaded gdal...");
                    }

                    System.loadLibrary("Prilevex_JNI");

                    if (verbose) {
                        writeMessage("   loaded Prilevex_JNI...");
                    }
                }

                // Reached only when every Unix library loaded; any UnsatisfiedLinkError above
                // jumps to the catch before this line.
                isLinux = true;
            } catch (UnsatisfiedLinkError ex) {
                // im unixoiden Fall ist dies die letzte Chance überhaupt ;-)
                if (isLinux) {
                    // When an earlier call already set isLinux, the Windows names are not tried.
                    return loaded;
                }

                // Windows
                try {
                    // 64 Bit
                    if (verbose) {
                        // With ide "16", the names become PrilevexGeos1664, PrilevexGeos1664_c and so
                        // on, which Windows resolves to files such as PrilevexGeos1664.dll.
                        writeMessage("...windows platform 64 bit, ide=" + ide);
                    }

                    // Bibliotheken laden
                    System.loadLibrary("PrilevexGeos" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexGeos" + ide + "64");
                    }

                    System.loadLibrary("PrilevexGeos" + ide + "64_c");
                    if (verbose) {
                        writeMessage("   loaded PrilevexGeos" + ide + "64_c");
                    }

                    System.loadLibrary("PrilevexZlib" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexZlib" + ide + "64");
                    }

                    System.loadLibrary("PrilevexSqlite3_" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexSqlite3_" + ide + "64");
                    }

                    System.loadLibrary("PrilevexLibiconv" + ide + "64");
                    if (verbose) {
                        writeMessage( "   loaded PrilevexLibiconv" + ide + "64");
                    }

                    System.loadLibrary("PrilevexProj" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexProj" + ide + "64");
                    }

                    System.loadLibrary("PrilevexSqliteSpatial" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexSqliteSpatial" + ide + "64");
                    }

                    System.loadLibrary("PrilevexXercesC" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexXercesC" + ide + "64");
                    }

                    System.loadLibrary("PrilevexGdal" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexGdal" + ide + "64");
                    }

                    // The libcrypto and libssl names carry no ide suffix and are requested only in
                    // the 64-bit set.
                    System.loadLibrary("libcrypto-3-x64");
                    if (verbose) {
                        writeMessage("   loaded libcrypto-3-x64");
                    }

                    System.loadLibrary("libssl-3-x64");
                    if (verbose) {
                        writeMessage("   loaded libssl-3-x64");
                    }

                    System.loadLibrary("PrilevexKern" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexKern" + ide + "64");
                    }

                    System.loadLibrary("PrilevexUtil" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexUtil" + ide + "64");
                    }

                    System.loadLibrary("PrilevexStdC" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded PrilevexStdC" + ide + "64");
                    }

                    System.loadLibrary("Prilevex_JNI" + ide + "64");
                    if (verbose) {
                        writeMessage("   loaded Prilevex_JNI" + ide + "64");
                    }
                } catch (UnsatisfiedLinkError ex1) {
                    // 32 Bit
                    if (verbose) {
                        // Any failure in the 32-bit set is not caught here; it propagates to
                        // doLoad(), which then tries the next suffix.
                        writeMessage("...windows platform 32 bit, ide=" + ide);
                    }

                    // Bibliotheken laden
                    System.loadLibrary("PrilevexGeos" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexGeos" + ide + "32");
                    }

                    System.loadLibrary("PrilevexGeos" + ide + "32_c");
                    if (verbose) {
                        writeMessage("   loaded PrilevexGeos" + ide + "32_c");
                    }

                    System.loadLibrary("PrilevexZlib" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexZlib" + ide + "32");
                    }

                    System.loadLibrary("PrilevexSqlite3_" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexSqlite3_" + ide + "32");
                    }

                    System.loadLibrary("PrilevexLibiconv" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexLibiconv" + ide + "32");
                    }

                    System.loadLibrary("PrilevexProj" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexProj" + ide + "32");
                    }

                    System.loadLibrary("PrilevexSqliteSpatial" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexSqliteSpatial" + ide + "32");
                    }

                    System.loadLibrary("PrilevexXercesC" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexXercesC" + ide + "32");
                    }

                    System.loadLibrary("PrilevexGdal" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexGdal" + ide + "32");
                    }

                    System.loadLibrary("PrilevexKern" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexKern" + ide + "32");
                    }

                    System.loadLibrary("PrilevexUtil" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexUtil" + ide + "32");
                    }

                    System.loadLibrary("PrilevexStdC" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded PrilevexStdC" + ide + "32");
                    }

                    System.loadLibrary("Prilevex_JNI" + ide + "32");
                    if (verbose) {
                        writeMessage("   loaded Prilevex_JNI" + ide + "32");
                    }
                }
            }

            // Reached after the Unix set, the 64-bit set or the 32-bit set loaded completely.
            loaded = true;
        }

        return loaded;
    }

    private static void writeMessage(final String msg) {
        // All progress and error output goes to standard output, whether from verbose mode or from
        // the error path in load().
        System.out.println(msg);
    }
}
