/*
 * Groups a pay address string with a private and a public RSA key string, all three set through
 * the constructor or setters.
 */
package com.privetec.walletapp.base.been;

public class KeyInfos {
    private String payaddress;
    private String privateRsaKey;
    private String publicRsaKey;

    public KeyInfos() {
    }

    /**
     * All three parameters are Strings, so passing the private and public keys in the wrong order
     * compiles without error; the order is pay address, private key, public key.
     */
    public KeyInfos(String payaddress, String privateRsaKey, String publicRsaKey) {
        this.payaddress = payaddress;
        this.privateRsaKey = privateRsaKey;
        this.publicRsaKey = publicRsaKey;
    }

    public String getPayaddress() {
        return payaddress;
    }

    public void setPayaddress(String payaddress) {
        this.payaddress = payaddress;
    }

    public String getPrivateRsaKey() {
        return privateRsaKey;
    }

    public void setPrivateRsaKey(String privateRsaKey) {
        this.privateRsaKey = privateRsaKey;
    }

    public String getPublicRsaKey() {
        return publicRsaKey;
    }

    public void setPublicRsaKey(String publicRsaKey) {
        this.publicRsaKey = publicRsaKey;
    }
}
