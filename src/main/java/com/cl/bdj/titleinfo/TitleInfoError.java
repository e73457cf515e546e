package com.cl.bdj.titleinfo;

/**
 * The player could not tell something about a title component.
 */
public class TitleInfoError extends RuntimeException {
    public TitleInfoError() {
        super();
    }

    public TitleInfoError(String message) {
        super(message);
    }

    /**
     * The player's error code (HRESULT), e.g. "HRESULT 0x80070490".
     */
    public TitleInfoError(int hresult) {
        // Integer.toHexString treats the int as unsigned, so a negative HRESULT shows as eight hex
        // digits with no sign.
        super("HRESULT 0x" + Integer.toHexString(hresult));
    }
}
