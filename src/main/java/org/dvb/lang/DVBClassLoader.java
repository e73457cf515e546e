package org.dvb.lang;

import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.SecureClassLoader;

/**
 * The loader itself holds no URLs; loading is handled by the URLClassLoaderProxy delegate, built
 * per instance.
 */
public abstract class DVBClassLoader extends SecureClassLoader {

  URLClassLoaderProxy m_delegate;

  /**
    Factory method to create an instance of an implementation.

    @param urls The list of classes and resources to load.
    @return An instance of a class loader.

  */
  public static DVBClassLoader newInstance(final URL[] urls) {
    // The implementation is created privileged so application code without create-class-loader
    // permission can still obtain a loader.
    return (DVBClassLoader) AccessController.doPrivileged
      (new PrivilegedAction()  {
          public Object run()  {
              return new org.dvb.lang.DVBClassLoaderImp(urls);
          }
      } );
  }

  /**
    Factory method to create an instance of an implementation.

    @param urls The list of classes and resources to load.
    @param parent The parent class loader.
    @return An instance of a class loader.

  */
  public static DVBClassLoader newInstance(final URL[] urls,
                                           final ClassLoader parent) {
    return (DVBClassLoader) AccessController.doPrivileged
      (new PrivilegedAction()  {
          public Object run()  {
              return new org.dvb.lang.DVBClassLoaderImp(urls, parent);
          }
      } );
  }

  /**
    Creates a new class loader.

    @param urls The list of classes and resources to load.
  */
  public DVBClassLoader(URL[] urls) {
    super();

    // The delegate takes the URL list; this loader's own parent stays the default, because super()
    // receives no parent.
    m_delegate = new URLClassLoaderProxy(urls);
  }

  /**
    Creates a new class loader.

    @param urls The list of classes and resources to load.
    @param parent The parent class loader.
  */
  public DVBClassLoader(URL[] urls, ClassLoader parent) {
    // Only the delegate receives the parent; the implicit super() still gives this loader the
    // default parent.
    m_delegate = new URLClassLoaderProxy(urls, parent);
  }
}
