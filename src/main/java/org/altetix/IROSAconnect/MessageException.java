package org.altetix.IROSAconnect;

/**
 * Error Message Exception. 
 * Generischer Fehlerwurf mit Meldungstext.
 */
public final class MessageException extends Exception{
    /**
     * The message text is the only content. No cause exception is attached.
     */
    public MessageException(String message){
        super(message);
    }
}
