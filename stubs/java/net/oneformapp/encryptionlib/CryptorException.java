// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) CryptorException: the profile's
// encryption failed. The profile stand-in keeps no encryption of its own, so it never throws it.
package net.oneformapp.encryptionlib;

public class CryptorException extends Exception {

    public CryptorException(String message) {
        super(message);
    }
}
