/*
 * Defines a closed set of reference-system constants, each wrapping an integer code, plus a lookup
 * from a code back to its constant. Every constant is built through one factory that also
 * registers it in a static map shared by the whole class, so all registration happens during class
 * initialization, in the textual order of the field declarations. getEnum reads that map to turn a
 * stored integer into a constant, and GibAlleCodes exposes the map's keys as the set of accepted
 * codes. Several constants share a code, and for each such code the map keeps only the last one
 * registered.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Instances come only from the private constructor via enumFabrik, so the set of values is fixed
 * once the class has initialized, and no code outside this class can add a code to the map.
 */
public class eKoordRefSys extends Aufzaehlung {
    
    /**
     * Private so that every instance goes through enumFabrik and is therefore registered; the code
     * is handed to the Aufzaehlung base unchanged.
     */
    private eKoordRefSys(int code) {
        super(code);
    }

    /**
     * Creates one instance per call and records it under its code. It is called only from the
     * static field initializers below, so it runs during class initialization, which the JVM
     * performs once under its own lock.
     */
    private static eKoordRefSys enumFabrik(int code) {
        eKoordRefSys o = new eKoordRefSys(code);
        // enumMap starts as null, and the first constant to be built creates it, here Undefiniert
        // with code 0. The explicit null initializer on enumMap runs before this because its
        // declaration comes earlier in the class; moving that declaration below the constants
        // would reset the filled map to null after they were registered.
        if (enumMap == null) {
            enumMap = new HashMap<>();
        }
        // put replaces an existing entry, so a repeated code keeps only the newest instance.
        // GK2DHDN and DE_DHDN_3GK2 both pass 31466, and once DE_DHDN_3GK2 is registered the map
        // returns that object, while GK2DHDN still holds a separate object with the same code.
        enumMap.put(code, o);
        return o;
    }

    /**
     * Shared registry from code to constant, filled only during class initialization; it must stay
     * declared above the first constant.
     */
    private static Map<Integer, eKoordRefSys> enumMap = null;

    /**
     * Follows the map exactly: getEnum(4326) returns WGS84, and getEnum(31467) returns
     * DE_DHDN_3GK3 rather than GK3DHDN. A code absent from the list below leads to a checked
     * Exception, so callers must handle or declare it.
     */
    public static eKoordRefSys getEnum(Integer aktuellerWert) throws Exception {
        // HashMap accepts a null key in containsKey and reports false here, so a null argument
        // also ends in the exception, with "null" in its message, rather than in a
        // NullPointerException.
        if (enumMap.containsKey(aktuellerWert)) {
            return enumMap.get(aktuellerWert);
        } else {
            // The message names the rejected value and this enumeration, which is the only detail
            // a caller receives about the failure.
            throw new Exception("Wert " + aktuellerWert + " ist nicht verfügbar in Aufzählung eKoordRefSys");
        }
    }

    @Override
    public Set<Integer> GibAlleCodes() {
        // Returns the map's key view, not a copy, so each code appears once even where two
        // constants share it. Removing a code through this set would also drop the entry that
        // getEnum relies on.
        return enumMap.keySet();
    }
    
    /**
     * Code 0 is the first registration and therefore the one that creates the map.
     */
    public final static eKoordRefSys Undefiniert = enumFabrik(0);
    public final static eKoordRefSys Verschieden = enumFabrik(1);
    
    // Alle Gauß-Krüger Systeme
    public final static eKoordRefSys GK2DHDN        = enumFabrik(31466);
    /**
     * Each Gauß-Krüger zone is registered twice under two names with the same code; getEnum
     * returns only the second name of each pair for that code.
     */
    public final static eKoordRefSys DE_DHDN_3GK2   = enumFabrik(31466);
    public final static eKoordRefSys GK3DHDN        = enumFabrik(31467);
    public final static eKoordRefSys DE_DHDN_3GK3   = enumFabrik(31467);
    public final static eKoordRefSys GK4DHDN        = enumFabrik(31468);
    public final static eKoordRefSys DE_DHDN_3GK4   = enumFabrik(31468);
    public final static eKoordRefSys GK5DHDN        = enumFabrik(31469);
    public final static eKoordRefSys DE_DHDN_3GK5   = enumFabrik(31469);
    
    /**
     * Four distinct codes with no duplicates, so getEnum maps each of these codes back to the very
     * object stored in its field.
     */
    public final static eKoordRefSys WGS84  = enumFabrik(4326);
    public final static eKoordRefSys WGS84H = enumFabrik(4979);
    public final static eKoordRefSys ETRS89 = enumFabrik(4258);
    public final static eKoordRefSys ETRS89H= enumFabrik(4937);
    
    //Alle UTM-Systeme
    public final static eKoordRefSys UTM31N = enumFabrik(25831);
    public final static eKoordRefSys UTM32N = enumFabrik(25832);
    public final static eKoordRefSys UTM33N = enumFabrik(25833);
    
    
    /**
     * Single constants with their own codes. Any new constant must use a code not yet taken in any
     * block, including the height codes at the end, or it silently replaces the earlier entry.
     */
    public final static eKoordRefSys Amersfoort = enumFabrik(28992);
    public final static eKoordRefSys Pulk42_83_33 = enumFabrik(2397);
    public final static eKoordRefSys Pulk42_83_34 = enumFabrik(2398);
    public final static eKoordRefSys Pulk42_83_35 = enumFabrik(2399);
    public final static eKoordRefSys Pulk42_83_62 = enumFabrik(28462);
    public final static eKoordRefSys Pulk42_83_63 = enumFabrik(28463);
    
    public final static eKoordRefSys DE_RD_83_3GK4 = enumFabrik(58178);
    public final static eKoordRefSys DE_RD_83_3GK5 = enumFabrik(58179);
    
    public final static eKoordRefSys DE_PD_83_3GK4 = enumFabrik(58176);
    public final static eKoordRefSys DE_PD_83_3GK5 = enumFabrik(58177);
    
    // ALle DE_DHDN_3GK2 Systeme
    public final static eKoordRefSys DE_DHDN_3GK2_BE200 = enumFabrik(57545);
    /**
     * In each of the four DE_DHDN_3GK blocks the suffixes run in the same order with codes rising
     * by one, and the blocks sit 100 apart. BW100 is 57546 here, 57646 in the 3GK3 block, 57746 in
     * 3GK4 and 57846 in 3GK5, so a new suffix needs a matching code in every block.
     */
    public final static eKoordRefSys DE_DHDN_3GK2_BW100 = enumFabrik(57546);
    public final static eKoordRefSys DE_DHDN_3GK2_BY110 = enumFabrik(57547);
    public final static eKoordRefSys DE_DHDN_3GK2_BY120 = enumFabrik(57548);
    public final static eKoordRefSys DE_DHDN_3GK2_HB100 = enumFabrik(57549);
    public final static eKoordRefSys DE_DHDN_3GK2_HE100 = enumFabrik(57550);
    public final static eKoordRefSys DE_DHDN_3GK2_HE110 = enumFabrik(57551);
    public final static eKoordRefSys DE_DHDN_3GK2_HE120 = enumFabrik(57552);
    public final static eKoordRefSys DE_DHDN_3GK2_HH100 = enumFabrik(57553);
    public final static eKoordRefSys DE_DHDN_3GK2_NI000 = enumFabrik(57554);
    public final static eKoordRefSys DE_DHDN_3GK2_NI100 = enumFabrik(57555);
    public final static eKoordRefSys DE_DHDN_3GK2_NI200 = enumFabrik(57556);
    public final static eKoordRefSys DE_DHDN_3GK2_NI210 = enumFabrik(57557);
    public final static eKoordRefSys DE_DHDN_3GK2_NW101 = enumFabrik(57558);
    public final static eKoordRefSys DE_DHDN_3GK2_NW119 = enumFabrik(57559);
    public final static eKoordRefSys DE_DHDN_3GK2_NW131 = enumFabrik(57560);
    public final static eKoordRefSys DE_DHDN_3GK2_NW133 = enumFabrik(57561);
    public final static eKoordRefSys DE_DHDN_3GK2_NW158 = enumFabrik(57562);
    public final static eKoordRefSys DE_DHDN_3GK2_NW163 = enumFabrik(57563);
    public final static eKoordRefSys DE_DHDN_3GK2_NW166 = enumFabrik(57564);
    public final static eKoordRefSys DE_DHDN_3GK2_NW173 = enumFabrik(57565);
    public final static eKoordRefSys DE_DHDN_3GK2_NW174 = enumFabrik(57566);
    public final static eKoordRefSys DE_DHDN_3GK2_NW175 = enumFabrik(57567);
    public final static eKoordRefSys DE_DHDN_3GK2_NW176 = enumFabrik(57568);
    public final static eKoordRefSys DE_DHDN_3GK2_NW177 = enumFabrik(57569);
    public final static eKoordRefSys DE_DHDN_3GK2_RDN = enumFabrik(57570);
    public final static eKoordRefSys DE_DHDN_3GK2_RP101 = enumFabrik(57571);
    public final static eKoordRefSys DE_DHDN_3GK2_RP180 = enumFabrik(57572);
    public final static eKoordRefSys DE_DHDN_3GK2_SH200 = enumFabrik(57573);
    public final static eKoordRefSys DE_DHDN_3GK2_SH210 = enumFabrik(57574);
    public final static eKoordRefSys DE_DHDN_3GK2_SL159 = enumFabrik(57575);
    public final static eKoordRefSys DE_DHDN_3GK2_SL197 = enumFabrik(57576);
    public final static eKoordRefSys DE_DHDN_3GK2_ST200 = enumFabrik(57577);
    public final static eKoordRefSys DE_DHDN_3GK2_TH200 = enumFabrik(57578);
    public final static eKoordRefSys DE_DHDN_3GK2_TH210 = enumFabrik(57579);

    // ALle DE_DHDN_3GK3 Systeme
    public final static eKoordRefSys DE_DHDN_3GK3_BE200 = enumFabrik(57645);
    /**
     * Same suffix order as the 3GK2 block shifted by 100, spanning 57645 to 57679 with 35 codes.
     */
    public final static eKoordRefSys DE_DHDN_3GK3_BW100 = enumFabrik(57646);
    public final static eKoordRefSys DE_DHDN_3GK3_BY110 = enumFabrik(57647);
    public final static eKoordRefSys DE_DHDN_3GK3_BY120 = enumFabrik(57648);
    public final static eKoordRefSys DE_DHDN_3GK3_HB100 = enumFabrik(57649);
    public final static eKoordRefSys DE_DHDN_3GK3_HE100 = enumFabrik(57650);
    public final static eKoordRefSys DE_DHDN_3GK3_HE110 = enumFabrik(57651);
    public final static eKoordRefSys DE_DHDN_3GK3_HE120 = enumFabrik(57652);
    public final static eKoordRefSys DE_DHDN_3GK3_HH100 = enumFabrik(57653);
    public final static eKoordRefSys DE_DHDN_3GK3_NI000 = enumFabrik(57654);
    public final static eKoordRefSys DE_DHDN_3GK3_NI100 = enumFabrik(57655);
    public final static eKoordRefSys DE_DHDN_3GK3_NI200 = enumFabrik(57656);
    public final static eKoordRefSys DE_DHDN_3GK3_NI210 = enumFabrik(57657);
    public final static eKoordRefSys DE_DHDN_3GK3_NW101 = enumFabrik(57658);
    public final static eKoordRefSys DE_DHDN_3GK3_NW119 = enumFabrik(57659);
    public final static eKoordRefSys DE_DHDN_3GK3_NW131 = enumFabrik(57660);
    public final static eKoordRefSys DE_DHDN_3GK3_NW133 = enumFabrik(57661);
    public final static eKoordRefSys DE_DHDN_3GK3_NW158 = enumFabrik(57662);
    public final static eKoordRefSys DE_DHDN_3GK3_NW163 = enumFabrik(57663);
    public final static eKoordRefSys DE_DHDN_3GK3_NW166 = enumFabrik(57664);
    public final static eKoordRefSys DE_DHDN_3GK3_NW173 = enumFabrik(57665);
    public final static eKoordRefSys DE_DHDN_3GK3_NW174 = enumFabrik(57666);
    public final static eKoordRefSys DE_DHDN_3GK3_NW175 = enumFabrik(57667);
    public final static eKoordRefSys DE_DHDN_3GK3_NW176 = enumFabrik(57668);
    public final static eKoordRefSys DE_DHDN_3GK3_NW177 = enumFabrik(57669);
    public final static eKoordRefSys DE_DHDN_3GK3_RDN = enumFabrik(57670);
    public final static eKoordRefSys DE_DHDN_3GK3_RP101 = enumFabrik(57671);
    public final static eKoordRefSys DE_DHDN_3GK3_RP180 = enumFabrik(57672);
    public final static eKoordRefSys DE_DHDN_3GK3_SH200 = enumFabrik(57673);
    public final static eKoordRefSys DE_DHDN_3GK3_SH210 = enumFabrik(57674);
    public final static eKoordRefSys DE_DHDN_3GK3_SL159 = enumFabrik(57675);
    public final static eKoordRefSys DE_DHDN_3GK3_SL197 = enumFabrik(57676);
    public final static eKoordRefSys DE_DHDN_3GK3_ST200 = enumFabrik(57677);
    public final static eKoordRefSys DE_DHDN_3GK3_TH200 = enumFabrik(57678);
    public final static eKoordRefSys DE_DHDN_3GK3_TH210 = enumFabrik(57679);
    
    // ALle DE_DHDN_3GK4 Systeme
    public final static eKoordRefSys DE_DHDN_3GK4_BE200 = enumFabrik(57745);
    /**
     * Again shifted by 100, from 57745 to 57779; ST200 here lands on 57777.
     */
    public final static eKoordRefSys DE_DHDN_3GK4_BW100 = enumFabrik(57746);
    public final static eKoordRefSys DE_DHDN_3GK4_BY110 = enumFabrik(57747);
    public final static eKoordRefSys DE_DHDN_3GK4_BY120 = enumFabrik(57748);
    public final static eKoordRefSys DE_DHDN_3GK4_HB100 = enumFabrik(57749);
    public final static eKoordRefSys DE_DHDN_3GK4_HE100 = enumFabrik(57750);
    public final static eKoordRefSys DE_DHDN_3GK4_HE110 = enumFabrik(57751);
    public final static eKoordRefSys DE_DHDN_3GK4_HE120 = enumFabrik(57752);
    public final static eKoordRefSys DE_DHDN_3GK4_HH100 = enumFabrik(57753);
    public final static eKoordRefSys DE_DHDN_3GK4_NI000 = enumFabrik(57754);
    public final static eKoordRefSys DE_DHDN_3GK4_NI100 = enumFabrik(57755);
    public final static eKoordRefSys DE_DHDN_3GK4_NI200 = enumFabrik(57756);
    public final static eKoordRefSys DE_DHDN_3GK4_NI210 = enumFabrik(57757);
    public final static eKoordRefSys DE_DHDN_3GK4_NW101 = enumFabrik(57758);
    public final static eKoordRefSys DE_DHDN_3GK4_NW119 = enumFabrik(57759);
    public final static eKoordRefSys DE_DHDN_3GK4_NW131 = enumFabrik(57760);
    public final static eKoordRefSys DE_DHDN_3GK4_NW133 = enumFabrik(57761);
    public final static eKoordRefSys DE_DHDN_3GK4_NW158 = enumFabrik(57762);
    public final static eKoordRefSys DE_DHDN_3GK4_NW163 = enumFabrik(57763);
    public final static eKoordRefSys DE_DHDN_3GK4_NW166 = enumFabrik(57764);
    public final static eKoordRefSys DE_DHDN_3GK4_NW173 = enumFabrik(57765);
    public final static eKoordRefSys DE_DHDN_3GK4_NW174 = enumFabrik(57766);
    public final static eKoordRefSys DE_DHDN_3GK4_NW175 = enumFabrik(57767);
    public final static eKoordRefSys DE_DHDN_3GK4_NW176 = enumFabrik(57768);
    public final static eKoordRefSys DE_DHDN_3GK4_NW177 = enumFabrik(57769);
    public final static eKoordRefSys DE_DHDN_3GK4_RDN = enumFabrik(57770);
    public final static eKoordRefSys DE_DHDN_3GK4_RP101 = enumFabrik(57771);
    public final static eKoordRefSys DE_DHDN_3GK4_RP180 = enumFabrik(57772);
    public final static eKoordRefSys DE_DHDN_3GK4_SH200 = enumFabrik(57773);
    public final static eKoordRefSys DE_DHDN_3GK4_SH210 = enumFabrik(57774);
    public final static eKoordRefSys DE_DHDN_3GK4_SL159 = enumFabrik(57775);
    public final static eKoordRefSys DE_DHDN_3GK4_SL197 = enumFabrik(57776);
    public final static eKoordRefSys DE_DHDN_3GK4_ST200 = enumFabrik(57777);
    public final static eKoordRefSys DE_DHDN_3GK4_TH200 = enumFabrik(57778);
    public final static eKoordRefSys DE_DHDN_3GK4_TH210 = enumFabrik(57779);
    
    // ALle DE_DHDN_3GK5 Systeme
    public final static eKoordRefSys DE_DHDN_3GK5_BE200 = enumFabrik(57845);
    /**
     * Last planar block, 57845 to 57879; a fifth block would continue at 57945 if the pattern is
     * kept.
     */
    public final static eKoordRefSys DE_DHDN_3GK5_BW100 = enumFabrik(57846);
    public final static eKoordRefSys DE_DHDN_3GK5_BY110 = enumFabrik(57847);
    public final static eKoordRefSys DE_DHDN_3GK5_BY120 = enumFabrik(57848);
    public final static eKoordRefSys DE_DHDN_3GK5_HB100 = enumFabrik(57849);
    public final static eKoordRefSys DE_DHDN_3GK5_HE100 = enumFabrik(57850);
    public final static eKoordRefSys DE_DHDN_3GK5_HE110 = enumFabrik(57851);
    public final static eKoordRefSys DE_DHDN_3GK5_HE120 = enumFabrik(57852);
    public final static eKoordRefSys DE_DHDN_3GK5_HH100 = enumFabrik(57853);
    public final static eKoordRefSys DE_DHDN_3GK5_NI000 = enumFabrik(57854);
    public final static eKoordRefSys DE_DHDN_3GK5_NI100 = enumFabrik(57855);
    public final static eKoordRefSys DE_DHDN_3GK5_NI200 = enumFabrik(57856);
    public final static eKoordRefSys DE_DHDN_3GK5_NI210 = enumFabrik(57857);
    public final static eKoordRefSys DE_DHDN_3GK5_NW101 = enumFabrik(57858);
    public final static eKoordRefSys DE_DHDN_3GK5_NW119 = enumFabrik(57859);
    public final static eKoordRefSys DE_DHDN_3GK5_NW131 = enumFabrik(57860);
    public final static eKoordRefSys DE_DHDN_3GK5_NW133 = enumFabrik(57861);
    public final static eKoordRefSys DE_DHDN_3GK5_NW158 = enumFabrik(57862);
    public final static eKoordRefSys DE_DHDN_3GK5_NW163 = enumFabrik(57863);
    public final static eKoordRefSys DE_DHDN_3GK5_NW166 = enumFabrik(57864);
    public final static eKoordRefSys DE_DHDN_3GK5_NW173 = enumFabrik(57865);
    public final static eKoordRefSys DE_DHDN_3GK5_NW174 = enumFabrik(57866);
    public final static eKoordRefSys DE_DHDN_3GK5_NW175 = enumFabrik(57867);
    public final static eKoordRefSys DE_DHDN_3GK5_NW176 = enumFabrik(57868);
    public final static eKoordRefSys DE_DHDN_3GK5_NW177 = enumFabrik(57869);
    public final static eKoordRefSys DE_DHDN_3GK5_RDN = enumFabrik(57870);
    public final static eKoordRefSys DE_DHDN_3GK5_RP101 = enumFabrik(57871);
    public final static eKoordRefSys DE_DHDN_3GK5_RP180 = enumFabrik(57872);
    public final static eKoordRefSys DE_DHDN_3GK5_SH200 = enumFabrik(57873);
    public final static eKoordRefSys DE_DHDN_3GK5_SH210 = enumFabrik(57874);
    public final static eKoordRefSys DE_DHDN_3GK5_SL159 = enumFabrik(57875);
    public final static eKoordRefSys DE_DHDN_3GK5_SL197 = enumFabrik(57876);
    public final static eKoordRefSys DE_DHDN_3GK5_ST200 = enumFabrik(57877);
    public final static eKoordRefSys DE_DHDN_3GK5_TH200 = enumFabrik(57878);
    public final static eKoordRefSys DE_DHDN_3GK5_TH210 = enumFabrik(57879);
    
    // Alle HSys-Codes
    public final static eKoordRefSys HSYS_DE_DHHN_12_NOH = enumFabrik(100);
    /**
     * The height-system codes share the same map and the same getEnum as the planar ones, so
     * nothing separates the two kinds at lookup. Their values from 100 to 901 lie below every
     * other code except 0 and 1, so they never overwrite an entry above.
     */
    public final static eKoordRefSys HSYS_DE_DHHN_12_BW130 = enumFabrik(101);
    public final static eKoordRefSys HSYS_DE_DHHN_85_NOH = enumFabrik(140);
    public final static eKoordRefSys HSYS_DE_SNN_76_NH = enumFabrik(150);
    public final static eKoordRefSys HSYS_DE_SNN_56_NH = enumFabrik(156);
    public final static eKoordRefSys HSYS_DE_DHHN_92_NH = enumFabrik(160);
    public final static eKoordRefSys HSYS_DE_DHHN_2016_NH = enumFabrik(170);
    public final static eKoordRefSys HSYS_DE_DHHN_12_NOH_NKNI = enumFabrik(800);
    public final static eKoordRefSys HSYS_DE_DHHN_12_NOH_NKNII = enumFabrik(801);
    public final static eKoordRefSys HSYS_DE_NIV60_NOH = enumFabrik(820);
    public final static eKoordRefSys HSYS_DE_OKN_I_NOH = enumFabrik(830);
    public final static eKoordRefSys HSYS_DE_ALT_NN = enumFabrik(900);
    /**
     * Last registration; once the class has finished initializing, the map holds every distinct
     * code listed in this class.
     */
    public final static eKoordRefSys HSYS_DE_VORL_NOH_BY901 = enumFabrik(901);
}
