package com.cl.bdj.jar;

import java.util.HashSet;

/**
 * One extraction of a JAR: the files no valid signature covers, and how many users share it.
 */
final class JarFileReference
{
    /**
     * Kept by reference, not copied.
     */
    private final HashSet m_fileSet;

    /**
     * An Integer, so a caller changes the count by setting a new one.
     */
    private Integer m_refCount;

    JarFileReference(HashSet fileSet, Integer refCount)
    {
        m_fileSet = fileSet;
        m_refCount = refCount;
    }

    Integer getRefCount()
    {
        return m_refCount;
    }

    void setRefCount(Integer refCount)
    {
        m_refCount = refCount;
    }

    HashSet getFileSet()
    {
        return m_fileSet;
    }
}
