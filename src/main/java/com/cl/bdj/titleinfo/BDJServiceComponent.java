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

/**
 * Title component for one stream of a play item in a playlist. Language and stream type are
 * fetched lazily from the native helper and cached in the instance.
 */
public class BDJServiceComponent implements TitleComponent {
    private final String m_DiscID;
    private final int m_nComponentType;
    private final int m_nPlayItemId;
    private final int m_nStreamNumber;
    private final int m_nTitleNumber;
    private final String m_szPlayListName;

    private int m_nComponentStreamType = -1;

    private String m_nLanguage = null;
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
        // A null from the helper is replaced by an empty string, so the lookup runs only once and
        // callers never get null.
        if (this.m_nLanguage == null) {
            this.m_nLanguage = BDJTitleInfoHelper.getLanguageFromC(this.m_szPlayListName, this.m_nPlayItemId, this.m_nStreamNumber, this.m_nComponentType);
            if (this.m_nLanguage == null) {
                this.m_nLanguage = new String("");
            }
        }
        return this.m_nLanguage;
    }

    public CodingType getCodingType() {
        // -1 means "not fetched yet". The same cache is shared with getStreamType, so whichever
        // runs first does the native lookup.
        if (-1 == this.m_nComponentStreamType) {
            this.m_nComponentStreamType = BDJTitleInfoHelper.getStreamTypeFormC(this.m_szPlayListName, this.m_nPlayItemId, this.m_nStreamNumber, this.m_nComponentType);
        }
        // If the helper still reports -1, the stream type is unknown and no coding type can be
        // given.
        if (-1 == this.m_nComponentStreamType) {
            throw new TitleInfoError();
        }
        // These case values match the private constants above, for example 17 is HEVC. Value 16
        // has no mapping and falls to the error branch.
        switch (this.m_nComponentStreamType) {
            case 1:
                return CodingType.DOLBY_AC3_AUDIO;
            case 2:
                return CodingType.DOLBY_DIGITAL_PLUS_AUDIO;
            case 3:
                return CodingType.DOLBY_LOSSLESS_AUDIO;
            case 4:
                return CodingType.DTS_AUDIO;
            case 5:
                return CodingType.DTS_HD_AUDIO;
            case 6:
                return CodingType.DTS_HD_AUDIO_EXCEPT_XLL;
            case 7:
                return CodingType.DTS_HD_AUDIO_LBR;
            case 8:
                return CodingType.DTS_HD_AUDIO_XLL;
            case 9:
                return CodingType.INTERACTIVE_GRAPHICS;
            case 10:
                return CodingType.LPCM_AUDIO;
            case 11:
                return CodingType.MPEG2_VIDEO;
            case 12:
                return CodingType.MPEG4_AVC_VIDEO;
            case 13:
                return CodingType.PRESENTATION_GRAPHICS;
            case 14:
                return CodingType.SMPTE_VC1_VIDEO;
            case 15:
                return CodingType.TEXT_SUBTITLE;
            case 17:
                return UHDCodingType.HEVC_VIDEO;
            default:
                throw new TitleInfoError("Not Found Properiate Type");
        }
    }

    public Locator getLocator() {
        String strLocator = null;
        // A locator needs both a playlist and a play item; -1 marks "no play item".
        if (this.m_szPlayListName == null || this.m_nPlayItemId == -1) {
            throw new TitleInfoError();
        }
        // Only the title number is written in hex, for example title 26 becomes "1a". The play
        // item id is written in decimal.
        strLocator = new StringBuffer().append("bd://").append(this.m_DiscID).append(".").append(Integer.toHexString(this.m_nTitleNumber)).append(".").append("PLAYLIST:").append(this.m_szPlayListName).append(".").append("ITEM:").append(this.m_nPlayItemId).toString();
        // Component type 1 always points at primary video stream 001. Types 2, 7 and 6 map to A1,
        // V2 and A2, and types 3 and 4 map to P. Stream numbers are padded to three digits, so 5
        // becomes "005". Any other type leaves the locator at item level.
        if (1 == this.m_nComponentType) {
            strLocator = new StringBuffer().append(strLocator).append(".").append("V1:001").toString();
        } else if (2 == this.m_nComponentType) {
            strLocator = new StringBuffer().append(strLocator).append(".").append("A1:").append(StringUtil.toZeroPadString(this.m_nStreamNumber, 3)).toString();
        } else if (7 == this.m_nComponentType) {
            strLocator = new StringBuffer().append(strLocator).append(".").append("V2:").append(StringUtil.toZeroPadString(this.m_nStreamNumber, 3)).toString();
        } else if (6 == this.m_nComponentType) {
            strLocator = new StringBuffer().append(strLocator).append(".").append("A2:").append(StringUtil.toZeroPadString(this.m_nStreamNumber, 3)).toString();
        } else if (3 == this.m_nComponentType || 4 == this.m_nComponentType) {
            strLocator = new StringBuffer().append(strLocator).append(".").append("P:").append(StringUtil.toZeroPadString(this.m_nStreamNumber, 3)).toString();
        }
        try {
            return new BDLocator(strLocator);
        } catch (InvalidLocatorException e) {
            throw new TitleInfoError("BDServiceComponent.getLocator() design error");
        }
    }

    public String getName() {
        BDLocator locator = (BDLocator) getLocator();
        // getLocator throws rather than returning null, so in practice this branch is not reached.
        if (locator == null) {
            return null;
        }
        return locator.toExternalForm();
    }

    public Service getService() {
        return new TitleImp(this.m_nTitleNumber);
    }

    public ServiceInformationType getServiceInformationType() {
        return TitleInformationType.BD_ROM;
    }

    public int getStreamNumber() {
        return this.m_nStreamNumber;
    }

    public StreamType getStreamType() {
        if (this.m_nComponentStreamType == -1) {
            this.m_nComponentStreamType = BDJTitleInfoHelper.getStreamTypeFormC(this.m_szPlayListName, this.m_nPlayItemId, this.m_nStreamNumber, this.m_nComponentType);
        }
        if (this.m_nComponentStreamType == -1) {
            throw new TitleInfoError();
        }
        // Classifies the same native stream type codes used by getCodingType: audio codecs,
        // interactive graphics as data, video codecs, and presentation graphics and text as
        // subtitles.
        switch (this.m_nComponentStreamType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                return StreamType.AUDIO;
            case 9:
                return StreamType.DATA;
            case 11:
            case 12:
            case 14:
            case 17:
                return StreamType.VIDEO;
            case 13:
            case 15:
                return StreamType.SUBTITLES;
            default:
                throw new TitleInfoError();
        }
    }

    public int getSubPathId() {
        int nSubPathId = BDJTitleInfoHelper.getSubPathIdFromC(this.m_szPlayListName, this.m_nPlayItemId, this.m_nStreamNumber, this.m_nComponentType);
        // -2 is the helper's failure signal. The native HRESULT is read right after the failed
        // call and passed into the error.
        if (-2 == nSubPathId) {
            int nHRESULT = BDJTitleInfoHelper.getHRESULTValue();
            throw new TitleInfoError(nHRESULT);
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
        String szLastUpdateTime = BDJTitleInfoHelper.getUpdateTimeFromC(new StringBuffer().append(szStreamName).append(".mpls").toString());
        // The helper's result is expected as "year/month/day". A missing part or a non-number
        // throws here.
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
        StringBuffer sbResult = new StringBuffer(super.toString());
        // This fails the same way getLocator does when the playlist or play item is missing.
        sbResult.append(new StringBuffer().append(", Locator:").append(getLocator().toExternalForm()).toString());
        return sbResult.toString();
    }
}
