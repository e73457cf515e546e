package org.dvb.io.persistent;

/**
 * Who may read and write a file of persistent storage: every application, the applications of
 * the owner's organisation, the owning application.
 */
public class FileAccessPermissions {

    /** Read and write rights of the world, the organisation and the application, in this order. */
    private boolean[] m_rights;

    public FileAccessPermissions(boolean readWorldAccessRight, boolean writeWorldAccessRight,
            boolean readOrganisationAccessRight, boolean writeOrganisationAccessRight,
            boolean readApplicationAccessRight, boolean writeApplicationAccessRight) {
        m_rights = new boolean[] { readWorldAccessRight, writeWorldAccessRight, readOrganisationAccessRight,
                writeOrganisationAccessRight, readApplicationAccessRight, writeApplicationAccessRight };
    }

    /**
     * The six rights as FileAttributes stores them, 'r' or 'w' where granted and '-' where not,
     * e.g. "r-rw--" for world read and organisation read and write.
     */
    String getPermissionsString() {
        StringBuffer permissions = new StringBuffer();
        for (int i = 0; i < m_rights.length; i++) {
            // Even indexes hold read rights and odd ones write rights, so i % 2 picks 'r' or 'w'.
            permissions.append(m_rights[i] ? "rw".charAt(i % 2) : '-');
        }
        return permissions.toString();
    }

    void setPermissionsString(String permissions) {
        for (int i = 0; i < m_rights.length; i++) {
            // Any character but '-' grants the right. The string needs at least six characters, or
            // charAt throws StringIndexOutOfBoundsException.
            m_rights[i] = permissions.charAt(i) != '-';
        }
    }
}
