/*
 * Mutable holder for one appointment row with ids, date-time strings, notes, hash and etat, but
 * with no tenant id and no display names. It is either built empty and filled through setters, or
 * built in one call by the twelve-argument constructor, which sets every field. Values are stored
 * and returned unchanged, and the date-time strings are never parsed.
 */
package com.quadetec.rdvmedecinmulticlient.models;

public class UserAppointmentsList {
    int id;
    /**
     * is_unavailable is a plain int; no range or set of allowed values is enforced here.
     */
    int is_unavailable;
    int id_users_providers;
    int id_user_customers;
    int id_services;
    String id_google_calendar;
    String book_datetime;
    String start_datetime;
    String end_datetime;
    String notes;
    /**
     * hash has no accessor; only the constructor or code in this package can set it, since fields
     * have package access.
     */
    String hash;
    String etat;

    public UserAppointmentsList() {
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


    public void setIs_unavailable(int is_unavailable) {
        this.is_unavailable = is_unavailable;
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

    public void setId_google_calendar(String id_google_calendar) {
        this.id_google_calendar = id_google_calendar;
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

    public int getIs_unavailable() {
        return is_unavailable;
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

    public String getId_google_calendar() {
        return id_google_calendar;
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
     * Arguments come as id, the three date-times, notes and hash, then is_unavailable and the
     * three foreign ids, then the calendar id and etat. The four ints sit side by side, so a
     * misordered call still compiles, for example one that passes a service id in the provider
     * slot.
     */
    public UserAppointmentsList(int id, String book_datetime, String start_datetime, String end_datetime, String notes,
                                String hash, int is_unavailable, int id_users_providers, int id_user_customers, int id_services, String id_google_calendar, String etat) {
        this.id = id;
        this.is_unavailable = is_unavailable;
        this.notes = notes;
        this.start_datetime = start_datetime;
        this.id_services = id_services;
        this.id_user_customers = id_user_customers;
        this.id_users_providers = id_users_providers;
        this.id_google_calendar = id_google_calendar;
        this.book_datetime = book_datetime;
        this.end_datetime = end_datetime;
        this.hash = hash;
        this.etat =etat;
    }
}
