package com.jalbevio.bluray.kc;

import java.util.HashSet;

import org.bluray.system.RegisterAccess;

/**
 * Singleton that reports the key-acquisition state held in PSR 112 to registered listeners. A new
 * listener is told the current state once, at registration.
 */
public class KcAcquisition
{
	// An KcEventListener object will be notified when some events occur.
	private HashSet m_kcEventListeners;

	private static KcAcquisition s_instance = null;
	/**
	 * Guards only the lazy creation in getInstance; the listener set itself is not synchronized.
	 */
	private static Object s_instanceLock     = new Object();

protected KcAcquisition()
{
	m_kcEventListeners = new HashSet();
}


//================================
// Factory method. The constructor is protected, so the shared instance is
// obtained through this method.
//================================
public static KcAcquisition getInstance()
{
	// Creation is done under the lock so two threads calling first at once cannot build two
	// instances.
	synchronized (s_instanceLock)
	{
		if (s_instance == null)
		{
			 s_instance = new KcAcquisition();
		}
	}
	return s_instance;
}

/**
 * Add a KcEventListener.
 */
public void addKcEventListener(KcEventListener listener)
{
	// HashSet ignores a listener that is already present, but the current state is still sent to
	// it again below.
	m_kcEventListeners.add(listener);

	// Notify the listener of the current state read from PSR 112
	KcEvent kce = null;
    // The state is read at registration time, so each new listener gets an event without waiting
    // for the next change.
    int lastKCState = RegisterAccess.getInstance().getPSR(112);
	switch (lastKCState)
	{
		case KcEvent.INITIAL:
			kce = new KcEventInit(this);
			break;
		case KcEvent.CATEGORY_C:
			kce = new KcEventCategoryC(this);
			break;
		case KcEvent.DB_VERIFIED:
			kce = new KcEventDBVerified(this);
			break;
		case KcEvent.CATEGORY_A:
			kce = new KcEventCategoryA(this);
			break;
		case KcEvent.CATEGORY_B:
			kce = new KcEventCategoryB(this);
			break;
		case KcEvent.CKS_VERIFIED:
			kce = new KcEventCKSVerified(this);
			break;
		case KcEvent.ERROR_ACCESS:
			kce = new KcEventErrorAccess(this);
			break;
		case KcEvent.ERROR_DOWNLOAD:
			kce = new KcEventErrorDownload(this);
			break;
		case KcEvent.ERROR_VERIFY:
			kce = new KcEventErrorVerify(this);
			break;
		// Any register value outside 0..8, including ERROR_OTHER's own 256, maps to the generic
		// error event.
		default:
			kce = new KcEventErrorOther(this);
			break;
	}//switch
	// Called on the registering thread before this method returns; a null listener fails here
	// after it has already been added to the set.
	listener.KcStatusChanged(kce);

}//addKcEventListener


/**
 * Removing a listener that was never added has no effect.
 */
public void removeKcEventListener(KcEventListener listener)
{
	// Just remove the listener
	m_kcEventListeners.remove(listener);
}

   /**
	* A nested class for the event of the initial state.
	*/
   private static class KcEventInit extends KcEvent
   {
      /**
       * Each event subclass only fixes m_state; the source passed in becomes EventObject's source.
       */
      public KcEventInit(Object source)
      {
         super(source);
         m_state = KcEvent.INITIAL;
      }
   }

   /**
	* A nested class for the event of the category-C state.
	*/
   private static class KcEventCategoryC extends KcEvent
   {
      public KcEventCategoryC(Object source)
      {
         super(source);
         m_state = KcEvent.CATEGORY_C;
      }
   }

   /**
	* A nested class for the event of the database-verified state.
	*/
   private static class KcEventDBVerified extends KcEvent
   {
      public KcEventDBVerified(Object source)
      {
         super(source);
         m_state = KcEvent.DB_VERIFIED;
      }
   }

   /**
	* A nested class for the event of the category-A state.
	*/
   private static class KcEventCategoryA extends KcEvent
   {
      public KcEventCategoryA(Object source)
      {
         super(source);
         m_state = KcEvent.CATEGORY_A;
      }
   }

   /**
	* A nested class for the event of the category-B state.
	*/
   private static class KcEventCategoryB extends KcEvent
   {
      public KcEventCategoryB(Object source)
      {
         super(source);
         m_state = KcEvent.CATEGORY_B;
      }
   }

   /**
	* A nested class for the event of the cks-verified state.
	*/
   private static class KcEventCKSVerified extends KcEvent
   {
      public KcEventCKSVerified(Object source)
      {
         super(source);
         m_state = KcEvent.CKS_VERIFIED;
      }
   }

   /**
	* A nested class for the event of the access-error state.
	*/
   private static class KcEventErrorAccess extends KcEvent
   {
      public KcEventErrorAccess(Object source)
      {
         super(source);
         m_state = KcEvent.ERROR_ACCESS;
      }
   }
   
   /**
	* A nested class for the event of the download-error state.
	*/
   private static class KcEventErrorDownload extends KcEvent
   {
      public KcEventErrorDownload(Object source)
      {
         super(source);
         m_state = KcEvent.ERROR_DOWNLOAD;
      }
   }
   
   /**
	* A nested class for the event of the verify-error state.
	*/
   private static class KcEventErrorVerify extends KcEvent
   {
      public KcEventErrorVerify(Object source)
      {
         super(source);
         m_state = KcEvent.ERROR_VERIFY;
      }
   }

   /**
	* A nested class for the event of any other error state.
	*/
   private static class KcEventErrorOther extends KcEvent
   {
      public KcEventErrorOther(Object source)
      {
         super(source);
         m_state = KcEvent.ERROR_OTHER;
      }
   }
}
