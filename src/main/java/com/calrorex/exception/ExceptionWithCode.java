/*
 * Base for checked exceptions that carry a whitelisted numeric code and an optional extension
 * code. Every constructor passes its code through initCode, which compares it against the
 * subclass's legalCodes. It throws IllegalStateException when that list is null or lacks the code.
 * Because initCode runs inside the base constructor, legalCodes is called before subclass fields
 * are initialised, so its result must not depend on instance fields.
 */
package com.calrorex.exception;

public abstract class ExceptionWithCode extends Exception {

    private int code;
    /**
     * Stays 0 for constructors that take no extCode, so extCodeEquals(0) is true for those
     * exceptions.
     */
    private int extCode;

    public ExceptionWithCode(int code) {
        super();

        initCode(code);
    }

    public ExceptionWithCode(int code, int extCode) {
        super();

        initCode(code);

        this.extCode = extCode;
    }

    public ExceptionWithCode(int code, int extCode, String detailMessage) {
        super(detailMessage);

        initCode(code);

        this.extCode = extCode;
    }

    public ExceptionWithCode(int code, int extCode, String detailMessage, Throwable cause) {
        super(detailMessage, cause);

        initCode(code);

        this.extCode = extCode;
    }

    public ExceptionWithCode(int code, int extCode, Throwable cause) {
        super(cause);

        initCode(code);

        this.extCode = extCode;
    }

    public ExceptionWithCode(int code, String detailMessage) {
        super(detailMessage);

        initCode(code);
    }

    public ExceptionWithCode(int code, String detailMessage, Throwable cause) {
        super(detailMessage, cause);

        initCode(code);
    }

    public ExceptionWithCode(int code, Throwable cause) {
        super(cause);

        initCode(code);
    }

    private void initCode(int code) {
        int[] legalCodes = legalCodes();

        if (legalCodes == null) {
            throw new IllegalStateException("Illegal " + this.getClass().getSimpleName()
                    + " class definition. legalCodes method returns null.");
        }

        // Linear scan. For example, with legal codes {-50, -51}, code -51 is stored and code -52
        // falls through to the throw below.
        for (int legalCode : legalCodes) {
            if (legalCode == code) {
                this.code = code;
                return;
            }
        }

        throw new IllegalStateException("Illegal code argument. code= " + code
                + ". See " + this.getClass().getName() + ".CODE_* constants.");
    }

    protected abstract int[] legalCodes();

    public boolean codeEquals(int code) {
        return this.code == code;
    }

    public boolean extCodeEquals(int extCode) {
        return this.extCode == extCode;
    }

    public int getCode() {
        return code;
    }

    public int getExtCode() {
        return extCode;
    }

    @Override
    public String toString() {
        // Only the main code is appended; extCode does not appear in the text.
        return super.toString() + " (code: " + code + ")";
    }
}
