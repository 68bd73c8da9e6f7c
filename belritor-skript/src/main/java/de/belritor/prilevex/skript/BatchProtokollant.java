/*
 * Writes batch log messages to an optional file and forwards them to a second channel obtained
 * when registering with Umgebung. In status-line mode it also feeds each message to a
 * BatchFortschritt bar as its info text. The constructor opens the file and then registers, and
 * Vernichte hands the channel back before closing the file. While logging, Melde watches for fixed
 * German phrases and sets flags. The three get methods read and clear these flags, so a caller can
 * ask after each step whether validation, profile or loading errors were reported.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.DateiAusgabe;
import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.eAufzaehlungen;
import de.belritor.prilevex.eKodierung;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;

/** Protokollant für die Batchverarbeitung
 *
 */
public class BatchProtokollant extends Protokollant
{
	private BatchProtokollant(long nThreadId)
    { super(nThreadId);
    }

	/** Konstruktor für BatchProtokollant Objekt
	 *
	 */
	public BatchProtokollant()
	{}
	
	/** Konstruktor für BatchProtokollant Objekt
	 * @param strDateiName Name der Protokolldatei oder null
	 * @param pTyp Protokolltyp
	 * @param progress Fortschrittswaechter für Fortschrittsanzeige
	 * @throws Ausnahme
	 */
	public BatchProtokollant(String strDateiName, eProtokollTyp pTyp, BatchFortschritt progress) throws Ausnahme
	{
		// The file is opened before registering, so a failure to open throws before this object is
		// registered with Umgebung.
		if (strDateiName != null)
    	{
			ausgabe = DateiAusgabe.Erzeuge(strDateiName);
	    	ausgabe.Oeffne();
    	}
		kanal = Umgebung.Registriere(this, pTyp);
		protokollTyp = pTyp;
		this.progress = progress;
	}

	/** Liefert die Kodierung der Ausgabedatei
	 * @throws Ausnahme
	 */
	public eKodierung GibKodierung() throws Ausnahme
	{
		if (ausgabe != null) return ausgabe.GibKodierung();
		return eKodierung.WINDOWS1252;
	}
	
	/** BatchProtokollant Objekt vernichten
	 * @throws Ausnahme
	 */
	@Override
	public void Vernichte() throws Ausnahme
	{
		// Passes the channel received at construction back to Umgebung, or null when there is
		// none, before the log file is closed.
		if (kanal != null) Umgebung.Registriere(kanal,protokollTyp);
		else Umgebung.Registriere(null, protokollTyp);
		if (ausgabe != null)
    	{	ausgabe.Schliesse();
    		ausgabe.Vernichte();
    	}
		super.Vernichte();
	}
	
	/** Entferne eventuelles zweites Protokollkanal Objekt
	 */
	public void EntferneKanal2()
	{ kanal = null;
	}
	
	/** Sende eine Meldung mit Typ
	 * @param nr Meldungsnummer
	 * @param strMeldung Meldungstext
	 * @param typ Info/Warnung/Fehler
	 * @throws Ausnahme
	 */
	@Override
	public void Melde(int nr, String strMeldung, eMeldTyp typ) throws Ausnahme
	{
		String strMsg = strMeldung;
		// Only non-info messages get the type text from Umgebung as a prefix in the file; the
		// second channel always receives the unprefixed text together with its type.
		if (!typ.equals(eMeldTyp.info))
		{
			String text = Umgebung.GibTextZuWert(eAufzaehlungen.tMeldTyp,typ.GibCode());
			text += ' ' + strMsg;
			if (ausgabe != null)
	    	{
	    		ausgabe.SchreibeZeile(text);
	    		ausgabe.Leere();
	    	}
			if (kanal != null) kanal.Melde(nr, strMsg, typ);
		}
		else
		{
			if (ausgabe != null)
			{
		    	ausgabe.SchreibeZeile(strMsg);
		    	ausgabe.Leere();
	    	}
			if (kanal != null) kanal.Melde(nr, strMsg, typ);
		}
		if (protokollTyp.equals(eProtokollTyp.statuszeilen))
		{
			if (progress != null) progress.Infotext(strMsg);
			
			// The flags stay set until they are read, so repeated messages change nothing;
			// matching is by substring of the exact German wording.
			if (!schemaFehlerGemeldet && strMsg.contains("Es gab Fehler bei der Validierung")) schemaFehlerGemeldet = true;
			if (!profilFehlerGemeldet && (strMsg.contains("Es gab Fehler beim Lesen des Profils") || strMsg.contains("Es gab Fehler bei der Prüfung gegen das Profil"))) profilFehlerGemeldet = true;
			if (!ladeFehlerGemeldet && strMsg.contains("Es gab Fehler beim Laden der Daten")) ladeFehlerGemeldet = true;
		}
	}
	
	/**
	 * Read-and-reset: a second call returns false unless another matching message arrived in
	 * between.
	 */
	public boolean getSchemaFehlerGemeldet()
	{	boolean res = schemaFehlerGemeldet;
		schemaFehlerGemeldet = false;
		return res;
	}
	public boolean getProfilFehlerGemeldet()
	{	boolean res = profilFehlerGemeldet;
		profilFehlerGemeldet = false;
		return res;
	}
	public boolean getLadeFehlerGemeldet()
	{	boolean res = ladeFehlerGemeldet;
		ladeFehlerGemeldet = false;
		return res;
	}

	/// Ausgabedatei der Meldungen
	private DateiAusgabe ausgabe = null;
	/// Anzeigemodus der Meldungen
	private eProtokollTyp protokollTyp = eProtokollTyp.meldungen;
	/// Fortschrittsanzeige der Meldungen
	private BatchFortschritt progress;
	/// Weiterleitung an den zweiten Kanal
	private Protokollant kanal;

	boolean schemaFehlerGemeldet = false;
	boolean profilFehlerGemeldet = false;
	boolean ladeFehlerGemeldet = false;
}
