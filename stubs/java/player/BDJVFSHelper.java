/*
 * Stand-in for the player: answers the natives of com.cl.bdj.helper.BDJVFSHelper. Its storage
 * roots are folders the player settings name (storageRoot.<type>: 1 the VFS root, 2 the
 * persistent storage root, 3 the binding unit data area; a relative name lies under the disc
 * folder). It keeps the VFS state, the update asked for and the disabled clips in memory.
 */
package player;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BDJVFSHelper
{
    /** VFSManager's STABLE, PREPARING and PREPARED. */
    private static final int STABLE = 1;

    private static final int PREPARING = 2;

    private static final int PREPARED = 3;

    private static int s_state = STABLE;

    /** The manifest of the update asked for, null with none pending. */
    private static File s_pendingManifest = null;

    /** The ids of the disabled clips: their file names without extension ("00012"). */
    private static final TreeSet s_disabledClips = new TreeSet();

    private BDJVFSHelper()
    {
    }

    static String pGetStorageRoot(long objRef, int type)
    {
        String name = Player.setting("storageRoot." + type);
        if (name == null)
        {
            return null;
        }
        File root = new File(name).isAbsolute() ? new File(name) : new File(Player.getDisc(), name);
        root = root.toPath().normalize().toFile();
        root.mkdirs();
        return root.getPath();
    }

    static synchronized int pGetVFSState(long objRef)
    {
        return s_state;
    }

    static synchronized void pSetVFSState(long objRef, int state)
    {
        s_state = state;
    }

    private static String clipID(String clip)
    {
        String name = new File(clip).getName();
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    static synchronized boolean pSetClipState(long objRef, String clip, boolean enable)
    {
        if (enable)
        {
            s_disabledClips.remove(clipID(clip));
        }
        else
        {
            s_disabledClips.add(clipID(clip));
        }
        return true;
    }

    static synchronized boolean pIsClipEnable(long objRef, String clip)
    {
        return !s_disabledClips.contains(clipID(clip));
    }

    static synchronized String[] pGetDisabledClips(long objRef)
    {
        return (String[]) s_disabledClips.toArray(new String[s_disabledClips.size()]);
    }

    /**
     * The signature file belongs to the manifest where it holds the manifest's SHA-1 digest as a
     * JAR's signature file does: "SHA1-Digest-Manifest: <base64>". 1 where a file is missing, 2
     * where the digest is not the manifest's.
     */
    static int pVerifyBUMF(long objRef, String bumf, String busf) throws Exception
    {
        File manifest = new File(bumf);
        File signature = new File(busf);
        if (!manifest.isFile() || !signature.isFile())
        {
            return 1;
        }
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(manifest.toPath()));
        return Files.readString(signature.toPath()).contains("SHA1-Digest-Manifest: " + Base64.getEncoder().encodeToString(digest)) ? 0 : 2;
    }

    /**
     * A credential path (relative to the binding unit data area) or an absolute path as a file,
     * null for none.
     */
    private static File bindingUnitFile(long objRef, String path)
    {
        if (path == null)
        {
            return null;
        }
        File file = new File(path);
        return file.isAbsolute() ? file : new File(pGetStorageRoot(objRef, 3), path);
    }

    /**
     * The player verifies an update before it prepares it, so one without its manifest or its
     * signature file is refused. A prepared update stays so until cancelled: the stand-in
     * applies no update.
     */
    static synchronized boolean pRequestVFSUpdating(long objRef, String bumf, String busf, boolean forceUpdating)
    {
        File manifest = bindingUnitFile(objRef, bumf);
        File signature = bindingUnitFile(objRef, busf);
        if (manifest == null || !manifest.isFile() || signature == null || !signature.isFile())
        {
            return false;
        }
        Player.print("[player] binding unit update prepared" + (forceUpdating ? " (forced): " : ": ") + manifest);
        s_pendingManifest = manifest;
        s_state = PREPARED;
        return true;
    }

    static synchronized boolean pCancelVFSUpdating(long objRef)
    {
        boolean pending = s_state == PREPARING || s_state == PREPARED;
        s_pendingManifest = null;
        s_state = STABLE;
        return pending;
    }

    /**
     * The binding unit files the pending update makes readable: the src attributes of its
     * manifest, white space between them; null with no update pending.
     */
    static synchronized String getPendingFileAccessInfo() throws IOException
    {
        if (s_pendingManifest == null)
        {
            return null;
        }
        Matcher src = Pattern.compile("src=\"([^\"]*)\"").matcher(Files.readString(s_pendingManifest.toPath()));
        StringBuffer files = new StringBuffer();
        while (src.find())
        {
            files.append(src.group(1)).append(' ');
        }
        return files.toString().trim();
    }
}
