/*
 * Stateless helpers over the native bindings. One is a search that checks whether a property
 * follows a given chain of properties inside an Enumerator; the other two are parsers that turn
 * text into an eBundesland or an FblVersion.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public class PrilevexHelper {

    private PrilevexHelper() {
    }

    /**
     * Compares by GibOID while scanning from the enumerator's start. The eigList entries from
     * index size-2 down to 0 must occur in that order, the last entry counting as found already;
     * if eigList[0] is not prop, a later prop must follow them. Prop must also occur somewhere. A
     * true result leaves the enumerator on the matched element, a false one at its end, and any
     * null argument gives false.
     */
    public static boolean IstInEnumerator(Enumerator enumer, Eigenschaft prop,  List<Eigenschaft> eigList) throws Exception {
        if ((enumer == null) || (prop == null) || (eigList == null))
            return false;
        int ident = prop.GibOID();
        int count = 0;
        boolean propInList = false;
        if (!eigList.isEmpty() && (eigList.get(0).GibOID() == ident))
            propInList = true; // erste Eigenschaft
        boolean counted = false;
        // Size 3 starts at index 1; size 0 or 1 gives -1, which skips the chain and goes straight
        // to the search for prop.
        int lstpos = (eigList.size() > 1) ? ( eigList.size() - 2) : -1;
        int pfound = 1;  // 1 bereits
        int prpos = -1;
        List<Integer> posList = new ArrayList<Integer>();
        enumer.ZumAnfang();
        while (!enumer.IstBeendet()) {
            Eigenschaft eig = (Eigenschaft)enumer.GibObjekt();
            enumer.Weiter();
            if (eig.GibOID() == ident)
                posList.add(count);
            if (lstpos > -1) {
                // Each element is compared only with the current target, so chain entries must
                // come in order, while other elements between them are ignored.
                if (eig.GibOID() == eigList.get(lstpos).GibOID()) {
                    --lstpos;
                    ++pfound;
                    if (pfound == eigList.size())
                        prpos = count; // letzte Eigenschaft definiert
                }
            } else if (!propInList && !counted && (eig.GibOID() == ident)) {
                counted = true;
                ++pfound;
                // Size 1 with another first entry: the first prop makes pfound 2, equal to size+1.
                // An empty list needs 1, so it never matches, and size 1 with prop first never
                // enters this branch.
                if (pfound == eigList.size() + 1)
                    prpos = count; // Eigenschaft definiert
            }
            ++count;
        }
        // Trace with eigList [A, B, C] and elements X, B, A, P: B at 1 and A at 2 bring pfound to
        // 3 and prpos to 2, then P at 3 gives pfound 4 and prpos 3, so position is 3.
        int position = posList.isEmpty() ? -1 : prpos;
        if (position != -1) {
            // The second pass rewinds and stops at index position without advancing, which leaves
            // that element current.
            enumer.ZumAnfang();
            count = 0;
            while (!enumer.IstBeendet()) {
                if (count ++ == position) {
                    return true;
                }
                enumer.Weiter();
            }
        }
        return false;
    }

	/**
	 * Needs an exact, case-sensitive German state name with umlauts as written, or 'alle' or
	 * 'Autobahn'. Null and any other text, such as 'bayern' or a name with spaces around it, give
	 * bl_ohne.
	 */
	public static eBundesland gibBundesland(String strBl) throws Exception {
    	if (strBl == null)
    		return eBundesland.bl_ohne;
    	eBundesland eBL;
        if (strBl.equals("alle"))
        	eBL = eBundesland.bl_alle;
        else if ( strBl.equals("Schleswig-Holstein") )
        	eBL = eBundesland.SH;
        else if ( strBl.equals("Hamburg") )
        	eBL = eBundesland.HH;
        else if ( strBl.equals("Niedersachsen") )
        	eBL = eBundesland.NI;
        else if ( strBl.equals("Bremen") )
         	eBL = eBundesland.HB;
        else if ( strBl.equals("Nordrhein-Westfalen") )
        	eBL = eBundesland.NW;
        else if ( strBl.equals("Hessen") )
        	eBL = eBundesland.HE;
        else if ( strBl.equals("Rheinland-Pfalz") )
        	eBL = eBundesland.RP;
        else if ( strBl.equals("Baden-Württemberg") )
        	eBL = eBundesland.BW;
        else if ( strBl.equals("Bayern") )
        	eBL = eBundesland.BY;
        else if ( strBl.equals("Saarland") )
        	eBL = eBundesland.SL;
        else if ( strBl.equals("Berlin") )
        	eBL = eBundesland.BE;
        else if ( strBl.equals("Brandenburg") )
        	eBL = eBundesland.BB;
        else if ( strBl.equals("Mecklenburg-Vorpommern") )
        	eBL = eBundesland.MV;
        else if ( strBl.equals("Sachsen") )
        	eBL = eBundesland.SN;
        else if ( strBl.equals("Sachsen-Anhalt") )
        	eBL = eBundesland.ST;
        else if ( strBl.equals("Thüringen") )
        	eBL = eBundesland.TH;
        else if ( strBl.equals("Autobahn") )
        	eBL = eBundesland.bl_Autobahn;
        else {
            eBL = eBundesland.bl_ohne;
		}
        return eBL;
	}

    /**
     * Returns null for null or empty text, a wrong word count, a version part that is not two
     * integers, or a version rejected by IstGueltig.
     */
    public static FblVersion gibFblVersion(String fbstring) {
    	FblVersion fbv = null;
    	if ((fbstring == null) || fbstring.isEmpty())
    		return fbv;
    	String bl = "";
    	String[] parts = fbstring.split(" ");
    	int off = 2;
    	// With two words, 'Hessen 2.1' gives bl 'Hessen', and a first word 'Fachbedeutungen' maps
    	// to 'alle'. With three words, the second is the state, the third the version, and the
    	// first is ignored.
    	if (parts.length == 2) {
    		off = 1;
    		if ("Fachbedeutungen".equals(parts[0]))
    			bl = "alle";
    		else
    			bl = parts[0];
    	}
    	else if (parts.length != 3)
    		off = -1;
    	else
    		bl = parts[1];
    	if (off > 0) {
    		// The dot is escaped for the regex; '2.1.3' or '2' leave fbv null.
    		String[] numbers = parts[off].split("\\.");
    		if (numbers.length == 2) {
    			try {
	    			int hv = Integer.parseInt(numbers[0]);
	    			int uv = Integer.parseInt(numbers[1]);
	    			fbv = FblVersion.Erzeuge(hv, uv, bl);
	    			// A rejected object is released with Vernichte before the null is returned.
	    			if (!fbv.IstGueltig()) {
	    				fbv.Vernichte();
	    				fbv = null;
	    			}
    			}
    			catch (Exception ex) {
    				fbv = null;
    			}
    		}
    	}
    	return fbv;
    }
}
