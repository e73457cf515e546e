package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.JarPath;
import com.cl.bdj.security.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

/**
 * BDJClassLoader represents a class loader in the BDJ platform.
 * 
 * 
 */

class BDJClassLoader extends URLClassLoader 
{
	/**Used to refer to current xlet context in this class loader*/
	private MainXletContext m_context = null;
	
	/**The class path used in this class loader*/
	private URL[] m_classPath = null;
	
	/**
	 * Matched against the whole package name of a class, so subpackages of these four are not
	 * covered.
	 */
	private String[] m_restrictedPackage = {
	     "javax.security.auth.",     
	     "javax.security.auth.callback.", 
   		 "javax.security.auth.login.", 
   		 "javax.security.auth.spi."     
	} ;

	private BDJSecurityManager m_securityManager = BDJSecurityManager.getInstance();
	

	/**
	 * Constructs a new instance
	 * 
	 * @param urls
	 *            The url address of the xlet this class loader will deal with.
	 * @param context
	 *            The context of the xlet this class loader will deal with.
	 */
	public BDJClassLoader(URL urls[], MainXletContext context)
	{
		super(urls);
		m_context = context;
		m_classPath = urls;
	}

	/**
	 * Resource lookup runs privileged so xlet code on the stack does not need file permissions for
	 * its own class path.
	 */
	public URL getResource(final String name)
	{
		return (URL) AccessController.doPrivileged(new PrivilegedAction()
			{
				public Object run()
				{
					return getResourceImp(name);
				}
			});
	}

	private URL getResourceImp(String name)
	{

		URL resPath = null;
		// As findClass, a released loader finds nothing.
		if (m_context == null)
		{
			return null;
		}
		// Unsigned files are hidden only from signed applications. Unsigned applications see
		// everything.
		if (m_context.isAppSigned() == true)
		{
			if (m_context.isUnsignedFile(name) == true)
			{
				/**
				 * Signed application can't load unsigned data via its class loader
				 */
				BDJTrace.info("[BD Guideline] Signed application can't load unsigned data via its class loader");
				return null;
			}
		}
		resPath = super.getResource(name);
		try
		{
			// The URL found by the parent is rewritten through JarPath. If translation fails, the
			// untranslated URL is returned.
			resPath = JarPath.translateURL(resPath);
		}
		catch (MalformedURLException me)
		{
			BDJTrace.info("Exception happened when translateURL() in getResource()!!");
		}
		return resPath;
	}

	/**
	 * Get the xlet context related with this class loader.
	 * 
	 * @return The xlet context related with this class loader.
	 */

	public MainXletContext getXletContext()
	{
		return m_context;
	}

	/**
	 * the java.net.URLClassLoader does not have clear() method we call finalize().
	 */
	public void release()
	{
		// After release, findClass throws for every name because m_context is null.
		m_context = null;
		m_classPath = null;
		m_securityManager = null;
		try
		{
			// Calls finalize directly. Whatever it frees is not guarded against later use of this
			// loader.
			this.finalize();
		}
		catch (Throwable t)
		{
			BDJTrace.printStack(t.getStackTrace());
		}
	}

	/**
	 * Assign a path to this class loader.This class loader will load Classes and
	 * Resources from this path.
	 * 
	 * @param paths
	 *            The new path will be assign to this class loader.
	 */
	public void setPath(JarPath[] paths)
	{
		if (paths == null)
		{
			return;
		}
		URL[] oldPath = super.getURLs();
		for (int i = 0; i < paths.length; i++)
		{
			URL path = null;
			try
			{
				path = paths[i].getCompleteURL();
			}
			catch (MalformedURLException me)
			{
				BDJTrace.printStack(me.getStackTrace());
				// A bad entry stops processing, so the entries before it stay added and
				// m_classPath is not refreshed.
				return;
			}
			if (path == null)
			{
				return;
			}
			int j = 0;
			for (j = 0; j < oldPath.length; j++)
			{
				// Duplicates are found by comparing the URL strings with case ignored, so the same
				// path is never added twice.
				if (oldPath[j].toString().equalsIgnoreCase(path.toString()))
				{
					break;
				}
			}
			if (j >= oldPath.length)
			{
				super.addURL(path);
			}
		}
		// Kept in step with the parent's list so the debug dump in findClassImp shows the current
		// path.
		m_classPath = super.getURLs();
	}

	
	/**
	 * Loads the class with the specified <a name="name">binary name</a>.
	 * Classes that belong to one of the restricted javax.security.auth.* packages
	 * are rejected with a ClassNotFoundException; all others are delegated to the
	 * superclass.
	 * @param      name
	 *             The <a href="#name">binary name</a> of the class
	 * @return     The resulting <tt>Class</tt> object
	 * @exception  ClassNotFoundException
	 *             If the class could not be found or is restricted
	 */
	public Class loadClass(String name) throws ClassNotFoundException
	{
	    int lastDotPos = name.lastIndexOf(".");
	    String packageName = null;
	    // Classes in the default package skip the check.
	    if (lastDotPos != -1) {
	        // The package name does not change inside the loop. It is cut again on every pass.
	        for (int i=0; i<m_restrictedPackage.length; i++) {
	            packageName = name.substring(0,lastDotPos);
	            /**
	             * If it belongs to a restricted javax.security.auth.* package, reject it
	             */
	            if (m_restrictedPackage[i].equals(packageName+".") ) {
	                 throw new ClassNotFoundException();
	            }
	        }   
	    
	    }
	    return super.loadClass(name);
	}
	
	/**
	 * Finds the class with the specified binary name in a privileged block.
	 * A signed application is not allowed to load an unsigned class file, and
	 * no class is found once the xlet context has been disposed.
	 *
	 * @param  name
	 *         The <a href="#name">binary name</a> of the class
	 *
	 * @return  The resulting <tt>Class</tt> object
	 *
	 * @exception  ClassNotFoundException
	 *             If the class could not be found
	 *
	 */
	protected Class findClass(final String name) throws ClassNotFoundException
	{
		try
		{
			return (Class)AccessController.doPrivileged(new PrivilegedExceptionAction()
				{
					public Object run() throws ClassNotFoundException
					{
						return findClassImp(name);
					}
				});
		}
		catch (PrivilegedActionException e)
		{
			// Only ClassNotFoundException can come from run(), so this cast holds.
			throw (ClassNotFoundException)e.getException();
		}
	}

	private Class findClassImp(String name) throws ClassNotFoundException
	{
		if (m_context == null || m_context.isDisposed())
		{
			throw new ClassNotFoundException("The xlet context has been disposed: " + this.m_context);
		}

		if (m_context.isAppSigned())
		{
			// Binary name to resource path, e.g. "a.b.C" becomes "a/b/C.class".
			if (m_context.isUnsignedFile(name.replace('.', '/') + ".class"))
			{
				/**
				 * Signed application can't load unsigned data via its class loader
				 */
				throw new ClassNotFoundException("[BD Guideline] Signed application can't load unsigned data ("
					+ name + ") via its class loader");
			}
		}
		try
		{
			m_securityManager.checkPackageDefinition(name);
			return super.findClass(name);
		}
		catch (ClassNotFoundException e)
		{
			if (RegistryHelper.isDebugLogEnabled())
			{
				BDJTrace.info("Failed to find class:" + name + ", start printing class path ...");
				for (int i = 0; i < m_classPath.length; i++)
				{
					BDJTrace.info("ClassPath<" + i + ">:" + m_classPath[i]);
				}
			}
			throw e;
		}
		catch (SecurityException e)
		{
			throw e;
		}
	}
}
