/*
 * Holds the target settings for a database export: character encoding, coordinate dimension,
 * reference system, geometry flags, overwrite behaviour, log file name and target version. Fields
 * start with fixed defaults, and the constructor copies the static overwrite default. Befuelle
 * then overrides them from the user settings in a DbMetadaten, where the last value given for each
 * key wins. The getters apply fallbacks: an empty encoding becomes "UTF8", a missing version is
 * created on first request, and logging counts only when a file name is set. Set the static
 * default before constructing and call Befuelle before reading values.
 */
package de.belritor.sql.util;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.Version;
import de.belritor.prilevex.eAufzaehlungen;
import de.belritor.prilevex.eKoordRefSys;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Locale;

/** Klasse mit Daten über Zieleinstellungen für den Datenbankexport.<br/>
 *	<br/>
 *	Zielspezifische Einstellungen (Datenbankversion, Datenbankkodierung) sowie Einstellungen zur Erzeugung der Exportdateien
 */
public class DbAuswahl
{
	/** @exclude */
	private boolean abbruch=false;
	
	/** @exclude */
	private String kodierung="utf-8";
	
	/** @exclude */
	private int dimension=3;
	
	/** @exclude */
	private String protokoll="";
	
	/** @exclude */
	private boolean protokollieren=false;
	
	/** @exclude */
	private boolean geoReduziert=true,
		geoExpress=true,
		geoGenerisch=false,
		ueberschreiben=true;
	
	/** @exclude */
	private eKoordRefSys eSrs=eKoordRefSys.UTM32N;
	
	/** @exclude */
	private Version version=null;
		
	/** @exclude: regelt, ob Dateien in Voreinstellung überschrieben werden oder nicht */
	private static boolean overwriteDefault = true;

	/** OSTRA-Benutzungsparameter overwrite
	 * @return Option "Überschreiben" (Vorgvabe: true)
	 */
	public static boolean getOverwriteDefault() { return overwriteDefault; }
	/** OSTRA-Benutzungsparameter overwrite
	 * @param val neuer Wert (Standard: true)
	 */
	public static void setOverwriteDefault(final boolean val) { overwriteDefault = val; }

	/** @exclude */
	public DbAuswahl(final String beschr,final boolean bWrite)
	{
		// The constructor parameters are not used; only the cancel flag and the overwrite option
		// are initialised here.
		abbruch=false;
		// The static default is copied once, so changing it later with setOverwriteDefault does
		// not affect instances that already exist.
		ueberschreiben = overwriteDefault;
	}
	
	/**
	 * @param dbm Datenbankmetdaten
	 * @param SRS Koordinatenreferenzsystem
	 */
	public void Befuelle(DbMetadaten dbm,final int SRS)
	{
		// An SRS code that getEnum rejects with an exception falls back to UTM32N. A valid
		// "coordrefsys" user setting below can still override this value.
		try { eSrs = eKoordRefSys.getEnum(SRS); }
		catch (Exception ex) { eSrs = eKoordRefSys.UTM32N; }
		
		// With a null dbm, only the reference system is set and every other field keeps its
		// current value.
		if (dbm!=null) {
			List<String> wert;
			String val;
			wert = dbm.GibBenutzerEinstellung("encoding");
			
			if (wert!=null && wert.size()>0) {
				// Only the last entry of the list counts. The comparison is case-insensitive, so
				// "UTF8" and "utf-8" both yield "UTF-8". An unrecognised value such as "cp1252"
				// leaves kodierung unchanged.
				val = wert.get(wert.size()-1).toLowerCase(Locale.GERMANY);
				if ("utf8".equals(val) || "utf-8".equals(val)) kodierung="UTF-8";
				else if ("latin1".equals(val) || "iso-8859-1".equals(val)) kodierung="iso-8859-1";
			}
			
			wert = dbm.GibBenutzerEinstellung("dimension");
			
			if (wert!=null && wert.size()>0) {
				// Both a non-numeric value and an out-of-range value such as "4" end in dimension
				// 3. In the second case, setDimension throws and the catch calls setDimension(3).
				try { setDimension(Integer.parseInt(wert.get(wert.size()-1))); }
				catch (Exception ex) { @SuppressWarnings("unused") String msg=ex.getMessage(); try { setDimension(3); } catch (Exception ignore) { } }
			}
			
			wert = dbm.GibBenutzerEinstellung("coordrefsys");
			
			if (wert!=null && wert.size()>0) {
				try
				{
					int crs = Integer.parseInt(wert.get(wert.size()-1));
					// The code is applied only when the text that Umgebung.GibTextZuWert returns
					// for it contains no "<". Otherwise the SRS from the parameter stays. A
					// non-numeric value falls back to UTM32N in the catch.
					if (!(Umgebung.GibTextZuWert(eAufzaehlungen.tKoordRefSys,crs).contains("<"))) {
						setGewaehltesSRS(eKoordRefSys.getEnum(crs));
					}
				}
				catch (Exception ex) { @SuppressWarnings("unused") String msg = ex.getMessage(); setGewaehltesSRS(eKoordRefSys.UTM32N); }
			}
			
			wert = dbm.GibBenutzerEinstellung("genericgeometry");
			
			if (wert!=null && wert.size()>0) {
				val = wert.get(wert.size()-1).toLowerCase(Locale.GERMANY);
				// Only "1", "t", "j", "ja" or "true" (any case) switch the option on. Every other
				// present value, for example "yes", switches it off. The same rule applies to the
				// express, reduce and overwrite settings.
				setGenerischeGeometrie("1".equals(val) || "t".equals(val) || "j".equals(val) || "ja".equals(val) || "true".equals(val));
			}
			
			wert = dbm.GibBenutzerEinstellung("express");
			
			if (wert!=null && wert.size()>0) {
				val = wert.get(wert.size() - 1).toLowerCase(Locale.GERMANY);
				setExpressGeometrie("1".equals(val) || "t".equals(val) |"j".equals(val) || "ja".equals(val) || "true".equals(val));
			}
			
			wert = dbm.GibBenutzerEinstellung("reducegeometry");
			
			if (wert!=null && wert.size()>0) {
				val = wert.get(wert.size()-1).toLowerCase(Locale.GERMANY);
				setReduzierteGeometrie("1".equals(val) || "t".equals(val) || "j".equals(val) || "ja".equals(val) || "true".equals(val));
			}
			
			boolean bOverwrite=false;
			wert = dbm.GibBenutzerEinstellung("overwrite");
			
			if (wert!=null && wert.size()>0) {
				val = wert.get(wert.size()-1).toLowerCase(Locale.GERMANY);
				// This replaces the value copied from overwriteDefault in the constructor.
				bOverwrite = "1".equals(val) || "t".equals(val) || "j".equals(val) || "ja".equals(val) || "true".equals(val);
				setUeberschreiben(bOverwrite);
			}
			
			wert = dbm.GibBenutzerEinstellung("protokoll");
			// val is reset here, so without a "protokoll" setting the log file name becomes empty.
			// That empty name also makes getProtokollieren return false.
			val = "";
			
			if (wert!=null && wert.size()>0) {
				val = wert.get(wert.size()-1).trim();
				File fi = new File(val);
				
				// Any exception from the file handling is swallowed, so the trimmed name is stored
				// in every case.
				try
				{
					if (!fi.exists()) {
						BufferedWriter br = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fi)));
						br.close();
						fi = new File(val);									
						fi.delete();
					} else if (bOverwrite) {
						fi.delete();
					}
				}
				catch (Exception ex) { @SuppressWarnings("unused") String  msg=ex.getMessage(); /*Der Dateiname steht nicht als Standard fest!*/ }
			}
			
			setProtokolldatei(val);
		}
	}
	
	/** @return die Version, zu der der Datenbankexport erfolgt */
	public Version getGewaehlteVersion() throws Ausnahme
	{
		// The default version 1.15.0 is created on the first request and cached. Any Ausnahme
		// thrown by Version.Erzeuge reaches the caller.
		if (version==null)
			version = Version.Erzeuge(1,15,0);
		return version;
	}
	
	/** @param value die Version, zu der der Datenbankexport erfolgt */
	public void setGewaehlteVersion(final Version value)
	{
		version = value;
	}
	
	/** @return das SRS der Exportdaten */
	public eKoordRefSys getGewaehltesSRS()
	{
		return eSrs;
	}
	
	/** @param value das SRS der Exportdaten */
	public void setGewaehltesSRS(final eKoordRefSys value)
	{
		eSrs = value;
	}
	
	/** @return Zeichenkodierung für Import / Export (Voreinstellung: UTF-8) */
	public String getGewaehlteKodierung() { return (kodierung.isEmpty() ? "UTF8" : kodierung); }
	
	/** @param value Zeichenkodierung für Import / Export */
	public void setGewaehlteKodierung(final String value)
	{
		// The value is trimmed, so " latin1 " is stored as "latin1". No mapping like the one in
		// Befuelle is done here.
		kodierung = (value != null) ? value.trim() : "";
	}
	
	/** @return true (Voreinstellung), wenn Exportdateien BEI GLEICHEM NAMEN überschrieben werden sollen */
	public boolean getUeberschreiben()
	{
		return ueberschreiben;
	}
	
	/** @param value Exportdateien BEI GLEICHEM NAMEN bei Erzeugung überschreiben (Ja / Nein) */
	public void setUeberschreiben(final boolean value)
	{
		ueberschreiben = value;
	}
	
	/** @return true: OSTRA-Datensatz enthält generische Geometriedateien, false: Nutzung vordefinierter XML-Schnittstellen */
	public boolean getGenerischeGeometrie()
	{
		return geoGenerisch;
	}
	
	/** @param value true: OSTRA-Datensatz enthält generische Geometriedateien, false: Nutzung vordefinierter XML-Schnittstellen */
	public void setGenerischeGeometrie(final boolean value)
	{
		geoGenerisch = value;
	}
	
	/** @return true: OSTRA-Datensatz enthält generische Geometriedateien vom Typ Express, false: Nutzung vordefinierter XML-Schnittstellen */
	public boolean getExpressGeometrie()
	{
		return geoExpress;
	}
	
	/** @param value true: OSTRA-Datensatz enthält generische Geometriedateien vom Typ Express, false: Nutzung vordefinierter XML-Schnittstellen */
	public void setExpressGeometrie(final boolean value)
	{
		geoExpress = value;
	}
	
	/** @return true, wenn die Geometriedaten ohne redundante Knotenkoordinaten dargestellt und importiert / exportiert werden sollen, sonst false */
	public boolean getReduzierteGeometrie()
	{
		return geoReduziert;
	}
	
	/** @param value Soll die Dateiversion mit redundanzfreien Knotenkoordinaten bearbeitet werden? */
	public void setReduzierteGeometrie(final boolean value)
	{
		geoReduziert = value;
	}
	
	/** @return true, wenn der Import / Export protokolliert werden soll, sonst false */
	public boolean getProtokollieren()
	{
		// Logging is reported only if the flag is set and the file name is not blank. Befuelle
		// sets the name but never the flag.
		return protokollieren && !protokoll.trim().isEmpty();
	}
	
	/** @param value Umwandeln /Bearbeiten protokollieren? */
	public void setProtokollieren(final boolean value)
	{
		protokollieren = value;
	}
	
	/** @return Name der Protokolldatei */
	public String getProtokolldatei()
	{
		return protokoll;
	}
	
	/** @param value Name der Protokolldatei */
	public void setProtokolldatei(final String value)
	{
		protokoll = value;
	}
	
	/** @return die Anzahl der zu importierenden Dimensionen der Koordinaten beim Endpunkt, 2-3 */
	public int getDimension()
	{
		return dimension;
	}
	
	/** @param value max. Anzahl der zu importierenden Dimensionen der Koordinaten beim Endpunkt, 2-3
	 * @throws Exception wenn value außerhalb des gültigen Bereichs ist
	 */
	public void setDimension(final int value) throws Exception
	{
		// Only 2 and 3 are accepted. Any other value throws and leaves the current dimension
		// unchanged.
		if (value < 2 || value > 3) {
			throw new Exception("Dimension " + String.valueOf(value) + " wird nicht unterstÃ¼tzt.");
		}
		dimension = value;
	}
	
	/** @return true, wenn der Nutzer den Dialog "abgebrochen" hat, sonst false */
	public boolean getIstAbgebrochen()
	{
		return abbruch;
	}
	
	/** @param value true, wenn der Nutzer den Dialog "abgebrochen" hat, sonst false */
	public void setIstAbgebrochen(final boolean value)
	{
		abbruch = value;
	}
}
