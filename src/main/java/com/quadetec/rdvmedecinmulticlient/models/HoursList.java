package com.quadetec.rdvmedecinmulticlient.models;

/**
 * One free hour of a doctor's day, as the "HH:mm" text the server sends.
 */
public class HoursList {
    String hour;

    public HoursList(String hour) {
        this.hour = hour;
    }

    public String getHour() {
        return hour;
    }
}
