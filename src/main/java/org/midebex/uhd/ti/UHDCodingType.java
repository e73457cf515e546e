package org.midebex.uhd.ti;

import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.bluray.ti.CodingType;

public class UHDCodingType
{
  static Class stringClass;
  
  /**
   * CodingType's String constructor is not public. It is reached by reflection inside doPrivileged
   * so that setAccessible is allowed. On any failure the stack is printed and HEVC_VIDEO stays
   * null.
   */
  public static final CodingType HEVC_VIDEO = (CodingType) AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      CodingType hevc = null;
      try {
        // The String class lookup is cached in stringClass on first use.
        Constructor codingTypeConstructor = Class.forName("org.bluray.ti.CodingType").getDeclaredConstructor(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
        codingTypeConstructor.setAccessible(true);
        hevc = (CodingType)codingTypeConstructor.newInstance(new String[]{"HEVC_VIDEO"});
      } catch (Exception e) {
        e.printStackTrace();
      }

      return hevc;
    }
  });

  protected UHDCodingType()  {}
  
  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be used inside
   * expressions.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
