package com.quadetec.rdvmedecinmulticlient.models;

/**
 * Display row of a service: photo path, name, a colour resource id and the duration and price
 * texts as they are shown.
 */
public class Services {
    String src_photo;
    String name;
    int color;
    String duration;
    String price;

    public Services(String src_photo, String name, int color, String duration, String price) {
        this.src_photo = src_photo;
        this.name = name;
        this.color = color;
        this.duration = duration;
        this.price = price;
    }

    public String getSrc_photo() {
        return src_photo;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public String getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }
}
