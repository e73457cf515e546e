package org.dvb.io.persistent;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.security.BDJSecurityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.dvb.application.AppID;

/* <P>The class allows to manipulate the attributes of files in the persistent
 * file system.</P>
 */
public class FileAttributes {
    
    /**
     * The low priority for a file.
     */
    public static final int PRIORITY_LOW                = 1;

    /**
     * The medium priority for a file.
     */
    public static final int PRIORITY_MEDIUM     = 2;
    
    /**
     * The high priority for a file.
     */
    public static final int PRIORITY_HIGH               = 3;

    
    private Date m_expirationDate               = null;
    private AppID m_ownerID             = null;
    private FileAccessPermissions m_permissions = null;
    private int m_priority;
    
    /*
     * For each file stored on disk, there are attributes associated with it. These attributes consist of:
     * . the expiration date.
     * . the owner.
     * . the permissions.
     * . the priority.
     */
    
    /**
     * <P>Retrieves the attributes for a given file.</P>
     * 
     * @param fileName the file whose attributes are desired.
     * 
     * @return an object encapsulating the attributes associated with the file.
     * 
     * @throws SecurityException -- if there is no read ExtendedFileAccessPermission to the file.
     * @throws IOException -- if the file does not exist, or another I/O error occurs.
     * @throws NullPointerException -- if fileName is null.
     */
    public static FileAttributes getFileAttributes(File fileName) throws IOException {
        // Backslashes are turned into the platform separator so that the root-prefix test, the
        // '..' scan and the attribute-file lookup all match one spelling of the path.
        String actualpath = fileName.getPath().replace('\\', File.separatorChar);
        
        // A bare separator names the file-system root itself, which is refused before any prefix
        // test.
        if (actualpath.equals(File.separator))
            throw new SecurityException();
        
        // The file must lie below the persistent root
        if(!actualpath.startsWith(System.getProperty("dvb.persistent.root"))
                || hasParentSegment(actualpath))
            throw new IOException();

        
        // The file is copied to a final local because the anonymous action below can only capture
        // final variables.
        final File fileToCheck = fileName;
        // Check that the file exists
        try  {
            // The existence check runs privileged so it succeeds even where the calling xlet has
            // no direct read permission on the path.
            AccessController.doPrivileged
                (new PrivilegedExceptionAction()  {
                        public Object run() throws IOException  {
                            if(!fileToCheck.exists())
                                throw new IOException();

                            return null;
                        }
                    }
                 );

        } catch (PrivilegedActionException pae)  {
            // Only an IOException is passed back to the caller; any other checked exception is
            // printed and the lookup continues.
            Exception e2 = pae.getException();

            if (e2 instanceof IOException)
                throw (IOException)e2;
            
            e2.printStackTrace ();
        }
        
        // A file with no stored line, or whose line cannot be read, falls through to the default
        // attributes below rather than failing.
        FileAttributes attributes = null;
        try {
            attributes = FileAttributes.getFileAttributes2(actualpath);
        }
        catch(IOException e) {
            attributes = null;
        }
        if(attributes == null) {
            // Create a new one
            MainXletContext ctx = MainXletContext.getCurrentContext();
            // New entries get a fixed default permission set and low priority, with no expiration
            // date.
            FileAccessPermissions perm = new FileAccessPermissions(
                    false, false, false, false, true, true);
            // The xlet asking first becomes the recorded owner of a file in its organisation's
            // folder that had no entry, and that entry is written straight away, so later callers
            // see it as owned. Elsewhere the file gets no owner and no entry.
            boolean ownFolder = actualpath.startsWith(System.getProperty("dvb.persistent.root")
                    + File.separator + Integer.toHexString(ctx.getXletOrgID()) + File.separator);
            attributes = new FileAttributes(ownFolder ?
                        new AppID(ctx.getXletOrgID(),
                                ctx.getAID()) : null,
                                null, perm, FileAttributes.PRIORITY_LOW);
            if (ownFolder)
                FileAttributes.setFileAttributes2(actualpath, attributes);
        }
        
        MainXletContext curctx = MainXletContext.getCurrentContext();
        
        // The owner may read its attributes without a security check; any other application must
        // pass checkRead on the path.
        if (new AppID(curctx.getXletOrgID(),
                curctx.getAID()).equals(attributes.getOwner()))
            return attributes;
        else {
            // must check
            BDJSecurityManager.getInstance().checkRead(actualpath);
            return attributes;
        }
    }

    /**
     * Splits on both slash kinds plus the local separator, so 'a/../b' and 'a\..\b' are both
     * caught whatever the platform.
     */
    private static boolean hasParentSegment(String path) {
        StringTokenizer st = new StringTokenizer(path, "/\\" + File.separator);
        while (st.hasMoreTokens()) {
            if ("..".equals(st.nextToken()))
                return true;
        }
        return false;
    }

    /**
     * Looks up the stored line for a full path; an IOException means either no entry was found or
     * the path has no separator.
     */
    static FileAttributes getFileAttributes2(String actualpath)
            throws IOException {
        final int lastindex = actualpath.lastIndexOf(File.separatorChar);
        if ( lastindex < 0)
            throw new IOException();
        
        // The root is followed by a separator here and another is added below, so the attribute
        // file path carries a doubled separator, which File normalises.
        final String apdaroot = System.getProperty("dvb.persistent.root") +
                    File.separator;
        final File apdaattr = new File(apdaroot + File.separatorChar +
                    "CLAPDA.attr");   
        
        // The whole attribute file is read for every lookup; a missing file gives an empty list
        // and therefore "not found".
        LinkedList apdalines = FileAttributes.retriveFileAttributesFromAPDA(
                    apdaattr);
        
        String fileattr = null;
        Iterator it = apdalines.iterator();
        while(it.hasNext()) {
            final String cur = (String)(it.next());
            // Each line holds an encoded attribute block, a tab, then the full path. A line with
            // no tab gives split -1, so the whole line is compared as the path.
            final int split = cur.indexOf("\t");
            final String filename = cur.substring(split + 1);
            if(filename.equals(actualpath)) {
                fileattr = cur.substring(0, split);
                // Only the first line matching the path is used.
                break;
            }
        }
        if(fileattr == null) {
            // Not found
            throw new IOException();
        }
        
        // Fixed-width layout: characters 0-7 hold the organisation id in hex, 8-11 the application
        // id in hex, 12-17 the permissions string, 18 a single priority digit, and 19 onward the
        // expiration time or "null". For example, "0000000a0001" followed by six permission
        // characters, "1" and "null" gives org 0xa, app 1, low priority and no expiration.
        // Long.parseLong lets the 8-digit id go past Integer.MAX_VALUE before the cast back to
        // int.
        AppID ownerid = new AppID((int)Long.parseLong(fileattr.substring(0, 8), 16),
                (int)Long.parseLong(fileattr.substring(8, 12),16));
        FileAccessPermissions permissions = 
                new FileAccessPermissions(false, false, false, false, true, true);
        permissions.setPermissionsString(fileattr.substring(12, 18));
        int priority = 
                (int)Long.parseLong(fileattr.substring(18, 19));
        
        Date expirationDate = null;
        // A stored timestamp of zero or less is read as no expiration, the same as "null".
        if (!fileattr.substring(19).equals("null")) {
            long ts = Long.parseLong(fileattr.substring(19));                
            if (ts > 0)
                expirationDate = new Date(ts);
        }
        return new FileAttributes(ownerid, expirationDate, 
                permissions, priority);
    }
    
    /**
     * <P>Returned FileAttributes object specifies the new attributes.</P>
     * 
     * @param attribute the desired file attributes.
     * @param fileName the file whose attributes are to be set.
     * 
     * @throws IOException -- if the file does not exist, or another I/O error occurs.
     * @throws SecurityException -- if the calling application is not the owner of the file.
     * @throws NullPointerException -- if attribute or fileName is null.
     */
    public static void setFileAttributes(FileAttributes attribute,
                File fileName) throws IOException {

        
        // The caller's path must begin with "/APDA" or "\APDA"; getFileAttributes then also
        // requires it to lie under the persistent root.
        if((!fileName.getPath().startsWith("/APDA"))  &&
                (!fileName.getPath().startsWith("\\APDA")))
            throw new IOException();
        
        MainXletContext ctx = MainXletContext.getCurrentContext();
        
        // Check permission
        if(!new AppID(ctx.getXletOrgID(), ctx.getAID()).equals(
                FileAttributes.getFileAttributes(fileName).getOwner()))
            throw new SecurityException();
        
        // An attribute built with the public constructor has no owner; the caller is filled in so
        // the encoder below has an id to write.
        if (attribute.getOwner() == null)
            attribute.setOwner(new AppID(
                    ctx.getXletOrgID(),ctx.getAID()) );           
        // The path is stored as given, without the separator rewriting that getFileAttributes uses
        // for its lookup.
        FileAttributes.setFileAttributes2(fileName.getPath(),attribute);
            
    } 
    
    // actualpath is the complete path of the file
    static synchronized void setFileAttributes2(String actualpath,
            FileAttributes attribute) throws IOException {
        
        // Builds the same fixed-width layout that getFileAttributes2 parses. Ids are zero-padded
        // to 8 and 4 hex digits, and priority must stay one digit. An application id above 0xFFFF
        // would widen the field and shift every later offset.
        StringBuffer fileattr = new StringBuffer();
        String tmpstr = Integer.toHexString(attribute.getOwner().getOID());
        for(int i=tmpstr.length(); i<8; ++i)
            fileattr.append('0');
        fileattr.append(tmpstr);
        tmpstr = Integer.toHexString(attribute.getOwner().getAID());
        for(int i=tmpstr.length(); i<4; ++i)
            fileattr.append('0');
        fileattr.append(tmpstr);
        fileattr.append(attribute.getPermissions().getPermissionsString());
        fileattr.append(Integer.toString(attribute.getPriority()));
        if (attribute.getExpirationDate() == null)
            fileattr.append("null");
        else
            fileattr.append(Long.toString(attribute.getExpirationDate().getTime()));
        
        // The separator check happens after encoding, so a path with no separator still fails
        // before the file is touched.
        final int lastindex = actualpath.lastIndexOf(File.separatorChar);
        if ( lastindex < 0)
            throw new IOException();
        
        final String apdaroot = System.getProperty("dvb.persistent.root") +
                    File.separator;
        final File apdaattr = new File(apdaroot + File.separatorChar +
                    "CLAPDA.attr");   
        
        fileattr.append("\t");
        fileattr.append(actualpath);

        LinkedList apdalines = FileAttributes.retriveFileAttributesFromAPDA(
                    apdaattr);
        Iterator apdait = apdalines.iterator();
        while(apdait.hasNext()) {
            String line = (String)(apdait.next());
            final int split = line.indexOf("\t");
            // Any earlier line for the same path is removed, so each path keeps at most one line.
            if (line.substring(split + 1).equals(actualpath)) {
                    apdait.remove();
                    break;
            }
        }
        // Now add the file attributes to the end
        apdalines.add(fileattr.toString()); 
        // The whole file is rewritten with all lines, one writer at a time, so two writers running
        // at once do not lose each other's update.
        FileAttributes.setFileAttributesToAPDA(apdaattr, apdalines);
    }
        
    private static LinkedList retriveFileAttributesFromAPDA(final File attrFile)
            throws IOException {
        Object result = null;
        // Read all lines of the attribute file, if it exists
        try  {
            // Reading runs privileged so xlet code can reach the shared attribute file.
            result = AccessController.doPrivileged
                (new PrivilegedExceptionAction()  {
                        public Object run() throws IOException  {
                            LinkedList lines = new LinkedList();

                            if (attrFile.exists()) {
                                BufferedReader br = 
                                        new BufferedReader(new FileReader(attrFile));
                                String line = br.readLine();
                                while(line != null) {
                                    lines.add(line);
                                    line = br.readLine();
                                }
                                br.close();
                            }

                            return lines;
                        }
                    }
                 );

        } catch (PrivilegedActionException pae)  {
            Exception e2 = pae.getException();

            if (e2 instanceof IOException)
                throw (IOException)e2;
            
            e2.printStackTrace ();
        }
        // Returns null if a non-IO exception was caught and printed, so callers would fail on the
        // null list.
        return (LinkedList)result;
    }
        
    private static void setFileAttributesToAPDA(final File attrFile,
            final LinkedList attrs) throws IOException {

        // An empty list leaves the file untouched rather than truncating it. The list is never
        // empty here, because a line is always added first.
        if(attrs.size() == 0)
            return;
        try  {
            AccessController.doPrivileged
                (new PrivilegedExceptionAction()  {
                        public Object run() throws IOException  {
                            // The full list is written to a new file that then takes the old one's
                            // place, so a failed write leaves the old file whole and is reported.
                            File newFile = new File(attrFile.getPath() + ".new");
                            PrintWriter pw = new PrintWriter(new FileWriter(newFile));
                            Iterator iterator = attrs.iterator();
                            while(iterator.hasNext()) {
                                String line = (String)(iterator.next());
                                pw.println(line);
                            }
                            pw.close();
                            if (pw.checkError() || !newFile.renameTo(attrFile))
                                throw new IOException("the attribute file could not be written");
                            return null;
                        }
                    }
                 );
        } catch (PrivilegedActionException pae)  {
            Exception e2 = pae.getException();
            if (e2 instanceof IOException)
                throw (IOException)e2;
            e2.printStackTrace ();
        }
    }
    
    /**
     * Package-private so stored entries can carry an owner; the public constructor leaves the
     * owner null.
     */
    FileAttributes(AppID owner, Date expirationDate,
            FileAccessPermissions permissions, int priority) {
        m_ownerID = owner;
        m_expirationDate = expirationDate;
        m_permissions = permissions;
        m_priority = priority;
    }
    
    /**
     * Creates a FileAttributes object.
     * 
     * @param expirationDate if the file is not accessed before this date, it is removed when the OS performs a recovery operation.
     * @param permissions to specify access to the file.
     * @param priority used by the OS to save some files before others when the XLETs application area exceeds a certain size The value can be low, medium, or high; these are constants.
     * 
     * @see #PRIORITY_HIGH
     * @see #PRIORITY_MEDIUM
     * @see #PRIORITY_LOW
     */
    public FileAttributes(Date expirationDate,
            FileAccessPermissions permissions, int priority) {
        m_expirationDate = expirationDate; 
        m_permissions = permissions;
        m_priority = priority;
    }
    
    /**
     * Retrieves expiration date.
     * 
     * @return expiration date of the file; null if there is no expiration date.
     */
    public Date getExpirationDate() {
        return m_expirationDate;
    }

    /**
     * The owner is private to the API; the test helper reaches setOwner and setFileAttributes2
     * only by reflection.
     */
    private AppID getOwner() {
        return m_ownerID;
    }
    
    /**
     * Retrieves permissions.
     * 
     * @return permissions of the file.
     */
    public FileAccessPermissions getPermissions() {
        return m_permissions;
    }
    
    /**
     * Retrieves priority.
     * 
     * @return priority of the file.
     */
    public int getPriority() {
        return m_priority;
    }
    
    /**
     * Sets expiration date.
     * 
     * @param expirationDate to be saved with the file.
     */
    public void setExpirationDate(Date expirationDate) {
        m_expirationDate = expirationDate;
    }
    
    private void setOwner(AppID owner) {
        m_ownerID = owner;
    }
    
    /**
     * Sets permissions field.
     * 
     * @param permissions to be saved with the file.
     */
    public void setPermissions(FileAccessPermissions permissions) {
        m_permissions = permissions;
    }
    
    /**
     * Sets priority field.
     * 
     * @param priority to be saved with the file.
     * 
     * @see #PRIORITY_HIGH
     * @see #PRIORITY_MEDIUM
     * @see #PRIORITY_LOW
     */
    public void setPriority(int priority) {
        m_priority = priority;
    }
}
