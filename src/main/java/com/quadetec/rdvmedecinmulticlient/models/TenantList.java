/*
 * Mutable record of one tenant company: coordinates, company contact and address text, a photo
 * source string, an in-memory Android Bitmap and an integer status. The full constructor sets
 * every field in one call; the empty one leaves doubles at 0.0, ints at 0 and references null
 * until setters run. Each coordinate has overloaded setters taking double or float. A float
 * argument is widened to double, so both overloads end in the same field.
 */
package com.quadetec.rdvmedecinmulticlient.models;

import android.graphics.Bitmap;

public class TenantList {
    double lan;
    double lat;
    int id_tenant;
    String company_name;
    String company_link;
    String company_email;
    String company_srcPhoto;
    String comapny_phone;
    String company_adress;
    String company_city;
    String company_zipcode;
    String company_state;
    /**
     * Stores the same Bitmap reference that is passed in, so any later change to that Bitmap
     * object is seen through this record.
     */
    Bitmap tenant_picture;


    int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    public TenantList() {
    }

    public void setCompany_srcPhoto(String company_srcPhoto) {
        this.company_srcPhoto = company_srcPhoto;
    }

    public String getCompany_srcPhoto() {
        return company_srcPhoto;
    }

    /**
     * Parameters list lat before lan, the reverse of the field declarations, and srcPhoto fills
     * company_srcPhoto. Both coordinates are doubles, so passing them in swapped order compiles
     * silently.
     */
    public TenantList(double lat, double lan, int id_tenant, String company_name, String company_link,
                      String company_email, String comapny_phone, String company_adress, String company_city, String company_zipcode,
                      String company_state,
                      Bitmap tenant_picture, String srcPhoto, int status) {
        this.lan = lan;
        this.lat = lat;
        this.id_tenant = id_tenant;
        this.company_name = company_name;
        this.company_link = company_link;
        this.company_email = company_email;


        this.comapny_phone = comapny_phone;
        this.company_adress =company_adress;
        this.company_city = company_city;
        this.company_zipcode = company_zipcode;
        this.company_state = company_state;
        this.tenant_picture=tenant_picture;
        this.company_srcPhoto = srcPhoto;
        this.status = status;
    }


    public void setComapny_phone(String comapny_phone) {
        this.comapny_phone = comapny_phone;
    }

    public void setCompany_adress(String company_adress) {
        this.company_adress = company_adress;
    }

    public void setCompany_city(String company_city) {
        this.company_city = company_city;
    }

    public void setCompany_zipcode(String company_zipcode) {
        this.company_zipcode = company_zipcode;
    }

    public void setCompany_state(String company_state) {
        this.company_state = company_state;
    }

    public String getComapny_phone() {
        return comapny_phone;
    }

    public String getCompany_adress() {
        return company_adress;
    }

    public String getCompany_city() {
        return company_city;
    }

    public String getCompany_zipcode() {
        return company_zipcode;
    }

    public String getCompany_state() {
        return company_state;
    }

    /**
     * Java picks between this overload and setLat(float) by argument type. For example,
     * setLat(36.8f) goes to the float one and stores 36.8f widened to double, about
     * 36.79999923706055, while setLat(36.8) stores 36.8.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLan(double lan) {
        this.lan = lan;
    }

    public Bitmap getTenant_picture() {
        return tenant_picture;
    }

    public void setTenant_picture(Bitmap tenant_picture) {
        this.tenant_picture = tenant_picture;
    }

    public int getId_tenant() {
        return id_tenant;
    }

    public void setId_tenant(int id_tenant) {
        this.id_tenant = id_tenant;
    }

    public double getLan() {
        return lan;
    }

    /**
     * Float overload of setLan; the value is widened to double, so it keeps only float precision.
     */
    public void setLan(float lan) {
        this.lan = lan;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_link() {
        return company_link;
    }

    public void setCompany_link(String company_link) {
        this.company_link = company_link;
    }

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

}
