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
	private static Object InstanceLock     = new Object();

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
	synchronized (InstanceLock)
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
			kce = new KcEventInit(this, this);
			break;
		case KcEvent.CATEGORY_C:
			kce = new KcEventCategoryC(this, this);
			break;
		case KcEvent.DB_VERIFIED:
			kce = new KcEventDBVerified(this, this);
			break;
		case KcEvent.CATEGORY_A:
			kce = new KcEventCategoryA(this, this);
			break;
		case KcEvent.CATEGORY_B:
			kce = new KcEventCategoryB(this, this);
			break;
		case KcEvent.CKS_VERIFIED:
			kce = new KcEventCKSVerified(this, this);
			break;
		case KcEvent.ERROR_ACCESS:
			kce = new KcEventErrorAccess(this, this);
			break;
		case KcEvent.ERROR_DOWNLOAD:
			kce = new KcEventErrorDownload(this, this);
			break;
		case KcEvent.ERROR_VERIFY:
			kce = new KcEventErrorVerify(this, this);
			break;
		// Any register value outside 0..8, including ERROR_OTHER's own 256, maps to the generic
		// error event.
		default:
			kce = new KcEventErrorOther(this, this);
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
	* An insidious class that handles the event at the initial state.
	*/
   private static class KcEventInit extends KcEvent
   {
      private final KcAcquisition acquisition;
      /**
       * Each event subclass only fixes m_state; the source passed in becomes EventObject's source.
       */
      public KcEventInit(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.INITIAL;
      }
   }

   /**
	* An insidious class that handles the event at the category-C state.
	*/
   private static class KcEventCategoryC extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventCategoryC(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.CATEGORY_C;
      }
   }

   /**
	* An insidious class that handles the event at the database-verified state.
	*/
   private static class KcEventDBVerified extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventDBVerified(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.DB_VERIFIED;
      }
   }

   /**
	* An insidious class that handles the event at the category-A state.
	*/
   private static class KcEventCategoryA extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventCategoryA(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.CATEGORY_A;
      }
   }

   /**
	* An insidious class that handles the event at the category-B state.
	*/
   private static class KcEventCategoryB extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventCategoryB(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.CATEGORY_B;
      }
   }

   /**
	* An insidious class that handles the event at the cks-verified state.
	*/
   private static class KcEventCKSVerified extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventCKSVerified(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.CKS_VERIFIED;
      }
   }

   /**
	* An insidious class that handles the event at the access-error state.
	*/
   private static class KcEventErrorAccess extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventErrorAccess(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.ERROR_ACCESS;
      }
   }
   
   /**
	* An insidious class that handles the event at the download-error state.
	*/
   private static class KcEventErrorDownload extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventErrorDownload(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.ERROR_DOWNLOAD;
      }
   }
   
   /**
	* An insidious class that handles the event at the verify-error state.
	*/
   private static class KcEventErrorVerify extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventErrorVerify(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.ERROR_VERIFY;
      }
   }

   /**
	* An insidious class that handles the event at any other error state.
	*/
   private static class KcEventErrorOther extends KcEvent
   {
      private final KcAcquisition acquisition;
      public KcEventErrorOther(KcAcquisition acquisition, Object source)
      {
         super(source);
         this.acquisition = acquisition;
         m_state = KcEvent.ERROR_OTHER;
      }
   }
}
