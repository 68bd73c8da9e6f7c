package de.belritor.prilevex.skript;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.Umgebung;
import de.belritor.prilevex.eFortTyp;

/** Fortschrittsanzeige auf der Konsole für die Batchverarbeitung
 */
public class BatchFortschritt extends Fortschrittswaechter
{
	private BatchFortschritt(long nThreadId)
    { super(nThreadId);
    }

	/** Konstruktor
	 */
	public BatchFortschritt()
	{
		// Band aus gefülltem und leerem Teil, davon wird ein Ausschnitt angezeigt
		strBar = padString("", nBarSize, '=', true) + padString("", nBarSize, ' ', false);
		
		try { this.kanal = Umgebung.Registriere(this); } catch (Ausnahme e) { }
	}

	/* (nicht-Javadoc)
	 * @see de.belritor.prilevex.Fortschrittswaechter#Melde(int, de.belritor.prilevex.eFortTyp)
	 */
	@Override
	public void Melde(int nPercent, eFortTyp nMode) throws Ausnahme
    {
    	if (kanal != null) kanal.Melde(nPercent, nMode);
    	if (nMode.equals(eFortTyp.start))
    	{
    		m_p = nPercent;
    		m_c = 2;
    	}
    	else if (nMode.equals(eFortTyp.schritt))
    	{
    		m_p = nPercent > 100 ? nPercent % 100 : nPercent;
    	}
    	else
    	{
    		m_p = 0;
    	}
        // Rücksprung über die zuletzt ausgegebene Zeile
        String strPaddedtext = m_b > 0 ? padString("",m_b, '\u0008', true) : "";
        int off = (int)(0.5+(100.0-(m_p%100))/fact);
        String strBarText = padString(String.valueOf(nPercent), 5, ' ', true) + "%  " +
                		    pChars[m_c++] + "  |" +
                		    strBar.substring(off, off + nBarSize) +
                		    "| " + strInfo;
        int l = strBarText.length();
        String strEmpty = "";
        if (l < m_b) strEmpty = padString("",m_b-l, ' ',false)+padString("",m_b-l, '\u0008',true);
        
        String strNew = strPaddedtext+strBarText + strEmpty;
        if (!strMsg.equals(strNew))
        {	
        	strMsg = strNew;
        	System.out.print(strNew);
        }
        m_b = strBarText.length();
        m_c %= nChars;
    }

	/** Setzt den Infotext hinter dem Fortschrittsband
	 * @param strText Text für Anzeige
	 * @throws Ausnahme
	 */
	public void Infotext(String strText) throws Ausnahme
	{
		String strBereinigt = strText.replace("\n", " ").replace("\t", " ").trim();
		if (strBereinigt.length() < nBarText) strInfo = strBereinigt;
		else strInfo = strBereinigt.substring(0,nBarText/2-3)+"..."+strBereinigt.substring(strBereinigt.length()-nBarText/2);
		Melde(m_p, eFortTyp.schritt);	// Update the bar
	}
	
	/** Vernichte das Objekt
	 * @throws Ausnahme
	 */
	public void Vernichte() throws Ausnahme
	{
		if (m_b > 0)
		{
			System.out.print(padString("",m_b, '\u0008', true));
		}
		Umgebung.Registriere(kanal);
	}

	/** Erweitert den String auf einheitliche Länge mit beliebigen Einzelzeichen
	 * @param strText Feldwert
	 * @param nLaenge Anzahl Zeichen
	 * @param chPad Einzelzeichen zum Erweitern des Feldwerts
	 * @param bPadLeft true=vorn, false=hinten anfügen
	 * @return String mit mindestens nLaenge Zeichen
	 */
	private String padString(String strText, int nLaenge, char chPad, boolean bPadLeft)
	{	int len = (strText.length() + nLaenge);
		if (len < 1) return "";
		if (strText.length() >= nLaenge) return strText;
		
		int i = 0;
		char pWert[] = new char[nLaenge-strText.length()];
		while (i < pWert.length)
		{
			pWert[i] = chPad;
			i++;
		}
		
		if (bPadLeft) return new String(pWert) + strText;
		else return strText + new String(pWert);
	}

	private int m_p = 0;
	private int m_b = 0;
	String strInfo = "";
    private int m_c = 2;			// Index des Drehzeichens
    private String strBar = "";	// Schriftband
    private final String[] pChars = {"|", "/", "-", "\\"};
    private final int nChars = pChars.length;
    private final int nBarSize = 50;
    private final int nBarText = 80;
    private final double fact = 2.0;

    private String strMsg = "";
    
    private Fortschrittswaechter kanal = null;
}
