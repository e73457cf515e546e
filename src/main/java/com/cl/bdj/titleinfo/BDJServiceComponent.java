package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.bluray.ti.TitleComponent;
import org.bluray.ti.TitleInformationType;
import org.midebex.uhd.ti.UHDCodingType;
import org.davic.net.InvalidLocatorException;

public class BDJServiceComponent implements TitleComponent {
    /**
     * The disc id is read from native code once, in the constructor, and padded to 32 characters,
     * so the component keeps the disc that was current when it was created.
     */
    private final String m_DiscID;
    private final int m_nComponentType;
    private final int m_nPlayItemId;
    private final int m_nStreamNumber;
    private final int m_nTitleNumber;
    private final String m_szPlayListName;

    /**
     * The stream-type code returned by getStreamTypeFormC is kept here, with -1 meaning not yet
     * known; while the helper keeps answering -1, each call asks again and then throws
     * TitleInfoError.
     */
    private int m_nComponentStreamType = -1;

    /**
     * Stays null until getAssociatedLanguage first runs; after that it is never null.
     */
    private String m_szLanguage = null;
    /**
     * The codes below are the stream-type values the helper returns, and both switches test
     * against them.
     */
    private static final int DOLBY_AC3_AUDIO = 1;
    private static final int DOLBY_DIGITAL_PLUS_AUDIO = 2;
    private static final int DOLBY_LOSSLESS_AUDIO = 3;
    private static final int DTS_AUDIO = 4;
    private static final int DTS_HD_AUDIO = 5;
    private static final int DTS_HD_AUDIO_EXCEPT_XLL = 6;
    private static final int DTS_HD_AUDIO_LBR = 7;
    private static final int DTS_HD_AUDIO_XLL = 8;
    private static final int INTERACTIVE_GRAPHICS = 9;
    private static final int LPCM_AUDIO = 10;
    private static final int MPEG2_VIDEO = 11;
    private static final int MPEG4_AVC_VIDEO = 12;
    private static final int PRESENTATION_GRAPHICS = 13;
    private static final int SMPTE_VC1_VIDEO = 14;
    private static final int TEXT_SUBTITLE = 15;
    private static final int HEVC_VIDEO = 17;

    public BDJServiceComponent(int titleNumber, String playlistName, int nPlayItemId, int nStreamNumber, int componentType) {
        this.m_DiscID = StringUtil.toZeroPadString(BDJTitleInfoHelper.getCurrentDiscIdFromC(), 32);
        this.m_nTitleNumber = titleNumber;
        this.m_szPlayListName = playlistName;
        this.m_nPlayItemId = nPlayItemId;
        this.m_nStreamNumber = nStreamNumber;
        this.m_nComponentType = componentType;
    }

    public String getAssociatedLanguage() {
        if (this.m_szLanguage == null) {
            // A null answer is stored as "", so the helper is not asked again on later calls.
            this.m_szLanguage = BDJTitleInfoHelper.getLanguageFromC(this.m_szPlayListName, this.m_nPlayItemId, this.m_nStreamNumber, this.m_nComponentType);
            if (this.m_szLanguage == null) {
                this.m_szLanguage = "";
            }
        }
        return this.m_szLanguage;
    }

    /**
     * For example, a cached code of 12 returns CodingType.MPEG4_AVC_VIDEO, and 17 returns the UHD
     * HEVC type. An unknown code, or -1 after fetching, throws TitleInfoError.
     */
    public CodingType getCodingType() {
        if (-1 == this.m_nComponentStreamType) {
            this.m_nComponentStreamType = BDJTitleInfoHelper.getStreamTypeFormC(this.m_szPlayListName, this.m_nPlayItemId, this.m_nStreamNumber, this.m_nComponentType);
        }
        if (-1 == this.m_nComponentStreamType) {
            throw new TitleInfoError();
        }
        // Value 16 has no mapping and falls to the error branch.
        switch (this.m_nComponentStreamType) {
            case DOLBY_AC3_AUDIO:
                return CodingType.DOLBY_AC3_AUDIO;
            case DOLBY_DIGITAL_PLUS_AUDIO:
                return CodingType.DOLBY_DIGITAL_PLUS_AUDIO;
            case DOLBY_LOSSLESS_AUDIO:
                return CodingType.DOLBY_LOSSLESS_AUDIO;
            case DTS_AUDIO:
                return CodingType.DTS_AUDIO;
            case DTS_HD_AUDIO:
                return CodingType.DTS_HD_AUDIO;
            case DTS_HD_AUDIO_EXCEPT_XLL:
                return CodingType.DTS_HD_AUDIO_EXCEPT_XLL;
            case DTS_HD_AUDIO_LBR:
                return CodingType.DTS_HD_AUDIO_LBR;
            case DTS_HD_AUDIO_XLL:
                return CodingType.DTS_HD_AUDIO_XLL;
            case INTERACTIVE_GRAPHICS:
                return CodingType.INTERACTIVE_GRAPHICS;
            case LPCM_AUDIO:
                return CodingType.LPCM_AUDIO;
            case MPEG2_VIDEO:
                return CodingType.MPEG2_VIDEO;
            case MPEG4_AVC_VIDEO:
                return CodingType.MPEG4_AVC_VIDEO;
            case PRESENTATION_GRAPHICS:
                return CodingType.PRESENTATION_GRAPHICS;
            case SMPTE_VC1_VIDEO:
                return CodingType.SMPTE_VC1_VIDEO;
            case TEXT_SUBTITLE:
                return CodingType.TEXT_SUBTITLE;
            case HEVC_VIDEO:
                return UHDCodingType.HEVC_VIDEO;
            default:
                throw new TitleInfoError("Not Found Properiate Type");
        }
    }

    public Locator getLocator() {
        String strLocator = null;
        // Without a playlist or play item the locator cannot be built, so getName and toString
        // throw here too.
        if (this.m_szPlayListName == null || this.m_nPlayItemId == -1) {
            throw new TitleInfoError();
        }
        strLocator = "bd://" + this.m_DiscID + "." + Integer.toHexString(this.m_nTitleNumber) + ".PLAYLIST:" + this.m_szPlayListName + ".ITEM:" + this.m_nPlayItemId;
        // The component type picks the suffix. Type 1 always adds "V1:001", whatever the stream
        // number. Types 2 and 6 add A1 and A2, type 7 adds V2, and types 3 and 4 add P, each
        // followed by the stream number padded to three digits, so stream 2 of type 2 gives
        // ".A1:002". Any other type adds no suffix.
        if (1 == this.m_nComponentType) {
            strLocator = strLocator + ".V1:001";
        } else if (2 == this.m_nComponentType) {
            strLocator = strLocator + ".A1:" + StringUtil.toZeroPadString(this.m_nStreamNumber, 3);
        } else if (7 == this.m_nComponentType) {
            strLocator = strLocator + ".V2:" + StringUtil.toZeroPadString(this.m_nStreamNumber, 3);
        } else if (6 == this.m_nComponentType) {
            strLocator = strLocator + ".A2:" + StringUtil.toZeroPadString(this.m_nStreamNumber, 3);
        } else if (3 == this.m_nComponentType || 4 == this.m_nComponentType) {
            strLocator = strLocator + ".P:" + StringUtil.toZeroPadString(this.m_nStreamNumber, 3);
        }
        try {
            return new BDLocator(strLocator);
        } catch (InvalidLocatorException e) {
            // The checked InvalidLocatorException is rethrown as an unchecked TitleInfoError, so
            // callers never handle a checked exception here.
            throw new TitleInfoError("BDServiceComponent.getLocator() design error");
        }
    }

    public String getName() {
        // Any TitleInfoError from getLocator reaches the caller.
        Locator locator = getLocator();
        if (locator == null) {
            return null;
        }
        return locator.toExternalForm();
    }

    public Service getService() {
        // A new title object is made on each call, from the title number alone.
        return new TitleImp(this.m_nTitleNumber);
    }

    public ServiceInformationType getServiceInformationType() {
        return TitleInformationType.BD_ROM;
    }

    public int getStreamNumber() {
        return this.m_nStreamNumber;
    }

    /**
     * This method uses the same cache as getCodingType. It groups the codes: audio codecs give
     * AUDIO, interactive graphics gives DATA, the video codecs (HEVC among them) give VIDEO, and
     * presentation graphics and text subtitles give SUBTITLES.
     */
    public StreamType getStreamType() {
        if (this.m_nComponentStreamType == -1) {
            this.m_nComponentStreamType = BDJTitleInfoHelper.getStreamTypeFormC(this.m_szPlayListName, this.m_nPlayItemId, this.m_nStreamNumber, this.m_nComponentType);
        }
        if (this.m_nComponentStreamType == -1) {
            throw new TitleInfoError();
        }
        switch (this.m_nComponentStreamType) {
            case DOLBY_AC3_AUDIO:
            case DOLBY_DIGITAL_PLUS_AUDIO:
            case DOLBY_LOSSLESS_AUDIO:
            case DTS_AUDIO:
            case DTS_HD_AUDIO:
            case DTS_HD_AUDIO_EXCEPT_XLL:
            case DTS_HD_AUDIO_LBR:
            case DTS_HD_AUDIO_XLL:
            case LPCM_AUDIO:
                return StreamType.AUDIO;
            case INTERACTIVE_GRAPHICS:
                return StreamType.DATA;
            case MPEG2_VIDEO:
            case MPEG4_AVC_VIDEO:
            case SMPTE_VC1_VIDEO:
            case HEVC_VIDEO:
                return StreamType.VIDEO;
            case PRESENTATION_GRAPHICS:
            case TEXT_SUBTITLE:
                return StreamType.SUBTITLES;
            default:
                throw new TitleInfoError();
        }
    }

    public int getSubPathId() {
        int nSubPathId = BDJTitleInfoHelper.getSubPathIdFromC(this.m_szPlayListName, this.m_nPlayItemId, this.m_nStreamNumber, this.m_nComponentType);
        // Native code signals failure with -2, and the error then carries the helper's HRESULT
        // value; every other value, -1 included, is returned as it is.
        if (-2 == nSubPathId) {
            throw new TitleInfoError(BDJTitleInfoHelper.getHRESULTValue());
        }
        return nSubPathId;
    }

    public Date getUpdateTime() {
        String szStreamName = null;
        // The file name is the playlist's, e.g. "00003.mpls"; the five-digit zero-padded play
        // item id stands in only where no playlist is set.
        if (null != this.m_szPlayListName) {
            szStreamName = this.m_szPlayListName;
        } else if (-1 != this.m_nPlayItemId) {
            szStreamName = StringUtil.toZeroPadString(this.m_nPlayItemId, 5);
        }
        String szLastUpdateTime = BDJTitleInfoHelper.getUpdateTimeFromC(szStreamName + ".mpls");
        // The native text is read as year/month/day. A string with fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException.
        String[] szUpdateDate = StringUtil.split(szLastUpdateTime, '/');
        int nYear = (int) Long.parseLong(szUpdateDate[0]);
        int nMonth = (int) Long.parseLong(szUpdateDate[1]);
        int nDate = (int) Long.parseLong(szUpdateDate[2]);
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0. The time-of-day fields keep the current clock values.
        calendar.set(nYear, nMonth - 1, nDate);
        return calendar.getTime();
    }

    public String toString() {
        // The default Object text (class name and hash) comes first, then the locator, so this
        // throws for a component that has no playlist or play item.
        StringBuffer sbResult = new StringBuffer(super.toString());
        sbResult.append(", Locator:").append(getLocator().toExternalForm());
        return sbResult.toString();
    }
}
