package pkcs12;

import app.crypto.cert.NestedException;

/**
 * Wraps some exception that occurrs inside of this PKCS#12 library.  
 *
 */
public class Pkcs12Exception extends NestedException {
    /**
     * @see java.io.Serializable
     */
    public static final long serialVersionUID = 8954566918276656325L;

    /**
     * Initializes a Pkcs12Exception.
     */
    public Pkcs12Exception() {
    }

    /**
     * Initializes a Pkcs12Exception with the given causative Exception.
     *
     * @param e the Exception that caused this Pkcs12Exception to be thrown.
     */
    public Pkcs12Exception(Exception e) {
	super(e);
    }
    
    /**
     * Initializes a Pkcs12Exception with the given message.
     *
     * @param message the message describing this Pkcs12Exception.
     */
    public Pkcs12Exception(String message) {
	super(message);
    }
    
    /**
     * Initializes a Pkcs12Exception with a message describing the 
     * problem as well as the causative Exception.
     *
     * @param message a message describing the Pkcs12Exception.
     * @param e the causative Exception.
     */
    public Pkcs12Exception(String message, Exception e) {
	super(message, e);
    }    

}
