/*
 * Holds the stream ticket text returned by the ticket request.
 */
package com.videogo.pre.model.device;

/**
 * 取流票据.
 */
public class TicketInfo {
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
