package com.zalnetor.tprdss.util.exif;

/**
 * Exception thrown during parsing of exiftool data.
 */
public class ExiftoolParserException extends Exception {

    /**
     * Fixed version id, so serialized instances stay readable while the serialized form of the
     * class does not change.
     */
    private static final long serialVersionUID = 2247682136921566362L;

    /**
     * Default constructor.
     */
    public ExiftoolParserException() {
        super();
    }

    /**
     * Constructor with a message.
     * @param message Exception explanation.
     */
    public ExiftoolParserException(String message) {
        super(message);
    }

    /**
     * Constructor with a cause.
     * @param cause Exception root.
     */
    public ExiftoolParserException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructor with a message and a cause.
     * @param message Exception explanation.
     * @param cause Exception root.
     */
    public ExiftoolParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
