/*
 * Plain mutable holder for one appointment row. It carries numeric ids, date-time values kept as
 * strings, and two display fields, service_name and provider_name, that sit alongside the row's
 * own columns. An object is either built empty and filled through the setters, or built in one
 * call through one of two constructors, each of which fills a different subset of fields. Fields a
 * constructor skips keep Java defaults, 0 for ints and null for strings, until a setter runs. No
 * method validates, parses or converts anything, so every value comes back exactly as it was
 * stored.
 */
package com.quadetec.rdvmedecinmulticlient.models;

public class AllAppointmentsList {
    /**
     * Fields have package access, so other classes in this package can read and write them
     * directly without going through the accessors.
     */
    int id;
    int is_unavailable;
    int id_users_providers;
    int id_user_customers;
    int id_services;
    String id_google_calendar;
    /**
     * The three date-time fields hold raw strings; nothing here parses them or checks that start
     * comes before end.
     */
    String book_datetime;
    String start_datetime;
    String end_datetime;
    String notes;
    /**
     * hash has no getter or setter, so only the thirteen-argument constructor or code in this
     * package can set it.
     */
    String hash;
    String etat;
    int id_tenant;

    /**
     * These display names are not touched by the thirteen-argument constructor and stay null
     * unless a setter or the eight-argument constructor fills them.
     */
    String service_name;
    String provider_name;


    public AllAppointmentsList() {
    }
    public int getId_tenant() {
        return id_tenant;
    }

    public void setId_tenant(int id_tenant) {
        this.id_tenant = id_tenant;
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

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    /**
     * Fills only id, the three date-times, etat, id_tenant and the two names; notes, hash,
     * is_unavailable and every foreign id stay at 0 or null. The date-time arguments come in book,
     * start, end order, and since all are strings a swapped call still compiles.
     */
    public AllAppointmentsList(int id, String book_datetime, String start_datetime, String end_datetime,
                               String service_name, String provider_name, String etat, int id_tenant)
    {
        this.id = id;
        this.start_datetime = start_datetime;
        this.book_datetime = book_datetime;
        this.end_datetime = end_datetime;
        this.etat = etat;
        this.id_tenant = id_tenant;

        this.service_name = service_name;
        this.provider_name = provider_name;
    }


    /**
     * Fills every row column but leaves service_name and provider_name null. Each field is set
     * once from its own parameter, so the order of the assignments has no effect.
     */
    public AllAppointmentsList(int id, String book_datetime, String start_datetime, String end_datetime, String notes,
                               String hash, int is_unavailable, int id_users_providers, int id_user_customers,
                               int id_services, String id_google_calendar, String etat, int id_tenant) {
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
        this.id_tenant = id_tenant;
    }
}
