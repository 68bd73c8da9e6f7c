/*
 * Registers six constants under the contiguous codes 0 to 5. getEnum resolves any of them and
 * throws a checked Exception for every other value, including null. GibAlleCodes returns the live
 * key set of enumMap, which gets one entry per constant during class initialization.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eModelleigenschaft extends Aufzaehlung {

  private eModelleigenschaft(int code) {
    super(code);
  }

  private static eModelleigenschaft enumFabrik(int code) {
    eModelleigenschaft o = new eModelleigenschaft(code);
    if (enumMap == null) {
      enumMap = new HashMap<Integer, eModelleigenschaft>();
    }
    enumMap.put(code, o);
    return o;
  }

  private static Map<Integer, eModelleigenschaft> enumMap = null;

  public static eModelleigenschaft getEnum(Integer value) throws Exception {
    if (enumMap.containsKey(value)) {
      return enumMap.get(value);
    }
    throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eModelleigenschaft");
  }

  @Override
  public Set<Integer> GibAlleCodes() {
    return enumMap.keySet();
  }

  /**
   * First constant, so this enumFabrik call creates the map that the other five reuse.
   */
  public static final eModelleigenschaft eXmlNamespace = enumFabrik(0);
  public static final eModelleigenschaft eXmlNamespacePrefix = enumFabrik(1);
  public static final eModelleigenschaft eXmlUri = enumFabrik(2);
  public static final eModelleigenschaft eXmlMetadataElementName = enumFabrik(3);
  public static final eModelleigenschaft eXmlLocalSchemaLocation = enumFabrik(4);
  public static final eModelleigenschaft eXmlPublicSchemaLocation = enumFabrik(5);

}
