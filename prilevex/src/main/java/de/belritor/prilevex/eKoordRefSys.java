/*
 * Builds a closed set of singleton constants, one per integer code, and lets callers turn a code
 * back into its constant. Each public static final field is created through enumFabrik, which
 * registers the new instance in the static enumMap under its code. getEnum then looks codes up in
 * that map, and GibAlleCodes exposes its key set. Everything depends on class initialization
 * running static initializers in textual order: enumMap must be set to null before the first
 * constant is built, and every constant must be registered before lookups see it. Four codes are
 * registered twice, so lookup returns only one constant of each pair.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Instances carry only the code handed to the Aufzaehlung superclass; this subclass adds no
 * per-instance state.
 */
public class eKoordRefSys extends Aufzaehlung {

  /**
   * Private, so enumFabrik is the only place instances are made, and the constants below are the
   * complete set.
   */
  private eKoordRefSys(int code) {
    super(code);
  }

  /**
   * Creates one instance, records it under its code and returns it so it can initialize a constant
   * field; it runs once per constant during class initialization.
   */
  private static eKoordRefSys enumFabrik(int code) {
    eKoordRefSys o = new eKoordRefSys(code);
    // The map is created here on first use rather than at its declaration, because the first call
    // comes from the Undefiniert initializer; the declaration's "= null" has already run by then
    // since it appears earlier in the file.
    if (enumMap == null) {
      enumMap = new HashMap<Integer, eKoordRefSys>();
    }
    // A second call with the same code replaces the earlier entry: after GK2DHDN (31466) and then
    // DE_DHDN_3GK2 (31466) are built, the map holds only DE_DHDN_3GK2 for 31466, while both fields
    // remain distinct objects.
    enumMap.put(code, o);
    return o;
  }

  /**
   * Must stay declared above the constants: static initializers run top to bottom, so if this "=
   * null" came after them it would discard the filled map, and getEnum and GibAlleCodes would then
   * throw NullPointerException.
   */
  private static Map<Integer, eKoordRefSys> enumMap = null;

  /**
   * Returns the registered constant for a code, e.g. 4326 yields WGS84 and 25832 yields UTM32N; a
   * code never passed to enumFabrik, such as 2, or a null value ends in the checked Exception
   * below.
   */
  public static eKoordRefSys getEnum(Integer value) throws Exception {
    // containsKey is checked first because get alone would return null for an unknown code instead
    // of failing.
    if (enumMap.containsKey(value)) {
      return enumMap.get(value);
    }
    // The message embeds the rejected value, so a caller's report shows which code was not found.
    throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eKoordRefSys");
  }

  /**
   * Although an instance method, it ignores the receiver and returns the class-wide key set, the
   * same for every constant.
   */
  @Override
  public Set<Integer> GibAlleCodes() {
    // The returned set is the HashMap's own key-set view, in no defined order; since four codes
    // are shared by two constants each, it has four fewer entries than there are constants.
    return enumMap.keySet();
  }


	/**
	 * First constant to be initialized, so its enumFabrik call is the one that creates the map.
	 */
	public static final eKoordRefSys Undefiniert = enumFabrik(0);
	public static final eKoordRefSys Verschieden = enumFabrik(1);

	// Paare mit gleichem Code: getEnum liefert jeweils die zuletzt angelegte Konstante
	public static final eKoordRefSys GK2DHDN = enumFabrik(31466);
	/**
	 * Because this line runs after GK2DHDN, getEnum(31466) returns this object, so getEnum(31466)
	 * == GK2DHDN is false; swapping the two lines would swap which constant lookup yields. The
	 * same holds for each pair below.
	 */
	public static final eKoordRefSys DE_DHDN_3GK2 = enumFabrik(31466);
	public static final eKoordRefSys GK3DHDN = enumFabrik(31467);
	public static final eKoordRefSys DE_DHDN_3GK3 = enumFabrik(31467);
	public static final eKoordRefSys GK4DHDN = enumFabrik(31468);
	public static final eKoordRefSys DE_DHDN_3GK4 = enumFabrik(31468);
	public static final eKoordRefSys GK5DHDN = enumFabrik(31469);
	public static final eKoordRefSys DE_DHDN_3GK5 = enumFabrik(31469);

	/**
	 * Codes in this and the following groups are all distinct, and their order in the file does
	 * not affect what getEnum returns.
	 */
	public static final eKoordRefSys WGS84 = enumFabrik(4326);
	public static final eKoordRefSys WGS84H = enumFabrik(4979);
	public static final eKoordRefSys ETRS89 = enumFabrik(4258);
	public static final eKoordRefSys ETRS89H = enumFabrik(4937);
	public static final eKoordRefSys UTM31N = enumFabrik(25831);
	public static final eKoordRefSys UTM32N = enumFabrik(25832);
	public static final eKoordRefSys UTM33N = enumFabrik(25833);
	public static final eKoordRefSys Amersfoort = enumFabrik(28992);

	public static final eKoordRefSys Pulk42_83_33 = enumFabrik(2397);
	public static final eKoordRefSys Pulk42_83_34 = enumFabrik(2398);
	public static final eKoordRefSys Pulk42_83_35 = enumFabrik(2399);
	public static final eKoordRefSys Pulk42_83_62 = enumFabrik(28462);
	public static final eKoordRefSys Pulk42_83_63 = enumFabrik(28463);

	/**
	 * Listed out of ascending order (58178 before 58176); for distinct codes the registration
	 * order is irrelevant to the map.
	 */
	public static final eKoordRefSys DE_RD_83_3GK4 = enumFabrik(58178);
	public static final eKoordRefSys DE_RD_83_3GK5 = enumFabrik(58179);
	public static final eKoordRefSys DE_PD_83_3GK4 = enumFabrik(58176);
	public static final eKoordRefSys DE_PD_83_3GK5 = enumFabrik(58177);

	/**
	 * Four blocks of 35 consecutive codes follow, one per name prefix; entries with the same
	 * suffix differ by 100 between blocks, e.g. BE200 is 57545, 57645, 57745 and 57845, and TH210
	 * ends each block at 57579, 57679, 57779 and 57879.
	 */
	public static final eKoordRefSys DE_DHDN_3GK2_BE200 = enumFabrik(57545);
	public static final eKoordRefSys DE_DHDN_3GK2_BW100 = enumFabrik(57546);
	public static final eKoordRefSys DE_DHDN_3GK2_BY110 = enumFabrik(57547);
	public static final eKoordRefSys DE_DHDN_3GK2_BY120 = enumFabrik(57548);
	public static final eKoordRefSys DE_DHDN_3GK2_HB100 = enumFabrik(57549);
	public static final eKoordRefSys DE_DHDN_3GK2_HE100 = enumFabrik(57550);
	public static final eKoordRefSys DE_DHDN_3GK2_HE110 = enumFabrik(57551);
	public static final eKoordRefSys DE_DHDN_3GK2_HE120 = enumFabrik(57552);
	public static final eKoordRefSys DE_DHDN_3GK2_HH100 = enumFabrik(57553);
	public static final eKoordRefSys DE_DHDN_3GK2_NI000 = enumFabrik(57554);
	public static final eKoordRefSys DE_DHDN_3GK2_NI100 = enumFabrik(57555);
	public static final eKoordRefSys DE_DHDN_3GK2_NI200 = enumFabrik(57556);
	public static final eKoordRefSys DE_DHDN_3GK2_NI210 = enumFabrik(57557);
	public static final eKoordRefSys DE_DHDN_3GK2_NW101 = enumFabrik(57558);
	public static final eKoordRefSys DE_DHDN_3GK2_NW119 = enumFabrik(57559);
	public static final eKoordRefSys DE_DHDN_3GK2_NW131 = enumFabrik(57560);
	public static final eKoordRefSys DE_DHDN_3GK2_NW133 = enumFabrik(57561);
	public static final eKoordRefSys DE_DHDN_3GK2_NW158 = enumFabrik(57562);
	public static final eKoordRefSys DE_DHDN_3GK2_NW163 = enumFabrik(57563);
	public static final eKoordRefSys DE_DHDN_3GK2_NW166 = enumFabrik(57564);
	public static final eKoordRefSys DE_DHDN_3GK2_NW173 = enumFabrik(57565);
	public static final eKoordRefSys DE_DHDN_3GK2_NW174 = enumFabrik(57566);
	public static final eKoordRefSys DE_DHDN_3GK2_NW175 = enumFabrik(57567);
	public static final eKoordRefSys DE_DHDN_3GK2_NW176 = enumFabrik(57568);
	public static final eKoordRefSys DE_DHDN_3GK2_NW177 = enumFabrik(57569);
	public static final eKoordRefSys DE_DHDN_3GK2_RDN = enumFabrik(57570);
	public static final eKoordRefSys DE_DHDN_3GK2_RP101 = enumFabrik(57571);
	public static final eKoordRefSys DE_DHDN_3GK2_RP180 = enumFabrik(57572);
	public static final eKoordRefSys DE_DHDN_3GK2_SH200 = enumFabrik(57573);
	public static final eKoordRefSys DE_DHDN_3GK2_SH210 = enumFabrik(57574);
	public static final eKoordRefSys DE_DHDN_3GK2_SL159 = enumFabrik(57575);
	public static final eKoordRefSys DE_DHDN_3GK2_SL197 = enumFabrik(57576);
	public static final eKoordRefSys DE_DHDN_3GK2_ST200 = enumFabrik(57577);
	public static final eKoordRefSys DE_DHDN_3GK2_TH200 = enumFabrik(57578);
	public static final eKoordRefSys DE_DHDN_3GK2_TH210 = enumFabrik(57579);
	
	/**
	 * Same suffix sequence as the block above, each code offset by +100.
	 */
	public static final eKoordRefSys DE_DHDN_3GK3_BE200 = enumFabrik(57645);
	public static final eKoordRefSys DE_DHDN_3GK3_BW100 = enumFabrik(57646);
	public static final eKoordRefSys DE_DHDN_3GK3_BY110 = enumFabrik(57647);
	public static final eKoordRefSys DE_DHDN_3GK3_BY120 = enumFabrik(57648);
	public static final eKoordRefSys DE_DHDN_3GK3_HB100 = enumFabrik(57649);
	public static final eKoordRefSys DE_DHDN_3GK3_HE100 = enumFabrik(57650);
	public static final eKoordRefSys DE_DHDN_3GK3_HE110 = enumFabrik(57651);
	public static final eKoordRefSys DE_DHDN_3GK3_HE120 = enumFabrik(57652);
	public static final eKoordRefSys DE_DHDN_3GK3_HH100 = enumFabrik(57653);
	public static final eKoordRefSys DE_DHDN_3GK3_NI000 = enumFabrik(57654);
	public static final eKoordRefSys DE_DHDN_3GK3_NI100 = enumFabrik(57655);
	public static final eKoordRefSys DE_DHDN_3GK3_NI200 = enumFabrik(57656);
	public static final eKoordRefSys DE_DHDN_3GK3_NI210 = enumFabrik(57657);
	public static final eKoordRefSys DE_DHDN_3GK3_NW101 = enumFabrik(57658);
	public static final eKoordRefSys DE_DHDN_3GK3_NW119 = enumFabrik(57659);
	public static final eKoordRefSys DE_DHDN_3GK3_NW131 = enumFabrik(57660);
	public static final eKoordRefSys DE_DHDN_3GK3_NW133 = enumFabrik(57661);
	public static final eKoordRefSys DE_DHDN_3GK3_NW158 = enumFabrik(57662);
	public static final eKoordRefSys DE_DHDN_3GK3_NW163 = enumFabrik(57663);
	public static final eKoordRefSys DE_DHDN_3GK3_NW166 = enumFabrik(57664);
	public static final eKoordRefSys DE_DHDN_3GK3_NW173 = enumFabrik(57665);
	public static final eKoordRefSys DE_DHDN_3GK3_NW174 = enumFabrik(57666);
	public static final eKoordRefSys DE_DHDN_3GK3_NW175 = enumFabrik(57667);
	public static final eKoordRefSys DE_DHDN_3GK3_NW176 = enumFabrik(57668);
	public static final eKoordRefSys DE_DHDN_3GK3_NW177 = enumFabrik(57669);
	public static final eKoordRefSys DE_DHDN_3GK3_RDN = enumFabrik(57670);
	public static final eKoordRefSys DE_DHDN_3GK3_RP101 = enumFabrik(57671);
	public static final eKoordRefSys DE_DHDN_3GK3_RP180 = enumFabrik(57672);
	public static final eKoordRefSys DE_DHDN_3GK3_SH200 = enumFabrik(57673);
	public static final eKoordRefSys DE_DHDN_3GK3_SH210 = enumFabrik(57674);
	public static final eKoordRefSys DE_DHDN_3GK3_SL159 = enumFabrik(57675);
	public static final eKoordRefSys DE_DHDN_3GK3_SL197 = enumFabrik(57676);
	public static final eKoordRefSys DE_DHDN_3GK3_ST200 = enumFabrik(57677);
	public static final eKoordRefSys DE_DHDN_3GK3_TH200 = enumFabrik(57678);
	public static final eKoordRefSys DE_DHDN_3GK3_TH210 = enumFabrik(57679);
	
	/**
	 * Same suffix sequence again, offset by +200 from the first block.
	 */
	public static final eKoordRefSys DE_DHDN_3GK4_BE200 = enumFabrik(57745);
	public static final eKoordRefSys DE_DHDN_3GK4_BW100 = enumFabrik(57746);
	public static final eKoordRefSys DE_DHDN_3GK4_BY110 = enumFabrik(57747);
	public static final eKoordRefSys DE_DHDN_3GK4_BY120 = enumFabrik(57748);
	public static final eKoordRefSys DE_DHDN_3GK4_HB100 = enumFabrik(57749);
	public static final eKoordRefSys DE_DHDN_3GK4_HE100 = enumFabrik(57750);
	public static final eKoordRefSys DE_DHDN_3GK4_HE110 = enumFabrik(57751);
	public static final eKoordRefSys DE_DHDN_3GK4_HE120 = enumFabrik(57752);
	public static final eKoordRefSys DE_DHDN_3GK4_HH100 = enumFabrik(57753);
	public static final eKoordRefSys DE_DHDN_3GK4_NI000 = enumFabrik(57754);
	public static final eKoordRefSys DE_DHDN_3GK4_NI100 = enumFabrik(57755);
	public static final eKoordRefSys DE_DHDN_3GK4_NI200 = enumFabrik(57756);
	public static final eKoordRefSys DE_DHDN_3GK4_NI210 = enumFabrik(57757);
	public static final eKoordRefSys DE_DHDN_3GK4_NW101 = enumFabrik(57758);
	public static final eKoordRefSys DE_DHDN_3GK4_NW119 = enumFabrik(57759);
	public static final eKoordRefSys DE_DHDN_3GK4_NW131 = enumFabrik(57760);
	public static final eKoordRefSys DE_DHDN_3GK4_NW133 = enumFabrik(57761);
	public static final eKoordRefSys DE_DHDN_3GK4_NW158 = enumFabrik(57762);
	public static final eKoordRefSys DE_DHDN_3GK4_NW163 = enumFabrik(57763);
	public static final eKoordRefSys DE_DHDN_3GK4_NW166 = enumFabrik(57764);
	public static final eKoordRefSys DE_DHDN_3GK4_NW173 = enumFabrik(57765);
	public static final eKoordRefSys DE_DHDN_3GK4_NW174 = enumFabrik(57766);
	public static final eKoordRefSys DE_DHDN_3GK4_NW175 = enumFabrik(57767);
	public static final eKoordRefSys DE_DHDN_3GK4_NW176 = enumFabrik(57768);
	public static final eKoordRefSys DE_DHDN_3GK4_NW177 = enumFabrik(57769);
	public static final eKoordRefSys DE_DHDN_3GK4_RDN = enumFabrik(57770);
	public static final eKoordRefSys DE_DHDN_3GK4_RP101 = enumFabrik(57771);
	public static final eKoordRefSys DE_DHDN_3GK4_RP180 = enumFabrik(57772);
	public static final eKoordRefSys DE_DHDN_3GK4_SH200 = enumFabrik(57773);
	public static final eKoordRefSys DE_DHDN_3GK4_SH210 = enumFabrik(57774);
	public static final eKoordRefSys DE_DHDN_3GK4_SL159 = enumFabrik(57775);
	public static final eKoordRefSys DE_DHDN_3GK4_SL197 = enumFabrik(57776);
	public static final eKoordRefSys DE_DHDN_3GK4_ST200 = enumFabrik(57777);
	public static final eKoordRefSys DE_DHDN_3GK4_TH200 = enumFabrik(57778);
	public static final eKoordRefSys DE_DHDN_3GK4_TH210 = enumFabrik(57779);
	
	/**
	 * Last block of the sequence, offset by +300 from the first, running 57845 to 57879.
	 */
	public static final eKoordRefSys DE_DHDN_3GK5_BE200 = enumFabrik(57845);
	public static final eKoordRefSys DE_DHDN_3GK5_BW100 = enumFabrik(57846);
	public static final eKoordRefSys DE_DHDN_3GK5_BY110 = enumFabrik(57847);
	public static final eKoordRefSys DE_DHDN_3GK5_BY120 = enumFabrik(57848);
	public static final eKoordRefSys DE_DHDN_3GK5_HB100 = enumFabrik(57849);
	public static final eKoordRefSys DE_DHDN_3GK5_HE100 = enumFabrik(57850);
	public static final eKoordRefSys DE_DHDN_3GK5_HE110 = enumFabrik(57851);
	public static final eKoordRefSys DE_DHDN_3GK5_HE120 = enumFabrik(57852);
	public static final eKoordRefSys DE_DHDN_3GK5_HH100 = enumFabrik(57853);
	public static final eKoordRefSys DE_DHDN_3GK5_NI000 = enumFabrik(57854);
	public static final eKoordRefSys DE_DHDN_3GK5_NI100 = enumFabrik(57855);
	public static final eKoordRefSys DE_DHDN_3GK5_NI200 = enumFabrik(57856);
	public static final eKoordRefSys DE_DHDN_3GK5_NI210 = enumFabrik(57857);
	public static final eKoordRefSys DE_DHDN_3GK5_NW101 = enumFabrik(57858);
	public static final eKoordRefSys DE_DHDN_3GK5_NW119 = enumFabrik(57859);
	public static final eKoordRefSys DE_DHDN_3GK5_NW131 = enumFabrik(57860);
	public static final eKoordRefSys DE_DHDN_3GK5_NW133 = enumFabrik(57861);
	public static final eKoordRefSys DE_DHDN_3GK5_NW158 = enumFabrik(57862);
	public static final eKoordRefSys DE_DHDN_3GK5_NW163 = enumFabrik(57863);
	public static final eKoordRefSys DE_DHDN_3GK5_NW166 = enumFabrik(57864);
	public static final eKoordRefSys DE_DHDN_3GK5_NW173 = enumFabrik(57865);
	public static final eKoordRefSys DE_DHDN_3GK5_NW174 = enumFabrik(57866);
	public static final eKoordRefSys DE_DHDN_3GK5_NW175 = enumFabrik(57867);
	public static final eKoordRefSys DE_DHDN_3GK5_NW176 = enumFabrik(57868);
	public static final eKoordRefSys DE_DHDN_3GK5_NW177 = enumFabrik(57869);
	public static final eKoordRefSys DE_DHDN_3GK5_RDN = enumFabrik(57870);
	public static final eKoordRefSys DE_DHDN_3GK5_RP101 = enumFabrik(57871);
	public static final eKoordRefSys DE_DHDN_3GK5_RP180 = enumFabrik(57872);
	public static final eKoordRefSys DE_DHDN_3GK5_SH200 = enumFabrik(57873);
	public static final eKoordRefSys DE_DHDN_3GK5_SH210 = enumFabrik(57874);
	public static final eKoordRefSys DE_DHDN_3GK5_SL159 = enumFabrik(57875);
	public static final eKoordRefSys DE_DHDN_3GK5_SL197 = enumFabrik(57876);
	public static final eKoordRefSys DE_DHDN_3GK5_ST200 = enumFabrik(57877);
	public static final eKoordRefSys DE_DHDN_3GK5_TH200 = enumFabrik(57878);
	public static final eKoordRefSys DE_DHDN_3GK5_TH210 = enumFabrik(57879);
	
	//vertikale KRS
	public static final eKoordRefSys HSYS_DE_DHHN_12_NOH			= enumFabrik(100);
	/**
	 * The height-system codes lie between 100 and 901 and collide with no code above, so they
	 * share the same map with the other constants without replacing any of them.
	 */
	public static final eKoordRefSys HSYS_DE_DHHN_12_BW130			= enumFabrik(101);
	public static final eKoordRefSys HSYS_DE_DHHN_85_NOH			= enumFabrik(140);
	public static final eKoordRefSys HSYS_DE_SNN_76_NH				= enumFabrik(150);
	public static final eKoordRefSys HSYS_DE_SNN_56_NH				= enumFabrik(156);
	public static final eKoordRefSys HSYS_DE_DHHN_92_NH				= enumFabrik(160);
	public static final eKoordRefSys HSYS_DE_DHHN_2016_NH			= enumFabrik(170);
	public static final eKoordRefSys HSYS_DE_DHHN_12_NOH_NKNI		= enumFabrik(800);
	public static final eKoordRefSys HSYS_DE_DHHN_12_NOH_NKNII		= enumFabrik(801);
	public static final eKoordRefSys HSYS_DE_NIV60_NOH				= enumFabrik(820);
		
	public static final eKoordRefSys HSYS_DE_OKN_I_NOH					= enumFabrik(830);
	public static final eKoordRefSys HSYS_DE_ALT_NN						= enumFabrik(900);
	
	/**
	 * Last registration; once class initialization passes this field, the map holds every code and
	 * GibAlleCodes reports the full set.
	 */
	public static final eKoordRefSys HSYS_DE_VORL_NOH_BY901			= enumFabrik(901);
}
