/*
 * Supplies HEVC_VIDEO, a CodingType created once at class initialization by reflectively invoking
 * CodingType's declared String constructor in a privileged block; on any failure the stack trace
 * is printed and HEVC_VIDEO stays null.
 */
package org.midebex.uhd.ti;

import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.bluray.ti.CodingType;

public class UHDCodingType
{
  public static final CodingType HEVC_VIDEO = (CodingType) AccessController.doPrivileged(new PrivilegedAction() {
    public Object run() {
      CodingType hevc = null;
      try {
        Constructor codingTypeConstructor = CodingType.class.getDeclaredConstructor(String.class);
        codingTypeConstructor.setAccessible(true);
        hevc = (CodingType)codingTypeConstructor.newInstance(new String[]{"HEVC_VIDEO"});
      } catch (Exception e) {
        e.printStackTrace();
      }

      return hevc;
    }
  });

  protected UHDCodingType()  {}
}
