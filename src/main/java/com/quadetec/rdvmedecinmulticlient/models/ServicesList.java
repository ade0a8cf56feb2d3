/*
 * Mutable description of one service: id, category id, duration, integer price, currency text,
 * name, description and a photo source string. It can be built empty and filled via setters, or
 * built in one call; no value is checked or converted.
 */
package com.quadetec.rdvmedecinmulticlient.models;

public class ServicesList {
    int id;
    int id_service_categorie;
    int duration;
    /**
     * price is an int, so it cannot hold fractional amounts; duration carries no unit in this
     * class.
     */
    int price;
    String name;
    String curency;
    String description;
    String src_photo;



    public void setId(int id) {
        this.id = id;
    }

    public void setId_service_categorie(int id_service_categorie) {
        this.id_service_categorie = id_service_categorie;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurency(String curency) {
        this.curency = curency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getId_service_categorie() {
        return id_service_categorie;
    }

    public int getDuration() {
        return duration;
    }

    public int getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getCurency() {
        return curency;
    }

    public String getDescription() {
        return description;
    }

    public void setSrc_photo(String src_photo) {
        this.src_photo = src_photo;
    }

    public String getSrc_photo() {
        return src_photo;
    }

    /**
     * Argument order differs from field order: name comes second, and id_service_categorie comes
     * near the end, just before src_photo. duration and price are adjacent ints, so swapping them
     * compiles unnoticed.
     */
    public ServicesList(int id, String name, int duration, int price, String curency, String description, int id_service_categorie, String src_photo) {
        this.id = id;
        this.id_service_categorie = id_service_categorie;
        this.duration = duration;
        this.price = price;
        this.name = name;
        this.curency = curency;
        this.description = description;
        this.src_photo = src_photo;
    }

    public ServicesList() {
    }
}
