package org.bluray.vfs;

import java.security.BasicPermission;

/**
 * The permission to manage the virtual file system through VFSManager ("VFSPermission").
 */
public class VFSPermission extends BasicPermission {

  /**
   * BasicPermission throws for a null name and for an empty one.
   */
  public VFSPermission(String name) {
    super(name);
  }
}
