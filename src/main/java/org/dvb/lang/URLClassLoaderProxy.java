package org.dvb.lang;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * The URL class loader a DVBClassLoader loads through.
 */
class URLClassLoaderProxy extends URLClassLoader {

  URLClassLoaderProxy(URL[] urls) {
    super(urls);
  }

  /**
   * URLClassLoader searches the parent before the URLs.
   */
  URLClassLoaderProxy(URL[] urls, ClassLoader parent) {
    super(urls, parent);
  }
}
