/*
 * Loads the PRILEVEX native libraries once per JVM and checks the library version against MAJOR,
 * MINOR, RELEASE and SUBVERSION. load reads the system properties prilevex.loader.verbose and
 * prilevex.loader.simple. doLoad then walks the IDE module numbers. For each number, doLoad(String)
 * tries the plain library names first, then 64-bit and then 32-bit Windows names built from that
 * number. The static flags loaded, verbose, simple and isLinux are shared by these methods, and
 * MESSAGE holds the result text: it stays empty on a clean load and is set when the version is too
 * old or malformed.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PRILEVEX-Bibliotheken laden.
 */
public class PrilevexLoader {
	/**
	 * true = geladen.
	 */
	private static boolean loaded = false;
	/**
	 * true = erweiterte Loggausgaben.
	 */
	private static boolean verbose = false;
	/**
	 * true = nur Prilevex_JNI wird geladen.
	 */
	private static boolean simple = false;
	/**
	 * true = Linux ohne Prefix und ohne Suffix laden.
	 */
	private static boolean isLinux = false;

	private PrilevexLoader() {
	}

	/**
	 * Hauptversion der Java-Schnittstelle.
	 */
	public static final int MAJOR = 1;
	/**
	 * Unterversion.
	 */
	public static final int MINOR = 6;
	/**
	 * Build-Nr..
	 */
	public static final int RELEASE = 0;
	/**
	 * Sub-Version.
	 */
	public static final int SUBVERSION = 15;
	/**
	 * Ergebnis des Ladens.
	 */
	public static String MESSAGE = "";

	/**
	 * Lade alle Prilevex-Bibliotheken.
	 * @return true bei Erfolg
	 */
	public static boolean load() {
		// Once loaded is true, later calls skip the properties, the loading and the version check
		// and just return true; MESSAGE keeps what the first successful call left in it.
		if (!loaded) {
			// Java-Property auslesen
			// An unset property (null) or any value other than "true" in any letter case leaves
			// verbose off; calling equalsIgnoreCase on the literal needs no null check.
			verbose = "true".equalsIgnoreCase(System.getProperty("prilevex.loader.verbose"));

			// Simple mode changes only the plain-name attempt, which then loads Prilevex_JNI alone;
			// the Windows attempts always load the full chain.
			simple = "true".equalsIgnoreCase(System.getProperty("prilevex.loader.simple"));

			if (verbose) {
				if (simple) {
					writeMessage("start loading native libraries (simple)...");
				} else {
					writeMessage("start loading native libraries...");
				}
				writeMessage("java.library.path: " + System.getProperty("java.library.path"));
			}

			// Only Exception is caught here. UnsatisfiedLinkError is an Error and is handled
			// inside doLoad, so when no variant loads, loaded stays false and this catch is not
			// reached.
			try {
				doLoad();

				// The version check runs only after a successful load; a failed load returns false
				// with MESSAGE unchanged.
				if (loaded) {
					String bibVers = PrilevexJava.Version;
					// Each dot-separated part becomes an Integer, and a part that does not parse
					// becomes -1, so "1.6.x.15" gives [1, 6, -1, 15] and still counts as four
					// parts.
					String[] parts = bibVers.split("\\.");
					List<Integer> numbers = new ArrayList<>();
					for (int pos = 0; pos < parts.length; pos++) {
						try {
							numbers.add(Integer.parseInt(parts[pos]));
						} catch (Exception ex) {
							numbers.add(-1);
						}
					}

					// die letzte Stelle der Version besteht mindestens aus 2 Ziffern
					if (numbers.size() == 4) {
						// Both sides are compared part by part in order, so each part may have any
						// number of digits; the lowest accepted version is 1.6.0.15.
						int[] minvers = { MAJOR, MINOR, RELEASE, SUBVERSION };
						int[] aktvers = numbers.stream().mapToInt(Integer::intValue).toArray();

						// A library that is too old only sets MESSAGE; load still returns true, so
						// callers must check MESSAGE to see the mismatch.
						if (Arrays.compare(aktvers, minvers) < 0) {
							MESSAGE = String.format("PRILEVEX-Bibliotheksversion %s passt nicht zu der vorliegenden Version der Java-Schnittstelle %d.%d.%d.%d",
									bibVers, MAJOR, MINOR, RELEASE, SUBVERSION);
						}
					} else {
						// Reached for any part count other than four, such as "1.6.0"; load again
						// returns true and only MESSAGE reports the problem.
						MESSAGE = String.format("PRILEVEX-Bibliotheksversion %s ist ungültig. Benötigt wird mindestens die Version %d.%d.%d.%d",
								bibVers, MAJOR, MINOR, RELEASE, SUBVERSION);
					}
				}

			} catch (Exception ex) {
				// A message that is already set is printed; otherwise a generic text is stored
				// without printing. False is returned in both cases.
				if (!PrilevexLoader.MESSAGE.isEmpty()) {
					writeMessage(PrilevexLoader.MESSAGE);
				} else {
					PrilevexLoader.MESSAGE = "Fehler beim Laden der PRILEVEX-Bibliotheken";
				}
				return false;
			}
		}
		return loaded;
	}

	/**
	 * Bibliotheken laden.
	 * @return true bei Erfolg
	 * @throws Exception Fehler beim Laden der Bibliotheken
	 */
	private synchronized static boolean doLoad() throws Exception {

		// Checked again under the class lock, because load tests loaded without synchronization
		// and two threads may both get here; the later thread then returns at once.
		if (!loaded) {
			// IDE-Modulnummern in der Reihenfolge, in der sie probiert werden
			final String[] ides = new String[] { "16", "17", "11", "12", "14", "15", "10" };

			// The numbers are tried in array order, so for example PrilevexGdal1664 is tried before
			// PrilevexGdal1764.
			for (String ide: ides) {
				try {
					// An UnsatisfiedLinkError leaving this call means the 32-bit chain for this
					// number also failed, and the loop moves on to the next number; if all numbers
					// fail, loaded stays false.
					doLoad(ide);
				} catch (UnsatisfiedLinkError ex) {
					if (verbose) {
						writeMessage("...load failure");
					}
					if (isLinux) {
						break;
					}
					continue;
				}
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
	 * Bibliotheken mit der ide-Modulnummer laden.
	 * @param ide IDE-Modulnummer
	 * @return true bei Erfolg
	 */
	private static boolean doLoad(String ide) {

		// Loads one whole chain in the order given and sets loaded at the end. The first
		// UnsatisfiedLinkError abandons that chain and falls through to the next naming scheme;
		// libraries loaded before the failure are not unloaded here.
		if (!loaded) {
			try {
				// Printed on every call, including calls for later IDE numbers on which only
				// Windows names succeed.
				if (verbose) {
					writeMessage("...unix platform");
				}

				if (simple) {
					System.loadLibrary("Prilevex_JNI");
					if (verbose) {
						writeMessage("   loaded Prilevex_JNI...");
					}

				} else {
					// System.loadLibrary maps each name to the platform file name, e.g. geos to
					// libgeos.so on Linux, and searches java.library.path; Prilevex_JNI always comes
					// last in the chain.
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
				isLinux = true;
			} catch (UnsatisfiedLinkError ex) {
				if (isLinux) {
					return loaded;
				}

				// Windows names carry the IDE number plus a bitness suffix; for ide "16" the first
				// name is PrilevexGeos1664. Any failure in the 64-bit chain restarts the whole chain
				// with the 32-bit suffix.
				try {
					if (verbose) {
						writeMessage("...windows platform 64 bit, ide=" + ide);
					}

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
						writeMessage("   loaded PrilevexLibiconv" + ide + "64");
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
				} catch (UnsatisfiedLinkError ex2) {
					if (verbose) {
						writeMessage("...windows platform 32 bit, ide=" + ide);
					}

					// A failure here is not caught in this method; the UnsatisfiedLinkError goes
					// up to doLoad, which tries the next IDE number.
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
			loaded = true;
		}
		return loaded;
	}

	/**
	 * Lade-Nachricht ausgeben.
	 * @param msg Nachricht
	 */
	private static void writeMessage(String msg) {
		// All progress and error text goes to standard output.
		System.out.println(msg);
	}

}
