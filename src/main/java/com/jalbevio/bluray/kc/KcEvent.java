/*
 * Carries a KC state code as an event: subclasses set m_state in their constructor, and getState
 * returns it, or INITIAL if never set. Codes 0–5 are non-error states; 6–8 and 256 are errors.
 */
package com.jalbevio.bluray.kc;

import java.util.EventObject;

public class KcEvent extends EventObject
{
	// State list
	public static final int INITIAL         = 0;
	public static final int CATEGORY_C      = 1;
	public static final int DB_VERIFIED     = 2;
	public static final int CATEGORY_A      = 3;
	public static final int CATEGORY_B      = 4;
	public static final int CKS_VERIFIED    = 5;

	public static final int ERROR_ACCESS         = 6;
	public static final int ERROR_DOWNLOAD       = 7;
	public static final int ERROR_VERIFY         = 8;
	public static final int ERROR_OTHER         = 256;

	protected int m_state = INITIAL;
    
	public KcEvent( Object source )
	{
		super( source );
	}
	public int getState()
	{
		return m_state;
	}
}
