package org.dvb.lang;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

/**
 * The loader newInstance hands out: what its parent does not find is loaded through the
 * delegate, from the URLs (and the parent given to the delegate).
 */
class DVBClassLoaderImp extends DVBClassLoader {

  DVBClassLoaderImp(URL[] urls) {
    super(urls);
  }

  DVBClassLoaderImp(URL[] urls, ClassLoader parent) {
    super(urls, parent);
  }

  protected Class findClass(String name) throws ClassNotFoundException {
    // ClassLoader.loadClass calls findClass only after the parent fails; loading through the
    // delegate also searches the delegate's own parent.
    return m_delegate.loadClass(name);
  }

  protected URL findResource(String name) {
    return m_delegate.getResource(name);
  }

  protected Enumeration findResources(String name) throws IOException {
    return m_delegate.getResources(name);
  }
}
