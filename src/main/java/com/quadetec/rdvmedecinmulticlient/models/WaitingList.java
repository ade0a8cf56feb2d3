/*
 * Mutable holder for one waiting entry, with the appointment ids and date-time strings but without
 * an is_unavailable flag or calendar id. It is either built empty and filled through setters, or
 * set in full by the ten-argument constructor; nothing is validated.
 */
package com.quadetec.rdvmedecinmulticlient.models;

public class WaitingList {
    int id;
    int id_users_providers;
    int id_user_customers;
    int id_services;
    /**
     * Date-time values stay strings; no format or start-before-end order is enforced.
     */
    String book_datetime;
    String start_datetime;
    String end_datetime;
    String notes;
    /**
     * hash has no getter or setter, so only the constructor or package access can set it.
     */
    String hash;
    String etat;

    public WaitingList() {
    }
    public void setEtat(String etat) {
        this.etat = etat;
    }
    public String getEtat() {
        return etat;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setId_users_providers(int id_users_providers) {
        this.id_users_providers = id_users_providers;
    }

    public void setId_user_customers(int id_user_customers) {
        this.id_user_customers = id_user_customers;
    }

    public void setId_services(int id_services) {
        this.id_services = id_services;
    }


    public void setBook_datetime(String book_datetime) {
        this.book_datetime = book_datetime;
    }

    public void setStart_datetime(String start_datetime) {
        this.start_datetime = start_datetime;
    }

    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }




    public int getId() {
        return id;
    }


    public int getId_users_providers() {
        return id_users_providers;
    }

    public int getId_user_customers() {
        return id_user_customers;
    }

    public int getId_services() {
        return id_services;
    }



    public String getBook_datetime() {
        return book_datetime;
    }

    public String getStart_datetime() {
        return start_datetime;
    }

    public String getEnd_datetime() {
        return end_datetime;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * After hash, the three int ids come in provider, customer, service order, and etat comes
     * last. The ids share a type, so swapping any two of them still compiles.
     */
    public WaitingList(int id, String book_datetime, String start_datetime, String end_datetime, String notes,
                       String hash, int id_users_providers, int id_user_customers, int id_services,  String etat) {
        this.id = id;
        this.notes = notes;
        this.start_datetime = start_datetime;
        this.id_services = id_services;
        this.id_user_customers = id_user_customers;
        this.id_users_providers = id_users_providers;
        this.book_datetime = book_datetime;
        this.end_datetime = end_datetime;
        this.hash = hash;
        this.etat =etat;
    }
}
