/*
 * Pairs a createTme string with a list of MessageList entries stored in the field massage.
 */
package com.privetec.walletapp.base.been;

import java.util.List;

/**
 * outer's been
 */
public class MessageListOne {
    private String createTme;
    private List<MessageList> massage;

    public MessageListOne() {
    }

    /**
     * The list is stored as the same reference that was passed in.
     */
    public MessageListOne(String createTme, List<MessageList> massage) {
        this.createTme = createTme;
        this.massage = massage;
    }

    public String getCreateTme() {
        return createTme;
    }

    public void setCreateTme(String createTme) {
        this.createTme = createTme;
    }

    /**
     * Returns that stored list itself, so changes made through it change this object.
     */
    public List<MessageList> getMassage() {
        return massage;
    }

    public void setMassage(List<MessageList> massage) {
        this.massage = massage;
    }
}
