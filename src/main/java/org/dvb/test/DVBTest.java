package org.dvb.test;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.util.BDJLoggingManager;
import com.cl.bdj.util.BDJTrace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;
import org.havi.ui.event.HEventRepresentation;
import org.havi.ui.event.HRcCapabilities;

public class DVBTest {

    /**
     * Constant indicating that the test failed.
     */
    public static final int FAIL              = -1;

    /**
     * Constant indicating that the test requires human intervention.
     */
    public static final int HUMAN_INTERVENTION  = -3;

    /**
     * Constant indicating that the tested option is not supported.
     */
    public static final int OPTION_UNSUPPORTED = -2;

    /**
     * Constant indicating that the test passed.
     */
    public static final int PASS                = 0;

    /**
     * Constant indicating that the test result is unresolved.
     */
    public static final int UNRESOLVED          = -4;

    /**
     * Constant indicating that the test is untested.
     */
    public static final int UNTESTED            = -5;

    /**
     * Reflective handles to private FileAttributes members, used to set an owner and write an
     * attribute line directly. They are null if the lookup failed, and later invoke calls then
     * throw inside a caught block.
     */
    private static Method m_setOwner = null;
    private static Method m_setFileAttributes2 = null;

    // Look up the private FileAttributes members by reflection
    static  {
        m_setOwner = (Method)AccessController.doPrivileged ( new PrivilegedAction ()
                {
            public Object run()
            {
                try
                {
                    Method setOwner = FileAttributes.class.getDeclaredMethod(
                                    "setOwner", AppID.class);

                    // setAccessible is called inside the privileged block because the target
                    // members are private.
                    setOwner.setAccessible(true);

                    return setOwner;
                }
                catch(NoSuchMethodException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
                }
        );

        m_setFileAttributes2 = (Method)AccessController.doPrivileged ( new PrivilegedAction ()
                {
            public Object run()
            {
                try
                {
                    // Resolves setFileAttributes2(String, FileAttributes), which skips the
                    // ownership check done by the public setter.
                    Method setFileAttributes2 = FileAttributes.class.getDeclaredMethod(
                                    "setFileAttributes2", String.class, FileAttributes.class);

                    setFileAttributes2.setAccessible(true);

                    return setFileAttributes2;
                }
                catch(NoSuchMethodException e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
                }
        );

    }


    /**
     * Call this method to log a test result.
     *
     * @param test_id  - The identifier of the test that must appear on output.
     * @param first_reason_code  - Reason code to be displayed.
     */
    public static void log(String test_id, int first_reason_code) throws IOException {
        // Output is dropped once the current xlet context is gone or disposed, and an error is
        // traced instead.
        if(ifIgnoreDVBTestOutput()) {
            BDJTrace.error("the xlet context context has been disposed, log ignored: " + test_id + ", " + first_reason_code);
            return;
        }
        
        BDJLoggingManager.logDVBResult("[BDJTestLog]" + test_id + " " + first_reason_code);
    }

    /**
     * Call this method to log a test result.
     *
     * @param test_id  - The identifier of the test that must appear on output.
     * @param first_reason_code  - Reason code to be displayed.
     */
    public static void log(String test_id, String first_reason_code) throws IOException {
        if(ifIgnoreDVBTestOutput()) {
            BDJTrace.error("the xlet context context has been disposed, log ignored: " + test_id + ", " + first_reason_code);
            return;
        }
        
        
        BDJLoggingManager.logDVBResult("[BDJTestLog]" + test_id + " " + first_reason_code);
    }

    /**
     * Call this method to prompt some information on the display. This may be used to help the test operator with more information. A control code can be used to instruct the operator to drive some user agent.
     *
     * @param test_id  - The identifier of the test that must appear on output.
     * @param control_code  - An arbitrary code that may be used for remote control.
     * @param message  - A custom message to pass to the test operator.
     */
    public static void prompt(String test_id, int control_code, String message) throws IOException {
        if(ifIgnoreDVBTestOutput()) {
            BDJTrace.error("[DVBTest] the xlet context context has been disposed, prompt ignored: " + test_id + ", " + control_code + ", " + message);
            return;
        }
        
        String description = "";
        switch(control_code) {
        // Code 5 expects message to be a numeric key code; any other message throws
        // NumberFormatException out of prompt.
        case 5:
            description = "JTD-200: to press [" + keycode2string((int)Long.parseLong(message)) + "]\n";
            break;
        }
        
        BDJLoggingManager.logDVBResult(test_id + " PROMPT MESSAGE " + control_code + " " + message);
        CUtil.winMessageBox("DVBTest.prompt", test_id + "\n" + "control code: " + control_code + "\n" + "message: " + message + "\n" + description);
    }

    /**
     * Call this method when the test terminates. Logs the result and appends it to
     * DVBTestOutput.txt in the organisation's persistent storage directory.
     *
     * @param f_id  - The identifier of the test that must appear on output.
     * @param f_terminationCondition  - Conclusion of this test.
     */
    public static void terminate(String f_id, int f_terminationCondition) throws IOException {
        if(ifIgnoreDVBTestOutput()) {
            BDJTrace.error("the xlet context context has been disposed, log result ignored: " + f_id + ", " + f_terminationCondition);
            return;
        }
        
        String result = "";
        switch(f_terminationCondition) {
        case PASS:
            result = "PASSED";
            break;
        case FAIL:
            result = "FAILED";
            break;
        case HUMAN_INTERVENTION:
            result = "HUMAN INTERVENTION";
            break;
        case OPTION_UNSUPPORTED:
            result = "OPTION UNSUPPOTED";
            break;
        case UNRESOLVED:
            result = "UNRESOLVED";
            break;
        case UNTESTED:
            result = "UNTESTED";
            break;
        default:
            result = "UNKNOWN CONDITION";
            break;

        }

        BDJLoggingManager.logDVBResult("[BDJTestResult]" + f_id + " " + result + " :" + f_terminationCondition);

        // Everything after logging runs privileged and swallows all exceptions, so terminate only
        // throws if the logging call itself does.
        AccessController.doPrivileged
        (new PrivilegedAction()  {
            public Object run()  {
            try {
                final String persistentRoot = System.getProperty("dvb.persistent.root");
                if(null == persistentRoot)
                {
                    BDJTrace.info("Error! dvb.persistent.root has been set as null.\n" +
                    "Please check if a Security Manager exists!");
                    return null;
                }
                
                // Results go to a directory named by the organisation id in hex under the
                // persistent root.
                String orgDirPath = System.getProperty(
                "dvb.persistent.root")+File.separator+Integer.toHexString(
                MainXletContext.getCurrentContext().getXletOrgID());
                
                File orgDir = new File(orgDirPath);
                if(!orgDir.exists())
                {
                    // When the directory is first created, an attribute entry is written for it
                    // directly, with a fixed application id 0x8888 as owner and priority 1.
                    orgDir.mkdirs();
        
                    FileAccessPermissions fap = new FileAccessPermissions(
                    true,false,true,true,false,false);
                    int xletorgid = MainXletContext.getCurrentContext().getXletOrgID();
                    AppID aid = new AppID(xletorgid,0x8888);
                    FileAttributes fileAttrib = new FileAttributes(null,fap,FileAttributes.PRIORITY_LOW);
                    try
                    {
                        m_setOwner.invoke(fileAttrib,new Object [] {aid});
                        m_setFileAttributes2.invoke(null,new Object [] {orgDir.getPath(),fileAttrib});
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
        
                String outputPath = orgDirPath+File.separator+"DVBTestOutput.txt";
                // Opened in append mode, so results of successive tests build up one line each, as
                // "id#condition".
                FileOutputStream ostream = new FileOutputStream(outputPath,true);
                PrintStream fps = new PrintStream(ostream);
                fps.println(f_id + "#" + f_terminationCondition);
                fps.close();
        
                // Give the output file full permissions
                FileAccessPermissions perm = new FileAccessPermissions(true,true,true,true,true,true);
                int orgId = MainXletContext.getCurrentContext().getXletOrgID();
                int appId = MainXletContext.getCurrentContext().getAID();
        
                // The file is reassigned to the current application with all six permission flags
                // set. setFileAttributes then checks that the current xlet owns the file, creating
                // an entry if none exists.
                FileAttributes fileAttrib = new FileAttributes(null,perm, FileAttributes.PRIORITY_LOW);
                try
                {
                    m_setOwner.invoke(fileAttrib,new Object [] {new AppID(orgId,appId)});
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                FileAttributes.setFileAttributes(fileAttrib,new File(outputPath));
        
            }catch(Exception ex)
            {
                BDJTrace.printStack(ex.getStackTrace());
            }
            return new Object();
            }
            } );
    }

    private static boolean ifIgnoreDVBTestOutput() {
        MainXletContext xletCtx = MainXletContext.getCurrentContext();
        if(null == xletCtx) {
            BDJTrace.error("the context is already disposed: " + xletCtx);
            return true;
        }
        if(xletCtx.isDisposed()) {
            BDJTrace.error("the context is already disposed: " + xletCtx);
            return true;
        }
        
        return false;
    }
    
    private static String keycode2string(int keyCode) {
        HEventRepresentation rep = HRcCapabilities.getRepresentation(keyCode);
        
        // Falls back to the raw code when the platform has no representation for the key.
        return ((rep != null) ? rep.getString() : ("keycode(" + keyCode + ")"));
    }
    
    private DVBTest() {

    }

}
